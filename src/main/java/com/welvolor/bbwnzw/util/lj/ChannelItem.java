package com.welvolor.bbwnzw.util.lj;

/**
 * A channel row that ChannelDaoInface caches.
 */
public class ChannelItem {
}

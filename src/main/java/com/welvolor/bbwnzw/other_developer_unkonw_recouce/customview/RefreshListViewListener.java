/*
 * Two no-argument callbacks an implementer must provide; no state is kept here.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview;

/**
 * 监听刷新和加載更多
 */
public interface RefreshListViewListener {
    public void onRefresh();
    public void onLoad();
}

/*
 * Declares the cache operations on channel records: adding a ChannelItem, and updating, listing,
 * deleting and viewing rows picked by a where clause and its arguments. It also declares clearing
 * the feed table.
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {


    public boolean addCache(ChannelItem channelItem);


    public boolean updateCache(ContentValues values, String strWhere,
                               String[] strWhereArgs);


    public List<Map<String, String>> listCache(String strWhere,
                                               String[] strWhereArgs);


    public boolean deleteCache(String strWhere, String[] strWhereArgs);


    public Map<String, String> viewCache(String strWhere,
                                         String[] strWhereArgs);
    public void clearFeedTable();
}

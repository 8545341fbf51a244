package com.milario.base.json.friends;

import java.util.List;

/**
 * Variables of the friend reply: the page's Friends entries, a needMore paging flag and a count.
 * The latter two are kept as strings rather than as numbers or booleans.
 */
public class FriendsVariables {

    private List<Friends> list;
    private String needMore;
    private String count;

    public List<Friends> getList() {
        return list;
    }

    public void setList(List<Friends> list) {
        this.list = list;
    }

    public String getNeedMore() {
        return needMore;
    }

    public void setNeedMore(String needMore) {
        this.needMore = needMore;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}

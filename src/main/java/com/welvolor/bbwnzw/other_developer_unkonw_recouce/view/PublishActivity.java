package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view;

/**
 * The publish screen the album picker returns to when it was opened without a "back" of its own
 * ("p"): a new thread, as Publish3Activity posts it.
 */
public class PublishActivity extends Publish3Activity {

    @Override
    protected String back() {
        return "p";
    }
}

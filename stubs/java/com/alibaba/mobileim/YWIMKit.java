package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Alibaba OpenIM chat service (stubs/): the chat cloud can't be reached from
 * here. Logging in succeeds for a non-empty user id and password (else onError), reported on the
 * main thread, and then the kit holds the user's recent conversations, taken from the Java system
 * property {@code bbwnzw.im.conversations} ("contact:last message" entries separated by ';', none by
 * default). The conversation fragment and activity list them.
 */
public class YWIMKit {
    final String userId;
    final List<String> conversations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    YWIMKit(String userId) {
        this.userId = userId;
    }

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(final YWLoginParam param, final IWxCallback callback) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (param.userId == null || param.userId.isEmpty()) {
                            callback.onError(1, "empty user id");
                        } else if (param.password == null || param.password.isEmpty()) {
                            callback.onError(2, "empty password");
                        } else {
                            conversations.clear();
                            for (String entry : System.getProperty("bbwnzw.im.conversations", "").split(";")) {
                                int colon = entry.indexOf(':');
                                if (colon > 0) {
                                    conversations.add(entry.substring(0, colon).trim() + "：" + entry.substring(colon + 1).trim());
                                }
                            }
                            callback.onSuccess();
                        }
                    }
                });
            }
        };
    }

    /** A list of this user's conversations (empty before login). */
    public Fragment getConversationFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString(ConversationListFragment.USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Opens a screen with the conversation list; the app must declare ConversationListActivity. */
    public Intent getConversationActivityIntent() {
        Intent intent = new Intent();
        intent.setClassName(com.welvolor.bbwnzw.R.class.getPackage().getName(), ConversationListActivity.class.getName());
        intent.putExtra(ConversationListFragment.USER_ID, userId);
        return intent;
    }

    /** The conversations shown for a user id, empty for one that has no kit. */
    static List<String> conversationsOf(String userId) {
        YWIMKit kit = YWAPI.kit(userId);
        return kit == null ? new ArrayList<String>() : kit.conversations;
    }
}

package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.bbwnzw.module_ariticledetails.presenter.CommentUtils;
import com.welvolor.bbwnzw.R;

import java.util.Arrays;
import java.util.List;

/**
 * Replies to a thread (extras fid and tid, or ModuleID and mTid from the photo viewer), quoting the
 * floor given by pid, dateline, author, authorid and message; sent with pictures through CommentUtils.
 */
public class Publish2Activity extends Publish3Activity {
    /** The forum's check-post answer, stored by the screen that opens this one. */
    public static String articles;

    private String tid;
    private List<String> quote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("回复");
        subjectEt.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        if (fid == null) {
            fid = extras.getString("fid");
        }
        tid = extras.getString("tid", extras.getString("mTid"));
        if (extras.getString("pid") != null) {
            // CommentUtils reads the quoted floor as pid, dateline, author, authorid, message.
            quote = Arrays.asList(extras.getString("pid"), extras.getString("dateline"), extras.getString("author"),
                    extras.getString("authorid"), extras.getString("message"));
            TextView quoteTv = (TextView) findViewById(R.id.publish_quote);
            quoteTv.setText(Html.fromHtml("引用 " + quote.get(2) + " 的发言: " + quote.get(4)));
            quoteTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String back() {
        return "p2";
    }

    @Override
    protected void onForward(View forwardView) {
        String message = messageEt.getText().toString().trim();
        if (message.isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        new CommentUtils(fid, tid, message, imageFiles(), quote, this).send();
    }
}

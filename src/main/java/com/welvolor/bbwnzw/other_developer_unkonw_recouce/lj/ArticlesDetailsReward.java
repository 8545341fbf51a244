/*
 * Lists the ratings given to one post of a thread. The thread and post ids come in through the
 * intent, and getData requests the ratings from ThreadHttp.viewRatings. The response's
 * Variables.list array is then handed to an ArticleRewardAdapter on a vertical RecyclerView. The
 * back icon just closes the screen.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj.ArticleRewardAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj.ArticlesDetailsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesDetailsReward extends Activity {
    RecyclerView RewardRecyclerView;
    LinearLayoutManager mLayoutManager;
    ArticlesDetailsAdapter articlesDetailsAdapter;
    ImageView article_details_reward_back;
    String tid = "";
    String pid = "";
    /**
     * Replaced by the server's list on success; it stays empty if the request or the parsing
     * fails.
     */
    JSONArray list = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        RewardRecyclerView = (RecyclerView) findViewById(R.id.articles_reward_RV);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RewardRecyclerView.setLayoutManager(mLayoutManager);
        articlesDetailsAdapter = new ArticlesDetailsAdapter();
        article_details_reward_back = (ImageView) findViewById(R.id.article_details_reward_back);
        article_details_reward_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticlesDetailsReward.this.finish();
            }
        });

        Intent i = getIntent();
        tid = i.getStringExtra("tid");
        pid = i.getStringExtra("pid");
        // The ids are read before getData because it sends them with the request; either is null
        // if the caller left it out.
        getData();
    }

    public void getData() {
        ThreadHttp.viewRatings(this, tid, pid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject Json = new JSONObject(jsonStr);
                    JSONObject Variables = Json.getJSONObject("Variables");
                    list = Variables.getJSONArray("list");
                    ArticleRewardAdapter articleRewardAdapter = new ArticleRewardAdapter(ArticlesDetailsReward.this, list);
                    // A new adapter is attached on each successful load. On a parse error none is
                    // set, so the list stays blank.
                    RewardRecyclerView.setAdapter(articleRewardAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();

    }


}

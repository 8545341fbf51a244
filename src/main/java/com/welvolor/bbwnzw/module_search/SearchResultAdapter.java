/*
 * Turns a list of JSON search results into ListView rows, with the row layout, the fields shown
 * and the screen opened on tap all chosen by the searchType given at construction. Each getView
 * call inflates a fresh row for the JSONObject at that position. It fills the labels with
 * optString values, so a missing key shows as empty text, and attaches a click handler that
 * launches an activity with ids read from the same object. "postSearch", "groupSearch" and
 * "userSearch" each have a layout, and every other value, including null, gets the forum layout.
 */
package com.welvolor.bbwnzw.module_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.module_user_center.friends.FriendActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;

import java.util.List;

import org.json.JSONObject;

public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener{
   String searchType;
    /**
     * Each element must be a JSONObject, because getView casts it without checking.
     */
    List resultList;
    Context context;
    private LayoutInflater inflater ;
    /**
     * The list is stored as given, not copied, and searchType fixes the row style for the
     * adapter's whole life.
     */
    public SearchResultAdapter(Context context,List resultList,String searchType) {

        this.context = context;

        this.resultList=resultList;
        this.inflater = LayoutInflater.from(context);
        this.searchType=searchType;

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Callback type taking a row view and that row's JSON object, stored by
     * setOnItemClickListener.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view,JSONObject value);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * One row per list element, so an empty list gives zero rows.
     */
    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Starts null, but one of the four branches below always assigns it, because the last else
      // catches any searchType.
      View view= null;
        // Post results show the title, date, reply count, view count and forum name, each taken
        // directly from its JSON key.
        if("postSearch".equals(searchType)){
            view=inflater.inflate(R.layout.search_result_post_item,null);

            // Declared final so the click handler can still read this row's object after getView
            // returns.
            final JSONObject json= (JSONObject) resultList.get(position);

            TextView tisubjectLable = (TextView) view.findViewById(R.id.search_result_post_article_title);
            tisubjectLable.setText(json.optString("subject"));

            TextView timeLable= (TextView) view.findViewById(R.id.search_result_post_date_lable);
            timeLable.setText(json.optString("dateline"));

            TextView numberLable= (TextView) view.findViewById(R.id.search_result_post_comment_number);
            numberLable.setText(json.optString("replies"));

            TextView viewNumberLable= (TextView) view.findViewById(R.id.search_result_post_read_number);
            viewNumberLable.setText(json.optString("views"));

            TextView forumnameLable= (TextView) view.findViewById(R.id.search_result_post_modle_name);
            forumnameLable.setText(json.optString("forumname"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The thread id and forum name go to the article details screen as string
                    // extras.
                    Intent intent=new Intent(context,ArticlesDetailsActivity.class);

                    intent.putExtra("tid",json.optString("tid"));
                    intent.putExtra("forum_name",json.optString("forumname"));

                    context.startActivity(intent);


                }
            });

        }else if("groupSearch".equals(searchType)){
            // Group results show an icon loaded from its URL by the project image helper, the
            // name, and thread and reply counts with text prefixes.
            final JSONObject json= (JSONObject) resultList.get(position);

            view=inflater.inflate(R.layout.search_result_shaishai_item,null);


            ImageView imageView = (ImageView) view.findViewById(R.id.search_result_shaishaiitem_imge);

            AllenCustomTools.loadNetWorkImage( context,imageView, json.optString("icon"));

            TextView tie_ziLable = (TextView) view.findViewById(R.id.search_result_shaishaiitem_tiezi_number);

            TextView usernameLable= (TextView) view.findViewById(R.id.search_result_shaishaiitem_name);

            usernameLable.setText(json.optString("name"));

            tie_ziLable.setText("帖子："+json.optString("threads") );

            TextView posts= (TextView) view.findViewById(R.id.search_result_shaishaiitem_huifu_number);

            posts.setText("回复："+json.optString("posts"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the forum origin screen for this fid.
                    Intent intent=new Intent(context,ArticlesOriginActivity.class);

                    intent.putExtra("fid",json.optString("fid"));

                    // Every group result sends "joined" as "0"; the forum branch below sends no
                    // such extra.
                    intent.putExtra("joined","0");

                    context.startActivity(intent);
                }
            });




        } else if("userSearch".equals(searchType)) {
            // User results show the avatar, the username and the group name in the level label.
            final JSONObject json= (JSONObject) resultList.get(position);

            view=inflater.inflate(R.layout.search_result_user_item,null);


            ImageView imageView = (ImageView) view.findViewById(R.id.search_result_usem_item_icon);

            AllenCustomTools.loadNetWorkImage( context,imageView, json.optString("avatar"));

            TextView usernameLable= (TextView) view.findViewById(R.id.search_result_usem_item_name);
            usernameLable.setText(json.optString("username"));

            TextView levelLable = (TextView) view.findViewById(R.id.search_result_usem_item_user_levle);

            levelLable.setText(json.optString("groupname"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The friend screen gets the avatar URL, uid as "authorid" and username as
                    // "author".
                    Intent intent=new Intent(context,FriendActivity.class);

                    intent.putExtra("avatar",json.optString("avatar"));

                    intent.putExtra("authorid",json.optString("uid"));

                    intent.putExtra("author",json.optString("username"));
                    context.startActivity(intent);
                }
            });

        }else{
            // Fallback for any other searchType: forum results with an icon, a name, and both
            // counts on one line.
            final JSONObject json= (JSONObject) resultList.get(position);

            view=inflater.inflate(R.layout.search_result_forum_item,null);

            ImageView imageView = (ImageView) view.findViewById(R.id.search_result_forum_item_icon);

            AllenCustomTools.loadNetWorkImage( context,imageView, json.optString("icon"));

            TextView nameLable = (TextView) view.findViewById(R.id.search_result_forum_item_name);

            nameLable.setText(json.optString("name"));

            TextView forum_postsLable= (TextView) view.findViewById(R.id.search_result_forum_posts);

            forum_postsLable.setText("帖子： "+json.optString("threads")+"   回复："+ json.optString("posts"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Takes the clicked view's context instead of the stored one. fid goes inside
                    // a Bundle, which putExtras copies into the intent's extras, so the receiver
                    // reads it the same way as a direct putExtra.
                    Intent intent = new Intent(v.getContext(), ArticlesOriginActivity.class);

                    Bundle bundle=new Bundle();

                    bundle.putString("fid",json.optString("fid"));


                    intent.putExtras(bundle);

                    v.getContext().startActivity(intent);
                }
            });


        }

        return view;
    }
}

/*
 * Shows a JSON array of reward entries in a RecyclerView, one row per array element.
 * onCreateViewHolder inflates the row and attaches a click handler. onBindViewHolder tags the row
 * with its position and fills three text views from the element at that position. The click
 * handler reads the tag back and reports the tapped row to the listener field when one is set.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRewardAdapter extends RecyclerView.Adapter<ArticleRewardAdapter.ViewHolder> {

    private Context context;
    private JSONArray ratelist;
    private LayoutInflater mInflater;
    /**
     * When null, the click handler made in onCreateViewHolder does nothing.
     */
    private OnRecyclerItemClikListener onRecyclerItemClickListener;

    public ArticleRewardAdapter(Context context, JSONArray ratelist) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.ratelist = ratelist;
    }
    public interface OnRecyclerItemClikListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View clickedView;
        // Both branches inflate the same layout, so every view type looks alike.
        switch (viewType) {
            case 0:
                clickedView = mInflater.inflate(R.layout.item_article_reward, parent, false);
                break;
            default:
                clickedView = mInflater.inflate(R.layout.item_article_reward, parent, false);
                break;
        }
        final View finalClickedView = clickedView;
        clickedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerItemClickListener != null) {
                    // The tag is the position written by the latest bind, so a recycled view
                    // reports its current row rather than the one it was created for.
                    onRecyclerItemClickListener.onItemClick(finalClickedView, (int) finalClickedView.getTag());
                }
            }
        });
        return new ViewHolder(clickedView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Set before the JSON lookup, so the click handler still finds a position if binding below
        // throws.
        holder.itemView.setTag(position);
        try {
            JSONObject rate = ratelist.getJSONObject(position);

            // A missing key throws JSONException and ends binding at that field; the exception is
            // only printed, and the row is still shown.
            holder.article_reward_author.setText("昵称：" + rate.getString("username"));
            holder.article_reward_because.setText("     " + rate.getString("reason"));
            holder.article_reward_num.setText(rate.getString("score"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the array length; ratelist must be non-null because length() is
        // called on it.
        if (ratelist.length() != 0){
            return ratelist.length();
        }else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView article_reward_author,article_reward_because,article_reward_num;

        public ViewHolder(View itemView) {
            super(itemView);
            article_reward_author = (TextView) itemView.findViewById(R.id.article_reward_author);
            article_reward_because = (TextView) itemView.findViewById(R.id.article_reward_because);
            article_reward_num = (TextView) itemView.findViewById(R.id.article_reward_num);
        }
    }
}

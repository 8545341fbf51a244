/*
 * Feeds a RecyclerView one header row followed by one row per article in a JSON array, choosing
 * each article row's layout from its "isBottom" flag and the number of entries in its
 * "attachment_urls" array. getItemViewType maps a position to a numeric type, onCreateViewHolder
 * inflates the matching layout and wires its click to the registered listener, and
 * onBindViewHolder fills the holder from the same article object and stores that object as the
 * item view's tag. That tag is what each click handler hands to the listener, so a row reports its
 * data only after it has been bound.
 */
package com.welvolor.bbwnzw.module_service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Section list passed only to the header holder at creation; the adapter never reads it
     * itself.
     */
    private JSONArray allServiceSectionList = new JSONArray();
    /**
     * Article objects behind every row after the header; a row's article index is its position
     * minus mHeaderCount.
     */
    private JSONArray someSectionArticleList = new JSONArray();
    private LayoutInflater inflater;
    private Context context;

    public static final int ITEM_TYPE_HEADER=0;
    public static final int ITEM_TYPE_CONTENT=1;
    public static final int ITEM_TYPE_CONTENT_NO_IMAGE=3;
    /**
     * Number of leading header positions; getItemCount adds it and every content lookup subtracts
     * it, so with 1 header, adapter position 1 reads article 0.
     */
    private int mHeaderCount = 1;//头部View个数
    private OnRecyclerViewItemClickListener mOnItemClickListener=null;

    /**
     * Both arrays are kept by reference, not copied, so later changes the caller makes to them
     * show up once the adapter is notified.
     */
    public ServiceAdapter(Context context, JSONArray allSectionList,JSONArray someSectionArticleList) {
        allServiceSectionList = allSectionList;
        this.someSectionArticleList = someSectionArticleList;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * The click handlers built in onCreateViewHolder call this listener directly, so it needs to
     * be set before any article row can be tapped.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        mOnItemClickListener = listener;
    }



    @Override
    public int getItemViewType(int position) {
       // An article with an empty attachment list keeps this default and gets the no-image layout.
       int viewType =ITEM_TYPE_CONTENT;
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部View
            viewType =ITEM_TYPE_HEADER;
        } else  {//内容
            //根据图片数量决定此index 走哪个viewholder
            JSONObject json = someSectionArticleList.optJSONObject(position-mHeaderCount);
            // An article with "isBottom" equal to "yes" becomes type 5 whatever its images are.
            String isbootom = json.optString("isBottom");
            if ("yes".equals(isbootom)){
                viewType = 5;//bottom
            }else{
                JSONArray imageJuge = json.optJSONArray("attachment_urls");
                // Image count to type: 0 stays 1, 1 gives 2, 2 gives 3, 3 gives 4, and 4 or more
                // gives 6; for example an article with five URLs is type 6.
                if (imageJuge.length() != 0){
                    if (imageJuge.length() == 1){
                        viewType = 2;//有一张图
                    }else {
                        if (imageJuge.length() == 2){
                            viewType = 3;
                        }else{
                            if (imageJuge.length()== 3){
                                viewType = 4;
                            }else{
                                viewType = 6;
                            }
                        }
                    }


                }

            }

        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_HEADER) {
            View view = inflater.inflate(R.layout.service_head_layout,parent,false);
            // The header holder gets the section list and fills itself from it, which is why
            // onBindViewHolder binds nothing for it.
            holder = new ServiceHeadViewHodler(view,inflater,allServiceSectionList,context);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = inflater.inflate(R.layout.service_article_section_item_no_image,parent,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the article JSON set in onBindViewHolder, so the listener
                    // receives the data of whichever row this recycled view is currently showing.
                    mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                }
            });
            holder = new ServiceListItemViewHodler_0_Image(view);
        } else {
            // Types 2 and 3 share the one-image layout, type 4 and every other remaining value
            // except 5 share the three-image layout, and type 5 gets the bottom layout with no
            // click handler.
            if(viewType == 2 || viewType ==3){
                View view = inflater.inflate(R.layout.service_article_section_item_1image,parent,false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                    }
                });
                holder = new ServiceListItemViewHodler_01_Image(view);
            }else{
                if (viewType == 4){
                    View view = inflater.inflate(R.layout.service_article_section_item_3image,parent,false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                        }
                    });
                    holder = new ServiceListItemViewHodlerThreedImage(view);
                }else {
                    if(viewType == 5){
                        View view = inflater.inflate(R.layout.service_arcicle_bottom_item,parent,false);
                        holder = new ServiceBottomViewHodler(view);
                    }else{
                        // Type 6, four or more images, reuses the three-image layout and shows
                        // only the first three.
                        View view1 = inflater.inflate(R.layout.service_article_section_item_3image,parent,false);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                            }
                        });
                        holder = new ServiceListItemViewHodlerThreedImage(view1);
                    }

                }


            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and bottom holders take no per-position data, so nothing is bound for them.
        if(holder instanceof ServiceHeadViewHodler){
        }

        if (holder instanceof ServiceListItemViewHodler_01_Image){
            // This holder serves both one-image and two-image articles; only the first URL is
            // loaded.
            JSONObject jsonObject = someSectionArticleList.optJSONObject(position - mHeaderCount);
            // getJSONArray and getString throw JSONException on a missing key or index; it is
            // printed and the text fields below are still filled.
            try {
                JSONArray imageArray = jsonObject.getJSONArray("attachment_urls");
                AllenCustomTools.loadNetWorkImage(context,((ServiceListItemViewHodler_01_Image)holder).sectionListArticleImage,imageArray.getString(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ((ServiceListItemViewHodler_01_Image)holder).sectionListArticleTitle.setText(jsonObject.optString("subject"));
            ((ServiceListItemViewHodler_01_Image)holder).sectionListArticleAuthor.setText(jsonObject.optString("replies")+" 评论");
            ((ServiceListItemViewHodler_01_Image)holder).sectionListArticleAuthor.setTextColor(Color.parseColor("#888888"));
            ((ServiceListItemViewHodler_01_Image)holder).sectionListArticleDate.setText(jsonObject.optString("views")+" 阅读");
            ((ServiceListItemViewHodler_01_Image)holder).modleNmae.setText(jsonObject.optString("forum_name"));
            ((ServiceListItemViewHodler_01_Image)holder).articleJson = jsonObject;
            // Read back by the click handler, so it must be refreshed on every bind of a recycled
            // view.
            holder.itemView.setTag(jsonObject);
        }else {
            if (holder instanceof ServiceListItemViewHodler_0_Image){
                // The no-image row shows views, replies and the "dateline" value in three separate
                // text views.
                JSONObject jsonObject = someSectionArticleList.optJSONObject(position - mHeaderCount);
                ((ServiceListItemViewHodler_0_Image)holder).sectionListArticleTitle.setText(jsonObject.optString("subject"));
                ((ServiceListItemViewHodler_0_Image)holder).dateView.setText(jsonObject.optString("views")+" 阅读");
                ((ServiceListItemViewHodler_0_Image)holder).dateView.setTextColor(Color.parseColor("#888888"));
                ((ServiceListItemViewHodler_0_Image)holder).sectionListArticleAuthor.setText(jsonObject.optString("replies") + " 评论");
                ((ServiceListItemViewHodler_0_Image)holder).sectionListArticleAuthor.setTextColor(Color.parseColor("#888888"));
                ((ServiceListItemViewHodler_0_Image)holder).sectionListArticleDate.setText(jsonObject.optString("dateline"));
                ((ServiceListItemViewHodler_0_Image)holder).modleName.setText(jsonObject.optString("forum_name"));
                ((ServiceListItemViewHodler_0_Image)holder).articleJson = jsonObject;
                holder.itemView.setTag(jsonObject);

            }else{
                if (holder instanceof ServiceListItemViewHodlerThreedImage){
                    JSONObject jsonObject = someSectionArticleList.optJSONObject(position - mHeaderCount);
                    ((ServiceListItemViewHodlerThreedImage)holder).sectionListArticleTitle.setText(jsonObject.optString("subject"));
                    ((ServiceListItemViewHodlerThreedImage)holder).sectionListArticleAuthor.setText(jsonObject.optString("replies")+" 评论");
                    ((ServiceListItemViewHodlerThreedImage)holder).sectionListArticleAuthor.setTextColor(Color.parseColor("#888888"));
                    ((ServiceListItemViewHodlerThreedImage)holder).commentView.setText(jsonObject.optString("views")+" 阅读");
                    ((ServiceListItemViewHodlerThreedImage)holder).sectionListArticleDate.setText(jsonObject.optString("dateline"));
                    ((ServiceListItemViewHodlerThreedImage)holder).modleName.setText(jsonObject.optString("forum_name"));
                    ((ServiceListItemViewHodlerThreedImage)holder).articleJson = jsonObject;
                    // The text fields are set before this block, so if a later URL is absent the
                    // earlier images still load and the text stays.
                    try {
                        JSONArray imageArray = jsonObject.getJSONArray("attachment_urls");
                        AllenCustomTools.loadNetWorkImage(context,((ServiceListItemViewHodlerThreedImage)holder).service3ItemImage1,imageArray.getString(0));
                        AllenCustomTools.loadNetWorkImage(context,((ServiceListItemViewHodlerThreedImage)holder).service3ItemImage2,imageArray.getString(1));
                        AllenCustomTools.loadNetWorkImage(context,((ServiceListItemViewHodlerThreedImage)holder).service3ItemImage3,imageArray.getString(2));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    holder.itemView.setTag(jsonObject);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra position for the header, so an empty article list still yields 1 and shows
        // only the header.
        return someSectionArticleList.length()+mHeaderCount;
    }

    /**
     * Counts article rows only, excluding the header.
     */
    public int getContenItemCount(){
        return someSectionArticleList.length();
    }



    
    /**
     * 监听RecyclerView的item点击事件
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, JSONObject data);//这个data是item的数据源
    }




    /**
     * Fades a loaded image in over 500 ms the first time its URI finishes loading; later loads of
     * the same URI show without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record of shown URIs is shared by every instance and by
         * the loader's threads for the life of the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A load that produced no bitmap arrives as null and is skipped, leaving the URI
            // unrecorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}

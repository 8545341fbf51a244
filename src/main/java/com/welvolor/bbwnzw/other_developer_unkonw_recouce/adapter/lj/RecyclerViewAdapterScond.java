/*
 * Feeds a RecyclerView with forum thread rows parsed from a JSONArray, and picks each row's layout
 * from how many attachment images the row has. When type is 0, the list also carries a banner at
 * position 0, a digest header at position 1 and a hot header at position digestNum+2;
 * getItemViewType and onBindViewHolder each map an adapter position back to a thread index with
 * the same offsets. Binding copies a row's fields into shared fields and then into the holder, and
 * forum labels open ArticlesOriginActivity with ids taken from lookup maps filled during binding.
 * The banner row fetches a top list over the network, builds a ViewPager with dots, and
 * auto-advances it from a single-thread scheduler through a Handler.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ModuleExample;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.SlideChildViewPager;
import com.welvolor.bbwnzw.util.other.LoadImagesTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapterScond extends RecyclerView.Adapter<RecyclerViewAdapterScond.ViewHolder> {
    /**
     * Subject, replies, Views and date_ling are static, so every instance of this adapter shares
     * them. Each bind overwrites them from the current row just before copying them into the
     * holder.
     */
    private static String Subject;
    private static String replies;
    private static String Views;
    private static String date_ling;
    /**
     * Also static, so setDigestNum on one instance moves the hot header for all instances. On the
     * home layout it counts the digest rows that sit between the digest header at position 1 and
     * the hot header at position digestNum+2.
     */
    private static int digestNum=0;
    protected LayoutInflater mInflater;
    protected List<String> mTittles = null;
    Context context;
    ModuleExample moduleExample = new ModuleExample();
    /**
     * getItemViewType and onBindViewHolder both overwrite this row, so it only holds the current
     * row right after one of them sets it.
     */
    JSONObject modObject = null;
    /**
     * First attachment url of the most recently bound row; a row with no attachments leaves the
     * previous value in place.
     */
    String imgUrl;
    /**
     * Drives the banner's auto-advance. It is shut down and replaced each time the banner pager is
     * rebuilt.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * currentItem is the page the auto-advance moves to and the page whose tid a tap opens.
     * oldPosition is the previously selected page, whose dot is reset on a page change.
     */
    private int currentItem;
    private int oldPosition = 0;
    private int indexSlide=-1;
    private int Cunten=0;
    /**
     * Attachment urls of the banner thread currently being processed in the fetch callback.
     */
    JSONArray picUrls = null;
    /**
     * The last DRAGGING or SETTLING state the pager reported; it is checked when the pager goes
     * idle.
     */
    private int lastState;
    /**
     * Forum id that the banner fetch requests, derived from ModuleID in onBindViewHolder.
     */
    private String fid;
    /**
     * Lets the auto-advance task move one page, then blocks further moves until onPageSelected
     * sets it true again. Without it, timer ticks could queue several page changes before one had
     * been shown.
     */
    private boolean ifhaveSwitch=true;
    /**
     * titles, dots, ImgIdNum and images are parallel lists with one entry per banner thread that
     * has attachments, so the same index always refers to the same slide.
     */
    private List<String> titles = new ArrayList();
    private List<View> dots = new ArrayList<>();
    final List<ImageView> images = new ArrayList<>();
    /**
     * Static and shared like the row fields. It holds the label of the most recently bound row and
     * is also sent when a banner slide is tapped.
     */
    private static String forum_name;
    /**
     * fid of the most recently bound row. On the home layout, forum-label clicks overwrite it with
     * the fid looked up from the label text.
     */
    private String ArticlesForID;
    /**
     * 0 selects the home layout with a banner and two header rows; any other value lists one
     * thread per position.
     */
    int type;
    private List<String> ImgIdNum = new ArrayList<>();
    /***
     * 适配器手机数据
     */
    JSONArray threadList;
    /**
     * Thread-type definitions, each with a typeid and a typename, read only when type is not 0.
     */
    JSONArray types;
    JSONArray imgUrls;
    /**
     * Thread index computed from an adapter position. getItemViewType and onBindViewHolder each
     * recompute it before reading threadList.
     */
    protected int indexposition;
    /**
     * searchNameForTypeID maps a typeid to its typename, and searchTypeIDForName maps the other
     * way. Both are refilled from types on every bind when type is not 0.
     */
    Map<String, String> searchNameForTypeID = new HashMap<String, String>();
    Map<String, String> searchTypeIDForName = new HashMap<String, String>();
    /**
     * Maps a forum_name to its fid and only grows, gaining one entry per distinct name bound on
     * the home layout. A name bound twice keeps the fid from its latest bind.
     */
    Map<String, String> searchModuleIDForModuleName = new HashMap<String, String>();
    /**
     * Selects the banner's forum in onBindViewHolder and is sent as fid when a banner slide is
     * tapped.
     */
    private String ModuleID;

    /**
     * moduleID selects the banner forum; type decides whether the home rows (banner and headers)
     * are added.
     */
    public RecyclerViewAdapterScond(Context context, String moduleID, int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mTittles = new ArrayList<String>();
        this.ModuleID=moduleID;
        this.type = type;
    }

    /**
     * add the app data to the list
     *
     * @param data
     */
    public void getThreadList(JSONArray data) {
        // Replaces the backing array without copying it. getItemCount and both binding methods
        // read this field directly, so the RecyclerView only shows the change after it is
        // notified.
        this.threadList = data;
    }
    /**
     * Needs to be set before the home layout binds, because both position mappings and the
     * hot-header position read it.
     */
    public void setDigestNum(int num){
        this.digestNum=num;
    }

    /**
     * Read at bind time only when type is not 0, where it rebuilds the two type-name maps.
     */
    public void getTypesList(JSONArray types) {
        this.types = types;
    }

    /**
     * remove all data
     */
    public void removeData() {
        // Afterwards getItemCount returns 0 for a non-home list and 3 for the home layout, whose
        // rows then all report view type 5.
        threadList = null;
    }


    //define a listener
    public interface OnRecyclerItemClikListener {
        /**
         * postion is the value stored as the item view's tag in onBindViewHolder, which is the
         * adapter position at bind time.
         */
        void onItemClick(View v, int postion);
    }

    protected OnRecyclerItemClikListener onRecyclerItemClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClikListener mListener) {
        this.onRecyclerItemClickListener = mListener;
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. That method never returns 2, and any unlisted value
        // falls back to the three-image layout.
        final View view;
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.item_home_contents_0img, parent, false);
                break;
            case 1:
                view = mInflater.inflate(R.layout.item_home_contents_1img, parent, false);
                break;
            case 3:
                view = mInflater.inflate(R.layout.item_home_contents_3img, parent, false);
                break;
            case 4:
                view = mInflater.inflate(R.layout.item_home_slide, parent, false);
                break;
            case 5:
                view = mInflater.inflate(R.layout.sorry_data_maintenance, parent, false);
                break;
            case 6:
                view = mInflater.inflate(R.layout.item_home_contents_digest_title, parent, false);
                break;
            case 7:
                view = mInflater.inflate(R.layout.item_home_contents_hot_title, parent, false);
                break;
            default:
                view = mInflater.inflate(R.layout.item_home_contents_3img, parent, false);
        }
        final ViewHolder viewHolder = new ViewHolder(view);
        // The listener is set once per view and reads the tag at click time, so it reports the
        // position from the latest bind rather than from creation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapterScond.ViewHolder holder, final int position) {
        // A holder marked not recyclable is not handed to another position. The async image loads
        // and the banner listeners therefore write into views that still belong to this row.
        holder.setIsRecyclable(false);
        // The click listener casts this tag to Integer, so the tag has to be set on every bind.
        holder.itemView.setTag(position);
        indexposition=position;
        // One-element arrays let the anonymous click listeners below write these locals, which
        // Java requires to be effectively final.
        final String[] typesname = {""};
        final String[] typeid = {null};


        try {


            // Example with digestNum 3: positions 2, 3 and 4 map to threads 0, 1 and 2. Position
            // 5, the hot header, maps to thread 3, and position 6 also maps to thread 3 (6-2-1),
            // followed by position 7 mapping to thread 4. Positions 0 and 1 keep their own value
            // and read threads 0 and 1.
            if (type == 0) {
                // 余留位置：轮播位置（第一列），版块位置（第二列）
                if (position > 1) {
                    indexposition = position - 2;
                    if (position > digestNum+2) {
                        indexposition -= 1;
                    }
                }
            } else {
                // On a non-home list each position reads the thread with the same index.
                if (position > 0) {
                    indexposition = position;
                }
            }
            // A missing key reads as empty, so no field keeps the value of the previously bound
            // row.
            modObject = (JSONObject) threadList.get(indexposition);
            imgUrls = modObject.optJSONArray("attachment_urls");
            Subject = modObject.optString("subject");
            replies = modObject.optString("replies");
            Views = modObject.optString("views");
            // The row's fid feeds the forum-label click and, on the home layout, the name-to-fid
            // map.
            ArticlesForID=modObject.optString("fid");
            date_ling=modObject.optString("dateline");
            if (type != 0) {
                // When type != 0, types are set through getTypesList before binding; a forum
                // without thread types gives none.
                if (types != null) {
                    // Every entry in types is added to both maps; typeid[0] is only a scratch
                    // value here and is replaced by the row's own typeid right after the loop.
                    for (int indextype = 0; indextype < types.length(); indextype++) {
                        JSONObject typeObject = types.optJSONObject(indextype);
                        typeid[0] = typeObject.optString("typeid");
                        String typename = typeObject.optString("typename");
                        searchTypeIDForName.put(typename, typeid[0]);
                        searchNameForTypeID.put(typeid[0], typename);
                    }
                }
                // A typeid of "0" takes the label from the row's forum_name. Any other id is
                // looked up in searchNameForTypeID, which gives null when types does not list it.
                typeid[0] = modObject.optString("typeid");
                if (typeid[0].equals("0")) {
                    forum_name = modObject.optString("forum_name");

                } else {
                    forum_name = searchNameForTypeID.get(typeid[0]);
                }
            } else {
                // On the home layout the label is forum_name, stored together with its fid so that
                // a label click can recover the fid from the text.
                forum_name = modObject.optString("forum_name");
                searchModuleIDForModuleName.put(forum_name, ArticlesForID);
            }
            // On a row without attachments this get throws, and the exception is caught below.
            // Only type 1 rows read imgUrl, and a type 1 row has at least one url.
            imgUrl = imgUrls.get(0).toString();
        } catch (Exception e) {
            // Any failure above, such as an index past the end of threadList or a null list, is
            // only logged. Binding then carries on with whatever values the shared fields still
            // hold.
            e.printStackTrace();
        }


        // Three or more attachments: the text fields plus up to three image slots.
        if (holder.getItemViewType() == 3) {
            if (holder.mhomecontents.getText() != null) {
                holder.mhomecontents.setText("");
                holder.home_talknum_tv.setText("");
                holder.home_browsenum_tv.setText("");
                holder.home_forum_tv.setText("");
            }
            holder.mhomecontents.setText(Subject);
            holder.home_talknum_tv.setText(replies);
            holder.home_browsenum_tv.setText(Views);
            holder.home_forum_tv.setText(forum_name);
            holder.data_line_article.setText(date_ling);
            // The click reads the label text at click time. On a non-home list it finds the typeid
            // registered for that name and sends the current ArticlesForID as fid. On the home
            // layout it recovers the fid from the label. NEW_TASK is what lets startActivity
            // succeed when context is not an Activity.
            holder.home_forum_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intentSource = new Intent(context, ArticlesOriginActivity.class);
                        Bundle bundle=new Bundle();
                        intentSource.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        typesname[0] =(String) holder.home_forum_tv.getText();
                        bundle.putString("typesname", typesname[0]);
                        if (type!=0) {
                            // The loop is a linear key search that gives the same result as a get
                            // on the name; a name missing from the map adds no typeid to the
                            // bundle.
                            for (String key : searchTypeIDForName.keySet()) {
                                System.out.println("key= " + key + " and value= " + searchTypeIDForName.get(key));
                                if (key.equals(typesname[0])) {
                                    bundle.putString("typeid", searchTypeIDForName.get(key));
                                    break;
                                }
                            }
                            bundle.putString("fid", ArticlesForID);
                        }else {
                            ArticlesForID = searchModuleIDForModuleName.get((String) (holder.home_forum_tv.getText()));
                            bundle.putString("fid",ArticlesForID);
                        }
                        intentSource.putExtras(bundle);
                        context.startActivity(intentSource);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Caps the slots at three: five urls fill slots 0 to 2, and two urls fill slots 0 and
            // 1. Each url goes to setImage together with its slot index.
            int piclenth = 3;
            if (imgUrls.length() < 3) {
                piclenth = imgUrls.length();
            }
            for (int i = 0; i < piclenth; i++) {
                try {
                    String PicUrl = imgUrls.get(i).toString();
                    setImage(holder, PicUrl, i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Stops at the first unreadable entry, leaving the later slots as they were.
                    break;
                }
            }

        } else if (holder.getItemViewType() == 0) {
            if (holder.mhomecontents.getText() != null) {
                holder.mhomecontents.setText("");
                holder.home_talknum_tv.setText("");
                holder.home_browsenum_tv.setText("");
                holder.home_forum_tv.setText("");
            }
            holder.mhomecontents.setText(Subject);
            holder.home_talknum_tv.setText(replies);
            holder.home_browsenum_tv.setText(Views);
            holder.home_forum_tv.setText(forum_name);
            holder.data_line_article.setText(date_ling);
            holder.home_forum_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intentSource = new Intent(context, ArticlesOriginActivity.class);
                        intentSource.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle bundle=new Bundle();
                        typesname[0] =(String) holder.home_forum_tv.getText();
                        bundle.putString("typesname", typesname[0]);

                        if (type!=0) {
                            for (String key : searchTypeIDForName.keySet()) {
                                System.out.println("key= " + key + " and value= " + searchTypeIDForName.get(key));
                                if (key.equals(typesname[0])) {
                                    bundle.putString("typeid", searchTypeIDForName.get(key));
                                    break;
                                }
                            }
                            bundle.putString("fid", ArticlesForID);
                        }else {
                            ArticlesForID = searchModuleIDForModuleName.get((String) (holder.home_forum_tv.getText()));
                            bundle.putString("fid",ArticlesForID);
                        }
                        intentSource.putExtras(bundle);
                        context.startActivity(intentSource);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        } else if (holder.getItemViewType() == 1) {
            if (holder.mhomecontents.getText() != null) {
                holder.mhomecontents.setText("");
                holder.home_talknum_tv.setText("");
                holder.home_browsenum_tv.setText("");
                holder.home_forum_tv.setText("");
            }

            System.out.println("数据绑定");
            holder.mhomecontents.setText(Subject);
            holder.home_talknum_tv.setText(replies);
            holder.home_browsenum_tv.setText(Views);
            holder.home_forum_tv.setText(forum_name);
            holder.data_line_article.setText(date_ling);
            holder.home_forum_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intentSource = new Intent(context, ArticlesOriginActivity.class);
                        intentSource.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle bundle=new Bundle();
                        typesname[0] = (String) holder.home_forum_tv.getText();
                        bundle.putString("typesname", typesname[0]);

                        if (type!=0) {
                            for (String key : searchTypeIDForName.keySet()) {
                                System.out.println("key= " + key + " and value= " + searchTypeIDForName.get(key));
                                if (key.equals(typesname[0])) {
                                    bundle.putString("typeid", searchTypeIDForName.get(key));
                                    break;
                                }
                            }
                            bundle.putString("fid", ArticlesForID);
                        }else {
                            ArticlesForID = searchModuleIDForModuleName.get((String) (holder.home_forum_tv.getText()));
                            bundle.putString("fid", ArticlesForID);
                        }
                        intentSource.putExtras(bundle);
                        context.startActivity(intentSource);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            if (imgUrl != null) {
                // setImage ignores its index argument for type 1 rows, so passing position here
                // has no effect on which view receives the image.
                setImage(holder, imgUrl, position);
            }
        } else if (holder.getItemViewType() == 4) {
            // Maps ModuleID to the forum whose top list feeds the banner; any id not listed falls
            // back to "110".
            switch (ModuleID) {
                case "50":
                    fid = "109";
                    break;
                case "51":
                    fid = "108";
                    break;
                case "49":
                    fid = "107";
                    break;
                case "54":
                    fid = "106";
                    break;
                case "56":
                    fid = "105";
                    break;
                case "52":
                    fid = "104";
                    break;
                case "81":
                    fid = "102";
                    break;
                case "53":
                    fid = "101";
                    break;
                case "85":
                    fid = "100";
                    break;
                case "48":
                    fid = "99";
                    break;
                case "58":
                    fid = "98";
                    break;
                case "44":
                    fid = "97";
                    break;
                case "39":
                    fid = "111";
                    break;
                default:
                    fid = "110";
                    break;
            }
            // The response arrives in the callback below. Slides are built only when fid is "110",
            // that is, when ModuleID matched none of the listed cases; for any other fid the
            // response is received and not used.
            ThreadHttp.getTopList(context, "720", fid, "1", "0",new JSONCallback(){
                @Override
                public void onSuccess(Context cxt, String jsonDat) {
                    super.onSuccess(cxt, jsonDat);
                    if (RecyclerViewAdapterScond.this.fid.equals("110")) {
                        try {
                            JSONObject picUrlData = new JSONObject(jsonDat);
                            JSONObject Variables = picUrlData.getJSONObject("Variables");
                            JSONObject forum = Variables.getJSONObject("forum");
                            JSONArray forum_threadlist = Variables.getJSONArray("forum_threadlist");
                            int articleLenth = forum_threadlist.length();
                            // Each bind of the banner refetches, so the lists are emptied before
                            // refilling, and the rebuilt pager starts on slide 0.
                            images.clear();
                            // Setting indexSlide to 0 here also means the dot_normal branch inside
                            // the loop does not run during this build.
                            indexSlide = 0;
                            oldPosition = 0;
                            currentItem = 0;
                            titles.clear();
                            dots.clear();
                            ImgIdNum.clear();
                            // Threads without attachment_urls are skipped entirely, so a slide
                            // index can differ from its thread index. Each kept thread adds
                            // exactly one entry to each of the four lists, which keeps them
                            // aligned.
                            for (int indexsd = 0; indexsd < articleLenth; indexsd++) {
                                JSONObject module = (JSONObject) forum_threadlist.get(indexsd);

                                picUrls = module.optJSONArray("attachment_urls");
                                if (picUrls != null) {
                                    String title = module.getString("subject");
                                    titles.add(title);
                                    ImgIdNum.add(module.getString("tid"));
                                    // Only the first attachment of each thread becomes its slide.
                                    final String pic = (String) picUrls.get(0);
                                    final ImageView imageView = new ImageView(context);
                                    imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    View dots_view = mInflater.inflate(R.layout.item_dots_view, null).findViewById(R.id.dots);
                                    // Each dot is 18 by 18 pixels, with 4-pixel side margins and
                                    // 8-pixel top and bottom margins.
                                    LinearLayout.LayoutParams lpofdot = new LinearLayout.LayoutParams(18, 18);
                                    lpofdot.setMargins(4, 8, 4, 8);
                                    dots_view.setLayoutParams(lpofdot);
                                    if (indexSlide > 0) {
                                        dots_view.setBackgroundResource(R.drawable.dot_normal);
                                    }
                                    dots.add(dots_view);
                                    holder.slide_dots_layout.addView(dots_view);
                                    holder.slide_dots_layout.setLayoutParams(lp);
                                    // Loads the picture into the slide's ImageView asynchronously,
                                    // so the slide can appear before its image arrives.
                                    new LoadImagesTask(imageView).execute(new String[]{pic});
                                    // Always shows the first kept thread's title, matching the
                                    // pager's starting page.
                                    holder.title.setText(titles.get(0));
                                    images.add(imageView);
                                }
                                // The pager is set up once, on the last thread, whether or not
                                // that thread had attachments. An empty forum_threadlist skips
                                // this entirely and leaves the pager without an adapter.
                                if (indexsd == articleLenth - 1) {
                                    final ViewPagerAdapter adapter = new ViewPagerAdapter(images);
                                    adapter.notifyDataSetChanged();
                                    // If no thread had attachments, dots is empty here and get(0)
                                    // throws IndexOutOfBoundsException, which ends the build in
                                    // the catch below.
                                    dots.get(0).setBackgroundResource(R.drawable.dot_normal);
                                    // Here dot_normal marks the selected slide; onPageSelected
                                    // moves it from one dot to the next.
                                    holder.mViewPaper.setAdapter(adapter);
                                    // On page change the new page's dot gets dot_normal, the old
                                    // page's dot gets dot_focused, and the title follows the new
                                    // page. currentItem and oldPosition are updated, and
                                    // ifhaveSwitch is re-armed so that the auto-advance can move
                                    // again.
                                    holder.mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }
                                        //监听Viewpager滑动到第几页了
                                        @Override
                                        public void onPageSelected(int position) {
                                            holder.title.setText(titles.get(position));
                                            dots.get(position).setBackgroundResource(R.drawable.dot_normal);
                                            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_focused);
                                            oldPosition = position;
                                            currentItem = position;
                                            ifhaveSwitch=true;
                                            adapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                            switch (state) {
                                                case ViewPager.SCROLL_STATE_DRAGGING:
                                                case ViewPager.SCROLL_STATE_SETTLING:
                                                    lastState = state;
                                                    break;
                                                case ViewPager.SCROLL_STATE_IDLE:
                                                    // Only when the idle state directly follows a drag:
                                                    // from the last slide it jumps to slide 0, and from
                                                    // slide 0 it requests index images.size().
                                                    if (lastState == ViewPager.SCROLL_STATE_DRAGGING) {
                                                        if (holder.mViewPaper.getCurrentItem() == images.size() - 1) {
                                                            //最后一页
                                                            holder.mViewPaper.setCurrentItem(0);
                                                        } else if ((holder.mViewPaper.getCurrentItem() == 0)) {
                                                            //第一页
                                                            holder.mViewPaper.setCurrentItem(images.size());
                                                        }
                                                    }
                                                    break;
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    // The scheduler thread only posts message 0; this Handler then
                                    // calls setCurrentItem on the looper of the thread that
                                    // created it, which is the thread running onSuccess.
                                    final Handler mHandler = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            if (msg.what == 0) {
                                                holder.mViewPaper.setCurrentItem(currentItem);
                                            }
                                        }
                                    };
                                    //图片自动轮播
                                    if (scheduledExecutorService != null) {
                                        // Shutting down the previous scheduler keeps a single
                                        // auto-advance timer per adapter when the banner is
                                        // rebuilt.
                                        scheduledExecutorService.shutdown();
                                    }
                                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                                    class ViewPageTask implements Runnable {

                                        @Override
                                        public void run() {
                                            if(RecyclerViewAdapterScond.this.ifhaveSwitch) {
                                                // Wraps around the slides; with 3 images currentItem
                                                // goes 0, 1, 2, 0. After that, ifhaveSwitch stays
                                                // false until onPageSelected reports the move.
                                                currentItem = (currentItem + 1) % images.size();
                                                mHandler.sendEmptyMessage(0);
                                                ifhaveSwitch=false;
                                            }
                                        }
                                    }
                                    // The first run comes 5 seconds after scheduling, and each
                                    // later run starts 5 seconds after the previous one ends.
                                    scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(),
                                            5, 5, TimeUnit.SECONDS);
                                    //监听viewpager的事件
                                    holder.mViewPaper.setOnSingleTouchListener(new SlideChildViewPager.OnSingleTouchListener() {
                                        @Override
                                        public void onSingleTouch() {
                                            // A tap opens the details of the thread behind the
                                            // current slide. The bundle carries the shared
                                            // forum_name from the latest bound row and ModuleID as
                                            // fid.
                                            Intent intent = new Intent(context, ArticlesDetailsActivity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("tid",ImgIdNum.get(currentItem));
                                            bundle.putString("forum_name",forum_name);
                                            bundle.putString("fid",ModuleID);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);

                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailed(Context cxt, int errCode, String errMsg) {
                    // A failed fetch is only passed to the base callback, so the banner keeps
                    // whatever it showed before.
                    super.onFailed(cxt, errCode, errMsg);
                }

            });

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. On the home layout three rows are added, so 10 threads give
        // 13 positions.
        int ItemCount = 0 ;
        if (threadList==null){
            ItemCount=0;
        }else{
            ItemCount = threadList.length();
        }
        if (type == 0) {
            // 首页多出三项：轮播（第一列），精华标题，热门标题
            ItemCount += 3;
        }
        return ItemCount;

    }

    /*
    0= normal; 1= 1-2 images; 3= 3 images; 4= banner; 5= sorry-data-maintain; 6= digest title; 7= hot title
     * */
    @Override
    public int getItemViewType(int position) {
        int mItemViewVype = 0;
        // Recomputes the same thread index as onBindViewHolder and writes it to the shared field.
        indexposition = position;

        if (type == 0) {
            // 余留位置：轮播位置（第一列），版块位置（第二列）
            if (position > 1) {
                // Comparing position-2 with digestNum is the same test as position > digestNum+2
                // in onBindViewHolder. With digestNum 3, position 6 gives 4, which is greater than
                // 3, so it maps to thread 3.
                indexposition = position - 2;
                if (indexposition > digestNum) {
                    indexposition -= 1;
                }
            }
        } else {
            if (position > 0) {
                indexposition = position;
            }
        }
        // An empty or null list makes every row the maintenance layout; only the home layout has
        // rows in that case.
        if (threadList == null || threadList.length() == 0) {
            mItemViewVype = 5;
        } else {
            try {
                // An index past the end, or a row without attachment_urls, throws a JSONException
                // here and the type stays 0. Because this happens before the position checks, it
                // also applies to positions 0 and 1.
                modObject = (JSONObject) threadList.get(indexposition);

                imgUrls = modObject.getJSONArray("attachment_urls");
                int length = imgUrls.length();
                if (type == 0) {
                    // On the home layout the fixed rows (banner, digest header, hot header) are
                    // checked before the image count.
                    if (position == 0) {
                        mItemViewVype = 4;
                    } else if (position == 1) {
                        mItemViewVype = 6;
                    } else if(position==digestNum+2){
                        mItemViewVype=7;
                    }else if (length > 0 && length <= 2) {
                        mItemViewVype = 1;
                    } else if (2 < length || 3 <= length) {
                        mItemViewVype = 3;
                    }


                } else {
                    if (length > 0 && length <= 2) {
                        mItemViewVype = 1;
                    } else if (2 < length || 3 <= length) {
                        mItemViewVype = 3;
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mItemViewVype;

    }

    /**
     * Loads pic asynchronously and places it according to the holder's view type when loading
     * finishes; for three-image rows, index picks the slot.
     */
    public void setImage(final RecyclerViewAdapterScond.ViewHolder holder, final String pic, final int index) {

        // Shows ic_stub while loading and ic_error on failure, caches in memory and on disk,
        // applies EXIF orientation, and decodes as RGB_565 at two bytes per pixel.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub) // resource or drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .cacheInMemory(true)        //save in memory
                .cacheOnDisk(true)          //save in Disk
                .considerExifParams(true)   //Checks the orientation of pictures
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // getInstance returns the shared Universal Image Loader, which has to be initialised with
        // a configuration before loadImage is called.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(pic, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                int Width = loadedImage.getWidth();
                int Height = loadedImage.getWidth();
                // The view type is read when loading completes. Bitmaps for other types are
                // dropped, as are three-image slots whose index is past 2.
                if (holder.getItemViewType() == 1){
                    holder.mlistgv.setImageBitmap(loadedImage);
                } else if (holder.getItemViewType() == 3){
                    switch (index) {
                        case 0:
                            holder.mImgArticleShow1.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.mImgArticleShow1.setImageBitmap(loadedImage);
                            break;
                        case 1:
                            holder.mImgArticleShow2.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.mImgArticleShow2.setImageBitmap(loadedImage);
                            break;
                        case 2:
                            holder.mImgArticleShow3.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.mImgArticleShow3.setImageBitmap(loadedImage);
                            break;
                    }
                }

            }
        });

    }


    /**
     * Holds every view id used by any of the layouts; findViewById returns null for ids the
     * inflated layout lacks, so each bind branch only touches the fields its own layout provides.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mhomecontents;
        ImageView mlistgv;
        View mParent;
        TextView home_talknum_tv;
        TextView home_browsenum_tv;
        TextView home_forum_tv;
        TextView data_line_article;

        TextView title;
        ProgressBar progressBar;
        ImageView imageView;
        ImageView mImgArticleShow1;
        ImageView mImgArticleShow2;
        ImageView mImgArticleShow3;
        SlideChildViewPager mViewPaper;
        FrameLayout slide;
        LinearLayout slide_dots_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            // Text fields shared by the row layouts; onBindViewHolder fills them only for view
            // types 0, 1 and 3.
            mhomecontents = (TextView) itemView.findViewById(R.id.contentstitle_tv);
            mParent=itemView.findViewById(R.id.parent_fl);
            mlistgv = (ImageView) itemView.findViewById(R.id.list_gv);
            // Banner views: the pager, its frame, the dot strip and the title line are used only
            // by the view type 4 branch.
            mViewPaper=(SlideChildViewPager) itemView.findViewById(R.id.vp);
            slide=(FrameLayout)itemView.findViewById(R.id.slide);
            home_browsenum_tv=(TextView)itemView.findViewById(R.id.home_browsenum_tv);
            home_talknum_tv=(TextView)itemView.findViewById(R.id.home_talknum_tv);
            home_forum_tv=(TextView)itemView.findViewById(R.id.home_forum_tv);
            data_line_article=(TextView)itemView.findViewById(R.id.data_line_article);

            slide_dots_layout=(LinearLayout)itemView.findViewById(R.id.slide_dots_layout);
            title=(TextView)itemView.findViewById(R.id.title);

            // The three image slots of the three-image layout, filled by setImage with index 0, 1
            // and 2.
            mImgArticleShow1 = (ImageView) itemView.findViewById(R.id.home_article_show_img1);
            mImgArticleShow2 = (ImageView) itemView.findViewById(R.id.home_article_show_img2);
            mImgArticleShow3 = (ImageView) itemView.findViewById(R.id.home_article_show_img3);

            home_content_img=(LinearLayout) itemView.findViewById(R.id.home_content_img);
            home_content_0img=(LinearLayout) itemView.findViewById(R.id.home_content_0img);
            home_content_1img=(LinearLayout) itemView.findViewById(R.id.home_content_1img);
            home_content_3img=(LinearLayout) itemView.findViewById(R.id.home_content_3img);



        }

        LinearLayout home_content_img;
        LinearLayout home_content_0img;
        LinearLayout home_content_1img;
        LinearLayout home_content_3img;

    }

}

/*
 * Shows one forum board's thread list in a RecyclerView inside a SwipeToLoadLayout, with
 * pull-to-refresh, paging on pull-up, a side drawer menu, sharing and a post button. onCreate
 * binds the views, reads the board id and optional type filter from the intent, then getListData
 * fetches page 1 and, inside its callback, the group info, before building a fresh adapter.
 * onLoadMore compares the board's total thread count with the loaded count and calls
 * getListDataMore, which appends the next page to threadlist, the same array the item click
 * handler indexes into. Fields such as joined, ifshaishai, allowpostactivity and pageindex are
 * written by the network callbacks and read later by the menu, drawer and post button handlers
 * that Listen attaches after each response.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.net.GroupHttp;
import com.milario.base.net.ThreadHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_ariticledetails.view.ArticlesDetailsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.adapter.lj.ArticlesOriginAdapter;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ModuleExample;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns.ChangeSsActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish3Activity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.header.TwitterRefreshHeaderView;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj.ShareSdkUtils;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;
import com.welvolor.bbwnzw.util.lj.LoginPromptUtil;
import com.nineoldandroids.view.ViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesOriginActivity extends Activity implements OnRefreshListener, OnLoadMoreListener{
	RecyclerView swipe_target;
	SwipeToLoadLayout swipeToLoad;

	LinearLayout menu_layout;
	RelativeLayout about_saisai_details;
	RelativeLayout search_saisai;
	RelativeLayout member_saisai_show;
	RelativeLayout exit_shaishai_RL;
	TextView search_in_arctile_list_title;
	TextView exit_saisai;
	TextView articleOrigintop;
	TextView articleorigin_more_menu;
	ImageView article_origin_back;
	ImageView article_origin_share;
	ImageButton btn_send_article;
	/**
	 * Total threads reported in the forum's "threads" value; onLoadMore subtracts threadlist's
	 * length from it to decide whether another page exists.
	 */
	private int AllArticleNum;
	private int ArticleIndex;
	private int Screenwidth;
	private float scale;
	private String myid;
	private String uid;
	private String typeid;
	private String typesname = "";
	private String filter = "";
	/**
	 * Kept at 0 in this class and forwarded unchanged to every list request and to the adapter.
	 */
	private int statetype = 0;
	/**
	 * True while the drawer is closed, so the menu button opens it; the drawer listener keeps it
	 * in step when the user swipes the drawer instead.
	 */
	private boolean ifOpenMenu = true;
	/**
	 * Only the post button sets this to false, and only IFHaveJoined sets it back to true.
	 */
	private boolean ifCanSendArticle = true;// 是否可以发帖，需要满足两个条件 ：是否为手摇版，是否能能发帖
	/**
	 * "0" means not joined; it is read from groupuser's "joined" value, which also falls back to
	 * "0" when that key is missing.
	 */
	private String joined = "0";// 判断是否加入手摇版的，因为不止这里需要判断，发帖的也要，所以放在外面
	private boolean ifshaishai = false;// 判断是否为手摇版的，也是发帖的时候也要用
	private boolean ismoderators = false;

	private String ArticlesID;
	private String member_num;
	private String ModuleID;
	private String Icon;
	private String description;
	/**
	 * Share-link prefixes; the share button appends ModuleID to one of them, depending on
	 * ifshaishai.
	 */
	private String ModuleheaderUrl = "http://www.forum.example/forum.php?mod=forumdisplay&index=1&fid=";
	private String shaishaiHeaderUrl = "http://www.forum.example/forum.php?mod=group&fid=";
	private String shareUrl;
	/**
	 * Reset to "1" by each full reload, raised by onLoadMore before a page request and lowered
	 * again if that request fails.
	 */
	private String pageindex = "1";// 请求的当前页码
	LoadingProgressViewAnimation loadingProgressViewAnimation;
	private JSONObject forum;
	private JSONObject groupuser;
	private JSONArray moderators;
	private JSONObject moderatorsobject;
	/**
	 * Holds the page from the latest response, while threadlist is the growing list that item
	 * clicks index into.
	 */
	JSONArray forum_threadlist;
	JSONArray threadlist;
	private SharedPreferences sp;
	/**
	 * Set by onLoadMore before each page request; when it is true, the response is not appended
	 * and the adapter is told that the end has been reached.
	 */
	private boolean ifNoMore = false;// 是否已经加载完“全部”状态下的所有帖子，如果为true，就到尾部了，可以显示没有更多了
	/**
	 * Its value picks the category name given to the adapter on group boards.
	 */
	private String fup = "";//知道当前的板块属于哪个大版块
	ArticlesOriginAdapter.OnRecyclerItemClikListener onRecyclerItemClikListener;
	LinearLayoutManager mLayoutManager;
	/**
	 * Only overwritten when a response carries activity_config, so it stays "0" otherwise.
	 */
	private String allowpostactivity = "0";// 是否允许发帖，在手摇版中，如果没审核通过，就不能发新帖子
	DrawerLayout drawerLayout;
	ArticlesOriginAdapter articlesOriginAdapter;
	/**
	 * Filled by getListDataMore; getListData fills a local instance of its own instead.
	 */
	final ModuleExample mModuleExample = new ModuleExample();
	TwitterRefreshHeaderView twitterRefreshHeaderView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_origin);
		// Views are bound first because the request callbacks use swipeToLoad and the title view,
		// and getIntentData must run before getListData because the request reads ModuleID and
		// typeid.
		initRecyclerVeiw();
		initView();
		getScreenwith();
		getIntentData();
		getListData(filter, "", "", statetype);
	}

	/**
	 * Stores the screen width in pixels, which is later passed to the adapter, and the display
	 * density in scale.
	 */
	public void getScreenwith() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Screenwidth = dm.widthPixels;
		scale = this.getResources().getDisplayMetrics().density;
	}

	public void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// fid becomes ModuleID, which every request, share link and started activity in this class
		// uses.
		ModuleID = bundle.getString("fid");
		typeid = bundle.getString("typeid");// 判断是否分类浏览进来的，
		typesname = bundle.getString("typesname");
		if (typeid != null) {// 判断是否分类浏览进来的，如果是，filter设置为typeid,过滤到指定的帖子
			filter = "typeid";
		}else {//如果不是，typeid设置为空字符串，typesname设置为“全部”
			typeid = "";
			typesname = "全部";
		}
	}

	public void initRecyclerVeiw() {
		swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		swipe_target.setLayoutManager(mLayoutManager);
	}

	/**
	 * Full reload: fetches the thread list first, then the group info, and parses the saved list
	 * JSON only inside the second callback, so the description is known before the adapter is
	 * rebuilt. Each call replaces the adapter, so the list restarts from what this response holds,
	 * page 1. A failed request leaves the list and its page count as they were.
	 */
	public void getListData(String filter, String orderby, String digest, final int statetype) {
		// Always asks for page "1"; typeid narrows the list only when filter was set to "typeid"
		// from the intent.
		ThreadHttp.getThreadList(ArticlesOriginActivity.this, ModuleID, filter, "1", orderby, digest, typeid,new JSONCallback() {
					@Override
					public void onFailed(Context cxt, int errorCode, String errorMsg) {
						super.onFailed(cxt, errorCode, errorMsg);
						swipeToLoad.setRefreshing(false);
						dismissLoadingAnimation();
					}
					@Override
					public void onSuccess(Context ctx, String jsonStr) {
						super.onSuccess(ctx, jsonStr);
						// Keeps the first response so the nested group-info callback can parse it
						// once the description is known.
						String ModuleData=jsonStr;
						final ModuleExample mModuleExample = new ModuleExample();
						GroupHttp.getGroupNewInfo(ArticlesOriginActivity.this, ArticlesOriginActivity.this.ModuleID, new JSONCallback() {
							@Override
							public void onSuccess(Context ctx, String jsonStr) {
								super.onSuccess(ctx, jsonStr);
								JSONObject group_new_info;
								try {
									// If this parse fails, the error is only logged and
									// description keeps whatever value it had before.
									group_new_info = new JSONObject(jsonStr).optJSONObject("Variables").optJSONObject("group_new_info");
									description=group_new_info.optString("description");
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									// getJSONObject and getJSONArray throw on a missing key, which
									// ends this block at that point, but the adapter below is
									// still built with the fields as they stand.
									JSONObject variables = new JSONObject(ModuleData).getJSONObject("Variables");
									JSONObject activity_config = variables.optJSONObject("activity_config");
									if (activity_config != null) {
										allowpostactivity = activity_config.optString("allowpostactivity");
									}
									forum = variables.getJSONObject("forum");
									fup=forum.optString("fup");
									forum_threadlist = variables.getJSONArray("forum_threadlist");
									member_num = forum.optString("membernum");
									threadlist = forum_threadlist;
									// Matches the page that was just requested, so the next
									// onLoadMore asks for page 2.
									pageindex = "1";
									// Example: "threads" of "45" gives 45; a value that is not a
									// number throws, and the remaining steps of this block are
									// skipped.
									AllArticleNum = Integer.parseInt(forum.optString("threads"));
									mModuleExample.setForum(forum);
									mModuleExample.setModuleListLenth(forum_threadlist.length());
									mModuleExample.setForum_threadlist(forum_threadlist);
									mModuleExample.setFid(ModuleID);
									articleOrigintop.setText(forum.getString("name"));
									Icon = forum.optString("icon");// 图片地址
									// uid of the logged-in user, or null when none is stored; it
									// is used for the moderator check below.
									SharedPreferences sp = ArticlesOriginActivity.this.getSharedPreferences("bbwnzw_sp",
											Context.MODE_PRIVATE);
									myid = sp.getString("uid", null);
									groupuser = forum.optJSONObject("groupuser");
									if (!groupuser.equals(null)) {// groupuser不为空的时候，就代表这个版块有开启手摇版功能
										ifshaishai = true;// 是否为手摇板
										joined = groupuser.optString("joined", "0");
										if (joined != null && joined.equals("0")) {// 没有加入，先将“退出”按钮隐藏
											exit_shaishai_RL.setVisibility(View.GONE);
										}
										// 根据fup设置分类名称
										switch (fup) {
										case "3":
											typesname = "舌尖上北部湾";
											break;
										case "4":
											typesname = "情感";
											break;
										case "5":
											typesname = "相亲";
											break;
										case "6":
											typesname = "亲子";
											break;
										case "7":
											typesname = "聚会";
											break;
										case "8":
											typesname = "婚庆";
											break;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Listeners and menu visibility are attached again after each
								// response, because they depend on ifshaishai and joined as just
								// parsed.
								Listen();
								onRecyclerItemClikListener = new ArticlesOriginAdapter.OnRecyclerItemClikListener() {
									@Override
									public void onItemClick(View view, int position) {

										JSONObject aritclemodule;
										try {
											// The adapter position is reduced by two before
											// indexing threadlist, e.g. position 2 opens
											// threadlist entry 0.
											aritclemodule = (JSONObject) threadlist.get(position - 2);
											ArticlesID = aritclemodule.getString("tid");// 得到tid
											Intent intent = new Intent(ArticlesOriginActivity.this, ArticlesDetailsActivity.class);
											intent.putExtra("tid", ArticlesID);
											intent.putExtra("forum_name", forum.getString("name"));
											intent.putExtra("ModuleID", ModuleID);
											startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								};
								// Group boards compare the logged-in uid with groupuser's uid, and
								// other boards compare it with the first moderator's uid; nothing
								// here sets ismoderators back to false.
								if(ifshaishai){//如果有手摇版功能，就判断当前用户是否为版主
									groupuser=forum.optJSONObject("groupuser");
									uid=groupuser.optString("uid");
									if(myid != null && myid.equals(uid)){
										ismoderators=true;
									}
								}else {
									moderators=forum.optJSONArray("moderators");
									if( moderators != null && moderators.length() > 0 ){
										moderatorsobject=moderators.optJSONObject(0);
										uid=moderatorsobject.optString("uid");
										if(myid != null && myid.equals(uid)){
											ismoderators=true;
										}
									}
								}
								// A new adapter on each reload drops any pages appended earlier.
								articlesOriginAdapter = new ArticlesOriginAdapter(ArticlesOriginActivity.this, typesname, ifshaishai, statetype, Screenwidth, onRecyclerItemClikListener);
								articlesOriginAdapter.getJoined(joined);
								articlesOriginAdapter.setDescription(description);
								swipe_target.setAdapter(articlesOriginAdapter);
								// Stops the pull-to-refresh spinner and hides the first-load
								// animation once the group info request is answered.
								swipeToLoad.setRefreshing(false);
								dismissLoadingAnimation();
							}

							@Override
							public void onFailed(Context cxt, int errorCode, String errorMsg) {
								super.onFailed(cxt, errorCode, errorMsg);
								swipeToLoad.setRefreshing(false);
								dismissLoadingAnimation();
							}
						});
					}
				});
	}

	/**
	 * Appends one page to the list kept by getListData; it must not run before that load, since it
	 * writes into threadlist and notifies the adapter it created.
	 */
	public void getListDataMore(String filter, String orderby, String digest, final int statetype, String pageindex) {
		ThreadHttp.getThreadList(ArticlesOriginActivity.this, ModuleID, filter, pageindex, orderby, digest, typeid, new JSONCallback() {
					@Override
					public void onFailed(Context cxt, int errorCode, String errorMsg) {
						super.onFailed(cxt, errorCode, errorMsg);
						// onLoadMore advanced the page for this request; the next pull asks for it again.
						if (!ifNoMore) {
							// Example: a failed request for page "3" sets the field back to "2";
							// the parameter pageindex shadows the field here.
							ArticlesOriginActivity.this.pageindex = String.valueOf(Integer.parseInt(pageindex) - 1);
						}
						swipeToLoad.setLoadingMore(false);
					}
					@Override
					public void onSuccess(Context ctx, String jsonStr) {
						super.onSuccess(ctx, jsonStr);
						try {
							JSONObject variables = new JSONObject(jsonStr).optJSONObject("Variables");
							forum = variables.optJSONObject("forum");
							forum_threadlist = variables.optJSONArray("forum_threadlist");
							member_num = forum.optString("membernum");
							// When ifNoMore is true, the page onLoadMore requested again is
							// discarded and only the end marker is set.
							if (!ifNoMore) {
								if (!(forum_threadlist.length() == 0)) {// 为空的时候不用添加！！！
									for (int i = 0; i < forum_threadlist.length(); i++) {
										try {
											// put appends into the array the first page stored, so
											// the click handler's offset indices keep matching the
											// rows.
											threadlist.put(forum_threadlist.optJSONObject(i));
										} catch (Exception e) {
											System.out.println(e);
										}
									}
								}
							} else {
								articlesOriginAdapter.setIfNoMore(true);
							}
							mModuleExample.setForum(forum);
							mModuleExample.setModuleListLenth(threadlist.length());
							mModuleExample.setForum_threadlist(threadlist);
							mModuleExample.setFid(ModuleID);
							articleOrigintop.setText(forum.optString("name"));
							groupuser = forum.optJSONObject("groupuser");
							if (!groupuser.equals(null)) {// groupuser不为空的时候，就代表这个版块有开启手摇版功能
								ifshaishai = true;// 是否为手摇板
								joined = groupuser.optString("joined", "0");
								if (joined != null && joined.equals("0")) {// 没有加入，先将“退出”按钮隐藏
									exit_shaishai_RL.setVisibility(View.GONE);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Rebinds the menu because groupuser and joined are read again from this
						// page's response.
						Listen();
						onRecyclerItemClikListener = new ArticlesOriginAdapter.OnRecyclerItemClikListener() {
							@Override
							public void onItemClick(View view, int position) {

								JSONObject aritclemodule;
								try {
									aritclemodule = (JSONObject) threadlist.get(position - 2);
									ArticlesID = aritclemodule.getString("tid");// 得到tid
									Intent intent = new Intent(ArticlesOriginActivity.this, ArticlesDetailsActivity.class);
									intent.putExtra("tid", ArticlesID);
									intent.putExtra("forum_name", forum.getString("name"));
									intent.putExtra("ModuleID", ModuleID);
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						};
						// The adapter is refreshed in place, unlike getListData, which builds a
						// new one.
						articlesOriginAdapter.notifyDataSetChanged();
						swipeToLoad.setLoadingMore(false);
					}
				});
	}

	public void initView() {
		swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
		// The loading animation exists before any request; it is shown once the layout is attached.
		loadingProgressViewAnimation = new LoadingProgressViewAnimation(ArticlesOriginActivity.this);
		// Showing is posted so that it runs after the layout is attached to the window.
		swipeToLoad.post(new Runnable() {
			@Override
			public void run() {
				loadingProgressViewAnimation.show(ArticlesOriginActivity.this);
			}
		});
		twitterRefreshHeaderView = (TwitterRefreshHeaderView) findViewById(R.id.swipe_refresh_header);
		articleOrigintop = (TextView) findViewById(R.id.module_origin_title_top);
		article_origin_back = (ImageView) findViewById(R.id.article_origin_back);
		about_saisai_details = (RelativeLayout) findViewById(R.id.about_saisai_details);
		search_saisai = (RelativeLayout) findViewById(R.id.search_saisai);
		member_saisai_show = (RelativeLayout) findViewById(R.id.member_saisai_show);
		exit_saisai = (TextView) findViewById(R.id.exit_saisai);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		articleorigin_more_menu = (TextView) findViewById(R.id.articleorigin_more_menu);
		menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
		article_origin_share = (ImageView) findViewById(R.id.article_origin_share);
		exit_shaishai_RL = (RelativeLayout) findViewById(R.id.exit_shaishai_RL);
		search_in_arctile_list_title = (TextView) findViewById(R.id.search_in_arctile_list_title);
		btn_send_article = (ImageButton) findViewById(R.id.btn_send_article);
		// Uses the custom header for the pull-down gesture; this activity handles both refresh and
		// load-more.
		swipeToLoad.setRefreshHeaderView(twitterRefreshHeaderView);
		swipeToLoad.setOnRefreshListener(this);
		swipeToLoad.setOnLoadMoreListener(this);
	}

	/**
	 * Attaches every menu, share and post handler and sets which drawer entries are visible; the
	 * network callbacks call it after each response, so it reads the latest ifshaishai and joined.
	 */
	public void Listen() {
		about_saisai_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticlesOriginActivity.this, ChangeSsActivity.class);
				Bundle bundleMemberList = new Bundle();
				bundleMemberList.putString("fid", ModuleID);
				bundleMemberList.putBoolean("ismoderators", ismoderators);
				bundleMemberList.putBoolean("ifshaishai", ifshaishai);
				intent.putExtras(bundleMemberList);
				startActivity(intent);
			}
		});

		// Non-group boards relabel the search entry, while group boards hide it with INVISIBLE,
		// which still keeps its space in the layout.
		if (!ifshaishai) {
			search_in_arctile_list_title.setText("   版块内搜索");
		} else {
			search_saisai.setVisibility(View.INVISIBLE);
		}
		search_saisai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticlesOriginActivity.this, ArticlesDoSearch.class);
				Bundle bundleMemberList = new Bundle();
				bundleMemberList.putString("fid", ModuleID);
				intent.putExtras(bundleMemberList);
				startActivity(intent);
			}
		});

		// The member list entry is shown only on group boards.
		if (!ifshaishai) {
			member_saisai_show.setVisibility(View.GONE);
		}
		member_saisai_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticlesOriginActivity.this, MemberListActivity.class);
				Bundle bundleMemberList = new Bundle();
				bundleMemberList.putString("fid", ModuleID);
				intent.putExtras(bundleMemberList);
				startActivity(intent);
			}
		});
		// The exit entry stays visible only on a group board the user has joined.
		if (!ifshaishai || joined.equals("0")) {
			exit_shaishai_RL.setVisibility(View.GONE);
		}
		exit_saisai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ArticlesOriginActivity.this);
				builder.setMessage("确认退出晒晒吗?");
				builder.setTitle("提示");

				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GroupHttp.outGroup(ArticlesOriginActivity.this, ModuleID, new JSONCallback() {
							@Override
							public void onFailed(Context cxt, int errorCode, String errorMsg) {
								super.onFailed(cxt, errorCode, errorMsg);
							}
							@Override
							public void onSuccess(Context ctx, String jsonStr) {
								super.onSuccess(ctx, jsonStr);
								JSONObject Message;
								try {
									Message = new JSONObject(jsonStr).optJSONObject("Message");
									String messagestr = Message.optString("messagestr");
									String messageval = Message.optString("messageval");
									Toast.makeText(ArticlesOriginActivity.this, messagestr, Toast.LENGTH_SHORT).show();
									// Only this message value counts as success; any other reply
									// just shows its message text.
									if (messageval.equals("group_exit_succeed")) {
										exit_saisai.setVisibility(View.GONE);// 退出成功之后，就将按钮隐藏
										drawerLayout.closeDrawer(menu_layout);
										ifOpenMenu = true;
										// Reloads the list so joined and the menu are read again
										// from the server.
										getListData(filter, "", "", statetype);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});

				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		article_origin_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen through the onDestroy override, which calls finish.
				onDestroy();
			}
		});
		articleorigin_more_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ifOpenMenu) {
					drawerLayout.openDrawer(menu_layout);
					ifOpenMenu = false;
				} else {
					drawerLayout.closeDrawer(menu_layout);
					ifOpenMenu = true;
				}
			}

		});
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View mContent = drawerLayout.getChildAt(0);
				// Shifts the main content left as the drawer opens, e.g. a 300 px menu at offset
				// 0.5 moves it by -150 px.
				ViewHelper.setTranslationX(mContent, 0 - menu_layout.getMeasuredWidth() * slideOffset);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				ifOpenMenu = false;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				ifOpenMenu = true;
			}

			@Override
			public void onDrawerStateChanged(int state) {

			}
		});

		article_origin_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareSdkUtils shareSdkUtils = new ShareSdkUtils();
				// Group boards share the group link, and other boards the board link; both end
				// with ModuleID.
				if (ifshaishai) {
					shareUrl = shaishaiHeaderUrl + ModuleID;
				} else {
					shareUrl = ModuleheaderUrl + ModuleID;
				}
				shareSdkUtils.setSetText(forum.optString("name"));
				shareSdkUtils.setSetTitleUrl(shareUrl);
				// Falls back to a fixed image when the board has no icon.
				if (Icon != null && !Icon.equals("")) {
					shareSdkUtils.setImageUrl(Icon);
				}else {
					shareSdkUtils.setImageUrl("http://ww3.sinaimg.cn/large/006tNbRwgy1ffpkng0okvj30250250sk.jpg");
				}
				ShareSdkUtils.showShare(ArticlesOriginActivity.this);
			}

		});
		btn_send_article.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing stored uid means nobody is logged in, so a login prompt is shown
				// instead of any server check.
				sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);
				String uid = sp.getString("uid", null);
				if (uid == null) {
					new LoginPromptUtil(ArticlesOriginActivity.this);
					LoginPromptUtil.setmMessage("需要登录才能发表，现在去登录？");
					LoginPromptUtil.setmTitle("提示");
					LoginPromptUtil.ShowLoginPrompt();
				} else {//判断是否可以发帖，如果是手摇版，就要是否通过，是否加入，都满足就可以发帖
					if (ifshaishai) {
						// On group boards, not having joined blocks posting, and having joined
						// still blocks it while allowpostactivity is "0".
						if (joined != null && joined.equals("0")) {
							ifCanSendArticle = false;
						} else {
							if (allowpostactivity.equals("0")) {// 1允许，0不允许
								ifCanSendArticle = false;
							}
						}
					}
					if (ifCanSendArticle) {// 符合上面的规则就可以发帖
						ThreadHttp.checkPost(ArticlesOriginActivity.this, ModuleID, new JSONCallback() {
							 @Override
							public void onSuccess(Context ctx, String json) {
								super.onSuccess(ctx, json);
								// Hands the raw check response to the publish screen through its
								// static field before the permissions are checked.
								Publish3Activity.articles=json;
								CheckPostJson checkPostJson = JsonUtils.parseObject(json, CheckPostJson.class);
								CheckPostVariables variables = checkPostJson.getVariables();
								String auth = variables.getAuth();
								// An empty auth value ends the handler with no message to the
								// user.
								if (StringUtils.isEmptyOrNullOrNullStr(auth))
									return;
								Allowperm allowperm = variables.getAllowperm();
								// With posting allowed, the publish screen opens and this activity
								// finishes, so the list is loaded again when the board is
								// reopened.
								if (allowperm.getAllowPost().equals("1")) {
									Intent intent = new Intent(ArticlesOriginActivity.this, Publish3Activity.class);
									Bundle bundle = new Bundle();
									bundle.putString("ModuleID", ModuleID);
									bundle.putString("ss", "ss");
									bundle.putString("joined", joined);
									intent.putExtras(bundle);
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(ArticlesOriginActivity.this, "您在这个晒晒没有发帖的权限！", Toast.LENGTH_SHORT).show();
								}
							}
							@Override
							public void onFailed(Context cxt, int errorCode, String errorMsg) {
								super.onFailed(cxt, errorCode, errorMsg);
							}
						});
					} else {
						// The toast is chosen by allowpostactivity alone, so a user who has not
						// joined a board whose allowpostactivity is "0" sees the review message.
						if (allowpostactivity.equals("0")) {// 1允许，0不允许
							Toast.makeText(ArticlesOriginActivity.this, "晒晒审核中，暂时无法发帖！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ArticlesOriginActivity.this, "要加入晒晒才能发表哦！", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
	}

	/**
	 * Records a new join state and clears the posting block set by the post button, so its next
	 * press checks the rules again.
	 */
	public void IFHaveJoined(String joined) {
		this.joined = joined;
		ifCanSendArticle = true;
	}

	/**
	 * Hides the first-load animation. Posted as its show is in initView, so a reply that comes before
	 * the first frame hides it after it is shown.
	 */
	private void dismissLoadingAnimation() {
		swipeToLoad.post(new Runnable() {
			@Override
			public void run() {
				loadingProgressViewAnimation.dismiss();
			}
		});
	}

	public void visiExiteShaishai() {
		//显示退出晒晒的按钮
		exit_shaishai_RL.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish runs after super.onDestroy, which matters here because the back button calls this
		// method directly.
		ArticlesOriginActivity.this.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any visible spinner when the screen leaves the foreground, so it is not still
		// showing when the screen returns.
		if (swipeToLoad.isRefreshing()) {
			swipeToLoad.setRefreshing(false);
		}
		if (swipeToLoad.isLoadingMore()) {
			swipeToLoad.setLoadingMore(false);
		}
	}

	@Override
	public void onLoadMore() {
		// Nothing is listed yet when the first load failed; a pull down loads it again.
		if (threadlist == null) {
			swipeToLoad.setLoadingMore(false);
			return;
		}
		// The threads not yet loaded, e.g. 45 total with 40 loaded gives 5, so the next page is requested.
		int remainingThreads = AllArticleNum - threadlist.length();
		if (remainingThreads > 0) {
			ifNoMore = false;
			pageindex = String.valueOf(Integer.parseInt(pageindex) + 1);
			getListDataMore(filter, "", "", statetype, pageindex);
		} else {// 没有下一页了
			// The request still goes out for the current page, but getListDataMore discards its
			// threads and marks the end in the adapter.
			ifNoMore = true;
			getListDataMore(filter, "", "", statetype, pageindex);
		}
	}

	@Override
	public void onRefresh() {
		// A pull down restarts from page 1 with a new adapter, which clears ifNoMore's effect on
		// the adapter as well.
		getListData(filter, "", "", statetype);
	}
}

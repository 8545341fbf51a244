/*
 * Builds the rows of a circle list from rootList: a search header, the user's joined circles from
 * index 1, a row for changing the recommendations, and three recommended circles drawn at random
 * from index 2. The constructor picks three distinct recommendation indices, and getCount and
 * getView then lay out rows by position, based on the login state and the number of joined
 * circles. With 22 or more joined circles, the label and recommendation rows are dropped. getView
 * inflates a new row on every call and sends clicks either to the OnRecyclerViewItemClickListener
 * set through setOnItemClickListener or straight to ArticlesOriginActivity with the circle's fid.
 * Binding the first recommendation row redraws the indices, through changRmindNnberNOLogin when
 * logged out or changeRmindNumberIsNogin when logged in with joined circles; the next two rows
 * reuse that draw.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milario.base.config.Url;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;

import java.util.List;

import org.json.JSONObject;

public class ShaiShaiMianAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Index 1 holds the joined circles and index 2 the recommended circles, each read as a List of
	 * JSONObject. The list's own size also feeds every row count in getCount.
	 */
	@SuppressWarnings("rawtypes")
	private List rootList;
	/**
	 * The same list object as rootList.get(1), since the cast makes no copy; getView and the
	 * redraw methods read fids from it.
	 */
	private List jionList;
	/**
	 * The same list object as rootList.get(2); changeRmindNumberIsNogin indexes it with the drawn
	 * numbers.
	 */
	private List remindList;
	/**
	 * Fixed at construction; it picks which of the two row layouts getCount and getView follow.
	 */
	private boolean isLogin;
	// 自定义接口
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;
	/**
	 * jionLenth and serviceDataRemindLenth are size snapshots taken in the constructor, so later
	 * changes to those lists don't reach getCount or the draw range. remindLength is the fixed
	 * number of recommendation rows.
	 */
	private int jionLenth, remindLength, serviceDataRemindLenth = 0;
	// 是否得到不重复的随机数
	private boolean keepDrawing = true;
	/**
	 * Indices into the recommendation list for the first, second and third recommendation rows, in
	 * that order. They are written by the constructor and both redraw methods and read by getView,
	 * so a row shows whatever the latest draw left.
	 */
	private int remindNumber1, remindNumber2, remindNumber3;
	
	/**
	 * onItemClick receives "isSearch" from the header's text and icon and "ischange" from the
	 * change label. The other callbacks receive the JSONObject of the tapped joined or recommended
	 * circle, except isNOLoginClickRemmodBt, which gets nothing.
	 */
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, String ischage);
		void isLoginClickJion(JSONObject jionData);
		void isLoginCliskRecommodBt(JSONObject RemindData);
		void isNOLoginClickRemmodBt();
		void onLongClick(JSONObject jionData);
	}
	
	/**
	 * Every row listener calls mOnItemClickListener without a null check, so this must be set
	 * before the user can tap a row.
	 */
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	
	/**
	 * Built once in the constructor from the given context and reused for every row.
	 */
	private LayoutInflater layoutInflater = null;
	
	/**
	 * rootList must hold at least three entries, with Lists at indices 1 and 2, or the get calls
	 * and casts below throw. isLogin is unboxed, so it must not be null.
	 */
	@SuppressWarnings("rawtypes")
	public ShaiShaiMianAdapter(Context context, List rootList, Boolean isLogin) {
		super();
		this.context = context;
		this.rootList = rootList;
		this.isLogin = isLogin;
		this.jionList = (List) rootList.get(1);
		this.remindList = (List) rootList.get(2);
		layoutInflater = LayoutInflater.from(context);
		this.jionLenth = ((List) rootList.get(1)).size();// 用户加入的圈子
		// Stays 3, matching the three recommendation rows getView knows how to draw.
		this.remindLength = 3;
		this.serviceDataRemindLenth = ((List) rootList.get(2)).size();
		while (keepDrawing) {
			// Each draw lands in 0..n-1, where n is the size of list 2; for n = 10 that is 0..9.
			// The loop ends once all three draws differ, or at once when list 2 has fewer than
			// three entries and three different ones cannot be drawn.
			remindNumber1 = (int) (Math.random() * serviceDataRemindLenth);
			remindNumber2 = (int) (Math.random() * serviceDataRemindLenth);
			remindNumber3 = (int) (Math.random() * serviceDataRemindLenth);
			// Each flag is 1 when its pair differs, and ANDing all three gives 1 only when every
			// pair differs. For example, draws 4, 7, 4 give 1 & 1 & 0 = 0, so another round runs.
			int differ12 = (remindNumber1 != remindNumber2) ? 1 : 0;
			int differ23 = (remindNumber2 != remindNumber3) ? 1 : 0;
			int differ13 = (remindNumber3 != remindNumber1) ? 1 : 0;
			int differAll = (differ12 & differ23 & differ13);
			if (differAll != 0 || serviceDataRemindLenth < 3) {
				keepDrawing = false;
			}
		}
	}
	
	@Override
	public int getCount() {
		// The count only matches getView's positions for a particular rootList size. For example,
		// with rootList holding three entries, a logged-in user with no joined circles gets 3 + 0
		// + 3 = 6 rows, which are positions 0 to 5 in getView.
		int futrueLength = 0;
		if (isLogin) {// 如果登陆进来
			if (jionLenth == 0) {// 如果登陆后用户未加入任何圈子
				futrueLength = rootList.size() + jionLenth + remindLength;
			} else {
				if (jionLenth < 22) { // 如果小于总数则显示推荐圈子
					// With rootList of three entries and 5 joined circles: 3 + 5 + 3 - 1 = 10
					// rows. That is the header, five joined rows, the change label and three
					// recommendations.
					futrueLength = rootList.size() + jionLenth + remindLength - 1;
				} else {
					// From 22 joined circles up, the label and recommendation rows are left out of
					// the count: the head and the joined rows only.
					futrueLength = rootList.size() + jionLenth - 2;
				}
			}
		} else {
			// This adds jionLenth even when logged out, while getView's logged-out branch only
			// fills positions 0 to 4.
			futrueLength = rootList.size() + jionLenth + remindLength - 1;
		}
		return futrueLength;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself boxed as an Integer, not the row's JSONObject.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each matched position inflates a fresh layout with no
		// parent and sets its own listeners.
		if (isLogin) {// 如果用户登陆了的情况下
			// Fixed layout: 0 header, 1 joined label, 2 change label, 3 to 5 the three
			// recommendations from the constructor's draw. No redraw happens here, so joined
			// circles aren't filtered out.
			if (jionLenth == 0) {// 用户加入的圈子数为0
				if (position == 0) {
					convertView = layoutInflater.inflate(R.layout.shaishai_mian_head_item, null);
					TextView textView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_search_text2);
					ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_fenlei_search_icon2);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickListener.onItemClick(v, "isSearch");
						}
					});
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickListener.onItemClick(v, "isSearch");
						}
					});
				} else if (position == 1) {
					// A plain label row with no listener.
					convertView = layoutInflater.inflate(R.layout.shaishai_show_user_jion_lalble_item, null);
				} else if (position == 2) {
					convertView = layoutInflater.inflate(R.layout.shaishai_remind_lable_item, null);
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickListener.onItemClick(v, "ischange");
						}
					});
				} else if (position == 3) {
					// The recommendation list must be non-empty; with an empty list every index is
					// 0 and get(0) throws.
					final JSONObject remindJsonObject1 = (JSONObject) ((List) rootList.get(2)).get(remindNumber1);
					convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
					TextView textView1 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
					textView1.setText(remindJsonObject1.optString("name"));
					TextView nameBottom_Lable_TextView1 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
					nameBottom_Lable_TextView1.setText(remindJsonObject1.optString("description"));
					ImageView jionItemImageView1 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
					String imageNameString1 = remindJsonObject1.optString("icon");
					// Recommendation icons are joined onto Url.site(), while joined-circle rows
					// pass their icon value as is.
					String urlString1 = Url.site() + imageNameString1;
					AllenCustomTools.loadNetWorkImage(context, jionItemImageView1, urlString1);
					TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
					jionTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The "join" text passes the whole circle object to the listener,
							// while a tap anywhere else on the row opens the circle directly.
							mOnItemClickListener.isLoginCliskRecommodBt(remindJsonObject1);
						}
					});
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the circle page with its fid and joined set to "0", since
							// every recommendation row stands for a circle shown as not joined.
							Intent intent = new Intent(context, ArticlesOriginActivity.class);
							intent.putExtra("fid", remindJsonObject1.optString("fid"));
							intent.putExtra("joined", "0");
							context.startActivity(intent);
						}
					});
				} else if (position == 4) {
					// The same row as position 3, bound to the second drawn index.
					final JSONObject remindJsonObject2 = (JSONObject) ((List) rootList.get(2)).get(remindNumber2);
					convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
					TextView textView2 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
					textView2.setText(remindJsonObject2.optString("name"));
					TextView nameBottom_Lable_TextView2 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
					nameBottom_Lable_TextView2.setText(remindJsonObject2.optString("description"));
					ImageView jionItemImageView2 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
					String imageNameString2 = remindJsonObject2.optString("icon");
					String urlString2 = Url.site() + imageNameString2;
					AllenCustomTools.loadNetWorkImage(context, jionItemImageView2, urlString2);
					TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
					jionTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickListener.isLoginCliskRecommodBt(remindJsonObject2);
						}
					});
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ArticlesOriginActivity.class);
							intent.putExtra("fid", remindJsonObject2.optString("fid"));
							intent.putExtra("joined", "0");
							context.startActivity(intent);
						}
					});
				} else if (position == 5) {
					// The same row again, bound to the third drawn index.
					final JSONObject remindJsonObject3 = (JSONObject) ((List) rootList.get(2)).get(remindNumber3);
					convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
					TextView textView3 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
					textView3.setText(remindJsonObject3.optString("name"));
					TextView nameBottom_Lable_TextView3 = (TextView) convertView
							.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
					nameBottom_Lable_TextView3.setText(remindJsonObject3.optString("description"));
					ImageView jionItemImageView3 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
					String imageNameString3 = remindJsonObject3.optString("icon");
					String urlString3 = Url.site() + imageNameString3;
					AllenCustomTools.loadNetWorkImage(context, jionItemImageView3, urlString3);
					TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
					jionTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemClickListener.isLoginCliskRecommodBt(remindJsonObject3);
						}
					});
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ArticlesOriginActivity.class);
							intent.putExtra("fid", remindJsonObject3.optString("fid"));
							intent.putExtra("joined", "0");
							context.startActivity(intent);
						}
					});
				}
			} else {
				// This reads the live joined list size, while getCount uses the jionLenth
				// snapshot, so both must stay in step for the 22 threshold.
				if (jionList.size() < 22) { // 用户加入的总数 小于22个
					// For 5 joined circles: 0 header, 1 to 5 joined rows, 6 change label, 7 to 9
					// recommendations.
					if (position == 0) { // 显示头部(搜索框)
						convertView = layoutInflater.inflate(R.layout.shaishai_mian_head_item, null);
						TextView textView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_search_text2);
						ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_fenlei_search_icon2);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.onItemClick(v, "isSearch");
							}
						});
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.onItemClick(v, "isSearch");
							}
						});
					} else if ((position > 0) & (position <= jionLenth)) {
						// Positions start after the header, so position 1 maps to joined entry 0
						// and position jionLenth to the last one.
						final JSONObject jsonObject = (JSONObject) ((List) rootList.get(1)).get(position - 1);
						String shaishai_user_jion_item_name_noseft_Jsonname = jsonObject.optString("name");
						String shaishai_user_jion_item_name_blable = jsonObject.optString("description");
						convertView = layoutInflater.inflate(R.layout.shaishai_user_jion_circle_item_not_seft_create, null);
						TextView shaishai_user_jion_item_name_noseft = (TextView) convertView
								.findViewById(R.id.shaishai_user_jion_item_name_noseft_nc);
						TextView shaishai_user_jion_item_name_blable_nc = (TextView) convertView
								.findViewById(R.id.shaishai_user_jion_item_name_blable_nc);
						shaishai_user_jion_item_name_noseft.setText(shaishai_user_jion_item_name_noseft_Jsonname);
						shaishai_user_jion_item_name_blable_nc.setText(shaishai_user_jion_item_name_blable);
						final ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_user_jion_item_image_noseft_nc);
						// The icon value is used without the Url.site() prefix that recommendation
						// rows add.
						AllenCustomTools.loadNetWorkImage(context, imageView, jsonObject.optString("icon"));
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A tap hands the joined circle to the listener, while a long
								// press goes to onLongClick.
								mOnItemClickListener.isLoginClickJion(jsonObject);
							}
						});
						convertView.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								mOnItemClickListener.onLongClick(jsonObject);
								// Returning true consumes the long press, so the row's click
								// listener does not also fire.
								return true;
							}
						});
					} else if ((position > jionLenth) & position < (jionLenth + 2)) {
						convertView = layoutInflater.inflate(R.layout.shaishai_remind_lable_item, null);
						// Only the label's message text listens here, not the whole row as in the
						// other branches.
						TextView textView = (TextView) convertView.findViewById(R.id.shaishai_remid_lable_change_item_message);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.onItemClick(v, "ischange");
							}
						});
					} else if (position > jionLenth & position < (jionLenth + 3)) {
						// Redraws all three indices each time this row binds, preferring circles
						// not yet joined. The next two rows read the indices left by this call.
						changeRmindNumberIsNogin();
						convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
						final JSONObject remindJsonObject1 = (JSONObject) ((List) rootList.get(2)).get(remindNumber1);
						TextView textView1 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
						textView1.setText(remindJsonObject1.optString("name"));
						TextView nameBottom_Lable_TextView1 = (TextView) convertView
								.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
						nameBottom_Lable_TextView1.setText(remindJsonObject1.optString("description"));
						TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
						jionTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.isLoginCliskRecommodBt(remindJsonObject1);
							}
						});
						nameBottom_Lable_TextView1.setText(remindJsonObject1.optString("description"));
						ImageView jionItemImageView1 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
						String imageNameString1 = remindJsonObject1.optString("icon");
						String urlString = Url.site() + imageNameString1;
						AllenCustomTools.loadNetWorkImage(context, jionItemImageView1, urlString);
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ArticlesOriginActivity.class);
								intent.putExtra("fid", remindJsonObject1.optString("fid"));
								intent.putExtra("joined", "0");
								context.startActivity(intent);
							}
						});
						
					} else if (position > jionLenth & position < (jionLenth + 4)) {
						convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
						final JSONObject remindJsonObject2 = (JSONObject) ((List) rootList.get(2)).get(remindNumber2);
						TextView textView3 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
						textView3.setText(remindJsonObject2.optString("name"));
						TextView nameBottom_Lable_TextView2 = (TextView) convertView
								.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
						nameBottom_Lable_TextView2.setText(remindJsonObject2.optString("description"));
						ImageView jionItemImageView2 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
						TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
						jionTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.isLoginCliskRecommodBt(remindJsonObject2);
							}
						});
						String imageNameString2 = remindJsonObject2.optString("icon");
						String urlString2 = Url.site() + imageNameString2;
						AllenCustomTools.loadNetWorkImage(context, jionItemImageView2, urlString2);
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ArticlesOriginActivity.class);
								intent.putExtra("fid", remindJsonObject2.optString("fid"));
								intent.putExtra("joined", "0");
								context.startActivity(intent);
							}
						});
					} else if (position > jionLenth & position < (jionLenth + 5)) {
						convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
						final JSONObject remindJsonObject3 = (JSONObject) ((List) rootList.get(2)).get(remindNumber3);
						TextView textView2 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
						textView2.setText(remindJsonObject3.optString("name"));
						TextView nameBottom_Lable_TextView3 = (TextView) convertView
								.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
						nameBottom_Lable_TextView3.setText(remindJsonObject3.optString("description"));
						ImageView jionItemImageView3 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
						TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
						jionTextView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.isLoginCliskRecommodBt(remindJsonObject3);
							}
						});
						String imageNameString3 = remindJsonObject3.optString("icon");
						String urlString3 = Url.site() + imageNameString3;
						AllenCustomTools.loadNetWorkImage(context, jionItemImageView3, urlString3);
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ArticlesOriginActivity.class);
								intent.putExtra("fid", remindJsonObject3.optString("fid"));
								intent.putExtra("joined", "0");
								context.startActivity(intent);
							}
						});
					}
				} else { // 用户加入的圈子总数不少于22个
					// From 22 joined circles up, only the header and joined rows are built; the
					// same click and long-press wiring as above is used.
					if (position == 0) {
						convertView = layoutInflater.inflate(R.layout.shaishai_mian_head_item, null);
						TextView textView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_search_text2);
						ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_fenlei_search_icon2);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.onItemClick(v, "isSearch");
							}
						});
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.onItemClick(v, "isSearch");
							}
						});
					} else if ((position > 0) & (position <= jionLenth)) {
						final JSONObject jsonObject = (JSONObject) ((List) rootList.get(1)).get(position - 1);
						String shaishai_user_jion_item_name_noseft_Jsonname = jsonObject.optString("name");
						String shaishai_user_jion_item_name_blable = jsonObject.optString("description");
						convertView = layoutInflater.inflate(R.layout.shaishai_user_jion_circle_item_not_seft_create, null);
						TextView shaishai_user_jion_item_name_noseft = (TextView) convertView
								.findViewById(R.id.shaishai_user_jion_item_name_noseft_nc);
						TextView shaishai_user_jion_item_name_blable_nc = (TextView) convertView
								.findViewById(R.id.shaishai_user_jion_item_name_blable_nc);
						shaishai_user_jion_item_name_noseft.setText(shaishai_user_jion_item_name_noseft_Jsonname);
						shaishai_user_jion_item_name_blable_nc.setText(shaishai_user_jion_item_name_blable);
						final ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_user_jion_item_image_noseft_nc);
						AllenCustomTools.loadNetWorkImage(context, imageView, jsonObject.optString("icon"));
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnItemClickListener.isLoginClickJion(jsonObject);
							}
						});
						convertView.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								mOnItemClickListener.onLongClick(jsonObject);
								return true;
							}
						});
					}
				}
			}
		} else { // 用户未登陆的情况下
			// Logged-out layout: 0 header, 1 change label, 2 to 4 three recommendations.
			if (position == 0) { // 头部(搜索框)
				convertView = layoutInflater.inflate(R.layout.shaishai_mian_head_item, null);
				TextView textView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_search_text2);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_fenlei_search_icon2);
				TextView shaishai_main_head_user_jion_lable = (TextView) convertView
						.findViewById(R.id.shaishai_main_head_user_jion_lable);
				// The header's joined-circles label is blanked, since a logged-out user has no
				// joined list to title.
				shaishai_main_head_user_jion_lable.setText("");
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onItemClick(v, "isSearch");
					}
				});
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onItemClick(v, "isSearch");
					}
				});
			} else if (position == 1) { // 更换推荐按钮
				// Here the whole row triggers "ischange", not just its text.
				convertView = layoutInflater.inflate(R.layout.shaishai_remind_lable_item, null);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.onItemClick(v, "ischange");
					}
				});
			} else if (position == 2) {
				// Redraws three distinct indices on each bind, without checking joined circles.
				// Rows 3 and 4 then read the result.
				changRmindNnberNOLogin();
				final JSONObject remindJsonObject1 = (JSONObject) ((List) rootList.get(2)).get(remindNumber1);
				convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
				TextView textView1 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
				textView1.setText(remindJsonObject1.optString("name"));
				TextView nameBottom_Lable_TextView1 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
				nameBottom_Lable_TextView1.setText(remindJsonObject1.optString("description"));
				ImageView JionimageView = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
				String JionImageName = remindJsonObject1.optString("icon");
				String JoinUrl = Url.site() + JionImageName;
				AllenCustomTools.loadNetWorkImage(context, JionimageView, JoinUrl);
				TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
				jionTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The join button reports only that a logged-out user tapped it, with no
						// circle data.
						mOnItemClickListener.isNOLoginClickRemmodBt();
					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ArticlesOriginActivity.class);
						intent.putExtra("fid", remindJsonObject1.optString("fid"));
						intent.putExtra("joined", "0");
						context.startActivity(intent);
					}
				});
			} else if (position == 3) {
				// Uses the second index from the redraw at position 2.
				final JSONObject remindJsonObject2 = (JSONObject) ((List) rootList.get(2)).get(remindNumber2);
				convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
				TextView textView3 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
				textView3.setText(remindJsonObject2.optString("name"));
				TextView nameBottom_Lable_TextView2 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
				nameBottom_Lable_TextView2.setText(remindJsonObject2.optString("description"));
				ImageView jionItemImageView2 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
				String imageNameString2 = remindJsonObject2.optString("icon");
				String urlString2 = Url.site() + imageNameString2;
				AllenCustomTools.loadNetWorkImage(context, jionItemImageView2, urlString2);
				TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
				jionTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.isNOLoginClickRemmodBt();
					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ArticlesOriginActivity.class);
						intent.putExtra("fid", remindJsonObject2.optString("fid"));
						intent.putExtra("joined", "0");
						context.startActivity(intent);
					}
				});
			} else if (position == 4) {
				// Uses the third index from the same redraw.
				final JSONObject remindJsonObject3 = (JSONObject) ((List) rootList.get(2)).get(remindNumber3);
				convertView = layoutInflater.inflate(R.layout.shaishai_fenlei_item, null);
				TextView textView2 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
				textView2.setText(remindJsonObject3.optString("name"));
				TextView nameBottom_Lable_TextView3 = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
				nameBottom_Lable_TextView3.setText(remindJsonObject3.optString("description"));
				String imageNameString3 = remindJsonObject3.optString("icon");
				String urlString = Url.site() + imageNameString3;
				ImageView jionItemImageView3 = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
				AllenCustomTools.loadNetWorkImage(context, jionItemImageView3, urlString);
				TextView jionTextView = (TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
				jionTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickListener.isNOLoginClickRemmodBt();
					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ArticlesOriginActivity.class);
						intent.putExtra("fid", remindJsonObject3.optString("fid"));
						intent.putExtra("joined", "0");
						context.startActivity(intent);
					}
				});
			}
		}
		
		// A position matched by no branch gets back convertView exactly as the list passed it.
		return convertView;
	}
	
	// 当用户未登录时保证3个推荐不同
	void changRmindNnberNOLogin() {
		// The constructor left keepDrawing false, so it must be set to true again or the loop body
		// would never run.
		keepDrawing = true;
		while (keepDrawing) {
			// Same 0..n-1 range as the constructor; a list of 10 gives 0..9, and with fewer than
			// three entries three distinct draws can never happen, so any draw is kept.
			remindNumber1 = (int) (Math.random() * serviceDataRemindLenth);
			remindNumber2 = (int) (Math.random() * serviceDataRemindLenth);
			remindNumber3 = (int) (Math.random() * serviceDataRemindLenth);
			int differ12 = (remindNumber1 != remindNumber2) ? 1 : 0;
			int differ23 = (remindNumber2 != remindNumber3) ? 1 : 0;
			int differ13 = (remindNumber3 != remindNumber1) ? 1 : 0;
			int differAll = (differ12 & differ23 & differ13);
			if (differAll != 0 || serviceDataRemindLenth < 3) {
				keepDrawing = false;
			}
		}
	}
	
	// 当用户登录时保证推荐不同并且用户未加入
	void changeRmindNumberIsNogin() {
		// Reset for the same reason as in changRmindNnberNOLogin; without it, the loop below would
		// be skipped and the old indices kept.
		keepDrawing = true;
		// Only called when at least one circle is joined. With an empty joined list the for loop
		// never runs, keepDrawing stays true and this loop never ends. It keeps drawing until all
		// three fids are unjoined, unless fewer than three unjoined recommendations exist; then
		// the first distinct draw is kept.
		int unJoined = 0;
		// Counts recommendations whose fid is not in the joined list, which takes list size times
		// joined size comparisons. With 6 recommendations of which 2 are joined, unJoined is 4.
		for (int i = 0; i < serviceDataRemindLenth; i++) {
			if (checkUserJion(((JSONObject) remindList.get(i)).optString("fid"))) {
				unJoined++;
			}
		}
		while (keepDrawing) {
			// Draws land in 0..n-1, as in the constructor; for a list of 10 that is 0..9.
			remindNumber1 = (int) (Math.random() * serviceDataRemindLenth);
			remindNumber2 = (int) (Math.random() * serviceDataRemindLenth);
			remindNumber3 = (int) (Math.random() * serviceDataRemindLenth);
			int differ12 = (remindNumber1 != remindNumber2) ? 1 : 0;
			int differ23 = (remindNumber2 != remindNumber3) ? 1 : 0;
			int differ13 = (remindNumber3 != remindNumber1) ? 1 : 0;
			int differAll = (differ12 & differ23 & differ13);
			if (differAll != 0 || serviceDataRemindLenth < 3) {
				// With fewer than three unjoined recommendations, three unjoined picks are
				// impossible, so the first distinct draw ends the loop. With 4 unjoined it keeps
				// drawing until, say, indices 0, 3 and 5 are all unjoined.
				if (unJoined < 3) {
					keepDrawing = false;
				}
				// The three picked fids do not change inside this for loop, so each joined entry
				// that reaches the else branch repeats the same check.
				for (int i = 0; i < jionList.size(); i++) {
					String JsonFid1 = ((JSONObject) remindList.get(remindNumber1)).optString("fid");
					String JsonFid2 = ((JSONObject) remindList.get(remindNumber2)).optString("fid");
					String JsonFid3 = ((JSONObject) remindList.get(remindNumber3)).optString("fid");
					String joinedFid = ((JSONObject) jionList.get(i)).optString("fid");
					if (JsonFid1.equals(joinedFid) && JsonFid2.equals(joinedFid) && JsonFid2.equals(joinedFid)) {// 推荐的fid都与该已加入的相同
						continue;
					} else {
						// In the logged-in case, keepDrawing is cleared only when checkUserJion
						// holds for all three fids.
						if (isLogin) {
							// From getView, isLogin is always true here, so only the all-unjoined
							// test can stop the loop.
							if (checkUserJion(JsonFid1) && checkUserJion(JsonFid2) && checkUserJion(JsonFid3)) {
								keepDrawing = false;
							}
						} else {
							keepDrawing = false;
						}
					}
				}
			}
		}
	}
	
	// 判断该fid是否未被用户加入
	boolean checkUserJion(String currentNumberString) {
		// Returns true when the fid matches no joined circle, scanning the whole list. For
		// example, with joined fids "a" and "b", "c" gives true and "b" gives false. An empty
		// joined list gives true for any fid.
		boolean result = true;
		for (int i = 0; i < jionList.size(); i++) {
			String JsonObjFid = ((JSONObject) jionList.get(i)).optString("fid");
			if (currentNumberString.equals(JsonObjFid)) {// 找到了用户已经加入的fid
				return false;
			}
		}
		return result;
	}
	
	/**
	 * No view in getView is given this adapter as its listener; every row uses its own anonymous
	 * listener instead.
	 */
	@Override
	public void onClick(View v) {
		
	}
}

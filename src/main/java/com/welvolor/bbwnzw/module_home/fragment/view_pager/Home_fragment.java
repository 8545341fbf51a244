/*
 * Builds the home tab from a channel list stored as a JSON array string in shared preferences.
 * seedChannels fills that string from the module table on first use, then showChannels turns every
 * channel into a pager page and a tab in the strip. The first channel yields two pages, so from
 * the second channel on, the page index is one more than the channel index. Tab clicks move the
 * pager and page changes relight the tab, which keeps the two in step. onResume compares the
 * stored string with the one last shown and rebuilds everything when it differs.
 */
package com.welvolor.bbwnzw.module_home.fragment.view_pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.home_chanel_manerger.ChannelActivity;
import com.welvolor.bbwnzw.module_home.fragment.home_other_article.Home_other_ariticle_fragment;
import com.welvolor.bbwnzw.module_home.fragment.recommend.Home_Recommend_Fragment;
import com.welvolor.bbwnzw.module_search.SearchActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ModuleListBean;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.ModuleUtil;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.TitleFragment;
import com.welvolor.bbwnzw.util.lj.NotNetLocalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 tab: 频道栏与频道页。频道来自 prefs "userSelectChanleMessaeg" (频道管理 ChannelActivity 改写它),
 * 首次使用时由 NotNetLocalData 的默认版块填入。第 0 页是推荐, 其后一页是热门与最新 (TitleFragment),
 * 摄影版块 (fid 40) 是图片列表 (TitleFragment), 其余频道是 Home_other_ariticle_fragment。
 */
public class Home_fragment extends Fragment {
    //首次使用时选中的默认频道数, 其余放进建议频道
    private static final int DEFAULT_CHANNEL_COUNT = 7;
    /**
     * The same "bbwnzw_sp" file that MyFragment reads; it holds the selected and suggested channel
     * strings.
     */
    private SharedPreferences sharedPreferences;
    private ViewPager viewPager;
    private LinearLayout tabLayout;
    private EditText searchEdit;
    //当前页面所依据的频道 (prefs 原文)
    private String shownChannels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_layout, container, false);
        sharedPreferences = getContext().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        viewPager = view.findViewById(R.id.home_view_pager);
        tabLayout = view.findViewById(R.id.home_channel_tabs);
        searchEdit = view.findViewById(R.id.home_search_edit);
        view.findViewById(R.id.home_channel_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChannelActivity.class));
            }
        });
        view.findViewById(R.id.home_search_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        // Swipes relight the matching tab; the reverse direction is set up on each tab in
        // showChannels.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Seeding must come first: with an empty string, new JSONArray("") throws and the pager
        // would get no pages.
        seedChannels();
        showChannels();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //从频道管理回来: 频道变了就重建页面
        if (viewPager != null && !shownChannels.equals(sharedPreferences.getString("userSelectChanleMessaeg", ""))) {
            showChannels();
        }
    }

    //搜索: 输入了关键字就直接搜帖子
    private void search() {
        // With an empty or all-space query, the search screen still opens, just without the
        // userquery extra.
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        String query = searchEdit.getText().toString().trim();
        if (query.length() > 0) {
            intent.putExtra("userquery", query);
        }
        startActivity(intent);
    }

    //首次使用: 默认版块写入 module 表, 再分成已选与建议频道
    private void seedChannels() {
        // A non-empty string means the channels were already seeded or edited, so seeding happens
        // only while it is empty.
        if (!"".equals(sharedPreferences.getString("userSelectChanleMessaeg", ""))) {
            return;
        }
        // The instance itself is dropped; only the module table that the next line reads matters
        // here.
        new NotNetLocalData(getContext());
        List<ModuleListBean> modules = ModuleUtil.queryAllModule(getContext());
        JSONArray select = new JSONArray();
        JSONArray noSelect = new JSONArray();
        try {
            // Modules in table order fill select first. For example, with 10 modules, rows 0–6
            // become selected channels and rows 7–9 become suggestions, each stored as {"name":
            // title, "fid": ID}.
            for (int i = 0; i < modules.size(); i++) {
                JSONObject channel = new JSONObject().put("name", modules.get(i).getTitle()).put("fid", modules.get(i).getID());
                (i < DEFAULT_CHANNEL_COUNT ? select : noSelect).put(channel);
            }
        } catch (JSONException e) {
            // On an error, the loop stops, and whatever was put into the two arrays so far is
            // still saved below.
            e.printStackTrace();
        }
        // commit writes synchronously, so showChannels, called right after, reads the new value.
        sharedPreferences.edit().putString("userSelectChanleMessaeg", select.toString())
                .putString("userNoSelectChanleMessaeg", noSelect.toString()).commit();
    }

    private void showChannels() {
        // Kept so that onResume can tell whether the channel manager changed the list.
        shownChannels = sharedPreferences.getString("userSelectChanleMessaeg", "");
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        Context context = getActivity().getApplicationContext();
        try {
            // If the string is not a valid array, the exception is caught and the pager gets an
            // adapter with zero pages and no tabs.
            JSONArray channels = new JSONArray(shownChannels);
            for (int i = 0; i < channels.length(); i++) {
                String name = channels.optJSONObject(i).optString("name");
                String fid = channels.optJSONObject(i).optString("fid");
                // Channel 0 gives the recommend page, titled with the channel's name, plus a
                // hot/latest page. So with 7 channels, there are 8 pages, and channel 3 is page 4.
                if (i == 0) {
                    pages.add(new Home_Recommend_Fragment(context));
                    titles.add(name);
                    // The page type comes from moduleFragment, looking up the module whose ID is
                    // "0".
                    pages.add(moduleFragment("0"));
                    titles.add(getString(R.string.home_hot_tab));
                } else {
                    // fid is compared as a string, so only a channel stored with fid "40" gets the
                    // module list page.
                    pages.add("40".equals(fid) ? moduleFragment(fid) : new Home_other_ariticle_fragment(name, fid, context));
                    titles.add(name);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Old tabs are removed first, so a rebuild from onResume doesn't leave the previous
        // channels' tabs in the strip.
        tabLayout.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.home_channel_tab, tabLayout, false);
            tab.setText(titles.get(i));
            // A final copy of the index lets each tab's listener move to its own page.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabLayout.addView(tab);
        }
        // A fresh adapter replaces the old one on every rebuild. getItem returns the instances
        // built above, so the page list and the tab titles stay the same length.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Lights the first tab when the pages are built; afterwards, onPageSelected keeps the
        // highlight in step.
        selectTab(0);
    }

    //版块列表页: 类型是该版块在 module 表中的行号
    private Fragment moduleFragment(String fid) {
        // The type is the module's row index. For example, if fid "40" is at row 5, getType(5) is
        // called. The loop doesn't stop at a match, so the last matching row wins, and with no
        // match getType is never called.
        TitleFragment fragment = new TitleFragment();
        List<ModuleListBean> modules = ModuleUtil.queryAllModule(getContext());
        for (int i = 0; i < modules.size(); i++) {
            if (fid.equals(modules.get(i).getID())) {
                fragment.getType(i);
            }
        }
        return fragment;
    }

    private void selectTab(int position) {
        // Exactly the tab at position is selected. A position outside the strip leaves every tab
        // unselected.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
    }
}

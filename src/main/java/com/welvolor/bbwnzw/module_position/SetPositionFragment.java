/*
 * Shows a fixed list of districts, lets the user narrow it by typing, and records the chosen
 * district in the "bbwnzw_sp" preferences before closing the hosting activity. initWidget must run
 * before initData, because initData needs the list view and the preference editor it sets up.
 * initData must also run before any query text arrives, since the text listener reads the district
 * table that initData builds. Every selection path writes the same preference keys, sets RESULT_OK
 * and finishes the activity. Cancelling instead writes a "notSelect" close type and finishes
 * without a result.
 */
package com.welvolor.bbwnzw.module_position;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.DeleteSearchViewLine;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPositionFragment extends Fragment implements View.OnClickListener {
    private SearchView searchView;
    /**
     * Number of matches for the current query; it is also the numeric suffix of the last key
     * written into SearchResultJson.
     */
    private int searchCount = 0;
    private ListView listView;
    /**
     * Filtered districts keyed "district1".."districtN" with no gaps, rebuilt on every text
     * change.
     */
    private JSONObject SearchResultJson;
    private View view;
    /**
     * Full district table keyed "district1".."district43"; the search loop counts on these keys
     * having no gaps.
     */
    private JSONObject nowAvailablecityJson;
    /**
     * The full table shifted down by two, with two marker entries in front for the adapter's
     * special rows.
     */
    private JSONObject newCityJson;
    private String nowSelectCity;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TextView cancle;
    private String SavaLocaltionStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's own root layout params are not applied.
        view = inflater.inflate(R.layout.set_position_frg_layout, null);
        searchView = view.findViewById(R.id.set_position_searchview);
        //设置SearchView默认展开
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        DeleteSearchViewLine.delete(searchView);
        // initWidget has to come first because initListenner and initData use the views and
        // preferences it assigns.
        initWidget();
        initListenner();
        initData();
        return view;
    }

    void initWidget() {
        listView = (ListView) view.findViewById(R.id.set_position_listview);
        // The same preference file is used to read the saved district and to write the user's
        // choice.
        sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        cancle = (TextView) view.findViewById(R.id.set_city_cancle);
        cancle.setOnClickListener(this);
        // This value and nowSelectCity are read once here and passed to every adapter built
        // afterwards.
        SavaLocaltionStr = sharedPreferences.getString("serviceLocationDsitrict", "");
        nowSelectCity = sharedPreferences.getString("nowSelectDsitrict", "");
    }

    public void initListenner() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The count and the result object start over on every keystroke, so results never
                // build up across queries.
                searchCount = 0;
                SearchResultJson = new JSONObject();
                // An empty query leaves whatever list is already shown.
                if (!"".equals(newText.toString())) {
                    char[] inputStr = newText.toString().toCharArray();
                    // length() counts the 43 keys, so the loop visits "district1" through
                    // "district43" in order.
                    for (int i = 0; i < nowAvailablecityJson.length(); i++) {
                        char[] cityArray = nowAvailablecityJson.optString("district" + (i + 1)).toCharArray();
                        // Only the first character of the query is compared with the first
                        // character of each district name. For example, typing two characters
                        // whose first is 钦 matches 钦州市, 钦南区 and 钦北区, which gives searchCount 3.
                        if (inputStr[0] == cityArray[0]) {

                            searchCount = searchCount + 1;
                            try {
                                // Matches are renumbered from district1, so the adapter sees keys
                                // with no gaps whatever their original positions were.
                                SearchResultJson.put("district" + searchCount, nowAvailablecityJson.optString("district" + (i + 1)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // When nothing matches, a toast is shown and the full list is rebuilt through
                    // ReloadList.
                    if (searchCount == 0) {
                        Toast.makeText(getActivity(), "搜索不到相关信息", Toast.LENGTH_SHORT).show();
                        ReloadList();
                    } else {
                        // A new adapter is built for each query with the same saved and selected
                        // districts as the full list.
                        PositionCityListViewAdapter positionListViewAdapter = new PositionCityListViewAdapter(getActivity(), SearchResultJson, nowSelectCity, SavaLocaltionStr);
                        positionListViewAdapter.setOnItemClickListener(new PositionCityListViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, JSONObject data) {
                                // The clicked item's whole JSON is stored as a string. It is then
                                // read back, and its "nowSelectDsitrict" field is saved on its
                                // own.
                                editor.putString("nowSelectDsitrictJason", data + "");
                                editor.commit();
                                // commit() writes synchronously, so this read returns the string
                                // just stored.
                                String storedChoice = sharedPreferences.getString("nowSelectDsitrictJason", "");
                                try {
                                    JSONObject jsonObject = new JSONObject(storedChoice);
                                    editor.putString("nowSelectDsitrict", jsonObject.optString("nowSelectDsitrict"));
                                    editor.commit();
                                    // setPosttionCloseType tells whoever reads these preferences
                                    // whether the screen closed with a choice or was cancelled.
                                    editor.putString("setPosttionCloseType", "isSelect");
                                    editor.commit();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // RESULT_OK is set before finish() so the caller receives it.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }

                            @Override
                            public void onHotCityClick(View view, JSONObject data) {
                                editor.putString("nowSelectDsitrictJason", data + "");
                                editor.commit();
                                String storedChoice = sharedPreferences.getString("nowSelectDsitrictJason", "");
                                try {
                                    JSONObject jsonObject = new JSONObject(storedChoice);
                                    editor.putString("nowSelectDsitrict", jsonObject.optString("nowSelectDsitrict"));
                                    editor.commit();
                                    editor.putString("setPosttionCloseType", "isSelect");
                                    editor.commit();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        });
                        listView.setAdapter(positionListViewAdapter);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the cancel text view is registered with this listener.
        if (view.getId() == R.id.set_city_cancle) {
            // No district keys are touched here, so the previous choice stays in the preferences.
            editor.putString("setPosttionCloseType", "notSelect");
            editor.commit();
            getActivity().finish();
        }
    }

    void initData() {
        // The table is rebuilt on every call, including each ReloadList.
        nowAvailablecityJson = new JSONObject();
        //填充市区
        try {
            nowAvailablecityJson.put("district1", "南宁市");
            nowAvailablecityJson.put("district2", "西乡塘区");
            nowAvailablecityJson.put("district3", "青秀区");
            nowAvailablecityJson.put("district4", "邕宁区");
            nowAvailablecityJson.put("district5", "良庆区");
            nowAvailablecityJson.put("district6", "兴宁区");
            nowAvailablecityJson.put("district7", "江南区");
            nowAvailablecityJson.put("district8", "武鸣区");
            nowAvailablecityJson.put("district9", "上林县");
            nowAvailablecityJson.put("district10", "宾阳县");
            nowAvailablecityJson.put("district11", "横县");
            nowAvailablecityJson.put("district12", "隆安县");
            nowAvailablecityJson.put("district13", "马山县");
            nowAvailablecityJson.put("district14", "北海市");
            nowAvailablecityJson.put("district15", "海城区");
            nowAvailablecityJson.put("district16", "银海区");
            nowAvailablecityJson.put("district17", "铁山港区");
            nowAvailablecityJson.put("district18", "合浦县");
            nowAvailablecityJson.put("district19", "钦州市");
            nowAvailablecityJson.put("district20", "钦南区");
            nowAvailablecityJson.put("district21", "钦北区");
            nowAvailablecityJson.put("district22", "灵山县");
            nowAvailablecityJson.put("district23", "浦北县");
            nowAvailablecityJson.put("district24", "防城港市");
            nowAvailablecityJson.put("district25", "港口区");
            nowAvailablecityJson.put("district26", "防城区");
            nowAvailablecityJson.put("district27", "东兴市");
            nowAvailablecityJson.put("district28", "上思县");
            nowAvailablecityJson.put("district29", "玉林市");
            nowAvailablecityJson.put("district30", "玉州区");
            nowAvailablecityJson.put("district31", "兴业县");
            nowAvailablecityJson.put("district32", "北流市");
            nowAvailablecityJson.put("district33", "博白县");
            nowAvailablecityJson.put("district34", "容县");
            nowAvailablecityJson.put("district35", "陆川县");
            nowAvailablecityJson.put("district36", "崇左市");
            nowAvailablecityJson.put("district37", "江州区");
            nowAvailablecityJson.put("district38", "凭祥市");
            nowAvailablecityJson.put("district39", "天等县");
            nowAvailablecityJson.put("district40", "扶绥县");
            nowAvailablecityJson.put("district41", "大新县");
            nowAvailablecityJson.put("district42", "龙州县");
            nowAvailablecityJson.put("district43", "宁明县");
            // The two marker values occupy district1 and district2, ahead of the real districts.
            newCityJson = new JSONObject();
            newCityJson.put("district1", "isselect");
            newCityJson.put("district2", "hotcity");
            // Each district i moves to key i+2, so district1 becomes district3 and district43
            // becomes district45, giving 45 keys in all.
            for (int i = 1; i <= nowAvailablecityJson.length(); i++) {
                newCityJson.put("district" + (i + 2), nowAvailablecityJson.optString("district" + i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The full list uses the shifted table, unlike the filtered list, which has no marker
        // rows.
        PositionCityListViewAdapter positionListViewAdapter = new PositionCityListViewAdapter(getActivity(), newCityJson, nowSelectCity, SavaLocaltionStr);
        positionListViewAdapter.setOnItemClickListener(new PositionCityListViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, JSONObject data) {
                editor.putString("nowSelectDsitrictJason", data + "");
                editor.commit();
                String storedChoice = sharedPreferences.getString("nowSelectDsitrictJason", "");
                try {
                    JSONObject jsonObject = new JSONObject(storedChoice);
                    editor.putString("nowSelectDsitrict", jsonObject.optString("nowSelectDsitrict"));
                    editor.commit();
                    editor.putString("setPosttionCloseType", "isSelect");
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onHotCityClick(View view, JSONObject data) {
                // A hot-city item carrying the location-failure text only shows a hint about
                // network or GPS. Nothing is stored and the screen stays open.
                if ("定位失败".equals(data.opt("nowSelectDsitrict"))) {
                    Toast.makeText(getActivity(), "请检查网络或者GPS开关", Toast.LENGTH_SHORT).show();
                } else {
                    // Otherwise the flow matches onItemClick: store the JSON, extract the
                    // district, mark the close type, and finish with RESULT_OK.
                    editor.putString("nowSelectDsitrictJason", data + "");
                    editor.commit();
                    String storedChoice = sharedPreferences.getString("nowSelectDsitrictJason", "");
                    try {
                        JSONObject jsonObject = new JSONObject(storedChoice);
                        editor.putString("nowSelectDsitrict", jsonObject.optString("nowSelectDsitrict"));
                        editor.commit();
                        editor.putString("setPosttionCloseType", "isSelect");
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        listView.setAdapter(positionListViewAdapter);
    }

    /**
     * Runs the whole setup again. It re-reads the stored districts, registers a new text listener
     * and shows the full list again.
     */
    void ReloadList() {
        initWidget();
        initListenner();
        initData();
    }
}

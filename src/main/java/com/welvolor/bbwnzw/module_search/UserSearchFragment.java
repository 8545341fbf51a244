/*
 * User search screen. A SearchView that stays expanded sends the submitted keyword to
 * ClanHttp.doSearch with type "userSearch". The returned user_list fills a ListView through
 * SearchResultAdapter using the same type. onCreateView must look up searchValues before calling
 * setListner, which attaches to it. A loading animation appears when a request starts and is
 * dismissed on a filled result, an empty result or a failed request. The cancel label finishes the
 * hosting activity.
 */
package com.welvolor.bbwnzw.module_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.friends.FriendActivity;
import com.welvolor.bbwnzw.util.allen.DeleteSearchViewLine;
import com.welvolor.bbwnzw.util.lj.LoadingProgressViewAnimation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchFragment extends Fragment implements View.OnClickListener{

    private TextView cancle;
    private SearchView searchValues;
    private ListView serachReclerView;
    private LinearLayoutManager LayoutManager;
    private  View view;
    /**
     * Shared between the submit handler, which shows it, and the network callbacks, which dismiss
     * it.
     */
    private LoadingProgressViewAnimation customProgressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.user_search_fragment_layout,null);

        cancle= (TextView) view.findViewById(R.id.user_search_cancle);
        cancle.setOnClickListener(this);

        searchValues= (SearchView) view.findViewById(R.id.search_user_values);
        // Together with the next call, this keeps the query field open instead of collapsing to
        // the search icon.
        searchValues.setIconified(false);
        searchValues.setIconifiedByDefault(false);
        DeleteSearchViewLine.delete(searchValues);

        // Must come after searchValues is found above, because setListner calls a method on it.
        setListner();

        serachReclerView= (ListView) view.findViewById(R.id.search_user_recyclerview);

        LayoutManager = new LinearLayoutManager(getActivity());
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        customProgressDialog=new LoadingProgressViewAnimation(getActivity());



        return view;



    }
    void setListner(){

        searchValues.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Only an exactly empty query is refused; a query of spaces is still sent.
                if("".equals(query)){
                    Toast.makeText(getActivity().getApplicationContext(),"搜索关键字不可以为空哦",Toast.LENGTH_SHORT).show();
                }else {
                    // A new list for each submit, so earlier results are not carried over. It is
                    // final so the callback can fill it.
                    final List list=new ArrayList();

                    customProgressDialog.show(getActivity());

                    // The "userSearch" type string here matches the one passed to the adapter
                    // below, which selects the user row layout.
                    ClanHttp.doSearch(getActivity(), "userSearch", query, "", "", new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String json) {
                            super.onSuccess(ctx, json);
                            try {
                                JSONObject jsonObject=new JSONObject(json);

                                // Results are read from Variables.user_list in the response.
                                JSONArray array=jsonObject.optJSONObject("Variables").optJSONArray("user_list");

                                // On an empty array no adapter is set, so the list keeps whatever
                                // the previous search showed.
                                if(array.length() > 0 ) {

                                    for (int i = 0; i < array.length(); i++) {
                                        list.add(array.getJSONObject(i));
                                    }
                                    // A new adapter is built for each successful search and
                                    // replaces the old one on the list.
                                    SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), list,"userSearch");
                                    adapter.setOnItemClickListener(new SearchResultAdapter.OnRecyclerViewItemClickListener() {

                                        @Override
                                        public void onItemClick(View view,JSONObject value) {
                                            // Opens the friend screen with the same extras the
                                            // adapter's own row click sends.
                                            Intent  intent = new Intent(getActivity(),FriendActivity.class);

                                            intent.putExtra("avatar",value.optString("avatar"));

                                            intent.putExtra("authorid",value.optString("uid"));

                                            intent.putExtra("author",value.optString("username"));

                                            startActivity(intent);
                                        }
                                    });

                                    serachReclerView.setAdapter(adapter);
                                    // Dismissed only once the adapter is in place.
                                    customProgressDialog.dismiss();

                                }else {
                                    Toast.makeText(getActivity().getApplicationContext(),"搜不到相关用户哦！",Toast.LENGTH_SHORT).show();
                                    customProgressDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(Context ctx, int code, String msg) {
                            super.onFailed(ctx, code, msg);
                            // A network failure closes the animation without a message.
                            customProgressDialog.dismiss();
                        }
                    });


                }
                // Returning false leaves the SearchView to run its default submit handling after
                // this.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers nothing; searches run only on submit.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the whole hosting activity, not just this fragment.
        if(v.getId() == R.id.user_search_cancle){

            getActivity().finish();
        }



    }
}

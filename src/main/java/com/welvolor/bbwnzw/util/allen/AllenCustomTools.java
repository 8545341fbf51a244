/*
 * Static helpers used around the app. They load a network image with Glide, read the logged-in
 * user id from the "bbwnzw_sp" preferences under "uid", check network availability, and restyle a
 * SearchView. checkUserLogin and getUserId read the same key, so a user counts as logged in
 * exactly when getUserId returns a non-empty string.
 */
package com.welvolor.bbwnzw.util.allen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwnzw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;

public class AllenCustomTools {

    private static DisplayImageOptions options;

    public static void loadNetWorkImage(Context context, ImageView imageView, String loadUrl) {
        // Glide.with ties the load to the given context's lifecycle and places the result into the
        // view when it arrives.
        Glide.with(context).load(loadUrl).into(imageView);
    }

    public static boolean checkUserLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        String userID = sp.getString("uid", "");
        // A missing "uid" key and a stored empty value both count as logged out.
        if ("".equals(userID))
            return false;
        else
            return true;
    }


    /**
     * 判断网络是否可用
     */
    public static boolean checkNetWorkEnable(Context context) {
        //获取ConnectivityManager对象对应的NetworkInfo对象
        if (context != null) {
            // A null context skips everything and falls through to false.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network, which also yields
            // false.
            if (mNetworkInfo != null) {
                //判断网络连接是否可用
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static void deleteSerViewLine(SearchView searchView) {
        if (searchView != null) {
            String notice = "请输入你要搜索的内容";
            SpannableString spanText = new SpannableString(notice);
            // The second argument true makes 14 a dp size, and the span covers the whole hint
            // text.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
            spanText.setSpan(absoluteSizeSpan, 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(spanText);
            ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text)).setTextSize(14);
            Class c = searchView.getClass();
            try {
                // getDeclaredField searches only the exact runtime class. If the field is not
                // found, the exception is printed and the plate background stays as it was.
                Field ownField = c.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View view = (View) ownField.get(searchView);
                // Making the plate background transparent removes the line drawn under the query.
                view.setBackgroundColor(Color.TRANSPARENT);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" when no user has been stored.
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        String userID = sp.getString("uid", "");
        return userID;
    }
}

/*
 * Restyles a SearchView: a 14dp hint, 14sp query text, and a transparent search plate reached by
 * reflection. The steps are identical to AllenCustomTools.deleteSerViewLine, so a change to one
 * does not reach the other.
 */
package com.welvolor.bbwnzw.util.allen;

import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.welvolor.bbwnzw.R;

import java.lang.reflect.Field;

public class DeleteSearchViewLine {

    public static void delete(SearchView searchView) {
        // A null view leaves the method with no effect.
        if (searchView != null) {
            String notice = "请输入你要搜索的内容";
            SpannableString spanText = new SpannableString(notice);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
            spanText.setSpan(absoluteSizeSpan, 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(spanText);
            ((SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text)).setTextSize(14);
            Class c = searchView.getClass();
            try {
                // If reflection fails, the error is only printed and the plate keeps its
                // background.
                Field ownField = c.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View view = (View) ownField.get(searchView);
                view.setBackgroundColor(Color.TRANSPARENT);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}

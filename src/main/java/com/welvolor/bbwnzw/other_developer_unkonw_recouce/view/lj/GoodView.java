/*
 * Shows a short text in a transparent popup that does not take touches. show measures the text,
 * places the popup centered just above the anchor, and runs an upward move together with a fade.
 * When the animation ends, the popup dismisses itself. Text, color, size, distance, alpha and
 * duration defaults come from the IGoodView constants, and setTextInfo or setText change them for
 * the next show.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.lj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.IGoodView;

/**
 * A short text (such as "+1") that floats up from a view and fades out.
 */
public class GoodView extends PopupWindow implements IGoodView {
    private final Context mContext;
    private final TextView mText;

    public GoodView(Context context) {
        super(context);
        mContext = context;
        mText = new TextView(context);
        mText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mText.setIncludeFontPadding(false);
        setContentView(mText);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A popup that cannot be touched lets taps reach the screen underneath while the text
        // floats.
        setTouchable(false);
        setTextInfo(TEXT, TEXT_COLOR, TEXT_SIZE);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * The size is in sp.
     */
    public void setTextInfo(String text, int textColor, int textSize) {
        mText.setText(text);
        mText.setTextColor(textColor);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void show(View anchor) {
        // A second show while one is visible dismisses it and starts the animation over.
        if (isShowing()) {
            dismiss();
        }
        // Measuring with no constraints gives the text's natural size before the popup size is set
        // from it.
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mText.getMeasuredWidth();
        // DISTANCE dp of extra height gives the text room to rise inside the popup.
        int height = mText.getMeasuredHeight() + dp(DISTANCE);
        setWidth(width);
        setHeight(height);
        mText.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The x offset centers the popup on the anchor: an anchor 100 px wide and text 40 px wide
        // give 30. The y offset moves it up by the anchor's height plus its own, so its bottom
        // sits at the anchor's top.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() - height);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, dp(FROM_Y_DELTA), -dp(TO_Y_DELTA)));
        set.addAnimation(new AlphaAnimation(FROM_ALPHA, TO_ALPHA));
        set.setDuration(DURATION);
        // fillAfter keeps the last faded frame until the popup is dismissed.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal runs on a later turn of the message queue, after the animation
                // callback has returned. isShowing covers a popup that is already gone.
                mText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mText.startAnimation(set);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}

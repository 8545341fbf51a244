package com.kit.widget.badgeView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small working replacement (stubs/, written from the callers) of the kit library's badge helper:
 * puts a {@link BadgeView} over the top right corner of a target view. When the target's parent is a
 * FrameLayout the badge joins it; otherwise the target is wrapped in a new FrameLayout that takes its
 * place and layout parameters. A second call for the same target updates the same badge.
 */
public class BadgeViewUtils {

    /**
     * @param textSize   sp
     * @param background drawable resource behind the text
     * @param visible    whether the badge shows
     */
    public static BadgeView createBadgeView(Context context, View target, String text, float textSize,
                                            int background, boolean visible) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (!(parent instanceof FrameLayout)) {
            FrameLayout frame = new FrameLayout(context);
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            parent = frame;
        }
        BadgeView badge = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof BadgeView && ((BadgeView) child).target == target) badge = (BadgeView) child;
        }
        if (badge == null) {
            badge = new BadgeView(context, target);
            parent.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        badge.setText(text);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setBackgroundResource(background);
        badge.setVisibility(visible ? View.VISIBLE : View.GONE);
        return badge;
    }
}

package com.kit.widget.badgeView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Small working replacement (stubs/, written from the callers): a badge, a short text such as a
 * count on a background, shown over the top right corner of its target view (see BadgeViewUtils).
 */
public class BadgeView extends TextView {
    final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
    }
}

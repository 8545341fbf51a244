/*
 * Adds a plain line between RecyclerView items. getItemOffsets reserves size pixels below each
 * item (orientation VERTICAL) or to its right (any other value), and onDraw paints the paint color
 * into that gap for every attached child. Size and color are read on every layout and draw pass.
 */
package com.welvolor.bbwnzw.util.allen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain line between the rows of a RecyclerView: orientation 1 (vertical list) draws it under
 * each row, 0 (horizontal list) to the right of each item. Size is in pixels.
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    /**
     * Only 1 means vertical; any other value, such as 0, is handled as horizontal.
     */
    public static final int VERTICAL = 1;

    private final int orientation;
    /**
     * The default is 1 px. A new size applies on the next layout pass, because the offsets are
     * read every time.
     */
    private int size = 1;
    private final Paint paint = new Paint();

    public DividerLine(int orientation) {
        this.orientation = orientation;
        paint.setColor(0xffdddddd);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children that are attached are drawn, so the last item also gets a line under or
        // beside it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                // The line spans the parent's width inside its padding. For example, a child
                // bottom of 120 and a size of 2 fill rows 120 to 122.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

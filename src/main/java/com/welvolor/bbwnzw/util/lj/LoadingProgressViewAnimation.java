/*
 * Shows a looping frame animation in a popup, either centred over an activity or dropped below a
 * view, and removes it on dismiss. Both show methods inflate a fresh layout and popup into the
 * same fields, so dismiss reaches only the popup from the latest show call.
 */
package com.welvolor.bbwnzw.util.lj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.mobileim.YWChannel;
import com.welvolor.bbwnzw.R;

public class LoadingProgressViewAnimation {
    Context context;
    LinearLayout layout;
    ImageView animation_image_view;
    PopupWindow popupWindow;
    private AnimationDrawable animationDrawable;
    public LoadingProgressViewAnimation(Context context){
        this.context=context;
    }
    public void show(Activity activity) {
        LayoutInflater inflate = LayoutInflater.from(context);
        layout = (LinearLayout) inflate
                .inflate(R.layout.animation_progress_view, null);

        animation_image_view = (ImageView) layout.findViewById(R.id.animation_image_view);
        animation_image_view
                .setImageResource(R.drawable.animaiton_progress_view);
        // The cast needs the drawable set just above to be an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) animation_image_view
                .getDrawable();
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Not touchable, so touch events go to the window behind the popup instead of to it.
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        // A BitmapDrawable over a null bitmap gives the popup a background that draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(YWChannel.getResources(),
                (Bitmap) null));
        // The decor view only supplies the window token; Gravity.CENTER with zero offsets places
        // the popup in the middle of the screen.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Looping is set so the frames repeat until dismiss stops them.
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    public void showAtViewDown(View v,int X,int y) {
        LayoutInflater inflate = LayoutInflater.from(context);
        layout = (LinearLayout) inflate
                .inflate(R.layout.animation_progress_view, null);

        animation_image_view = (ImageView) layout.findViewById(R.id.animation_image_view);
        animation_image_view
                .setImageResource(R.drawable.animaiton_progress_view);
        animationDrawable = (AnimationDrawable) animation_image_view
                .getDrawable();
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(YWChannel.getResources(),
                (Bitmap) null));
        // X and y shift the popup from the anchor view's bottom-left corner, in pixels.
        popupWindow.showAsDropDown(v,X,y);
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }
    /**
     * The null checks let dismiss be called before any show without error.
     */
    public void dismiss() {
        if (animationDrawable != null)
            animationDrawable.stop();
        if (popupWindow != null)
            popupWindow.dismiss();
    }

}

package com.welvolor.bbwnzw.other_developer_unkonw_recouce.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.mobileim.YWChannel;
import com.welvolor.bbwnzw.R;

/**
 * 显示等待游标
 */
public class NewLoadingView {

    Context context;
    PopupWindow popupWindow;

    LinearLayout layout;

    ImageView animation_image_view;

    /**
     * Replaced on each show call. dismiss only stops the most recent animation.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The decor view that the last window is shown over, and its show while it waits to be run.
     */
    private View decorView;
    private Runnable pendingShow;

    public NewLoadingView(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh layout and window on every call and starts the frame animation. The window is
     * shown over the activity's centre once its decor view is attached, since a screen still
     * starting has no window token yet; dismiss cancels a show that is still waiting.
     */
    public void show(final Activity activity) {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.animation_progress_view, null);
        animation_image_view = (ImageView) layout
                .findViewById(R.id.animation_image_view);
        //加载动画
        animation_image_view.setImageResource(R.drawable.animaiton_progress_view);
        // The cast only works while animaiton_progress_view is an animation-list drawable. Any
        // other drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) animation_image_view.getDrawable();
        // true makes the window focusable. Touch inside and outside is turned off below.
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        // The background is non-null, but the bitmap inside it is null, so nothing is drawn behind
        // the layout.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(
                YWChannel.getResources(), (Bitmap) null));
        final PopupWindow window = popupWindow;
        final View decor = activity.getWindow().getDecorView();
        decorView = decor;
        pendingShow = new Runnable() {
            @Override
            public void run() {
                window.showAtLocation(decor, Gravity.CENTER, 0, 0);
            }
        };
        decor.post(pendingShow);
        //设置是循环播放还是只播放一次,false是循环
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * x and y are offsets from the anchor view's lower-left corner, as showAsDropDown defines
     * them.
     */
    public void showAtViewDown(View view, int x, int y) {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.animation_progress_view, null);
        animation_image_view = (ImageView) layout
                .findViewById(R.id.animation_image_view);
        //加载动画
        animation_image_view.setImageResource(R.drawable.animaiton_progress_view);
        animationDrawable = (AnimationDrawable) animation_image_view.getDrawable();
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(
                YWChannel.getResources(), (Bitmap) null));

        // The window is shown before the animation starts, so the first frames play on screen.
        popupWindow.showAsDropDown(view, x, y);
        //设置是循环播放还是只播放一次,false是循环
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * The null checks let this run before either show method has been called. It closes only the
     * last window created, or cancels its show while that still waits.
     */
    public void dismiss() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (decorView != null) {
            decorView.removeCallbacks(pendingShow);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}

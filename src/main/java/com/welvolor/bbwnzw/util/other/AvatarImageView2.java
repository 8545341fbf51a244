/*
 * Lets the user take or pick an avatar picture and shows it. A click builds a plain dialog in
 * code. Each choice dismisses the dialog and starts an activity for a result from the view's
 * context, so that context must be an Activity. The picture comes back only through
 * onActivityResult, which the host must forward. That method loads the bitmap, cuts out the
 * centred square, scales it to at most 300 pixels a side, shows it and passes it to the listener.
 */
package com.welvolor.bbwnzw.util.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 * An avatar ImageView: a tap opens a dialog to take a photo or choose one from the gallery. The
 * picture is cropped to a centred square, shown, and handed to the AfterCropListener. The activity
 * must pass its onActivityResult calls on to this view.
 */
public class AvatarImageView2 extends ImageView {

    public interface AfterCropListener {
        void afterCrop(Bitmap photo);
    }

    /**
     * These are the request codes the host's onActivityResult receives; any other code loads
     * nothing, so onActivityResult returns without changing the view.
     */
    public static final int REQUEST_CAMERA = 0xA1;
    public static final int REQUEST_GALLERY = 0xA2;
    /**
     * This is the largest side of the result in pixels; smaller squares keep their own size and
     * are never enlarged.
     */
    private static final int SIZE = 300;

    private String titleColor = "#333333";
    private String titleLineColor = "#dddddd";
    /**
     * Corner radius in pixels for the dialog's white background; 0 gives square corners.
     */
    private int dialogCorner = 0;
    private AfterCropListener afterCropListener;

    public AvatarImageView2(Context context) {
        this(context, null);
    }

    public AvatarImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser();
            }
        });
    }

    public void setTitleColor(String color) {
        titleColor = color;
    }

    public void setTitleLineColor(String color) {
        titleLineColor = color;
    }

    public void setDialogCorner(int corner) {
        dialogCorner = corner;
    }

    public void setAfterCropListener(AfterCropListener listener) {
        afterCropListener = listener;
    }

    private void showChooser() {
        final Dialog dialog = new Dialog(getContext());
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dialogCorner);
        box.setBackground(bg);
        TextView title = row("设置头像");
        // Color.parseColor throws IllegalArgumentException when the dialog opens if a setter
        // stored a string it cannot parse.
        title.setTextColor(Color.parseColor(titleColor));
        box.addView(title);
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor(titleLineColor));
        box.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        TextView camera = row("拍照");
        TextView gallery = row("从相册选择");
        box.addView(camera);
        box.addView(gallery);
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) getContext()).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                ((Activity) getContext()).startActivityForResult(pick, REQUEST_GALLERY);
            }
        });
        dialog.setContentView(box);
        dialog.show();
    }

    private TextView row(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(40, 30, 40, 30);
        return tv;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap picture = null;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // The camera intent carries no output address, so the result holds only the small
            // preview bitmap in the "data" extra.
            picture = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            try {
                InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data that is not an image, which ends the method
                // below; any exception is printed and also leaves picture null.
                picture = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (picture == null) {
            return;
        }
        // Example: a 400x300 picture gives side 300 and offsets (50, 0), the middle 300x300 part,
        // which keeps size 300; a 1200x800 picture gives side 800 and offsets (200, 0), then is
        // scaled from 800 down to 300.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        Bitmap photo = Bitmap.createScaledBitmap(square, Math.min(side, SIZE), Math.min(side, SIZE), true);
        setImageBitmap(photo);
        if (afterCropListener != null) {
            afterCropListener.afterCrop(photo);
        }
    }
}

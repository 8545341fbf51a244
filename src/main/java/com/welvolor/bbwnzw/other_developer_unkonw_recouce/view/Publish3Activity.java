/*
 * Lets the user compose a new thread: subject, message and pictures that the album picker hands
 * back through onNewIntent into the images list. onForward checks the text and shows a progress
 * dialog. With no pictures it posts at once; otherwise it uploads each file with the upload hash
 * taken from the static check-post answer in articles, collects the returned attachment ids, and
 * sends the thread once every file has one. A successful post opens ArticlesOriginActivity for the
 * same fid and joined values and finishes this screen. Every failure path goes through failed,
 * which closes the dialog and shows the server's or network's message. Subclasses change back()
 * and onForward.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.UploadJson;
import com.milario.base.json.model.FileInfo;
import com.milario.base.net.ThreadHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ArticlesOriginActivity;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageItem;
import com.welvolor.bbwnzw.util.other.CustomConstants;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Posts a new thread in the forum or circle it is opened for (extra ModuleID): subject, message and
 * pictures chosen in the album picker, which hands them back through onNewIntent (singleTask).
 */
public class Publish3Activity extends TitleActivity {
    /** The forum's check-post answer, stored by the screen that opens this one. */
    public static String articles;

    /**
     * Every picture added through onNewIntent is kept here in arrival order. Nothing removes
     * entries, and imageFiles filters them when sending.
     */
    protected final ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Taken from the ModuleID extra. It is used both to upload files and to post, and a subclass
     * may fill it from other extras.
     */
    protected String fid;
    protected EditText subjectEt, messageEt;
    /**
     * Passed along unchanged to ArticlesOriginActivity after a successful post.
     */
    private String joined;
    private LinearLayout imagesLayout;
    /**
     * Created in onForward. failed and the success path dismiss it, so they may only run after
     * onForward has shown it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        setTitle("发帖");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_publish, true);
        fid = getIntent().getStringExtra("ModuleID");
        joined = getIntent().getStringExtra("joined");
        subjectEt = (EditText) findViewById(R.id.publish_subject);
        messageEt = (EditText) findViewById(R.id.publish_message);
        imagesLayout = (LinearLayout) findViewById(R.id.publish_images);
        findViewById(R.id.publish_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Publish3Activity.this, ImageBucketChooseActivity.class);
                // Tells the picker which publish screen to return to. Subclasses return their own
                // key.
                intent.putExtra("back", back());
                // The picker is offered only the remaining slots; for example, with a maximum of 9
                // and 3 pictures already chosen, it gets 6.
                intent.putExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE - images.size());
                startActivity(intent);
            }
        });
    }

    /** The picker's name for this screen. */
    protected String back() {
        return "p3";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the intent carries no list, the screen is left unchanged.
        List<ImageItem> chosen = (List<ImageItem>) intent.getSerializableExtra("image_list");
        if (chosen == null) {
            return;
        }
        images.addAll(chosen);
        // Thumbnails are 72 dp squares; at density 2.0 that makes them 144 px.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (ImageItem item : chosen) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, imageView);
            imagesLayout.addView(imageView);
        }
    }

    /** The chosen pictures that still exist on the device. */
    protected List<File> imageFiles() {
        List<File> files = new ArrayList<File>();
        for (ImageItem item : images) {
            // Only entries for which FileInfo yields a non-null File are kept, so the number of
            // files can be smaller than images.size().
            File file = FileInfo.transFileInfo(this, new File(item.sourcePath), null).getFile();
            if (file != null) {
                files.add(file);
            }
        }
        return files;
    }

    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);
        final String subject = subjectEt.getText().toString().trim();
        final String message = messageEt.getText().toString().trim();
        if (subject.isEmpty() || message.isEmpty()) {
            Toast.makeText(this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        pd = new ProgressDialog(this);
        pd.setMessage("正在发送..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The check-post answer is parsed again on every send. The upload hash for each file comes
        // from its Variables.
        CheckPostJson checkPostJson = JsonUtils.parseObject(articles, CheckPostJson.class);
        // The uid comes from the "bbwnzw_sp" preferences and is null when it has not been stored.
        String uid = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE).getString("uid", null);
        final List<File> files = imageFiles();
        // Keeps attachment ids in the order their uploads complete and drops repeats. Its size is
        // compared with the file count to tell when every upload is done.
        final LinkedHashSet<String> attaches = new LinkedHashSet<String>();
        // With no pictures the thread is posted right away, and the loop below runs zero times.
        if (files.isEmpty()) {
            post(subject, message, attaches);
        }
        // All uploads start together, so their callbacks may come back in any order.
        for (File file : files) {
            ThreadHttp.uploadFile(this, uid, fid, checkPostJson.getVariables().getAllowperm().getUploadHash(),
                    FileInfo.transFileInfo(this, file, checkPostJson), new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String json) {
                            super.onSuccess(ctx, json);
                            UploadJson.Variables variables = JsonUtils.parseObject(json, UploadJson.class).getVariables();
                            // Only code "0" is a success. Any other code shows the server message
                            // and stops this upload from counting.
                            if (!"0".equals(variables.getCode())) {
                                failed(variables.getMessage());
                            } else if (attaches.add(variables.getRet().getAId()) && attaches.size() == files.size()) {
                                post(subject, message, attaches);
                            }
                        }

                        @Override
                        public void onFailed(Context ctx, int errorCode, String errorMsg) {
                            super.onFailed(ctx, errorCode, errorMsg);
                            failed(errorMsg);
                        }
                    });
        }
    }

    private void post(String subject, String message, LinkedHashSet<String> attaches) {
        ThreadHttp.sendThread(this, fid, "", subject, message, attaches, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String json) {
                super.onSuccess(ctx, json);
                try {
                    JSONObject result = new JSONObject(json).optJSONObject("Message");
                    // Only messageval "post_newthread_succeed" counts as posted. Otherwise
                    // messagestr is shown, or an empty message when the reply has no Message
                    // object.
                    if (result != null && "post_newthread_succeed".equals(result.optString("messageval"))) {
                        pd.dismiss();
                        Toast.makeText(Publish3Activity.this, "发表成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Publish3Activity.this, ArticlesOriginActivity.class);
                        intent.putExtra("fid", fid);
                        intent.putExtra("joined", joined);
                        // Opens the forum page for the same fid and then finishes, so pressing
                        // back does not return to the sent post.
                        startActivity(intent);
                        finish();
                    } else {
                        failed(result == null ? "" : result.optString("messagestr"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is reported through its parse error message.
                    failed(e.getMessage());
                }
            }

            @Override
            public void onFailed(Context ctx, int errorCode, String errorMsg) {
                super.onFailed(ctx, errorCode, errorMsg);
                failed(errorMsg);
            }
        });
    }

    /**
     * Closes the progress dialog and shows the reason. The typed subject, message and pictures
     * stay in place, so sending can be tried again.
     */
    private void failed(String message) {
        pd.dismiss();
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("好的", null).show();
    }
}

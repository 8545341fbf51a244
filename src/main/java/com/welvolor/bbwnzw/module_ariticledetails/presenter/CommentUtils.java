/*
 * Posts a comment to a thread in three stages chained through callbacks. send shows a progress
 * dialog, reads the stored uid and asks the server whether the forum allows replies; only a
 * response with a non-empty auth and allowReply "1" goes on. Each picture file is then uploaded,
 * and the returned attachment ids collect in attaches while uploads counts the uploads still
 * pending. sendReply, reached when that count falls to zero or when nothing is uploaded, sends the
 * message with those ids, either plain or quoting a post depending on strList. Failures on the way
 * show a dialog and dismiss pd.
 */
package com.welvolor.bbwnzw.module_ariticledetails.presenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.UploadJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.json.model.FileInfo;
import com.milario.base.json.thread.inner.Post;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.model.ImageItem;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.view.Publish2Activity;
import com.kit.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

public class CommentUtils {
    /**
     * Forum id, used both for the permission check and for the upload and reply requests.
     */
    private String fid;
    private String tID;
    private String message;
    public static String articles = null;

    private List<File> fileList;
    private List<String> strList;

    private SharedPreferences sp;
    private String uID;
    /**
     * Used for the preferences, the requests, every dialog and toast, and for finishing the screen
     * once the reply succeeds.
     */
    private Context context;

    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

    /**
     * A null strList sends a plain reply. Otherwise the reply quotes a post, and strList needs at
     * least five entries (see sendReply).
     */
    public CommentUtils(String fid, String tID, String message, List<File> fileList, List<String> strList, Context context) {
        this.fid = fid;
        this.tID = tID;
        this.message = message;
        this.fileList = fileList;
        this.strList = strList;
        this.context = context;
    }

    public void send() {
        // The progress dialog is created first because every later failure path calls
        // pd.dismiss(), which needs pd to exist.
        loading();
        sp = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        // Falls back to null when no "uid" is stored; the value is passed as is to each upload.
        uID = sp.getString("uid", null);

        ThreadHttp.checkPost(context, fid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, final String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // The raw check response is also kept in Publish2Activity's static articles field
                // and replaced on each send.
                Publish2Activity.articles = jsonStr;
                final CheckPostJson checkPostJson = JsonUtils.parseObject(jsonStr, CheckPostJson.class);
                final CheckPostVariables variables = checkPostJson.getVariables();
                String auth = variables.getAuth();
                // Only a response carrying a non-empty auth goes on to the permission check; an
                // empty one (a guest) has no right to comment.
                if (!StringUtils.isEmptyOrNullOrNullStr(auth)) {
                    Allowperm allowperm = variables.getAllowperm();
                    String allowReply = allowperm.getAllowReply();
                    // Any value other than exactly "1" is treated as no right to reply and ends in
                    // the dialog below.
                    if (allowReply.equals("1")) {
                        // fileList must not be null here; an empty list skips the uploads and
                        // replies at once.
                        int fileCount = fileList.size();
                        if (fileCount != 0) {
                            for (int i = 0; i < fileCount; i++) {
                                // A file that converts to null, or to an info with no file, is
                                // skipped and adds nothing to uploads.
                                FileInfo imgFileInfo = FileInfo.transFileInfo(context, fileList.get(i), checkPostJson);
                                if (imgFileInfo != null && imgFileInfo.getFile() != null) {
                                    // The counter is raised before the request starts, so each
                                    // pending upload is counted before its callback can lower it.
                                    uploads++;
                                    ThreadHttp.uploadFile(context, uID, fid, allowperm.getUploadHash(), imgFileInfo, new JSONCallback() {
                                        @Override
                                        public void onSuccess(Context ctx, String jsonStr) {
                                            super.onSuccess(ctx, jsonStr);
                                            UploadJson uploadJson = JsonUtils.parseObject(jsonStr, UploadJson.class);
                                            String code = uploadJson.getVariables().getCode();
                                            // A non-"0" code is routed to this callback's own
                                            // onFailed, so the server's message is shown in a
                                            // dialog and no id is added.
                                            if (!code.equals("0")) {
                                                onFailed(ctx, Integer.parseInt(uploadJson.getVariables().getCode()), uploadJson.getVariables().getMessage());
                                            } else {
                                                String aId = uploadJson.getVariables().getRet().getAId();
                                                // attaches is a LinkedHashSet, so ids keep the order
                                                // the uploads finished in and a repeated id is
                                                // stored once.
                                                attaches.add(aId);
                                                // The reply is sent once every upload started has
                                                // brought its id. With 3 files, whichever upload
                                                // finishes third triggers sendReply.
                                                if (--uploads == 0) {
                                                    sendReply();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailed(Context ctx, int errorCode, String errorMsg) {
                                            super.onFailed(ctx, errorCode, errorMsg);
                                            // A failed upload never lowers uploads, so the count
                                            // stays above zero and the later uploads of this batch
                                            // do not trigger sendReply.
                                            dialog(errorMsg);
                                            pd.dismiss();
                                        }
                                    });
                                }
                            }
                            // Not one file converted: the reply goes out without pictures.
                            if (uploads == 0) {
                                sendReply();
                            }
                        } else {
                            // No files were picked, so there is nothing to wait for.
                            sendReply();
                        }
                    } else {
                        // Logged in but allowReply is not "1".
                        dialog("没有评论权限噢!");
                        pd.dismiss();
                    }
                } else {
                    dialog("没有评论权限噢!");
                    pd.dismiss();
                }
            }

            @Override
            public void onFailed(Context ctx, int errorCode, String errorMsg) {
                super.onFailed(ctx, errorCode, errorMsg);
                // The permission check itself failed, so nothing is uploaded or sent.
                dialog(errorMsg);
                pd.dismiss();
            }
        });
    }

    /**
     * Sends message with the collected attaches. Success is recognised only when the response's
     * Message.messagestr equals the fixed success text exactly; any other text is shown in a
     * dialog as the reason for failure.
     */
    private void sendReply() {
        if (strList == null) {
            // A null post argument sends a reply that quotes nothing.
            ThreadHttp.sendThreadReply(context, message, fid, tID, null, attaches, new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String jsonStr) {
                    super.onSuccess(ctx, jsonStr);
                    try {
                        JSONObject firstLevelData = new JSONObject(jsonStr);
                        JSONObject jsonObject = firstLevelData.optJSONObject("Message");
                        String messagestr = jsonObject.optString("messagestr");
                        String succeedStr = "非常感谢，回复发布成功，现在将转入主题页，请稍候……[ 点击这里转入主题列表 ]";
                        // Any change in the server's wording is treated as a failure and that
                        // wording is shown to the user.
                        if (messagestr.equals(succeedStr)) {
                            JSONObject variables = firstLevelData.optJSONObject("Variables");
                            pd.dismiss();
                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                            // The screen is closed only when the context is a Publish2Activity;
                            // any other context stays open after the toast.
                            if (context instanceof Publish2Activity) ((Publish2Activity) context).finish();


                        } else {
                            dialog(messagestr);
                            pd.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailed(Context ctx, int errorCode, String errorMsg) {
                    super.onFailed(ctx, errorCode, errorMsg);
                    dialog(errorMsg);
                    pd.dismiss();
                }
            });
        } else {
            // Maps strList by position: 0 pid, 1 dateline, 2 author, 3 authorid, 4 message. For
            // example, a list of {pid, time, name, uid, text} quotes that text by that name.
            Post post = new Post();
            post.setTid(tID);
            post.setPid(strList.get(0));
            post.setDateline(strList.get(1));
            post.setMessage(strList.get(4));
            post.setAuthor(strList.get(2));
            post.setAuthorid(strList.get(3));

            ThreadHttp.sendThreadReply(context, message, fid, tID, post, attaches, new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String jsonStr) {
                    super.onSuccess(ctx, jsonStr);
                    try {
                        JSONObject firstLevelData = new JSONObject(jsonStr);
                        JSONObject jsonObject = firstLevelData.optJSONObject("Message");
                        String messagestr = jsonObject.optString("messagestr");
                        String succeedStr = "非常感谢，回复发布成功，现在将转入主题页，请稍候……[ 点击这里转入主题列表 ]";
                        // Same exact-text success rule as the plain reply above.
                        if (messagestr.equals(succeedStr)) {
                            Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                            if (context instanceof Publish2Activity) ((Publish2Activity) context).finish();
                        } else {
                            dialog(messagestr);
                            pd.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed(Context ctx, int errorCode, String errorMsg) {
                    super.onFailed(ctx, errorCode, errorMsg);
                    dialog(errorMsg);
                    pd.dismiss();
                }
            });
        }
    }

    /**
     * Filled by the upload callbacks and read by sendReply.
     */
    public LinkedHashSet<String> attaches = new LinkedHashSet<String>();
    /** Uploads started and not yet answered with an id. */
    private int uploads;
    /**
     * Created by loading and dismissed on the success and failure paths of send and sendReply.
     */
    private ProgressDialog pd;

    /**
     * Makes a new dialog on each call, which cannot be closed by touching outside it.
     */
    public void loading() {
        pd = new ProgressDialog(context);
        pd.setMessage("正在发送..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    /**
     * Shows msg with one button whose listener does nothing, so tapping it just closes the dialog.
     */
    private void dialog(String msg) {
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }
}

/*
 * Shows one group's details and, when the caller says the user is a moderator, lets them edit and
 * resubmit them. The intent extras decide who may edit and whether the district row is shown.
 * onCreate fetches the group through GroupHttp and fills the name, description, category label and
 * district name. The category dialog and the three-level district picker change the shared
 * parentid and permissions fields. A cropped or downloaded avatar is stored at one cache path,
 * saisai.jpg. onForward reads the fields and that file and sends them with GroupHttp.changeGroup.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.model.FileInfo;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.PickerViewData;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ProvinceBean;
import com.welvolor.bbwnzw.util.allen.JugeCity;
import com.welvolor.bbwnzw.util.other.AvatarImageView2;
import com.welvolor.bbwnzw.util.other.LoadImagesTask;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class ChangeSsActivity extends TitleActivity {

    private static final String TAG = "ChangeSsActivity";
    /**
     * Group id from the "fid" extra; the same value is used for the initial fetch and for
     * changeGroup.
     */
    private String fid;
    private boolean isModerators;//是否是版主
    private boolean ifshaishai;//是否为晒晒贴
    private EditText nameEt;
    private EditText descriptionnewEt;
    private TextView sortTv;
    private TextView permissionsTv;
    /**
     * District code from JugeCity.getCityCode, set only when the picker confirms a choice; it
     * stays null until then and is sent to changeGroup as it is.
     */
    private String permissions;
    /**
     * Category id as a string, taken from "fup" on load or set to which+3 by onSort; ids "3".."8"
     * correspond to category indexes 0..5.
     */
    private String parentid;

    /**
     * The three lists are parallel: one region, its six cities, then each city's district list in
     * the same city order, so a selection (options1, option2, options3) indexes options3Items
     * directly.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptions;

    /**
     * Index of the current category in onSort's items array, used as the dialog's checked item; it
     * stays 0 when the loaded "fup" is not one of the six known ids.
     */
    private int sortItemXz;
    /**
     * Hidden again once the picker reports a selection.
     */
    private View vMasker;
    private AvatarImageView2 avatarImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ss_change);

        //获取intent
        Intent getIntentData =getIntent();
        // The caller must supply extras; a missing boolean key reads as false, which gives the
        // read-only, no-district layout.
        Bundle bundle = getIntentData.getExtras();
        fid = bundle.getString("fid");
        isModerators = bundle.getBoolean("ismoderators");
        ifshaishai = bundle.getBoolean("ifshaishai");

        //绑定布局
        nameEt = (EditText) findViewById(R.id.name_ss_et);
        descriptionnewEt = (EditText) findViewById(R.id.descriptionnew_ss_et);
        sortTv = (TextView) findViewById(R.id.sort_ss_tv);
        permissionsTv = (TextView) findViewById(R.id.permissions_tv);
        LinearLayout fldqLl = (LinearLayout)findViewById(R.id.fl_dq_ll);
        // The district row exists only for shaishai groups.
        if(ifshaishai)
        {
            fldqLl.setVisibility(View.VISIBLE);
        }
        else
        {
            fldqLl.setVisibility(View.GONE);
        }

        //处理头像
        avatarImageView = (AvatarImageView2) this.findViewById(R.id.avatar_imageView);
        avatarImageView.setTitleColor("#4499ff");
        avatarImageView.setTitleLineColor("#4499ff");
        avatarImageView.setDialogCorner(0);

        this.setTitle("详情信息");
        this.showBackwardView(R.string.text_back, true);
        vMasker = findViewById(R.id.vMasker);

        //处理版主
        if (isModerators) {
            this.showForwardView(R.string.text_ok, true);

            avatarImageView.setAfterCropListener(new AvatarImageView2.AfterCropListener() {
                @Override
                public void afterCrop(Bitmap photo) {
                    //当图片裁剪完成后的回调，此处可以对图片进行操作，或者上传等
                    try {
                        // Writes the crop as JPEG quality 90 to the path onForward uploads,
                        // replacing any icon that download() saved earlier.
                        FileOutputStream fos = new FileOutputStream(getCacheDir() + "/saisai.jpg");
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            //非版主的处理
            nameEt.setFocusable(false);
            nameEt.setFocusableInTouchMode(false);
            descriptionnewEt.setFocusable(false);
            descriptionnewEt.setFocusableInTouchMode(false);
            descriptionnewEt.setCustomSelectionActionModeCallback(new ActionMode.Callback()
            {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu)
                {
                    // Returning false cancels the action mode, so no copy or paste bar appears on
                    // the description.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu)
                {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item)
                {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode)
                {

                }
            });
            descriptionnewEt.setLongClickable(false);
            avatarImageView.setClickable(false);
        }

        GroupHttp.getGroupNewInfo(ChangeSsActivity.this, fid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    // Expects Variables.group_new_info; if either object is missing, optJSONObject
                    // returns null, the next call throws, and the empty catch leaves the views
                    // unfilled.
                    JSONObject groupNewInfo = new JSONObject(jsonStr).optJSONObject("Variables").optJSONObject("group_new_info");

                    final String icon = groupNewInfo.optString("icon");
                    // The icon is shown through LoadImagesTask and also saved to the cache file,
                    // so a submit without a new crop can send the current icon.
                    if (!icon.isEmpty())//处理头像下载
                    {
                        new LoadImagesTask(avatarImageView).execute(icon);
                        download(icon);
                    }

                    //设置值
                    nameEt.setText(groupNewInfo.optString("name"));
                    descriptionnewEt.setText(groupNewInfo.optString("description"));

                    // Kept so that an unchanged category is sent back on submit.
                    parentid = groupNewInfo.optString("fup");

                    int i = -1;
                    // Two-step mapping: "fup" "3".."8" becomes index 0..5, which picks the label
                    // and sortItemXz. For example "5" gives i=2, so the label is "相亲" and
                    // sortItemXz is 2; any other value leaves i at -1, which clears the label and
                    // keeps sortItemXz.
                    switch (parentid)
                    {
                        case "3":
                            i = 0;
                            break;
                        case "4":
                            i = 1;
                            break;
                        case "5":
                            i = 2;
                            break;
                        case "6":
                            i = 3;
                            break;
                        case "7":
                            i = 4;
                            break;
                        case "8":
                            i = 5;
                            break;

                    }
                    switch (i)
                    {
                        case 0:
                            sortTv.setText("舌尖上北部湾");
                            sortItemXz = 0;
                            break;
                        case 1:
                            sortTv.setText("情感");
                            sortItemXz = 1;
                            break;
                        case 2:
                            sortTv.setText("相亲");
                            sortItemXz = 2;
                            break;
                        case 3:
                            sortTv.setText("亲子");
                            sortItemXz = 3;
                            break;
                        case 4:
                            sortTv.setText("聚会");
                            sortItemXz = 4;
                            break;
                        case 5:
                            sortTv.setText("婚庆");
                            sortItemXz = 5;
                            break;
                        default:
                            sortTv.setText("");
                            break;

                    }

                    // Only the display name is set here; permissions is not filled from the loaded
                    // data.
                    String cNames = JugeCity.getCityName(groupNewInfo.optString("district_ename"));
                    permissionsTv.setText(cNames);
                }
                catch(Exception ex)
                {
                }
            }
        });

        initOptions();
    }

    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);

        // Values are read when the button is tapped, so edits made after the load are included.
        String name = nameEt.getText().toString();
        String descriptionnew = descriptionnewEt.getText().toString();

        // The avatar sent is whatever file is at this path when the button is tapped: the cropped
        // picture, or else the icon written by download().
        String pathStr = getCacheDir() + "/saisai.jpg";
        File file = new File(pathStr);

        FileInfo fileInfo = FileInfo.transFileInfo(this, file, null);

        // parentid and permissions are sent as the load or the pickers left them and may be null;
        // the two string literals are the same on every submit.
        GroupHttp.changeGroup(
                ChangeSsActivity.this,
                fid,
                name,
                parentid,
                descriptionnew,
                "1",
                "0",
                fileInfo,
                permissions,
                new JSONCallback() {

                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            JSONObject secondLevelData = new JSONObject(jsonStr).optJSONObject("Message");
                            String returnStr = secondLevelData.optString("messagestr");
                            // Only an exact match, trailing space included, counts as success and
                            // closes the screen; any other message is shown in a dialog and the
                            // screen stays open.
                            if(returnStr.equals("晒晒设置成功 "))
                            {
                                Toast.makeText(ChangeSsActivity.this, "晒晒设置成功", Toast.LENGTH_SHORT).show();
                                ChangeSsActivity.this.finish();
                            }
                            else
                            {
                                ChangeSsActivity.this.dialog(secondLevelData.optString("messagestr"));
                            }
                        }catch (Exception ex) {
                            // Reached when the body is not JSON or has no "Message" object.
                            ChangeSsActivity.this.dialog("网络解析错误");
                        }
                    }

                    @Override
                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                        super.onFailed(cxt, errorCode, errorMsg);
                    // Network or HTTP failures show the library's error text in the same dialog.
                    ChangeSsActivity.this.dialog(errorMsg);
                    }
                });
    }

    /**
     * Moderator-only category chooser; which+3 reverses the load mapping, so choosing index 4
     * ("聚会") sets parentid to "7".
     */
    public void onSort(View view) {

        if (isModerators) {
            final String[] items = {"舌尖上北部湾", "情感", "相亲", "亲子", "聚会", "婚庆"};
            AlertDialog.Builder builder = new AlertDialog.Builder(ChangeSsActivity.this);
            builder.setTitle("选择分类");
            builder.setSingleChoiceItems(items, sortItemXz, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(ChangeSsActivity.this, "选择了:" + items[which], Toast.LENGTH_SHORT).show();
                    sortTv.setText(items[which]);
                    sortItemXz = which;
                    parentid = String.valueOf(which+3);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    /**
     * Opens the district picker for moderators only; the selection is handled by the listener
     * built in initOptions.
     */
    public void onCity(View view) {
        if (isModerators) {
            pvOptions.show();
        }
    }

    /**
     * Builds the picker data and pvOptions; onCreate calls it last, and onKeyDown and onCity
     * dereference pvOptions, so it must run before they can be used.
     */
    public void initOptions()
    {
        //选项1
        options1Items.add(new ProvinceBean(0, "北部湾", "北部湾美啊美啊", "其他数据"));
        //选项2
        ArrayList<String> options2Items_01=new ArrayList<>();
        options2Items_01.add("南宁市");
        options2Items_01.add("北海市");
        options2Items_01.add("钦州市");
        options2Items_01.add("防城港");
        options2Items_01.add("玉林市");
        options2Items_01.add("崇左市");
        options2Items.add(options2Items_01);
        //选项3
        ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();
        ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();
        options3Items_01_01.add(new PickerViewData("兴宁区"));
        options3Items_01_01.add(new PickerViewData("青秀区"));
        options3Items_01_01.add(new PickerViewData("江南区"));
        options3Items_01_01.add(new PickerViewData("西乡塘区"));
        options3Items_01_01.add(new PickerViewData("良庆区"));
        options3Items_01_01.add(new PickerViewData("邕宁区"));
        options3Items_01_01.add(new PickerViewData("武鸣区"));
        options3Items_01_01.add(new PickerViewData("横县"));
        options3Items_01_01.add(new PickerViewData("宾阳县"));
        options3Items_01_01.add(new PickerViewData("上林县"));
        options3Items_01_01.add(new PickerViewData("隆安县"));
        options3Items_01_01.add(new PickerViewData("马山县"));
        options3Items_01.add(options3Items_01_01);
        ArrayList<IPickerViewData> options3Items_01_02 = new ArrayList<>();
        options3Items_01_02.add(new PickerViewData("海城区"));
        options3Items_01_02.add(new PickerViewData("银海区"));
        options3Items_01_02.add(new PickerViewData("铁山港区"));
        options3Items_01_02.add(new PickerViewData("合浦县"));
        options3Items_01.add(options3Items_01_02);
        ArrayList<IPickerViewData> options3Items_01_03 = new ArrayList<>();
        options3Items_01_03.add(new PickerViewData("钦南区"));
        options3Items_01_03.add(new PickerViewData("钦北区"));
        options3Items_01_03.add(new PickerViewData("灵山县"));
        options3Items_01_03.add(new PickerViewData("浦北县"));
        options3Items_01.add(options3Items_01_03);
        ArrayList<IPickerViewData> options3Items_01_04 = new ArrayList<>();
        options3Items_01_04.add(new PickerViewData("港口区"));
        options3Items_01_04.add(new PickerViewData("防城区"));
        options3Items_01_04.add(new PickerViewData("东兴市"));
        options3Items_01_04.add(new PickerViewData("上思县"));
        options3Items_01.add(options3Items_01_04);
        ArrayList<IPickerViewData> options3Items_01_05 = new ArrayList<>();
        options3Items_01_05.add(new PickerViewData("玉州区"));
        options3Items_01_05.add(new PickerViewData("容县"));
        options3Items_01_05.add(new PickerViewData("陆川县"));
        options3Items_01_05.add(new PickerViewData("博白县"));
        options3Items_01_05.add(new PickerViewData("兴业县"));
        options3Items_01_05.add(new PickerViewData("北流市"));
        options3Items_01.add(options3Items_01_05);
        ArrayList<IPickerViewData> options3Items_01_06 = new ArrayList<>();
        options3Items_01_06.add(new PickerViewData("江州区"));
        options3Items_01_06.add(new PickerViewData("宁明县"));
        options3Items_01_06.add(new PickerViewData("凭祥市"));
        options3Items_01_06.add(new PickerViewData("大新县"));
        options3Items_01_06.add(new PickerViewData("扶绥县"));
        options3Items_01_06.add(new PickerViewData("天等县"));
        options3Items_01_06.add(new PickerViewData("龙州县"));
        options3Items_01.add(options3Items_01_06);
        options3Items.add(options3Items_01);
        //pvOptions，选项事件，控件设置
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                permissionsTv.setText(tx);
                permissions = JugeCity.getCityCode(options3Items.get(options1).get(option2).get(options3).getPickerViewText());
                vMasker.setVisibility(View.GONE);
            }
        }).setTitleText("城市选择").setSubCalSize(16).setTitleSize(18).setContentTextSize(20).build();
        // Binds all three levels at once; the picker takes the second level from options2Items and
        // the third from options3Items by the same indexes.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//添加数据源
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键时，如果城市选择器正在显示，就关闭它。
        boolean result;
        // When the picker is showing, Back only dismisses it and is consumed; otherwise the case
        // has no break and falls into default, so Back reaches the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (pvOptions.isShowing())
                {
                    //返回true， 可以消耗掉event事件，屏蔽掉Back事件
                    pvOptions.dismiss();
                    return true;
                }
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    //需添加以下代码，头像裁剪才可以正常使用
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the avatar view can complete its pick-and-crop flow; the null
        // check covers results delivered while the view is unbound.
        if (avatarImageView != null) {
            avatarImageView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes to the package's cache file by its fixed device path (onForward uploads the one in
     * getCacheDir()), one byte per read. Any IOException is only printed, so a partial file can remain.
     */
    public static void sendPhoto(String url) {
        try {
            FileOutputStream fos = new FileOutputStream("/data/data/com.welvolor.bbwnzw/cache/saisai.jpg");
            InputStream is = new java.net.URL(url).openStream();
            // Reads and writes one byte at a time until read returns -1 at the end of the stream.
            int data = is.read();
            while (data != -1) {
                fos.write(data);
                data = is.read();
            }
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread so the network read stays off the main thread. onForward does not wait
     * for it, so a submit uploads whatever part of the file exists at that moment.
     */
    private void download(final String downloadUrl)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(downloadUrl);
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();

                    File file = new File(getCacheDir() + "/saisai.jpg");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    String fileName = getCacheDir() + "/saisai.jpg";
                    File file1 = new File(fileName);
                    //如果文件存在，删除它，所以如果不存在也无所谓
                    if (file1.exists())
                    {
                        file1.delete();
                    }
                    byte[] bs = new byte[1024];
                    int len;
                    // Copies the stream in blocks of up to 1024 bytes, writing only the len bytes
                    // each read returned.
                    OutputStream os = new FileOutputStream(fileName);
                    while ((len = is.read(bs)) != -1)
                    {
                        os.write(bs, 0, len);
                    }
                    Log.e(TAG,"download-finish");
                    os.close();
                    is.close();
                }
                catch (Exception e) {
                    // Any failure, network or file, is only printed, and the cache file may be
                    // missing or partial afterward.
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Shows a message with one "好的" button; the listener's branches do nothing, so the button only
     * closes the dialog.
     */
    private void dialog(String orrStr) {
        android.content.DialogInterface.OnClickListener dialogOnclicListener = new android.content.DialogInterface.OnClickListener(){
            public void onClick(android.content.DialogInterface dialog, int which) {
                switch (which){
                    case android.content.DialogInterface.BUTTON_POSITIVE:
                        break;
                    case android.content.DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case android.content.DialogInterface.BUTTON_NEUTRAL:
                        break;
                }
            }
        };
        // Uses the platform AlertDialog, while onSort uses the support library one.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(orrStr);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }
}

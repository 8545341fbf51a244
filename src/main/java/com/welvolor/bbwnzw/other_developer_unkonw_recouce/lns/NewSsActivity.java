/*
 * Lets the user create a 晒晒 group from a name, a description, a category and a district. onSort
 * turns the chosen category into parentid, and the city picker built in initOptions turns the
 * chosen district into a backend code held in permissions. The title bar's forward button then
 * sends the typed text and both values through GroupHttp.addGroup. parentid and permissions are
 * fields shared between the choosers and onForward, and each stays null until its chooser has been
 * used. On the success message the activity sends a local broadcast and closes; any other message
 * is shown in a dialog.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.lns;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.PickerViewData;
import com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean.ProvinceBean;
import com.welvolor.bbwnzw.util.allen.JugeCity;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewSsActivity extends TitleActivity {

    private TextView permissionsTv;
    /**
     * Index of the last category picked in onSort, reused as the dialog's preselected item; it
     * starts at 0, so the first category shows as checked before any choice.
     */
    private int sortItemXz;
    /**
     * Backend code for the chosen district, set by the picker callback and sent as addGroup's
     * permissions argument.
     */
    private String permissions;
    private String residedist;
    private String resideprovince;
    private String residecity;
    /**
     * Category id sent to addGroup, set in onSort as the picked index plus 3.
     */
    private String parentid;
    private OptionsPickerView pvOptions;

    private View vMasker;


    private static final String TAG = "NewSsActivity";
    /**
     * The three picker lists are parallel: options2Items.get(i) holds the cities of province i,
     * and options3Items.get(i).get(j) holds the districts of city j, so entries must be added in
     * matching order.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss_new);
        //设置标题栏
        setTitle("创建晒晒");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_ok, true);

        permissionsTv = (TextView) findViewById(R.id.permissions_tv);
        vMasker = findViewById(R.id.vMasker);


        // Builds pvOptions here so that onCity and onKeyDown can use it without a null check.
        initOptions();

    }




    @Override
    protected void onForward(View forwardView) {
        super.onForward(forwardView);

        EditText nameEt = (EditText) findViewById(R.id.name_ss_et);
        EditText descriptionnewEt = (EditText) findViewById(R.id.descriptionnew_ss_et);


        // Text is read only when forward is pressed; an empty field is sent as an empty string.
        String name = nameEt.getText().toString();
        String descriptionnew = descriptionnewEt.getText().toString();

        // parentid and permissions are still null here if the category or city chooser was never
        // used.
        GroupHttp.addGroup(this, name, parentid, descriptionnew, "1", "0", permissions, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    String messagestr = jo.optJSONObject("Message").optString("messagestr");
                    // Success is recognised only by this exact server text; a body that isn't JSON
                    // or lacks a Message object throws, and the catch below drops it without any
                    // message.
                    if (messagestr.equals("晒晒建立成功 ")) {
                        Toast.makeText(NewSsActivity.this, "晒晒创建成功", Toast.LENGTH_LONG).show();
                        //发送本地的广播
                        Intent intent = new Intent("android.intent.action.USER_LOGIN");
                        // A LocalBroadcastManager broadcast reaches only receivers inside this app
                        // that are registered for this action.
                        LocalBroadcastManager.getInstance(NewSsActivity.this).sendBroadcast(intent);
                        finish();
                    } else {
                        dialog(messagestr);
                    }


                } catch (Exception e) {

                }
            }
        });

    }


    public void onSort(View view) {

        final TextView sortTv = (TextView) findViewById(R.id.sort_tv);
        final String items[] = {"舌尖上北部湾", "情感", "相亲", "亲子", "聚会", "婚庆"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setTitle("选择分类"); //设置标题

        // Checking sortItemXz makes a reopened dialog show the previous pick.
        builder.setSingleChoiceItems(items, sortItemXz, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(NewSsActivity.this, "选择了:" + items[which], Toast.LENGTH_SHORT).show();
                sortTv.setText(items[which]);
                // The pick is kept both for the next dialog and as parentid, which is the index
                // plus 3: choosing 情感 at index 1 gives "4".
                sortItemXz = which;

                //设置parentid
                parentid = String.valueOf(which + 3);

                dialog.dismiss(); //让弹出框消失
            }
        });

        builder.create().show();
    }



    //市政县
    public void onCity(View view) {
        //选择城市
        pvOptions.show();

    }


    //////////////////////选择城市


    /**
     * 选项一：省份
     * 选项二：地级市/特别行政区
     * 选项三：市辖区/地区
     */
    public void initOptions() {

        // There is a single province, so options1 in the select callback is always 0.
        options1Items.add(new ProvinceBean(0, "北部湾", "北部湾美啊美啊", "其他数据"));


        ArrayList<String> options2Items_01 = new ArrayList<>();
        options2Items_01.add("南宁市");
        options2Items_01.add("北海市");
        options2Items_01.add("钦州市");
        options2Items_01.add("防城港");
        options2Items_01.add("玉林市");
        options2Items_01.add("崇左市");

        // Index 0 of options2Items must hold the cities of the province at index 0 of
        // options1Items.
        options2Items.add(options2Items_01);


        //********北部湾********
        ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<>();

        //********南宁市********
        ArrayList<IPickerViewData> options3Items_01_01 = new ArrayList<>();
        // Each district list below must line up with the city at the same position in
        // options2Items_01; this first one belongs to 南宁市 at index 0.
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

        // Adds the district lists for the single province, making options3Items the same shape as
        // options2Items.
        options3Items.add(options3Items_01);
        ///////////////////////////////////////////////////////////


        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Walks the three parallel lists by the chosen indices: (0, 1, 2) reaches 北海市's
                // list and returns 铁山港区.
                String tx = options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                permissionsTv.setText(tx);
                //获得面向后台的地址的id
                permissions = JugeCity.getCityCode(options3Items.get(options1).get(option2).get(options3).getPickerViewText());
                vMasker.setVisibility(View.GONE);
            }
        }).setTitleText("城市选择")
                .setSubCalSize(16)
                .setTitleSize(18)
                .setContentTextSize(20)
                .build();

        // Hands the library the three parallel lists, whose shapes must match as set up above.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open picker and consumes the event, so the activity stays; otherwise Back
        // gets the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void dialog(String message) {
        // This listener does nothing, so tapping 好的 only closes the dialog.
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }
}

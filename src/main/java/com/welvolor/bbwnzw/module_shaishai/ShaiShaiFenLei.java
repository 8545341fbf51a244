/*
 * Hosts a category screen with six category buttons, each swapping its own fragment into
 * shaishai_fragment_layout, plus a return icon that finishes the activity and a search icon and
 * text that open ShaiShaiSearchActivity. onCreate runs initView, which finds the views, builds the
 * six fragments once, registers two local broadcast receivers and shows the first category;
 * intiListener then makes this activity the click listener of the category buttons. After each
 * category switch all six buttons are made unclickable, and only an enableClick local broadcast
 * turns them back on. onDestroy unregisters both receivers.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 嗮嗮分类的主页。
 * 在此类中注册启用/禁用点击的本地广播Receiver。
 */
public class ShaiShaiFenLei extends AppCompatActivity implements View.OnClickListener {

    private ImageView CloseRturnBT;

    private Button sheJianBT, qingganBT, xiangqingBT, qinziBT, juhuiBT, hunqingBT;
    /**
     * Selection history with the highlighted button at index 0: onClick prepends the new button
     * and never removes old ones, so starting on sheJianBT and picking qingganBT, then sheJianBT,
     * leaves [sheJianBT, qingganBT, sheJianBT].
     */
    private List<Button> nowSectBtCorlor;
    /**
     * The six category buttons in layout order, the set that disableClick and enableClick switch
     * together.
     */
    private List<Button> disableClick;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Each fragment is created once in initView, and the same instance is passed to every later
     * replace call.
     */
    private SheJianFragment sheJianFragment;
    private QingGanFragment qingGanFragment;
    private XiangQinFragment xiangQinFragment;
    private QinZiFragment qinZiFragment;
    private JuHuiFragment juHuiFragment;
    private HunQingFragment hunQingFragment;
    private ImageView shaishaiSearchIcon;
    private TextView shaishaiSearchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaishai_fenlei_layout);
        initView();
        // initView must come first because the buttons are found there; since setOnClickListener
        // also marks a view clickable, this call leaves all six buttons clickable after the
        // disableClick call inside initView.
        intiListener();
    }

    /**
     * The receivers registered in initView go with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the application context, the same one initView registered with, so both receivers
        // are removed from the same manager instance.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
        manager.unregisterReceiver(enableClickBroadcastReceiver);
        manager.unregisterReceiver(diskableClickBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // Return and search views are handled first and return early, so they never touch the
        // category selection.
        if (v.getId() == R.id.shaishai_fenlei_return_of_top) {
            finish();
            return;
        }else if(v.getId()==R.id.shaishai_fenlei_search_icon||v.getId()==R.id.shaishai_fenlei_search_text){
            Intent intent=new Intent(getApplicationContext(),ShaiShaiSearchActivity.class);
            startActivity(intent);
            return;
        }
        // Clicking the category that is already selected does nothing: no fragment reload and no
        // locking of the buttons.
        if (v == nowSectBtCorlor.get(0)) {
            return;
        }
        // Each branch follows one pattern: replace the fragment, reset the previous selection to
        // the plain #F5F5F5 background, give the new button the left_line drawable, prepend it so
        // index 0 stays current, then lock all category buttons.
        if (v.getId() == R.id.shaishai_bt_shejian) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout, sheJianFragment);
            fragmentTransaction.commit();
            nowSectBtCorlor.get(0).setBackgroundColor(Color.parseColor("#F5F5F5"));
            sheJianBT.setBackgroundColor(Color.parseColor("#EE4000"));
            sheJianBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0, sheJianBT);
            // The buttons stay unclickable until a local broadcast with action
            // android.intent.action.enableClick arrives, so no other category can be chosen in the
            // meantime.
            disableClick();
        } else if (v.getId() == R.id.shaishai_bt_qigngan) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout, qingGanFragment);
            fragmentTransaction.commit();
            nowSectBtCorlor.get(0).setBackgroundColor(Color.parseColor("#F5F5F5"));
            qingganBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0, qingganBT);
            disableClick();
        } else if (v.getId() == R.id.shaishai_bt_xiangqin) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout, xiangQinFragment);
            fragmentTransaction.commit();
            nowSectBtCorlor.get(0).setBackgroundColor(Color.parseColor("#F5F5F5"));
            xiangqingBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0, xiangqingBT);
            disableClick();
        } else if (v.getId() == R.id.shaishai_bt_qinzi) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout, qinZiFragment);
            fragmentTransaction.commit();
            nowSectBtCorlor.get(0).setBackgroundColor(Color.parseColor("#F5F5F5"));
            qinziBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0, qinziBT);
            disableClick();
        } else if (v.getId() == R.id.shaishai_bt_juhui) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout, juHuiFragment);
            fragmentTransaction.commit();
            nowSectBtCorlor.get(0).setBackgroundColor(Color.parseColor("#F5F5F5"));
            juhuiBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0, juhuiBT);
            disableClick();
        } else if (v.getId() == R.id.shaishai_bt_hunqing) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout, hunQingFragment);
            fragmentTransaction.commit();
            nowSectBtCorlor.get(0).setBackgroundColor(Color.parseColor("#F5F5F5"));
            hunqingBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0, hunqingBT);
            disableClick();
        }
    }

    /**
     * Only the category buttons are attached here; the return and search views got this listener
     * in initView.
     */
    void intiListener() {
        sheJianBT.setOnClickListener(this);
        qingganBT.setOnClickListener(this);
        xiangqingBT.setOnClickListener(this);
        qinziBT.setOnClickListener(this);
        juhuiBT.setOnClickListener(this);
        hunqingBT.setOnClickListener(this);

    }

    void initView() {
        // onClick reads index 0 of nowSectBtCorlor, which is filled at the end of this method with
        // sheJianBT.
        nowSectBtCorlor = new ArrayList<>();
        disableClick = new ArrayList<>();
        CloseRturnBT = (ImageView) findViewById(R.id.shaishai_fenlei_return_of_top);
        shaishaiSearchIcon = (ImageView) findViewById(R.id.shaishai_fenlei_search_icon);
        shaishaiSearchIcon.setOnClickListener(this);

        shaishaiSearchTextView = (TextView) findViewById(R.id.shaishai_fenlei_search_text);
        shaishaiSearchTextView.setOnClickListener(this);

        CloseRturnBT.setOnClickListener(this);

        sheJianBT = (Button) findViewById(R.id.shaishai_bt_shejian);
        qingganBT = (Button) findViewById(R.id.shaishai_bt_qigngan);
        xiangqingBT = (Button) findViewById(R.id.shaishai_bt_xiangqin);
        qinziBT = (Button) findViewById(R.id.shaishai_bt_qinzi);
        juhuiBT = (Button) findViewById(R.id.shaishai_bt_juhui);
        hunqingBT = (Button) findViewById(R.id.shaishai_bt_hunqing);

        disableClick.add(sheJianBT);
        disableClick.add(qingganBT);
        disableClick.add(xiangqingBT);
        disableClick.add(qinziBT);
        disableClick.add(juhuiBT);
        disableClick.add(hunqingBT);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // SheJianFragment is the only fragment constructed with a context, and it gets the
        // application context.
        sheJianFragment = new SheJianFragment(getApplicationContext());
        qingGanFragment = new QingGanFragment();
        xiangQinFragment = new XiangQinFragment();
        qinZiFragment = new QinZiFragment();
        juHuiFragment = new JuHuiFragment();
        hunQingFragment = new HunQingFragment();

        /**
         * 启用/禁用点击的本地广播。
         * */
        IntentFilter enableClickFilter = new IntentFilter();
        enableClickFilter.addAction("android.intent.action.enableClick");
        IntentFilter disableClickFilter = new IntentFilter();
        disableClickFilter.addAction("android.intent.action.disableClick");
        // Registered with the application-context manager; onDestroy has to unregister these same
        // two receiver objects from that manager.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
        manager.registerReceiver(enableClickBroadcastReceiver, enableClickFilter);
        manager.registerReceiver(diskableClickBroadcastReceiver, disableClickFilter);
        // Starts with all category buttons locked.
        disableClick();

        // Shows the first category by default: highlight sheJianBT, seed the selection list and
        // commit its fragment in the transaction opened above.
        sheJianBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
        nowSectBtCorlor.add(0, sheJianBT);
        fragmentTransaction.replace(R.id.shaishai_fragment_layout, sheJianFragment);
        fragmentTransaction.commit();
    }

    /**
     * 禁用所有分类按钮的点击。
     * */
    public void disableClick() {
        for (int i = 0; i < disableClick.size(); i++) {
            disableClick.get(i).setClickable(false);
        }
    }

    /**
     * Counterpart of disableClick, called from enableClickBroadcastReceiver to make all six
     * category buttons clickable again.
     */
    public void enableClick() {
        for (int i = 0; i < disableClick.size(); i++) {
            disableClick.get(i).setClickable(true);
        }
    }

    /**
     * Field initializers run before onCreate, so both receivers already exist when initView
     * registers them.
     */
    private BroadcastReceiver enableClickBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            enableClick();
        }
    };

    /**
     * Locks the category buttons again whenever an android.intent.action.disableClick broadcast is
     * sent through the local manager.
     */
    private BroadcastReceiver diskableClickBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            disableClick();
        }
    };
}

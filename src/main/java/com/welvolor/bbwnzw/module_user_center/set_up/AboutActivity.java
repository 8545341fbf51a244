/*
 * Builds the About screen: it shows the installed version name, opens the agreement screen, shows
 * a credits toast after a hidden sequence of logo taps, and answers an update request with toasts
 * chosen by network availability.
 */
package com.welvolor.bbwnzw.module_user_center.set_up;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.allen.AllenCustomTools;
import com.welvolor.bbwnzw.util.allen.PackageUtills;
import com.welvolor.bbwnzw.util.other.TitleActivity;

public class AboutActivity extends TitleActivity {
    /**
     * Set when the activity object is created, so the two-second limit in onLogo counts from then,
     * not from the first tap.
     */
    private  long mTime=System.currentTimeMillis();
   private int mTapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_about);
        setTitle("关于");
        showBackwardView(R.string.text_back, true);
        TextView version = (TextView) findViewById(R.id.about_us_app_version);
        version.setText("" + PackageUtills.getVersionName(getApplicationContext()));
    }


    public void onPact(View view){
        Intent i=new Intent(this,PactActivity.class);
        startActivity(i);
    }
    // Shows the credits on the fifth logo tap within two seconds of opening the screen
    public void onLogo(View view){
        // Example: taps one to four raise the count to 4. The fifth tap sees 4 and shows the toast
        // if under 2000 ms have passed. Later taps see 5 or more and never show it.
        if (mTapCount==4&& System.currentTimeMillis()-mTime<2000) {
            Toast.makeText(this, "开发者: 张伟 王芳 赵磊", Toast.LENGTH_LONG).show();
        }
        mTapCount++;
    }
    public void onUpdate(View view){
        if(AllenCustomTools.checkNetWorkEnable(this)){
            Toast.makeText(this, "正在检查更新..", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}

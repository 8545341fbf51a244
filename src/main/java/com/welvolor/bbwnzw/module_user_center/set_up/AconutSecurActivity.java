/*
 * Shows the account security screen. The bound phone number is fetched from the profile service
 * each time the screen starts. Its value decides whether tapping the phone row opens the binding
 * screen at once or first offers a change dialog. The password row opens the password-change
 * screen and closes this one.
 */
package com.welvolor.bbwnzw.module_user_center.set_up;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.module_user_center.login.BindPhoneActivity;
import com.welvolor.bbwnzw.module_user_center.login.ChangePwsActivity;
import com.welvolor.bbwnzw.util.other.TitleActivity;

import org.json.JSONObject;

public class AconutSecurActivity extends TitleActivity {
    private TextView phoneTv;
    /**
     * Null until the profile callback returns, empty when no phone is bound, otherwise the number.
     */
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_number_site);
        setTitle("帐号安全");
        showBackwardView(R.string.text_back, true);
        phoneTv= (TextView) findViewById(R.id.phone_tv);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate refreshes the label when the user comes back
        // from the binding screen.
        MobileLoginHttp.profile(this, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // A malformed response leaves the label as it was.
                try {
                    JSONObject FirstLevelData = new JSONObject(jsonStr);
                    phone = FirstLevelData.optString("phone");
                    // optString yields an empty string for a missing key, so an absent phone and
                    // an empty phone both show the unbound label.
                    if (phone.equals("")){
                        phoneTv.setText("未绑定");
                    }else {
                        phoneTv.setText(phone);
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    public void onPws(View view){
        Intent i=new Intent(this,ChangePwsActivity.class);
        startActivity(i);
        // Finishing here means that going back from the password screen does not return to this
        // one.
        finish();
    }
    /**
     * phone is set by the profile callback started in onStart; while it is unknown (null), the
     * change dialog is offered.
     */
    public void onPhone(View view){
        if ("".equals(phone)){
            Intent i=new Intent(this,BindPhoneActivity.class);
            startActivity(i);
        }else {
            onNext();
        }
    }
    /**
     * Picking the first item opens the binding screen. The cancel item falls to the default
     * branch, and the list dialog closes on any pick.
     */
    public void onNext(){
        final String[] items = new String[]{"更换绑定手机", "取消操作"};
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setTitle("选择操作");
        builder.setItems(items,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        Intent i = new Intent(AconutSecurActivity.this, BindPhoneActivity.class);
                        startActivity(i);

                        break;
                    default:
                        break;
                }
            }
        });


        builder.create().show();
    }
}

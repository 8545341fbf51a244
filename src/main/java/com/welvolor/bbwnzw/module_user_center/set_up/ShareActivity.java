/*
 * Shares one fixed link from three buttons. Each button builds a different platform share helper,
 * gives it the same link and image, and then calls showShare on it.
 */
package com.welvolor.bbwnzw.module_user_center.set_up;

import android.os.Bundle;
import android.view.View;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.lj.ShareSdkWechatUitls;
import com.welvolor.bbwnzw.util.lj.ShareSdkqqUitls;
import com.welvolor.bbwnzw.util.lj.ShareSdksinaweiboUitls;
import com.welvolor.bbwnzw.util.other.TitleActivity;

public class ShareActivity extends TitleActivity {
    /**
     * Link and title used by the share buttons; only the third button appends the link to its
     * text.
     */
    private String mShareUrl="http://news-portal.example/portal.php?mod=topic&topicid=1";
    private String mTitle = "海贝网APP，您掌上的北部湾头条";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_share);
        setTitle("分享");
        showBackwardView(R.string.text_back, true);
    }

    public void onWechat(View view){
        ShareSdkWechatUitls shareSdkWechatUitls = new ShareSdkWechatUitls();
        shareSdkWechatUitls.setSetTitleUrl(mShareUrl);
        shareSdkWechatUitls.setImageUrl("http://news-portal.example/data/attachment/portal/201701/10/115835n1lh1gnrzern27mf.png");
        // The text here is the title alone; the link travels separately as the title URL.
        shareSdkWechatUitls.setSetText("海贝网APP，您掌上的北部湾头条");
        shareSdkWechatUitls.showShare(this);
    }

    public void onQQ(View view){
        ShareSdkqqUitls shareSdkqqUitls = new ShareSdkqqUitls();
        shareSdkqqUitls.setSetTitleUrl(mShareUrl);
        shareSdkqqUitls.setImageUrl("http://news-portal.example/data/attachment/portal/201701/10/115835n1lh1gnrzern27mf.png");
        shareSdkqqUitls.setSetText("海贝网APP，您掌上的北部湾头条");
        shareSdkqqUitls.showShare(this);
    }
    public void onSina(View view){
        ShareSdksinaweiboUitls shareSdksinaweiboUitls = new ShareSdksinaweiboUitls();
        shareSdksinaweiboUitls.setSetTitleUrl(mShareUrl);
        shareSdksinaweiboUitls.setImageUrl("http://news-portal.example/data/attachment/portal/201701/10/115835n1lh1gnrzern27mf.png");
        // Here the text is the title followed directly by the link with no separator. The same
        // string also goes through setSetConten, which is called on the class and so is static.
        shareSdksinaweiboUitls.setSetText(mTitle + mShareUrl);
        ShareSdksinaweiboUitls.setSetConten(mTitle + mShareUrl);
        shareSdksinaweiboUitls.showShare(this);
    }
}

package com.welvolor.bbwnzw.module_ariticledetails.view;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.lj.ReportActivity;

/**
 * Reports one reply: the thread report screen, opened with the reply's pid and rtype "post".
 */
public class ReportReplyActivity extends ReportActivity {
}

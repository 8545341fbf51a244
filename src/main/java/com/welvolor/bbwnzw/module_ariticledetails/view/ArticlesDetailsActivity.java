package com.welvolor.bbwnzw.module_ariticledetails.view;

import android.app.Activity;

/**
 * The thread details screen (extras tid, replies, forum_name).
 */
public class ArticlesDetailsActivity extends Activity {
}

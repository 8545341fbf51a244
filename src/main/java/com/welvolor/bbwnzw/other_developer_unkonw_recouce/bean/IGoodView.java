package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

import android.graphics.Color;

public interface IGoodView {
    /**
     * Defaults any implementer inherits: empty text, black, size 16, alpha 1.0 to 0.0, Y delta 0
     * to 60, distance 60, duration 300.
     */
    public  static final String TEXT = "";
    public  static final int TEXT_COLOR = Color.BLACK;
    public  static final int TEXT_SIZE = 16;

    public static final float FROM_ALPHA = 1.0f;
    public static final float TO_ALPHA = 0.0f;
    public static final int TO_Y_DELTA = 60;
    public static final int FROM_Y_DELTA = 0;
    public static final int DISTANCE = 60;
    public static final int DURATION = 300;
}

package com.welvolor.bbwnzw.home_chanel_manerger;

import java.util.Collections;
import java.util.List;

/**
 * 拖拽换位后把 from 之后的频道整体挪一格, 使交换成为移动
 */
public class DataUtils {
    //向右挪一格: 最后一个到 from
    public static void rightStepList(int from, List<DataBean> list) {
        Collections.rotate(list.subList(from, list.size()), 1);
    }

    //向左挪一格: from 到最后
    public static void leftStepList(int from, List<DataBean> list) {
        Collections.rotate(list.subList(from, list.size()), -1);
    }
}

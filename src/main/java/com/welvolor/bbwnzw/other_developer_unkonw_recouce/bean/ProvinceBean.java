/*
 * The constructor stores only name; id, description and others are accepted and then dropped.
 * getPickerViewText returns name for display.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器第一级（省份/地区），显示其名称；id、简介和其他数据不显示。
 */
public class ProvinceBean implements IPickerViewData {
    private String name;

    public ProvinceBean(long id, String name, String description, String others) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

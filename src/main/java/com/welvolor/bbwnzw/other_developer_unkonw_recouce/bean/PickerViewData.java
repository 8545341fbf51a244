/*
 * Wraps one string for the picker library; getPickerViewText returns it exactly as given.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器中的一项（区、县），只带显示的名称。
 */
public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}

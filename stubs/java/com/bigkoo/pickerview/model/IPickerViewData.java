package com.bigkoo.pickerview.model;

/** Small working replacement (stubs/, written from the callers): an option shown by its text. */
public interface IPickerViewData {
    String getPickerViewText();
}

/*
 * One-method callback with a single delete hook that takes no arguments.
 */
package com.welvolor.bbwnzw.util.widget.list;

public interface OnEditListener
{
    void onDelete();
}

/*
 * Implemented by both channel adapters to move a row between positions.
 */
package com.welvolor.bbwnzw.home_chanel_manerger;

/**
 * 拖拽时通知adapter换位的接口
 */
public interface TouchInterface {
    void onMove(int currentPosition, int targetPosition);//拖拽时换位
}

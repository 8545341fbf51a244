/*
 * Shared Intent extra keys, so the sender and the receiver of an Intent read each value under the
 * same string.
 */
package com.welvolor.bbwnzw.util.other;

public class IntentConstants {
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String EXTRA_BUCKET_NAME = "buck_name";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String EXTRA_IMAGE_LIST = "image_list";
}

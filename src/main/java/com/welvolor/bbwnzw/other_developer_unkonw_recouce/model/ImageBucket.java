/*
 * Holds one photo album: its name, its images, a count and a selected flag that
 * ImageBucketChooseActivity sets for the tapped row.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.model;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    /** 是否被选中*/
    public boolean selected = false;
}

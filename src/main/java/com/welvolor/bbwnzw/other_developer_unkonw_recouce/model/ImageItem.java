/*
 * Describes one picked or pickable image by id and paths. Implementing Serializable lets lists of
 * these travel in Intent extras between the chooser and publish screens.
 */
package com.welvolor.bbwnzw.other_developer_unkonw_recouce.model;

import java.io.Serializable;

public class ImageItem implements Serializable{
    private static final long serialVersionUID = -7188270558443739436L;
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
}

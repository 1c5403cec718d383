/*
 * One gallery image: its file path and whether it is ticked.
 */
package com.bm.photo;

/**
 * 相册中的一张图片
 */
public class ImageItem {
    public String imagePath;
    public boolean isSelected = false;
}

/*
 * Groups image items under a bucket name; count is a field separate from imageList.
 */
package com.bm.photo;

import java.util.List;

public class ImageBucket
{
	public int count = 0;

	public String bucketName;

	public List<ImageItem> imageList;

}

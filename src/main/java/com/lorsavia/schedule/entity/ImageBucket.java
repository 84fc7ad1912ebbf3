/*
 * Holds an album's name, its images and a separately set count.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

/**
*
* 电子类，存放于一个图册相关的信息
*
*/
public class ImageBucket
{
	public int count = 0;

	public String bucketName;

	public List<ImageItem> imageList;
}

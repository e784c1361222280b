/*
 * Holds the settings for loading one image: the source kind, corner style, thumbnail bounds and
 * rounding ratio. Its path resolves to either a local file or the inherited FileTask location.
 * Equality by tag lets OrderSet replace a queued task that has the same tag.
 */
package com.so.shenou.util.tasks;

import android.content.Context;

import java.io.Serializable;

/**
 * 图片任务信息封装类
 * 
 */
public class ImageTask extends FileTask implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 获取图片的方式
	 * 
	 */
	public enum GetType {
		RAM, // 直接从内存中拿出来
		FILE, // 从文件中读取
		INTERNET // 从网络中下载
	};

	/**
	 * 圆角效果
	 * 
	 */
	public enum ImageType {
		NORMAL, // 普通情况，不圆角
		ROUND, // 圆角
		FIXWIDTH // 固定宽度
	};

	private GetType mGetType = GetType.INTERNET; // 获取图片类型
	private ImageType mImageType = ImageType.NORMAL; // 是否圆角，默认不圆角
	private int mFixWidth; // 固定宽度
	private boolean mReload = false; // 是否强制重新下载
	/**
	 * Set only by the two-argument constructor.
	 */
	private boolean mLocal = false; // 是否为本地文件，如果是，则mTag代表了本地文件路径(形如/ak/a.png)
	/**
	 * Default decode bound of 150 by 150 pixels, passed to the thumbnail decoder.
	 */
	private float mThumbnailWidth = 150f; // 解码的比例尺宽度，单位：像素
	private float mThumbnailHeight = 150f; // 解码的比例尺高度，单位：像素
	/**
	 * Ratio passed to BitmapUtil.getRoundBitmap for ROUND tasks.
	 */
	private float mAngle = 0.04f; // 圆角角度百分比

	public ImageTask() {
		super();
	}

	public ImageTask(String tag) {
		super(tag);
	}

	public ImageTask(String filePath, String dir) {
		this.mTag = filePath;
		// The file name is the path's hashCode as decimal text, so it may start with a minus sign.
		this.mFileName = filePath.hashCode() + "";
		mGetType = GetType.FILE;
		mLocal = true;
	}

	public GetType getGetType() {
		return mGetType;
	}

	public void setGetType(GetType getType) {
		this.mGetType = getType;
	}

	public int getFixWidth() {
		return mFixWidth;
	}

	public void setFixWidth(int width) {
		this.mFixWidth = width;
	}

	public ImageType getImageType() {
		return mImageType;
	}

	public void setImageType(ImageType type) {
		this.mImageType = type;
	}

	public boolean isReload() {
		return mReload;
	}

	public void setReload(boolean reload) {
		this.mReload = reload;
	}

	public float getThumbnailWidth() {
		return mThumbnailWidth;
	}

	public void setThumbnailWidth(float thumbnailWidth) {
		this.mThumbnailWidth = thumbnailWidth;
	}

	public float getThumbnailHeight() {
		return mThumbnailHeight;
	}

	public void setThumbnailHeight(float thumbnailHeight) {
		this.mThumbnailHeight = thumbnailHeight;
	}

	public float getAngle() {
		return mAngle;
	}

	public void setAngle(float angle) {
		this.mAngle = angle;
	}

	@Override
	public String getFullPath(Context context) {
		// Local tasks store the file path itself in the tag.
		if (mLocal) {
			return mTag;
		}
		return super.getFullPath(context);
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ImageTask) {
			ImageTask task = (ImageTask) o;
			// Only tags are compared. OrderSet.offer relies on this through ArrayList.remove to
			// drop an older task with the same tag.
			return task.getTag().equals(mTag);
		}
		return false;
	}

	public ImageTask copy() {
		// Fields are carried over through the public setters onto a fresh default instance.
		ImageTask task = new ImageTask();
		task.setTag(getTag());
		task.setAngle(getAngle());
		task.setFileTaskStatus(getFileTaskStatus());
		task.setFileType(getFileType());
		task.setGetType(getGetType());
		task.setProgress(getProgress());
		task.setReload(isReload());
		task.setThumbnailHeight(getThumbnailHeight());
		task.setThumbnailWidth(getThumbnailWidth());
		task.setImageType(getImageType());
		task.setNeedToken(isNeedToken());
		task.setShowType(getShowType());
		task.setFixWidth(getFixWidth());
		return task;
	}

}

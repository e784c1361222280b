/*
 * Decodes image files into bitmaps on a worker loop and hands each result to a callback. Callers
 * queue ImageTask objects with addTask, which wakes the loop. taskExecute polls the newest pending
 * task, builds a thumbnail, corrects its rotation and optionally rounds its corners. The shared
 * queue is only touched inside synchronized methods on this object, which also serves as the
 * wait/notify monitor.
 */
package com.so.shenou.util.tasks;

import android.content.Context;
import android.graphics.Bitmap;

import com.so.shenou.util.BitmapUtil;
import com.so.shenou.util.FileUtil;

/**
 * 图片加载的异步任务
 *
 */
public class ImageFileTask extends AsyncTask {

	private Context mContext;
	/**
	 * Keyed by task tag, so re-adding a tag replaces the pending entry and moves it to the front;
	 * the newest task is decoded first.
	 */
	private OrderSet<String, ImageTask> mOrderSet = new OrderSet<String, ImageTask>();
	private BitmapCallback mBitmapCallback;
	/**
	 * Not used in decoding; it is only passed through to the callback.
	 */
	private boolean mDownload = true;

	public ImageFileTask(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 是否为下载图片
	 * 
	 * @param download
	 */
	public void setDownload(boolean download) {
		this.mDownload = download;
	}

	public void setBitmapCallback(BitmapCallback callback) {
		this.mBitmapCallback = callback;
	}

	@Override
	protected void taskExecute() {
		while (!isInterrupted()) {
			ImageTask task = poll();
			if (task != null) {
				Bitmap bm = null;
				// An empty or missing file skips decoding, but the callback still fires with a
				// null bitmap.
				if (!FileUtil.isEmptyFile(task.getFullPath(mContext))) {
					bm = BitmapUtil.getEqualRatioThumbnailBitmap(
							task.getFullPath(mContext),
							task.getThumbnailWidth(),
							task.getThumbnailHeight());
					int degree = BitmapUtil.getBitmapRotate(task
							.getFullPath(mContext));
					if (degree != 0) {
						// Rotation is done before rounding so the corners are cut on the upright
						// image.
						bm = BitmapUtil.rotateBitmap(bm, degree);
					}
					if (task.getImageType() == ImageTask.ImageType.ROUND
							&& bm != null && !bm.isRecycled()) {
						Bitmap rbm = BitmapUtil.getRoundBitmap(bm,
								task.getAngle());
						// The unrounded source is recycled once the rounded copy exists, so only
						// the copy reaches the callback.
						bm.recycle();
						bm = rbm;
					}
				}
				// An interrupt raised during decoding drops the result instead of delivering it.
				if (mBitmapCallback != null && !isInterrupted()) {
					mBitmapCallback.onBitmapComplete(mDownload, task, bm);
				}
			}
		}
	}

	private synchronized void offer(ImageTask task) {
		mOrderSet.offer(task.getTag(), task);
	}

	/**
	 * When the queue is empty this blocks in wait(), which releases the monitor so addTask can
	 * enter. It still returns null after waking, and the loop calls again to take the new task.
	 */
	private synchronized ImageTask poll() {
		ImageTask task = mOrderSet.poll();
		if (task == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return task;
	}

	private synchronized boolean isEmpty() {
		return mOrderSet.size() <= 0;
	}

	/**
	 * Holds the monitor across offer and notifyAll, so a waiting poll cannot miss the new task.
	 */
	public synchronized void addTask(ImageTask task) {
		offer(task);
		if (!isEmpty()) {
			notifyAll();
		}
	}

	public interface BitmapCallback {
		public void onBitmapComplete(boolean download, ImageTask task,
				Bitmap bitmap);
	}

}

/*
 * Offers a dialog to take a photo or pick one, then starts the camera or the gallery. For a
 * capture, the camera writes into a new MediaStore entry whose Uri is kept in a static field. For
 * a pick, getPickPhotoPath copies the chosen content into an app file. hanldeImage then copies any
 * capture out of MediaStore, downsamples the image toward 640px, applies its EXIF rotation and
 * writes it as JPEG. It returns the new path, or the path it was given if it stops early. The
 * capture Uri lives only from doTakePhoto until hanldeImage handles the capture path.
 */
package com.so.shenou.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.util.android.AppInfoUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo (request 168) or picks one from the gallery (request 169) through the system apps.
 */
public class PictureActivityUtil {
	private static final String TAG = PictureActivityUtil.class.getSimpleName();

	/**
	 * hanldeImage treats a path equal to this one as a capture and fills it from captureUri before
	 * processing.
	 */
	public static final String CAPTURE_IMAGE_TARGET_PATH_FILE = AppInfoUtil.getAppFilePath(GlobalData.getInstant().getContext())
			+ "capture.jpg";

	public static final int REQUEST_CAPTURE = 168;
	public static final int REQUEST_PICK = 169;
	/**
	 * Downsampling target in pixels on each side. Because of how BitmapUtil picks the sample size,
	 * the decoded image can still be just under twice this.
	 */
	private static final float MAX_SIZE = 640;

	// The camera writes here; hanldeImage copies it to CAPTURE_IMAGE_TARGET_PATH_FILE
	private static Uri captureUri;

	public static void doPickPhotoAction(final Activity activity) {
		String[] items = { activity.getString(R.string.txt_setting_realname_camera_take_photo),
				activity.getString(R.string.txt_setting_realname_camera_select_image) };
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the camera and any other item is the gallery, matching the order of
				// the items array.
				if (which == 0) {
					doTakePhoto(activity);
				} else {
					doPickFromGallery(activity);
				}
			}
		}).show();
	}

	private static void doTakePhoto(Activity activity) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// An empty MediaStore row gives the camera a content Uri to write into.
		captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		activity.startActivityForResult(intent, REQUEST_CAPTURE);
	}

	private static void doPickFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Falls back to GET_CONTENT when no app handles PICK.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	public static String getPickPhotoPath(Activity activity, Intent data) {
		// Every pick overwrites the same pick.jpg.
		String path = AppInfoUtil.getAppFilePath(activity) + "pick.jpg";
		// Returns an empty string when there is no result data, no Uri, or the copy fails.
		if (data == null || data.getData() == null || !copyUri(activity, data.getData(), path)) {
			return "";
		}
		return path;
	}

	public static String hanldeImage(Activity activity, String path) {
		// Copies the photo into the fixed path, then deletes the MediaStore entry and clears the
		// field so a later call does not copy it again.
		if (path.equals(CAPTURE_IMAGE_TARGET_PATH_FILE) && captureUri != null) {
			copyUri(activity, captureUri, path);
			activity.getContentResolver().delete(captureUri, null, null);
			captureUri = null;
		}
		// With nothing to process, the given path is returned unchanged.
		if (FileUtil.isEmptyFile(path)) {
			return path;
		}
		// A failed decode also returns the given path unchanged.
		Bitmap bitmap = BitmapUtil.getEqualRatioThumbnailBitmap(path, MAX_SIZE, MAX_SIZE);
		if (bitmap == null) {
			return path;
		}
		int degree = BitmapUtil.getBitmapRotate(path);
		if (degree != 0) {
			bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
		}
		// Every processed image goes to the same head.jpg and replaces the previous one.
		String resultPath = AppInfoUtil.getAppFilePath(activity) + "head.jpg";
		try {
			OutputStream out = new FileOutputStream(resultPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Logger.e(TAG, "hanldeImage error: " + e.toString());
			return path;
		}
		return resultPath;
	}

	private static boolean copyUri(Activity activity, Uri uri, String path) {
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(path);
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			Logger.e(TAG, "copy error: " + uri);
			return false;
		}
	}
}

/*
 * Keeps the state of one file transfer: a tag, a file name derived from it, the kind of file,
 * whether a token is needed, a display style, and progress with a matching status. getFullPath
 * joins the app file directory, a subdirectory chosen by file type, and the file name into one
 * path.
 */
package com.so.shenou.util.tasks;

import android.content.Context;

import com.so.shenou.constant.Constants;
import com.so.shenou.util.FileUtil;
import com.so.shenou.util.android.AppInfoUtil;

import java.io.Serializable;

public class FileTask implements Serializable
{
	public static enum ShowType
	{
		NONE, BARS
	}

	public static enum FileTaskStatus
	{
		NONE, WAITING, DOWNLOADING, SUCCESS, FAIL
	}

	public static enum FileType
	{
		IMAGE, AUDIO
	}

	/**
	 * The serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * mTag : tag
	 */
	protected String mTag;

	/**
	 * mFileName : file name
	 */
	protected String mFileName;

	/**
	 * needToken : whether need token
	 */
	private boolean mNeedToken = true;

	/**
	 * mShowType : show type
	 */
	private ShowType mShowType = ShowType.NONE;

	/**
	 * mFileTaskStatus : file task status
	 */
	private FileTaskStatus mFileTaskStatus = FileTaskStatus.NONE;

	/**
	 * mFileType : file type
	 */
	private FileType mFileType = FileType.IMAGE;

	/**
	 * mProgress : progress
	 */
	private int mProgress;

	public FileTask()
	{
	}

	/**
	 * The file name is derived from the hash code of the tag
	 */
	public FileTask(String tag)
	{
		mTag = tag;
		// The name is the tag's hash code in decimal: tag "a" gives "97". A negative hash keeps
		// its minus sign, and a null tag throws here.
		mFileName = tag.hashCode() + "";
	}

	public boolean isNeedToken()
	{
		return mNeedToken;
	}

	public void setNeedToken(boolean needToken)
	{
		mNeedToken = needToken;
	}

	public ShowType getShowType()
	{
		return mShowType;
	}

	public void setShowType(ShowType showType)
	{
		mShowType = showType;
	}

	public FileTaskStatus getFileTaskStatus()
	{
		return mFileTaskStatus;
	}

	public void setFileTaskStatus(FileTaskStatus fileTaskStatus)
	{
		mFileTaskStatus = fileTaskStatus;
	}

	public FileType getFileType()
	{
		return mFileType;
	}

	public void setFileType(FileType fileType)
	{
		mFileType = fileType;
	}

	public int getProgress()
	{
		return mProgress;
	}

	/**
	 * Progress drives the status. A value of 100 or more is clamped to 100 and marks SUCCESS;
	 * anything lower, negatives included, is stored as is and marks DOWNLOADING.
	 */
	public void setProgress(int progress)
	{
		if (progress >= 100)
		{
			mProgress = 100;
			mFileTaskStatus = FileTaskStatus.SUCCESS;
		}
		else
		{
			mFileTaskStatus = FileTaskStatus.DOWNLOADING;
			mProgress = progress;
		}
	}

	public String getTag()
	{
		return mTag;
	}

	public void setTag(String tag)
	{
		// Changing the tag later does not change mFileName, which stays tied to the tag given to
		// the constructor.
		mTag = tag;
	}

	public String getFileName()
	{
		return mFileName;
	}

	public String getFullPath(Context context)
	{
		String fullPath = AppInfoUtil.getAppFilePath(context) + getDirPath() + mFileName;
		// The path is passed to FileUtil.createFile on every call before it is returned. A task
		// built with the no-argument constructor has a null name, so its path ends in the text
		// null.
		FileUtil.createFile(fullPath);
		return fullPath;
	}

	private String getDirPath()
	{
		String dirPath = "";
		switch (mFileType)
		{
		case IMAGE:
			dirPath = Constants.IMAGE_DOWNLOAD_FILE_DIR;
			break;
		case AUDIO:
			dirPath = Constants.AUDIO_DOWNLOAD_FILE_DIR;
			break;
		default:
			dirPath = Constants.FILE_DIR;
			break;
		}
		return dirPath;
	}
}

package com.so.shenou.util.http;

import com.so.shenou.sink.IOnReceiveResponse;
import com.so.shenou.util.tasks.HttpTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 该框架的主类 主要用于管理、请求各类请求，特别是对请求的任务管理.
 *
 */
public class HttpManager
{
	/**
	 * mHttpTasks：请求任务的列表
	 */
	private List<HttpTask> mHttpTasks;
	
	/**
	 * mHttpManager:创建该框架的对象
	 */
	private static HttpManager mHttpManager;
	
	/**
	 * 构造函数
	 */
	private HttpManager()
	{
		mHttpTasks = new ArrayList<HttpTask>();
	}

	/**
	 * getInstance 方法: 得到该框架类的对象
	 */
	public synchronized static HttpManager getInstance()
	{
		// The synchronized getInstance guards creation, but the task list itself is not
		// synchronized.
		if(mHttpManager == null)
		{
			mHttpManager = new HttpManager();
		}
		return mHttpManager;
	}

	/**
	 * startRequest 方法: 发送请求
	 */
	public static void startRequest(BaseRequest httpRequest , IOnReceiveResponse iResponse)
	{
		if(httpRequest != null)
		{
			// A null request is silently ignored, and no task is started.
			HttpTask task = new HttpTask(httpRequest , iResponse);
			task.start();
			// Finished tasks are dropped, so the list holds only the tasks still running.
			for (Iterator<HttpTask> it = getInstance().mHttpTasks.iterator(); it.hasNext();)
			{
				if (!it.next().isAlive())
				{
					it.remove();
				}
			}
			getInstance().mHttpTasks.add(task);
		}
	}

	/**
	 * cancelAllRequest 方法: 取消所有请求
	 */
	public static void cancelAllRequest()
	{
		// This only interrupts the tasks. A task that is blocked in I/O may still finish, but it
		// then skips the listener callback.
		if(mHttpManager != null)
		{
			for(HttpTask task : mHttpManager.mHttpTasks)
			{
				task.interrupt();
			}
		}
	}
	
	/**
	 * destory 方法: 取消所有请求并销毁该框架对象
	 */
	public static void destory()
	{
		if (null == mHttpManager)
		{
			return ;
		}
		cancelAllRequest();
		// Later calls to startRequest make a fresh manager with an empty list.
		mHttpManager = null;
	}

}

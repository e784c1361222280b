/*
 * Runs a subclass's taskExecute once on its own thread and tracks its status. It also carries the
 * error kind and message that subclasses set.
 */
package com.so.shenou.util.tasks;

public abstract class AsyncTask extends Thread
{
	protected TaskStatus mTaskStatus = TaskStatus.PENDING;

	protected TaskError mTaskError = TaskError.NONE;

	protected String mTaskErrorMessage = "";

	public enum TaskStatus
	{
		PENDING, RUNNING, COMPLETE, CANCELLED
	}

	public enum TaskError
	{
		NONE, NETWORK_NOT_OPEN, SERVER_NO_RESPONSE, SERVER_DATA_EXCEPTION
	}

	@Override
	public void interrupt()
	{
		super.interrupt();
	}

	@Override
	public void run()
	{
		mTaskStatus = TaskStatus.RUNNING;
		// An interrupt that arrives before the thread starts work skips taskExecute entirely.
		if (!isInterrupted())
		{
			taskExecute();
		}
		// The interrupt flag after the work picks the outcome: if set, the status becomes
		// CANCELLED and onTaskCancelled runs; if clear, COMPLETE and onTaskCompleted.
		if (isInterrupted())
		{
			mTaskStatus = TaskStatus.CANCELLED;
			onTaskCancelled();
		}
		else
		{
			mTaskStatus = TaskStatus.COMPLETE;
			onTaskCompleted();
		}
	}

	protected void onTaskCompleted()
	{		
	}

	protected void onTaskCancelled()
	{		
	}

	protected void onPostProgress()
	{
	}

	protected abstract void taskExecute();

	public TaskError getTaskError()
	{
		return mTaskError;
	}

	public void setTaskError(TaskError taskError)
	{
		mTaskError = taskError;
	}

	public String getTaskErrorMessage()
	{
		return mTaskErrorMessage;
	}

	public void setmTaskErrorMessage(String taskErrorMessage)
	{
		mTaskErrorMessage = taskErrorMessage;
	}
}

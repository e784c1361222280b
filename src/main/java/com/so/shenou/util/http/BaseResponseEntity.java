/*
 * Holds everything known about one request's outcome: the request itself, the URL and raw body,
 * the fields parsed from the JSON reply, and the error the request step set. parseResult reads
 * Code, Header and Data from the top-level object. It then parses the Header text as a second JSON
 * object to pull out ErrorMessage, Time and Action. HttpTask creates one of these for each
 * request, fills it and hands it to the listener.
 */
package com.so.shenou.util.http;

import com.so.shenou.util.Logger;
import com.so.shenou.util.tasks.AsyncTask;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据请求得到服务器的响应信息.
 *
 */
public class BaseResponseEntity implements Serializable
{
	/**
     * The serialVersionUID
     */
    private static final long serialVersionUID = -2655013657189219907L;

	/**
     * TAG : 调试标志
     */
    private static final String TAG = BaseResponseEntity.class.getSimpleName();

    protected String errorMsg;
    private String header;
    protected String headerAction;
    protected String headerTime;
    protected String jsonData;
    private BaseRequest mBaseRequest;
    private String mRequestUrl;
    private String mResponseString;
    /**
     * The id is the creation time in milliseconds, so two entities made in the same millisecond
     * share it.
     */
    private long mId = System.currentTimeMillis();
    private AsyncTask.TaskError mTaskError = AsyncTask.TaskError.NONE;
    private String mTaskErrorMessage = "";
    /**
     * Stays -1 when the reply has no Code, and HttpTask sets it back to -1 on a request or parse
     * failure.
     */
    protected int code = -1;
	
   
    /**
     * getter and setter
     */
    public BaseRequest getBaseRequest()
    {
        return mBaseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest)
    {
        mBaseRequest = baseRequest;
    }
    
    
    /**
     * parseResult 方法: 请求返回的结果为json格式
     * 首先将请求的相应内容转换为JSONObject 再从该JSONObject中得到Code、Header、Data等字段
     */
    public void parseResult(String response) throws InstantiationException,
            IllegalAccessException, JSONException
    {
		Logger.d("response:", response);
		JSONObject object = new JSONObject(response);
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field's previous value in place.
		if (!object.isNull("Code")) {
			code = object.getInt("Code");
		}
		if (!object.isNull("Header")) {
			header = object.getString("Header");
		}

		if (!object.isNull("Data")) {
			// Data is kept as text; this method does not parse it any further.
			jsonData = object.getString("Data");
		}
		Logger.d(TAG, "Result: code=" + code + "; header=" + header + "; data="
				+ jsonData);
		// The Header value is itself a JSON object held as a string; header text that is not valid
		// JSON makes this method throw JSONException.
		JSONObject headerJSON = new JSONObject(header);
   	    if (!headerJSON.isNull("ErrorMessage")) {
		 errorMsg = headerJSON.getString("ErrorMessage");
		}
		if (!headerJSON.isNull("Time")) {
		 headerTime = headerJSON.getString("Time");
		}
		if (!headerJSON.isNull("Action")) {
		// Action is trimmed of surrounding whitespace, while Time and ErrorMessage are stored
		// exactly as received.
		headerAction = headerJSON.getString("Action").trim();
		}
		Logger.w(TAG, "The error is : " + code + ": " + errorMsg);
    }

    public String getHeaderTime() {
		return headerTime;
	}

	public void setHeaderTime(String headerTime) {
		this.headerTime = headerTime;
	}

	public String getHeaderAction() {
		return headerAction;
	}

	public void setHeaderAction(String headerAction) {
		this.headerAction = headerAction;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public AsyncTask.TaskError getTaskError()
    {
        return mTaskError;
    }

    public void setTaskError(AsyncTask.TaskError taskError)
    {
        mTaskError = taskError;
    }

    public String getRequestUrl()
    {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl)
    {
        mRequestUrl = requestUrl;
    }

    public String getResponseString()
    {
        return mResponseString;
    }

    public void setResponseString(String responseString)
    {
        mResponseString = responseString;
    }

    public String getTaskErrorMessage()
    {
        return mTaskErrorMessage;
    }

    public void setTaskErrorMessage(String taskErrorMessage)
    {
        mTaskErrorMessage = taskErrorMessage;
    }

    public long getId()
    {
        return mId;
    }
}

/*
 * Performs one HTTP request on its own thread and delivers the result to a listener. The
 * constructor pairs the request with a fresh response entity. taskExecute then records the URL,
 * checks the network, sends a GET or POST, parses the body into the entity, copies the error state
 * across and calls the listener. Each stage runs only while the error is still NONE, so the first
 * failure decides the reported error. An interrupt at any point suppresses the remaining request,
 * parsing or callback.
 */
package com.so.shenou.util.tasks;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.sink.IOnReceiveResponse;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.SystemInfoUtil;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 请求框架中实现请求的关键类.
 * 
 */
public class HttpTask extends AsyncTask
{
	/**
	 * TAG : 调试标志
	 */
	private static final String TAG = HttpTask.class.getSimpleName();

	/**
	 * mHttpRequest : 该次请求的详细信息(请求内容)
	 */
	private BaseRequest mHttpRequest;

	/**
	 * mHttpResponse : 该次请求的服务器的响应信息
	 */
	private BaseResponseEntity mHttpResponse;

	/**
	 * iResponse : 当获取服务器的响应信息之后，通过该接口发送给监听器（观察着模式）
	 */
	private IOnReceiveResponse iResponse;

	/**
	 * mHttpResponseCode : http请求返回码
	 */
	public int mHttpResponseCode = -1;

	/**
	 * HttpTask 构造函数 功能: 创建当次请求的请求基类和响应类
	 */
	public HttpTask(BaseRequest httpRequest, IOnReceiveResponse iResponse)
	{
		mHttpRequest = httpRequest;
		mHttpResponse = new BaseResponseEntity();
		mHttpResponse.setBaseRequest(mHttpRequest);
		this.iResponse = iResponse;
	}

	/**
	 * getHttpResponse 方法: 得到此次请求的服务器响应类
	 */
	public BaseResponseEntity getHttpResponse()
	{
		return mHttpResponse;
	}

	/**
	 * taskExecute 方法: 进行请求并将请求所获得的响应转交给监听器
	 */
	@Override
	protected void taskExecute()
	{	
		try
		{
			// If encoding fails, the stack trace is printed and the request URL stays null, but
			// the request still goes ahead.
			mHttpResponse.setRequestUrl(mHttpRequest.getFullUrl());
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}		
		// With no network, the error is set here, so both later stages are skipped and the
		// listener gets NETWORK_NOT_OPEN with an empty body.
		if(!SystemInfoUtil.isNetworkAvailable(GlobalData.getInstant().getContext()))
		{
			mTaskError = TaskError.NETWORK_NOT_OPEN;
			mTaskErrorMessage = NormalUtil.getLocalizedString(R.string.unavailable_network);
		}
		
		String response = "";
		if (mTaskError == TaskError.NONE)
		{
			try
			{
				if (!isInterrupted())
				{
					// Only HTTP_METHOD_GET takes the GET path; every other method value is sent as
					// POST.
					if (mHttpRequest.getHttpMethod() == BaseRequest.HTTP_METHOD_GET)
					{
						response = getHttpGetResponseString();
					}
					else
					{
						response = getHttpPostResponseString();
					}

					// The raw body is stored before parsing, so the listener can still see it if
					// parsing fails.
					mHttpResponse.setResponseString(response);
				}
			}
			catch (IOException e)
			{
				// A GET that gets a non-200 status ends up here, and so does any failure inside
				// the POST, since both surface as IOException.
				mTaskError = TaskError.SERVER_NO_RESPONSE;
				mTaskErrorMessage = NormalUtil.getLocalizedString(R.string.service_exception);
				mHttpResponse.setCode(-1);
				e.printStackTrace();
			}
		}
		Logger.d(TAG, "response: " + response);

		// Parsing runs only when the request step left no error. An empty body from a POST answered
		// with another status reaches parseResult and fails there as SERVER_DATA_EXCEPTION.
		if (mTaskError == TaskError.NONE)
		{
			try
			{
				if (!isInterrupted())
				{
					// An interrupt between the two stages leaves the body unparsed while the error
					// stays NONE.
					mHttpResponse.parseResult(response);
				}
			}
			catch (Exception e)
			{
				mTaskError = TaskError.SERVER_DATA_EXCEPTION;
				mTaskErrorMessage = NormalUtil.getLocalizedString(R.string.service_data_exception);
				mHttpResponse.setCode(-1);
				e.printStackTrace();
			}
		}
		// The task's error state is copied onto the entity, so the listener sees it without
		// needing a reference to the task.
		mHttpResponse.setTaskError(mTaskError);
		mHttpResponse.setTaskErrorMessage(mTaskErrorMessage);
		sendBroadcast(mHttpResponse);
	}

	private void sendBroadcast(BaseResponseEntity response)
	{
		// A task interrupted at any point before here never calls the listener, so a cancelled
		// request gets no callback.
		if (!isInterrupted())
		{			
			/**
				 * 当获取服务器的响应信息之后，通过该接口发送给监听器（观察着模式）
				 */
			iResponse.didReceiveResponse(response);
		}
	}

	/**
	 * getHttpGetResponse 方法: 发送GET请求，并得到GET方式的响应信息
	 */
	private String getHttpGetResponseString() throws IOException
	{
		String response = "";
		HttpURLConnection conn = null;
		InputStream is = null;
		try
		{
			URL url = new URL(getFullUrl());
			Logger.d(TAG, url.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Redirects are not followed, so a 3xx reply fails the status check below and is
			// reported as an IOException.
			conn.setInstanceFollowRedirects(false);
			conn.setUseCaches(false);
			conn.connect();
			if (HttpURLConnection.HTTP_OK != conn.getResponseCode())
			{
				throw new IOException();
			}
			is = conn.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuffer strBuf = new StringBuffer();
			String line = null;

			while ((line = in.readLine()) != null)
			{
				// Each line gets its newline back, unlike the POST reader, which joins lines with
				// nothing between them.
				strBuf.append(line).append("\n");
			}
			response = strBuf.toString();
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * 取得Http Post的Action参数
	 */
	private String getActionName(List<NameValuePair> pairList)
	{
		String action = "";
		if (pairList != null && pairList.size() > 0)
		{
			// Returns the value of the first pair named Action, or an empty string when there is
			// none.
			for (int count = 0; count < pairList.size(); count++)
			{
				NameValuePair nameValue = pairList.get(count);
				if (nameValue.getName().equals("Action"))
				{
					action = nameValue.getValue();
					break;
				}
			}
		}
		return action;
	}

	/**
	 * getHttpPostResponse 方法: 发送POST请求，并得到POST方式的响应信息
	 */
	private String getHttpPostResponseString() throws IOException
	{
		String response = "";
		List<NameValuePair> pairList = mHttpRequest.getPostParas();

		if (pairList != null && pairList.size() > 0)
		{
			HttpClient httpClient = null;// 创建HttpClient
			try
			{
				// 发送POST请求使用的数据实体
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(pairList, "UTF-8");
				// 使用的HTTP POST请求
				String actionName = getActionName(pairList);
				// The POST target is the host plus the Action parameter's value, not the request's
				// sub-path, so a request with no Action posts to the bare host.
				String baseURL = mHttpRequest.getHostAddress() + actionName;
				Logger.d(TAG, "The baseURL= " + baseURL);
				HttpPost httpPost = new HttpPost(baseURL);
				httpPost.setEntity(requestHttpEntity);
				httpClient = new DefaultHttpClient();

				// 发起请求并等待响应 (阻塞)
				HttpResponse httpResponse = httpClient.execute(httpPost);
				// 判断请求是否响应成功
				if (httpResponse == null)
				{
					return "";
				}
				mHttpResponseCode = httpResponse.getStatusLine().getStatusCode();
				// Only 200 and 206 count as success; any other status drops the connection and
				// returns an empty body.
				if (mHttpResponseCode != HttpStatus.SC_OK && mHttpResponseCode != HttpStatus.SC_PARTIAL_CONTENT)
				{
					httpPost.abort();
					if (httpClient != null)
					{
						httpClient.getConnectionManager().shutdown();
						// Clearing the client here stops the finally block from shutting it down a
						// second time.
						httpClient = null;
					}
					httpResponse = null;
					return "";
				}
				// 对于http响应体的处理（得到响应字符串）
				return handleResponseResult(httpResponse);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Every failure in this block, including ones from building the form entity or the
				// URL, is rethrown as IOException, so taskExecute maps it to SERVER_NO_RESPONSE.
				throw new IOException(e);
			}
			finally
			{
				if (httpClient != null)
				{
					// Runs on both the success and failure paths, releasing the client's
					// connections after the body has been read.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		else
		{
			Logger.e(TAG, "The post para is empty!");
		}
		return response;
	}

	/**
	 * handleResponseResult 方法: 处理响应信息（对响应信息的处理）
	 */
	private String handleResponseResult(HttpResponse httpResponse)
	{
		String response = "";
		// 若POST请求成功，则得到响应字符串
		if (httpResponse == null)
		{
			Logger.e(TAG, "No response from server: ");
			return "";
		}
		HttpEntity httpEntity = httpResponse.getEntity(); // 返回字符串
		try
		{
			InputStream inputStream = httpEntity.getContent();
			response = read(inputStream);
			Logger.d(TAG, "The response is: " + response);
		}
		catch (Exception e)
		{
			// Read failures are swallowed here, so they produce an empty body instead of an
			// IOException.
			e.printStackTrace();
			Logger.e(TAG, "Handle http post response error!");
			response = "";
		}
		return response;
	}

	/**
	 * read 方法: 将一个 InputStream 转换为String
	 */
	private static String read(InputStream in) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		// The reader uses the platform default charset with a 1000-character buffer. Line breaks
		// are dropped, so a two-line body "a", "b" becomes "ab".
		BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
		for (String line = r.readLine(); line != null; line = r.readLine())
		{
			sb.append(line);
		}
		// Closes the caller's stream once it has been read to the end.
		in.close();
		return sb.toString();
	}

	/**
	 * getFullUrl 方法: 得到请求的全地址
	 */
	private String getFullUrl() throws UnsupportedEncodingException
	{
		String fullUrl = "";
		fullUrl = mHttpRequest.getFullUrl();
		return fullUrl;
	}
}

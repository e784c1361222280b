/*
 * Describes one server request and turns it into wire form. A caller sets the host, sub-path,
 * method, parameter map and response entity class, and the request task reads them back.
 * getFullUrl joins host, path and URL-encoded parameters into a query string. getPostParas turns
 * the same map into form pairs, then appends a Token pair when a token is held and a Localization
 * pair. Both treat a null value as an empty string, and both walk the map in HashMap order, so
 * parameters do not come out in the order they were put in.
 */
package com.so.shenou.util.http;

import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 向服务器发送请求的基类.
 *
 */
public class BaseRequest
{
	/**
	 * TAG : 调试标志，用于输出调试信息
	 */
	private static final String TAG = BaseRequest.class.getSimpleName();

	/**
	 * HTTP_METHOD_GET : 请求方式GET
	 */
	public static final int HTTP_METHOD_GET = 1;

	/**
	 * HTTP_METHOD_POST : 请求方式POST 默认为POST
	 */
	public static final int HTTP_METHOD_POST = 2;

	/**
	 * mBaseEntityClass : 请求使用的实体类
	 */
	protected Class<? extends BaseEntity> mBaseEntityClass;

	/**
	 * mHttpMethod : 请求的方式
	 */
	protected int mHttpMethod = HTTP_METHOD_POST;

	/**
	 * mHostAddress : 服务器的地址
	 */
	protected String mHostAddress = Constants.HOST_ADDRESS;

	/**
	 * mUrl : 请求的子地址
	 */
	protected String mUrl = "";

	/**
	 * mParams : 请求所需参数
	 */
	protected Map<String, String> mParams = new HashMap<String, String>();

	/**
	 * mNeedHeadInfo : 是否需要发送头信息
	 */
	protected boolean mNeedHeadInfo = false;

	/**
	 * getter and setter
	 */
	public int getHttpMethod()
	{
		return mHttpMethod;
	}

	public void setHttpMethod(int httpMethod)
	{
		mHttpMethod = httpMethod;
	}

	public String getHostAddress()
	{
		return mHostAddress;
	}

	public void setHostAddress(String hostAddress)
	{
		mHostAddress = hostAddress;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}

	public Map<String, String> getParams()
	{
		// Returns the live map, so changes made by the caller show up in the next URL or form list
		// that is built.
		return mParams;
	}

	public void setParams(Map<String, String> params)
	{
		// A null map is accepted by getFullUrl and getPostParas, but it makes putParams throw.
		mParams = params;
	}

	public void putParams(String key, String value)
	{
		mParams.put(key, value);
	}

	public Class<? extends BaseEntity> getBaseEntityClass()
	{
		return mBaseEntityClass;
	}

	public void setBaseEntityClass(Class<? extends BaseEntity> baseEntityClass)
	{
		mBaseEntityClass = baseEntityClass;
	}

	public boolean isNeedHeadInfo()
	{
		return mNeedHeadInfo;
	}

	public void setNeedHeadInfo(boolean needHeadInfo)
	{
		mNeedHeadInfo = needHeadInfo;
	}

	/**
	 * getFullUrl 方法: 得到请求的全地址
	 */
	public String getFullUrl() throws UnsupportedEncodingException
	{
		String fullUrl = "";
		// Host and path are joined with no separator, so one of them must carry the slash.
		fullUrl = getHostAddress() + getUrl();
		Logger.d(TAG, "The url is: " + fullUrl);
		Map<String, String> params = getParams();
		if ((params != null) && (params.size() > 0))
		{
			fullUrl += "?";
			Set<String> keys = params.keySet();
			Logger.i(TAG, "params :" + params);
			for (Iterator<String> it = keys.iterator(); it.hasNext();)
			{
				String s = it.next();
				String value = params.get(s);
				if (value == null)
				{
					Logger.e(TAG, s + "= null!");
					value = "";
				}
				Logger.i(TAG, "s:" + s);
				// Only values are encoded; keys go in as they are. URLEncoder turns a space into a
				// plus, so {q: "a b"} yields ?q=a+b.
				String encode = URLEncoder.encode(value, "UTF-8");
				fullUrl += (s + "=") + encode;
				// The ampersand goes only between pairs, so no trailing separator is left after
				// the last one.
				if (it.hasNext())
				{
					fullUrl += "&";
				}
			}
		}
		Logger.d(TAG, "The request url: " + fullUrl);
		return fullUrl;
	}

	/**
	 * getPostParas 方法: 得到请求的参数
	 */
	public List<NameValuePair> getPostParas()
	{
		Map<String, String> params = getParams();
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		if ((params != null) && (params.size() > 0))
		{
			Set<String> keys = params.keySet();
			NameValuePair pair;
			for (Iterator<String> it = keys.iterator(); it.hasNext();)
			{
				String name = it.next();
				String value = params.get(name);
				if (value == null)
				{
					Logger.e(TAG, name + "= null!");
					value = "";
				}
				pair = new BasicNameValuePair(name, value);
				pairList.add(pair);
			}
		}
		// Add token parameter
		String token = GlobalData.getInstant().getToken();
		// The token pair is skipped when the stored token is empty. getFullUrl never adds a token,
		// so a GET carries none.
		if (!token.equals(""))
		{
			NameValuePair pair = new BasicNameValuePair("Token", token);
			Logger.d(TAG, "The request token is set");
			pairList.add(pair);
		}
		// Add localization parameter
		String language = NormalUtil.getLocalLanguage();
		// Localization is added on every call, so the returned list is never empty.
		NameValuePair langparis = new BasicNameValuePair("Localization",
				language);
		Logger.d(TAG, "The request language is: " + langparis.getValue());
		pairList.add(langparis);
		return pairList;
	}
}

/*
 * Holds one article card, with id, title, background image, link and abstract, filled from a
 * single article JSON object by parseEntity. ArticlesList feeds it one array element at a time,
 * and jsonToString returns the fields wrapped under a Data key so the list can unwrap them again.
 */
package com.so.shenou.data.entity.home;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleEntity extends BaseEntity{

	private static final long serialVersionUID = 6989512095532111L;
	private static final String TAG = ArticleEntity.class.getSimpleName();

	private String id = "";
	private String articleTitle = "";
	private String backgroundImg = "";
	private String articleUrl = "";
	private String strAbstract = "";
	
	public String getStrAbstract() {
		return strAbstract;
	}

	public void setStrAbstract(String strAbstract) {
		this.strAbstract = strAbstract;
	}

	public String getId(){
		return id;
	}
	
	public void setId(String id){
		this.id = id;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	
	public String getBackgroundImg(){
		return backgroundImg;
	}
	
	public void setBackgroundImg(String imgUrl){
		this.backgroundImg = imgUrl;
	}
	
	public String getArticleUrl(){
		return articleUrl;
	}
	
	public void setArticleUrl(String url){
		this.articleUrl = url;
	}
	
	@Override
	public void parseEntity(String string) {
		// Each key is optional. An absent or null key leaves its field at the current value, and
		// any exception is logged and swallowed rather than rethrown.
		try{
			JSONObject domainObj = new JSONObject(string);
			
			if(!domainObj.isNull("ArticleID")){
				id = domainObj.getString("ArticleID");
			}
			
			if(!domainObj.isNull("ArticleUrl")){
				articleUrl = domainObj.getString("ArticleUrl");
				// Only the URL is trimmed, so surrounding spaces in the server value are dropped
				// before anything uses the link.
				articleUrl = articleUrl.trim();
			}
			
			if(!domainObj.isNull("ArticleTitle")){
				articleTitle = domainObj.getString("ArticleTitle");
			}
			
			if(!domainObj.isNull("BackgroundSrc")){
				backgroundImg = domainObj.getString("BackgroundSrc");
			}
			
			if(!domainObj.isNull("Abstract")){
				strAbstract = domainObj.getString("Abstract");
			}
		}catch(Exception e){
			Logger.e(TAG, "parseEntity error:  " + string);
		}
	}

	/**
	 * Produces {"Data":{...}} whose id, URL, title and background keys match the names parseEntity
	 * reads.
	 */
	public String jsonToString() throws JSONException {
		JSONObject domainObject = new JSONObject();
		domainObject.put("ArticleID", id);
		domainObject.put("ArticleUrl", articleUrl);
		domainObject.put("ArticleTitle", articleTitle);
		domainObject.put("BackgroundSrc", backgroundImg);

		JSONObject rootObject = new JSONObject();
		rootObject.put("Data", domainObject);

		return rootObject.toString();
	}
}

/*
 * Collects articles from a reply holding an Articles array and hands each element to
 * ArticleEntity.parseEntity. jsonToString writes the list back under Data.Articles.
 */
package com.so.shenou.data.entity.home;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesList extends BaseEntity {
	
	private static final long serialVersionUID = -6425647688560176961L;
	private static final String TAG = ArticlesList.class.getSimpleName();
	
	private ArrayList<ArticleEntity> articles = new ArrayList<ArticleEntity>();
	
	
	public ArrayList<ArticleEntity> getArticleList(){
		return articles;
	}
	
	public void setArticleList(ArrayList<ArticleEntity> messages){
		articles = messages;
	}
	
	/**
	 * Parsed articles are appended to the current list, so calling this twice on one instance
	 * keeps the earlier entries. An element that is not an object ends the loop in the catch, and
	 * the articles added before it remain. A bad field inside an object only leaves that article's
	 * later fields at their defaults, because ArticleEntity swallows its own errors.
	 */
	@Override
	public void parseEntity(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			
			if (!jsonObject.isNull("Articles")){
				JSONArray jsonArray = jsonObject.getJSONArray("Articles");
				
				for (int i = 0; i < jsonArray.length(); i++){
					ArticleEntity article = new ArticleEntity();
					
					JSONObject arObj = jsonArray.getJSONObject(i);
					
					article.parseEntity(arObj.toString());
					
					Logger.d(TAG,"The dest info: " + article.getId() + "; content=" + article.getArticleTitle());
					
					articles.add(article);
				}
			}
		}catch(Exception e){
			Logger.e(TAG, "parseEntity error:  " + string);
		}
	}

	public String jsonToString() throws JSONException {
		JSONArray array = new JSONArray();
		for (ArticleEntity article : articles) {
			// Each article serialises itself as {"Data":{...}}, and the inner object is pulled
			// back out so the array holds bare article objects.
			array.put(new JSONObject(article.jsonToString()).getJSONObject("Data"));
		}
		JSONObject listObj = new JSONObject();
		listObj.put("Articles", array);
		
		JSONObject rootObject = new JSONObject();
        rootObject.put("Data", listObj);
        
		return rootObject.toString();
	}

}

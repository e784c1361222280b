/*
 * Feeds a list view with articles, one row per article showing its title and its background image,
 * which the shared image loader fetches with a placeholder drawable. Inflated rows keep their
 * child views in a holder stored as the row's tag, so recycled rows skip the lookups. The article
 * list can be replaced with a refresh, replaced silently or appended to.
 */
package com.so.shenou.ui.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.entity.home.ArticleEntity;
import com.so.shenou.util.ImageLoaderManager;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater=null;
	private ArrayList<ArticleEntity> articles=new ArrayList<ArticleEntity>();

	public NewsListAdapter(Context mContent){
		mLayoutInflater=LayoutInflater.from(mContent);
	}

	public ArrayList<ArticleEntity> getArticleList() {
		return articles;
	}

	public void setArticles(ArrayList<ArticleEntity> articles) {
		// setData below replaces the list without this notify, so callers of setData or addData
		// must refresh the view themselves.
		this.articles = articles;
		this.notifyDataSetChanged();
	}
	
	public void setData(ArrayList<ArticleEntity> data) {
		articles=data;
	}

	public void addData(ArrayList<ArticleEntity> data) {
		// A null list is ignored; otherwise items are appended in place to the current list.
		if (data != null) {
			articles.addAll(data);
		}
	}	
	
	@Override
	public int getCount() {
		return articles==null?0:articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing, e.g. position 3 with 3 articles.
		return articles!=null&&position<articles.size()&&position>=0?articles.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A non-null convertView is a recycled row that already carries its holder as its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.layout_home_news_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mItemBackground = (ImageView) convertView
					.findViewById(R.id.img_home_new_src);
			viewHolder.mItemArticleName = (TextView) convertView
					.findViewById(R.id.txt_home_news_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Unlike getItem, this indexes directly, relying on the list view asking only for
		// positions below getCount.
		final ArticleEntity article = articles.get(position);
		viewHolder.mItemArticleName.setText(article.getArticleTitle());
		ImageLoader.getInstance().displayImage(article.getBackgroundImg(), viewHolder.mItemBackground,  
				ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.article_bg), 
				ImageLoaderManager.animateFirstListener);
		
		return convertView;
	}

	private class ViewHolder {
		TextView mItemArticleName;
		ImageView mItemBackground;
	}
}

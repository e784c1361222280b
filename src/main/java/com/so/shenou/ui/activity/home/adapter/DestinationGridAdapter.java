/*
 * Feeds a grid of destination cards, each showing a name, a description, a number, a background
 * that cycles through four drawables by position, and a remotely loaded image. Construction fills
 * five sample entries, and setDestinations replaces them and refreshes the grid. getView reuses
 * recycled cells through a ViewHolder kept in the view's tag.
 */
package com.so.shenou.ui.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.entity.home.DestinationEntity;
import com.so.shenou.util.ImageLoaderManager;

import java.util.ArrayList;

public class DestinationGridAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContent;
	/**
	 * Held by reference, not copied: getDestinations returns this same list, so callers' edits
	 * appear only after a data-set change is notified.
	 */
	private ArrayList<DestinationEntity> destinations = new ArrayList<DestinationEntity>();
	/**
	 * Cell backgrounds cycle through these four drawables in order by position.
	 */
	private int[] bgColors = { R.drawable.hotcity_blue,
			R.drawable.hotcity_brown, R.drawable.hotcity_shityellow,
			R.drawable.hotciry_darkenblue };

	public DestinationGridAdapter(Context mContent) {
		super();
		this.mContent = mContent;
		mLayoutInflater = LayoutInflater.from(mContent);
		// Sample data is loaded so the grid has content before setDestinations is called.
		testDestnation();
	}

	public ArrayList<DestinationEntity> getDestinations() {
		return destinations;
	}

	public void setDestinations(ArrayList<DestinationEntity> destinations) {
		this.destinations = destinations;
		notifyDataSetChanged();
	}

	private void testDestnation() {
		destinations = new ArrayList<DestinationEntity>();
		// Builds entries 0 to 4 named "东京 i" with description "Tokyo i" and number i + 9, so the
		// numbers run 9 to 13.
		for (int i = 0; i < 5; i++) {
			DestinationEntity dest = new DestinationEntity();
			dest.setDestName("东京 " + i);
			dest.setDestDesc("Tokyo " + i);
			dest.setDestTransNumber(i + 9);
			destinations.add(dest);
		}
	}

	@Override
	public int getCount() {
		return destinations == null ? 0 : destinations.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for a null list or a position outside 0 to size - 1 instead of throwing.
		return destinations != null && (position < destinations.size())
				&& position >= 0 ? destinations.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new cell is inflated and its child views cached in the tag; a recycled cell reuses the
		// cached holder.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.layout_home_grid,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mItemBackground = (ImageView) convertView
					.findViewById(R.id.img_home_dest_src);
			viewHolder.mItemDestName = (TextView) convertView
					.findViewById(R.id.txt_home_dest_name);
			viewHolder.mItemDestSubName = (TextView) convertView
					.findViewById(R.id.txt_home_dest_subname);
			viewHolder.mItemTransNum = (TextView) convertView
					.findViewById(R.id.txt_home_trans_number);
			viewHolder.rlyDestBackgroud = (RelativeLayout) convertView
					.findViewById(R.id.rly_home_dest_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DestinationEntity area = destinations.get(position);
		// Position 5 uses 5 % 4 = 1, which is hotcity_brown.
		int bgColor = bgColors[position % bgColors.length];
		viewHolder.mItemDestName.setText(area.getDestName());
		viewHolder.mItemDestSubName.setText(area.getDestDesc());
		// Appending "" turns the int into text; passing an int to setText would treat it as a
		// string resource id.
		viewHolder.mItemTransNum.setText(area.getDestTransNumber() + "");
		viewHolder.rlyDestBackgroud.setBackgroundResource(bgColor);

		// The image loads asynchronously into the cell, with city_bg as the default image.
		ImageLoader.getInstance().displayImage(
				area.getImageSrc(),
				viewHolder.mItemBackground,
				ImageLoaderManager
						.getDefaultImageDisplayImageOptions(R.drawable.city_bg),
				ImageLoaderManager.animateFirstListener);

		return convertView;
	}

	private class ViewHolder {
		ImageView mItemBackground;
		TextView mItemDestName;
		TextView mItemDestSubName;
		TextView mItemTransNum;
		RelativeLayout rlyDestBackgroud;
	}

}

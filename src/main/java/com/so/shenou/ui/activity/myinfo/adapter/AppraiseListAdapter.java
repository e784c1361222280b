/*
 * Feeds a list view with appraisal records, one row per AppraiseEntity showing the reviewer's
 * avatar, name, time, text and star rating. The backing list is replaced by setData or extended by
 * addData, and getCount and getItem read it. getView binds the entry at a position into either a
 * recycled row or a newly inflated one, caching the row's child views in a holder stored as the
 * row's tag. Avatars load asynchronously through the shared ImageLoader instance.
 */
package com.so.shenou.ui.activity.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.entity.user.AppraiseEntity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.ImageLoaderManager;

import java.util.ArrayList;

public class AppraiseListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContent;
    /**
     * Starts empty so addData can append before any setData call.
     */
    private ArrayList<AppraiseEntity> data = new ArrayList<AppraiseEntity>();

    public AppraiseListAdapter(Context mContent) {
        this.mContent = mContent;
        mLayoutInflater = LayoutInflater.from(mContent);
    }

    public void setData(ArrayList<AppraiseEntity> data) {
        // Keeps the caller's list by reference and does not call notifyDataSetChanged, so the
        // caller must trigger a refresh after replacing it.
        this.data = data;
    }

    public void addData(ArrayList<AppraiseEntity> data) {
        // Null input is ignored. New entries go after the existing ones, so successive pages keep
        // their order.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative or too-large positions return null rather than throwing.
        return (data == null || position >= data.size() || position < 0) ? null
                : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsiderViewHolder viewHolder;
        // Reads the list directly, without getItem's range check; the list view only asks for
        // positions below getCount.
        AppraiseEntity item = data.get(position);
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.layout_myinfo_appraise_item, parent, false);
            viewHolder = new InsiderViewHolder();
            viewHolder.mItemIcon = (CircleImageView) convertView
                    .findViewById(R.id.img_appraise_protrait);
            viewHolder.mItemName = (TextView) convertView
                    .findViewById(R.id.txt_appraise_name);
            viewHolder.mItemTime = (TextView) convertView
                    .findViewById(R.id.txt_appraise_time);
            viewHolder.mItemContent = (TextView) convertView
                    .findViewById(R.id.txt_appraise_desc);
            viewHolder.mItemRate = (RatingBar) convertView
                    .findViewById(R.id.appraise_ratingBar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InsiderViewHolder) convertView.getTag();
        }
        // Every field is set on each bind because a recycled row still shows the previous item's
        // values.
        viewHolder.mItemName.setText(item.getAppName());
        String iconUrl = item.getAppUserIcon();
        // Passes the default head drawable into the display options used for the avatar.
        ImageLoader.getInstance().displayImage(iconUrl, viewHolder.mItemIcon,
                ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                ImageLoaderManager.animateFirstListener);
        // Formats the stored time year first with minute precision.
        String time = DateUtil.getDateByFormat(item.getAppTime(), "yyyy-MM-dd HH:mm");
        viewHolder.mItemTime.setText(time);
        viewHolder.mItemContent.setText(item.getAppDesc());
        int rate = item.getAppRaiting();
        // The integer rating is widened to a float for the RatingBar.
        viewHolder.mItemRate.setRating(rate);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Caches one inflated row's child views so findViewById runs once per row.
     */
    private class InsiderViewHolder {
        public CircleImageView mItemIcon;
        public TextView mItemName;
        public TextView mItemContent;
        public TextView mItemTime;
        public RatingBar mItemRate;
    }
}

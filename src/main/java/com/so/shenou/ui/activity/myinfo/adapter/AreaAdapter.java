/*
 * Shows areas in a list, one row per AreaEntity, with the area name and an indicator icon that is
 * visible only when the area has sub-areas. setAreas replaces the list without redrawing, and
 * updateAdapter replaces it and then redraws. getView reuses rows through a holder kept in each
 * row's tag.
 */
package com.so.shenou.ui.activity.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.user.AreaEntity;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<AreaEntity> areas = new ArrayList<AreaEntity>();

    public AreaAdapter(Context mContent) {
        mLayoutInflater = LayoutInflater.from(mContent);
    }

    public ArrayList<AreaEntity> getAreas() {
        // Returns the live list, not a copy, so the caller's edits change what rows show.
        return areas;
    }

    public void setAreas(ArrayList<AreaEntity> areas) {
        this.areas = areas;
    }

    public void updateAdapter(int id, ArrayList<AreaEntity> areas) {
        this.areas = areas;
        // Unlike setAreas, this tells attached views to redraw right away.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions outside the list instead of throwing.
        return (areas == null || position >= areas.size() || position < 0) ? null
                : areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflates and looks up child views only for a new row; recycled rows bring their holder
        // in the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.userinfo_address_lv_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mItemIcon = (ImageView) convertView
                    .findViewById(R.id.userinfo_lv_item_iv);
            viewHolder.mItemName = (TextView) convertView
                    .findViewById(R.id.userinfo_province_lv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AreaEntity area = areas.get(position);
        viewHolder.mItemName.setText(area.getName());
        // Visibility is set in both branches because a recycled row may still carry the previous
        // area's icon state.
        if (area.isHasSubArea()) {
            viewHolder.mItemIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the icon and name views of one inflated row.
     */
    private class ViewHolder {
        public ImageView mItemIcon;
        public TextView mItemName;
    }
}

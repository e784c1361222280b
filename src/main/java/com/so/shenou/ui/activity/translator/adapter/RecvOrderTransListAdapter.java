/*
 * Backs a list of translators who took an order, where each row shows a round avatar loaded from a
 * URL, the real name, a grade text derived from the level and a dollar price. getView reuses rows
 * through a holder kept in the row tag. It then sets all four fields from the entity at that
 * position, so no value from a recycled row carries over. setData and addData change the list
 * without notifying the view, so callers must trigger the redraw.
 */
package com.so.shenou.ui.activity.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.trans.RecvdOrderTransEntity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class RecvOrderTransListAdapter extends BaseAdapter
{
    private static final String TAG = RecvOrderTransListAdapter.class.getSimpleName();
    
    private Context mContent;
    /**
     * Starts empty so addData works before setData; setData stores the caller's list itself.
     */
    private ArrayList<RecvdOrderTransEntity> data = new ArrayList<RecvdOrderTransEntity>();
    private LayoutInflater mLayoutInflater;
    
    public RecvOrderTransListAdapter(Context context)
    {
        mContent = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    
    public void setData(ArrayList<RecvdOrderTransEntity> data)
    {
        this.data = data;
    }
    
    /**
     * Appends to the current list; a null argument is ignored.
     */
    public void addData(ArrayList<RecvdOrderTransEntity> data)
    {
        if(null != data)
        {
            this.data.addAll(data);
        }
    }
    
    @Override
    public int getCount()
    {
        return (null == data ? 0 : data.size());
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns null instead of throwing when the list is null or the position is out of range.
        return (null == data || position >= data.size() || position < 0 ? null : data.get(position));
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        InsiderViewHolder viewHolder;
        RecvdOrderTransEntity item = data.get(position);
        // Inflates and looks up the views only for a fresh row; a recycled row takes them from its
        // tag.
        if(null == convertView)
        {
            convertView = mLayoutInflater.inflate(R.layout.layout_find_trans_recvd_list_item, parent, false);
            viewHolder = new InsiderViewHolder();
            viewHolder.mItemIcon = (CircleImageView)convertView.findViewById(R.id.img_recvd_trans_icon);
            viewHolder.mItemName = (TextView)convertView.findViewById(R.id.txt_recvd_trans_name);
            viewHolder.mItemLevel = (TextView)convertView.findViewById(R.id.txt_recvd_trans_level);
            viewHolder.mItemPrice = (TextView)convertView.findViewById(R.id.txt_recvd_trans_desc);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (InsiderViewHolder)convertView.getTag();
        }
        
        viewHolder.mItemName.setText(item.getRealName());

        String iconUrl = item.getUserIcon();
        // Loads the avatar asynchronously into the round image view, using options built around
        // the default-head drawable and the shared animate-first listener.
        ImageLoader.getInstance().displayImage(iconUrl, viewHolder.mItemIcon, ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead), ImageLoaderManager.animateFirstListener);

        // The numeric level is turned into display text by GlobalData instead of being shown raw.
        String level = GlobalData.getGradeByLevel(item.getLevel());
        viewHolder.mItemLevel.setText(level);

        // Concatenation puts a space after the sign and uses the price's default string form.
        String money = "$ "+item.getPrice();
        viewHolder.mItemPrice.setText(money);
        Logger.d(TAG, "trans info: " + item.getRealName() + "; " + level + "; " + money);


        return convertView;
    }
    
    private class InsiderViewHolder
    {
        public CircleImageView mItemIcon;
        public TextView mItemName;
        public TextView mItemLevel;
        public TextView mItemPrice;
    }
}

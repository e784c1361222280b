/*
 * Backs a list of published orders, where each row shows the company name, a formatted time, a
 * dollar price, a formatted language, an address and a status button. getView inflates or reuses a
 * row through a view holder and fills it from the entity at that position. It then stores the
 * position as the tag of both the name area and the button. The click listeners read that tag back
 * at click time, so a recycled row reports its current position: the name area calls the first
 * callback and the button calls the second. setData and addData change the list without notifying
 * the view, so callers must trigger the redraw.
 */
package com.so.shenou.ui.activity.translator.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.trans.PublishOrderEntity;
import com.so.shenou.sink.IItemClickedListener;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class PublishOrderListAdapter extends BaseAdapter
{
    private static final String TAG = PublishOrderListAdapter.class.getSimpleName();
    
    /**
     * Starts empty so addData works before any setData call; setData replaces it with the caller's
     * list itself, not a copy.
     */
    private ArrayList<PublishOrderEntity> data = new ArrayList<PublishOrderEntity>();
    private Context mContent;
    private LayoutInflater mLayoutInflater;
    
    private IItemClickedListener itemClickedListener;
    
    public PublishOrderListAdapter(Context context, IItemClickedListener clickedListener)
    {
        mContent = context;
        itemClickedListener = clickedListener;
        mLayoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * Returns the list the adapter holds, so changes made through it show up on the next redraw.
     */
    public ArrayList<PublishOrderEntity> getData()
    {
        return data;
    }
    
    public void setData(ArrayList<PublishOrderEntity> data)
    {
        this.data = data;
    }
    
    /**
     * Appends to the current list; a null argument is ignored.
     */
    public void addData(ArrayList<PublishOrderEntity> data)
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
        // Returns null instead of throwing when the list is null or the position lies outside 0 to
        // size-1.
        return (null == data || position >= data.size() || position < 0 ? null : data.get(position));
    }
    
    @Override
    public long getItemId(int position)
    {
        // Uses the position as the id, so ids follow list order rather than order identity.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        InsiderViewHolder viewHolder;
        PublishOrderEntity item = data.get(position);
        // Only a fresh row inflates the layout and looks up its views; a recycled row gets the
        // same views back from its tag.
        if(null == convertView)
        {
            convertView = mLayoutInflater.inflate(R.layout.layout_trans_publish_orders_item, parent, false);
            viewHolder = new InsiderViewHolder();
            viewHolder.rlyItemName = (RelativeLayout)convertView.findViewById(R.id.rly_order_item_name);
            viewHolder.mItemName = (TextView)convertView.findViewById(R.id.txt_order_item_company_name);
            
            viewHolder.mItemTime = (TextView)convertView.findViewById(R.id.txt_mypub_ordertime2);
            viewHolder.mItemPrice = (TextView)convertView.findViewById(R.id.txt_mypub_transprice2);
            
            viewHolder.mItemLang = (TextView)convertView.findViewById(R.id.txt_mypub_translang2);
            viewHolder.mItemAddress = (TextView)convertView.findViewById(R.id.txt_mypub_transadd2);
            viewHolder.mItemBtnOrder = (Button)convertView.findViewById(R.id.btn_trans_publish_recv);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (InsiderViewHolder)convertView.getTag();
        }
        
        //set the item name
        this.handleOrderName(viewHolder, position);
        viewHolder.mItemName.setText(item.getCompanyName());

        String time = item.getTimes();
        String finalDisplay = GlobalData.getFormatTimes(time);
        viewHolder.mItemTime.setText(finalDisplay);

        // Double.toString always adds a decimal part, so a price of 100 shows as $100.0 and 12.5
        // shows as $12.5.
        viewHolder.mItemPrice.setText("$"+Double.toString(item.getPrice()));

        String finalLanguage = GlobalData.getFormatLanguage(item.getLanguage());
        viewHolder.mItemLang.setText(finalLanguage);

        viewHolder.mItemAddress.setText(item.getAddress());
        
        this.handleBtnStatus(viewHolder.mItemBtnOrder, item.getStatus());
        // The tag is reset on every bind because the button listener reads the position from it at
        // click time, not from the row it was first created for.
        viewHolder.mItemBtnOrder.setTag(Integer.valueOf(position));
        return convertView;
    }
    
    /**
     * Tags the name area with the row index and installs a new listener on each bind; on click,
     * the tag is passed to the first callback, not a captured index.
     */
    private void handleOrderName(InsiderViewHolder viewHolder, int index)
    {
        viewHolder.rlyItemName.setTag(Integer.valueOf(index));
        viewHolder.rlyItemName.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Integer position = (Integer)v.getTag();
                Logger.d(TAG, "Name clicked, index= "+position);
                itemClickedListener.firstClickedCallback(position);
            }
        });
    }
    
    /**
     * Sets the button's look from the order status: 0 gives the receive background and text, and 1
     * gives the waiting background and text. Any other value leaves whatever the layout or a
     * recycled row last set. The listener forwards the tagged position to the second callback
     * whatever the status.
     */
    private void handleBtnStatus(Button btn, int status)
    {
        Logger.d(TAG, "Btn status: "+status);
        if(0 == status)
        {
            Drawable d = mContent.getResources().getDrawable(R.drawable.bg_trans_order_list_item_recvorder);
            btn.setBackgroundDrawable(d);
            btn.setText(R.string.txt_trans_recv_order_btn_recv);
        }else if(1 == status)
        {
            Drawable d = mContent.getResources().getDrawable(R.drawable.bg_trans_order_list_item_waitconfirm);
            btn.setBackgroundDrawable(d);
            btn.setText(R.string.txt_trans_recv_order_btn_wait);
        }
        
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Integer position = (Integer)v.getTag();
                Logger.d(TAG, "btnClicked, index= "+position);
                itemClickedListener.secondClickedCallback(position);
            }
        });
    }
    
    /**
     * Holds the row's looked-up views and is stored as the row's tag.
     */
    private class InsiderViewHolder
    {
        public TextView mItemName;
        public TextView mItemTime;
        public TextView mItemPrice;
        public TextView mItemLang;
        public TextView mItemAddress;
        public Button mItemBtnOrder;
        
        public RelativeLayout rlyItemName;
    }
}

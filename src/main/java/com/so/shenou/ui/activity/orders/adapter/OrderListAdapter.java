/*
 * Binds a list of MyOrderEntity records to recycled order rows, showing name, formatted order
 * time, price, avatar, a status label with a coloured band and a renew icon. getView inflates a
 * row only when none is recycled, caches its child views in an InsiderViewHolder stored as the
 * row's tag, and rebinds every field on each call so a reused row keeps nothing from the order it
 * showed before. setData swaps the backing list and addData appends to it, and both trigger a
 * redraw. Taps on the renew icon go to the IItemClickedListener given at construction, with the
 * row position read back from the icon's tag.
 */
package com.so.shenou.ui.activity.orders.adapter;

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
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.order.MyOrderEntity;
import com.so.shenou.sink.IItemClickedListener;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
    private final static String TAG = OrderListAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater;

    /**
     * Starts as an empty list so getCount is 0 before any setData call; after setData it is the
     * caller's own list object, and addData appends into whichever list is current.
     */
    private ArrayList<MyOrderEntity> data = new ArrayList<MyOrderEntity>();

    /**
     * Used here only to look up the "started" status string in resetOrderStatus.
     */
    private Context mContent;

    private IItemClickedListener itemClickedListener;


    public OrderListAdapter(Context context, IItemClickedListener listener) {
        this.mContent = context;
        this.itemClickedListener = listener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public ArrayList<MyOrderEntity> getData() {
        return data;
    }

    /**
     * Keeps the given list reference rather than a copy, then redraws; a null list makes getCount
     * report 0 and getItem return null.
     */
    public void setData(ArrayList<MyOrderEntity> user) {
        data = user;
        this.notifyDataSetChanged();
    }

    /**
     * A null argument is ignored with no redraw; otherwise the items go into the current list,
     * which after setData is the caller's list.
     */
    public void addData(ArrayList<MyOrderEntity> user) {
        if (user != null) {
            data.addAll(user);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, e.g. position 5 or -1 on a
        // five-item list.
        return (data == null || position >= data.size() || position < 0) ? null : data
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an order's id changes when items are inserted ahead
        // of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.d(TAG, "getView: " + data.size());
        MyOrderEntity item = data.get(position);

        InsiderViewHolder viewHolder = null;

        // No recycled row: inflate one, look up its children once and park the holder in the tag
        // so later calls skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_myorders_list_item, parent, false);
            viewHolder = new InsiderViewHolder();
            viewHolder.rlyItemStatus = (RelativeLayout) convertView.findViewById(R.id.rly_myorder_item_status);
            viewHolder.mItemName = (TextView) convertView.findViewById(R.id.txt_order_user_name);
            viewHolder.mItemTime = (TextView) convertView.findViewById(R.id.myorder_item_time);
            viewHolder.mItemPrice = (TextView) convertView.findViewById(R.id.txt_order_price);
            viewHolder.mItemStatus = (TextView) convertView.findViewById(R.id.txt_myorder_item_order_status);
            viewHolder.mItemIcon = (CircleImageView) convertView.findViewById(R.id.img_order_usericon);
            viewHolder.mItemRenew = (ImageView) convertView.findViewById(R.id.img_order_item_reorder);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InsiderViewHolder) convertView.getTag();
        }

        viewHolder.mItemName.setText(item.getRealName());

        long time = item.getOrderTime();
        Logger.d(TAG, "time= " + time);
        String finalDisplay = DateUtil.getDateByFormat(time, "yy/MM/dd HH:mm");
        viewHolder.mItemTime.setText(finalDisplay);

        // Double.toString keeps at least one decimal, so a price of 12.5 shows "$12.5" and 12
        // shows "$12.0".
        viewHolder.mItemPrice.setText("$" + Double.toString(item.getOrderPrice()));

        // Loads the avatar asynchronously into the cached view, with options built around the
        // defaulthead drawable.
        ImageLoader.getInstance().displayImage(item.getUserIcon(), viewHolder.mItemIcon, ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                ImageLoaderManager.animateFirstListener);

        //Set the image button visibility.
        handleRenew(viewHolder, position);

        //Set the order status
        handleStatus(viewHolder, item);

        return convertView;
    }

    /**
     * Only status 3 leaves the renew icon active and shows the green band; the others show the blue one.
     */
    private void handleStatus(InsiderViewHolder viewHolder, MyOrderEntity item) {
        int status = item.getOrderStatus();
        Logger.d(TAG, "handleStatus: " + status);
        viewHolder.mItemStatus.setText(GlobalData.getOrderStatus(item.getOrderStatus()));
        // Every branch sets image, clickability and background, because a recycled row still holds
        // the values of its previous order.
        switch (status) {
            case 1:
                viewHolder.mItemRenew.setImageResource(R.drawable.icon_renew_disabled);
                viewHolder.mItemRenew.setClickable(false);
                viewHolder.rlyItemStatus.setBackgroundResource(R.drawable.orderlistbg_blue);
                // Only status 1 can have its label replaced, once the order's start time has been
                // reached.
                resetOrderStatus(viewHolder.mItemStatus, item);
                break;
            case 3:
                viewHolder.mItemRenew.setImageResource(R.drawable.icon_renew);
                viewHolder.mItemRenew.setClickable(true);
                viewHolder.rlyItemStatus.setBackgroundResource(R.drawable.orderlistbg_green);
                break;
            default:
                viewHolder.mItemRenew.setImageResource(R.drawable.icon_renew_disabled);
                viewHolder.mItemRenew.setClickable(false);
                viewHolder.rlyItemStatus.setBackgroundResource(R.drawable.orderlistbg_blue);
                break;
        }
    }

    private void resetOrderStatus(TextView mItemStatus, MyOrderEntity item) {
        long orderStartTime = item.getOrderStartTime();
        long currentTime = System.currentTimeMillis();
        Logger.d(TAG, "orderStartTime= " + orderStartTime + "; CurrentTime= " + currentTime);
        // Compares against System.currentTimeMillis, so orderStartTime must be epoch milliseconds;
        // e.g. start 1000 and now 2000 swaps in the "started" text, while start 3000 keeps the
        // text from GlobalData.
        if (currentTime >= orderStartTime) {
            mItemStatus.setText(mContent.getResources().getString(R.string.order_item_status_start));
        }
    }

    /**
     * setOnClickListener makes the icon clickable again, so handleStatus must run after this
     * method for its setClickable(false) to hold.
     */
    private void handleRenew(InsiderViewHolder viewHolder, int position) {
        // User type 1 never sees the renew icon; any other type sees it, with clickability decided
        // by the order status.
        if (GlobalData.getInstant().getCurrentUserType() == 1) {
            viewHolder.mItemRenew.setVisibility(View.GONE);
        } else {
            viewHolder.mItemRenew.setVisibility(View.VISIBLE);
        }
        // The tag is rewritten on every bind, so a recycled icon reports the row it now shows, not
        // the one it was first created for.
        viewHolder.mItemRenew.setTag(position);
        viewHolder.mItemRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                Logger.d(TAG, "Name clicked, index= " + position);
                itemClickedListener.firstClickedCallback(position);
            }
        });
    }

    /**
     * Holds the row's child views so rebinding a recycled row needs no view lookups.
     */
    private class InsiderViewHolder {
        public RelativeLayout rlyItemStatus;
        public TextView mItemName;
        public TextView mItemTime;
        public TextView mItemPrice;
        public TextView mItemStatus;
        public CircleImageView mItemIcon;
        public ImageView mItemRenew;
    }
}

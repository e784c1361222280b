/*
 * Binds message entities to the rows of the system message list, each with a type icon, title,
 * content text and formatted time. Rows reuse a view holder kept in the view's tag. Every bound
 * view is set on each call, so a recycled row shows only the current item. The list comes from
 * setData for the first page and grows through addData for later pages.
 */
package com.so.shenou.ui.activity.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.message.MessageEntity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.util.DateUtil;

import java.util.ArrayList;

public class SystemMsgAdapter extends BaseAdapter {
    private static final String TAG = SystemMsgAdapter.class
            .getSimpleName();

    private ArrayList<MessageEntity> data = new ArrayList<MessageEntity>();

    private Context mContent;
    private LayoutInflater mLayoutInflater;

    private int[] typeBGColors = { R.drawable.bg_msg_type_system_alert,
            R.drawable.bg_msg_type_system_alert,
            R.drawable.bg_msg_type_new_alert,
            R.drawable.bg_msg_type_order_alert };

    private int[] mstType = { R.string.text_message_type_system,
            R.string.text_message_type_system, R.string.text_message_type_new,
            R.string.text_message_type_order };

    public SystemMsgAdapter(Context context) {
        mContent = context;
        mLayoutInflater = LayoutInflater.from(mContent);
    }

    public ArrayList<MessageEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MessageEntity> data) {
        // Keeps the caller's list itself, not a copy, so addData then appends into that same list.
        this.data = data;
    }

    public void addData(ArrayList<MessageEntity> data) {
        // A null page is ignored rather than appended.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list returns null instead of throwing.
        return data == null || (position >= data.size()) || position < 0 ? null
                : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // Indexes the list directly, without the range checks that getItem applies.
        final MessageEntity item = data.get(position);
        InsiderViewHolder mInsiderViewHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.layout_message_system_list_item,
                    arg2, false);

            mInsiderViewHolder = new InsiderViewHolder();
            mInsiderViewHolder.mItemIcon = (CircleImageView) view
                    .findViewById(R.id.img_msg_icon);
            mInsiderViewHolder.mItemName = (TextView) view
                    .findViewById(R.id.txt_msg_item_title);
            mInsiderViewHolder.mItemTime = (TextView) view
                .findViewById(R.id.txt_msg_item_time);
            mInsiderViewHolder.mItemDescription = (TextView) view
                    .findViewById(R.id.txt_msg_item_desc);

            view.setTag(mInsiderViewHolder);
        } else {
            mInsiderViewHolder = (InsiderViewHolder) view.getTag();
        }

        // The icon is a local resource chosen by the message type, so it is set directly here with
        // no image loading involved.
        int iconId = GlobalData.getMsgIcon(item.getType());
        mInsiderViewHolder.mItemIcon.setImageResource(iconId);

        // Formatted with the pattern "yy/MM/dd HH:mm", so the year shows as two digits, followed
        // by hours and minutes on a 24-hour clock.
        String displayTime = DateUtil.getDateByFormat(
                item.getTime(), "yy/MM/dd HH:mm");
        mInsiderViewHolder.mItemTime.setText(displayTime);

        mInsiderViewHolder.mItemName.setText(item.getTitle());
        mInsiderViewHolder.mItemDescription.setText(item.getContent());

        return view;
    }

    private class InsiderViewHolder {
        public CircleImageView mItemIcon;
        public TextView mItemName;
        public TextView mItemDescription;
        public TextView mItemTime;

    }
}

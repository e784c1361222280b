/*
 * Binds a list of conversations to rows that show an icon, a name or type label, a description, a
 * formatted receive time and an unread badge. Each row reuses a view holder stored in the view's
 * tag. getView runs three helpers, and each one sets every view it owns on both of its branches,
 * so a recycled row keeps nothing from its previous item. The conversation's type decides each
 * branch. A type above 0 gets a local icon and a type label; otherwise the row shows the
 * conversation's own title and loads its icon from a URL.
 */
package com.so.shenou.ui.activity.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.message.ConversationEntity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
    private static final String TAG = MessageListAdapter.class
            .getSimpleName();

    /**
     * Starts empty. setData swaps in the caller's list itself rather than a copy, so later addData
     * calls append to that same list.
     */
    private ArrayList<ConversationEntity> data = new ArrayList<ConversationEntity>();

    private Context mContent;
    private LayoutInflater mLayoutInflater;

    public MessageListAdapter(Context context) {
        mContent = context;
        mLayoutInflater = LayoutInflater.from(mContent);
    }

    public ArrayList<ConversationEntity> getData() {
        return data;
    }

    public void setData(ArrayList<ConversationEntity> data) {
        this.data = data;
    }

    public void addData(ArrayList<ConversationEntity> data) {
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
        // A position outside the list, or a null list, gives null instead of throwing.
        return data == null || (position >= data.size()) || position < 0 ? null
                : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // Unlike getItem, this indexes the list directly without checking the position.
        final ConversationEntity item = data.get(position);
        InsiderViewHolder mInsiderViewHolder;
        // New rows are inflated once, with their child views cached in a holder. Recycled rows
        // take that cached holder back from the tag.
        if (view == null) {
            view = mLayoutInflater.inflate(
                    R.layout.layout_message_list_item, arg2, false);

            mInsiderViewHolder = new InsiderViewHolder();
            mInsiderViewHolder.mItemIcon = (CircleImageView) view
                    .findViewById(R.id.img_msg_icon);
            mInsiderViewHolder.mItemUnread = (TextView) view
                    .findViewById(R.id.txt_msg_item_unread);
            mInsiderViewHolder.mItemMsgType = (TextView) view
                    .findViewById(R.id.txt_msg_item_type);
            mInsiderViewHolder.mItemName = (TextView) view
                    .findViewById(R.id.txt_msg_item_name);
            mInsiderViewHolder.mItemDescription = (TextView) view
                    .findViewById(R.id.txt_msg_item_desc);
            mInsiderViewHolder.mItemTime = (TextView) view
                .findViewById(R.id.txt_msg_item_time);

            view.setTag(mInsiderViewHolder);
        } else {
            mInsiderViewHolder = (InsiderViewHolder) view.getTag();
        }

        handeMsgIcon(mInsiderViewHolder, item);
        handeMsgTitle(mInsiderViewHolder, item);
        handeUnreadIcon(mInsiderViewHolder, item);

        String displayTime = DateUtil.getDateByFormat(item.getRecvTime(),
                "yy/MM/dd HH:mm");
        mInsiderViewHolder.mItemTime.setText(displayTime);
        mInsiderViewHolder.mItemDescription.setText(item.getDescription());

        return view;
    }

    private void handeUnreadIcon(InsiderViewHolder mInsiderViewHolder,
            ConversationEntity item) {
        Logger.d(TAG, "handeUnreadIcon: " + item.getUnreadCount());

        if (item.getUnreadCount() > 0) {
            String unreadShow = "";
            // The badge text is capped: 150 unread shows "99", while 7 shows "7".
            if (item.getUnreadCount() > 99) {
                unreadShow = "99";
            } else {
                unreadShow = item.getUnreadCount() + "";
            }

            mInsiderViewHolder.mItemUnread.setVisibility(View.VISIBLE);
            // Typed conversations get a visible badge with empty text, so with 5 unread and type 2
            // the badge shows no number. Only a type of 0 or below shows the count.
            if (item.getType() > 0) {
                mInsiderViewHolder.mItemUnread.setText("");
            } else {
                mInsiderViewHolder.mItemUnread.setText(unreadShow);
            }

        } else {
            mInsiderViewHolder.mItemUnread.setVisibility(View.GONE);
        }

    }

    private void handeMsgTitle(InsiderViewHolder mInsiderViewHolder,
            ConversationEntity item) {
        int msgType = item.getType();
        // A positive type picks its label text and background from Constants.mstType and
        // Constants.typeBGColors at that index, so the type must be a valid index into both
        // arrays.
        if (msgType > 0) {
            mInsiderViewHolder.mItemMsgType
                    .setText(Constants.mstType[msgType]);
            mInsiderViewHolder.mItemMsgType
                    .setBackgroundResource(Constants.typeBGColors[msgType]);
            mInsiderViewHolder.mItemMsgType.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the row's
            // layout stays the same for both kinds of conversation.
            mInsiderViewHolder.mItemName.setVisibility(View.INVISIBLE);
        } else {
            mInsiderViewHolder.mItemName.setVisibility(View.VISIBLE);
            mInsiderViewHolder.mItemName.setText(item.getTitle());
            mInsiderViewHolder.mItemMsgType.setVisibility(View.INVISIBLE);
        }

    }

    private void handeMsgIcon(InsiderViewHolder mInsiderViewHolder,
            ConversationEntity item) {
        int msgType = item.getType();
        Logger.d(TAG, "hande Msg Icon: " + msgType);
        if (msgType > 0) {
            int iconId = GlobalData.getMsgIcon(msgType);
            // A recycled row may still be loading an avatar that would replace the icon.
            ImageLoader.getInstance().cancelDisplayTask(mInsiderViewHolder.mItemIcon);
            mInsiderViewHolder.mItemIcon.setImageResource(iconId);
        } else {

            // Conversations without a positive type load their icon from the URL through
            // ImageLoader. The display options are built around R.drawable.defaulthead, and the
            // shared animateFirstListener handles the loading events.
            ImageLoader.getInstance().displayImage(item.getMsgIcon(),
                    mInsiderViewHolder.mItemIcon,
                    ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                    ImageLoaderManager.animateFirstListener);
        }
    }

    private class InsiderViewHolder {
        public CircleImageView mItemIcon;
        public TextView mItemName;
        public TextView mItemDescription;
        public TextView mItemTime;
        public TextView mItemUnread;

        public TextView mItemMsgType;

    }


}

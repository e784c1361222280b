/*
 * Feeds a list view with cash records, one row per CashRecordEntity showing the amount, apply
 * time, remaining money and a status label. The list is replaced by setData or extended by
 * addData, and getView binds rows using a holder cached in each row's tag. Each bound status code
 * is logged, then turned into display text by GlobalData.getCashRecordStatus.
 */
package com.so.shenou.ui.activity.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.user.CashRecordEntity;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class CashRecordListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContent;
    /**
     * Starts empty so addData works before setData.
     */
    private ArrayList<CashRecordEntity> data = new ArrayList<CashRecordEntity>();
    private static final String TAG = CashRecordListAdapter.class.getSimpleName();

    public CashRecordListAdapter(Context mContent) {
        this.mContent = mContent;
        mLayoutInflater = LayoutInflater.from(mContent);
    }

    public void setData(ArrayList<CashRecordEntity> data) {
        // Stores the caller's list by reference and does not redraw; the caller must refresh the
        // list view.
        this.data = data;
    }

    public void addData(ArrayList<CashRecordEntity> data) {
        // Null batches are skipped, and new records are appended after existing ones.
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null.
        return (data == null || position >= data.size() || position < 0) ? null
                : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when records move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsiderViewHolder viewHolder;
        // Indexed directly; only positions below getCount are requested.
        CashRecordEntity item = data.get(position);
        // New rows are inflated and their views cached; recycled rows reuse the cached holder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.layout_myinfo_cashrecord_item, parent, false);
            viewHolder = new InsiderViewHolder();
            viewHolder.mItemMoney = (TextView) convertView
                    .findViewById(R.id.txt_cashrecord_list_item_money);
            viewHolder.mItemDate = (TextView) convertView
                    .findViewById(R.id.txt_cashrecord_list_item_time);
            viewHolder.mItemRemain = (TextView) convertView
                    .findViewById(R.id.txt_cashrecord_list_item_remain2);
            viewHolder.mItemStatus = (TextView) convertView
                    .findViewById(R.id.txt_cashrecord_list_item_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InsiderViewHolder) convertView.getTag();
        }

        // Money is shown by joining a dollar sign to the value's string form; the remaining amount
        // below uses the same pattern.
        viewHolder.mItemMoney.setText("$" + item.getAmount());
        // Uses slash-separated dates with minute precision, a different pattern from the appraisal
        // list.
        String displayTime = DateUtil.getDateByFormat(item.getApplyTime(), "yyyy/MM/dd HH:mm");
        viewHolder.mItemDate.setText(displayTime);
        viewHolder.mItemRemain.setText("$" + item.getRemainMoney());
        int status = item.getApplyStatus();
        // Logs the raw status code before it is mapped, so unexpected codes can be traced.
        Logger.d(TAG, "Cash status: " + status);
        viewHolder.mItemStatus.setText(GlobalData.getCashRecordStatus(status));
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Holds the four text views of one inflated row.
     */
    private class InsiderViewHolder {
        public TextView mItemMoney;
        public TextView mItemDate;
        public TextView mItemRemain;
        public TextView mItemStatus;
    }
}

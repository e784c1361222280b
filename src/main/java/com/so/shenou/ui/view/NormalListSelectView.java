/*
 * Shows a full-screen bottom popup for choosing one string from an array, preselecting the entry
 * equal to the given current value. The chosen position lives in selectedValue, which the adapter
 * compares against each row to highlight it. Tapping a row commits at once: it records the
 * position, passes it to the listener and dismisses. Confirm re-sends the current position only
 * when it is a valid index, while cancel and the surrounding area just close the popup.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.util.Logger;

public class NormalListSelectView {
	private static final String TAG = NormalListSelectView.class.getSimpleName();
	private PopupWindow mPopupWindow ;
	private TextView mCancel;
	private TextView mComplete;
	private TextView txtTitle;

	private RelativeLayout othercontent;
	private ListView wheelList;
	
	private String currentValues;
	private int currentSelectedIndex;
	
	private String[] items;
	
	/**
	 * Index of the chosen item, or -1 when the current value matched no entry; read by the adapter
	 * and by getSelectedItem.
	 */
	private int selectedValue;
	


	public NormalListSelectView(final Context content,final String[] items,
			String title,String currentValue,final IDataChangeListener listener){
		this.items=items;
		this.currentValues=currentValue;
		// Resolved before the adapter exists, so the first render already highlights the current
		// item.
		currentSelectedIndex=getCurrentSelectedIndex();
		selectedValue=currentSelectedIndex;
		Logger.d(TAG, "The current value: "+currentValues+"; index= "+currentSelectedIndex);
		mPopupWindow = new PopupWindow(content);
		View mMenuView = LayoutInflater.from(content).inflate(R.layout.layout_select_list_view, null);
		
		mCancel = (TextView) mMenuView.findViewById(R.id.cancel);
		mComplete = (TextView) mMenuView.findViewById(R.id.complete);
		txtTitle =(TextView) mMenuView.findViewById(R.id.txt_title);
		txtTitle.setText(title);
		othercontent = (RelativeLayout) mMenuView.findViewById(R.id.othercontent);
		
		wheelList=(ListView) mMenuView.findViewById(R.id.select_view_list);
		WheelAdapter adapter=new WheelAdapter(content,items);
		wheelList.setAdapter(adapter);

		wheelList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A row tap needs no confirm step; the listener gets the position, not the string.
				selectedValue=position;
				listener.change(selectedValue);
				mPopupWindow.dismiss();
			}
		});
		
		mPopupWindow.setContentView(mMenuView);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		mPopupWindow.setAnimationStyle(R.style.SelectViewAnimation);
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		othercontent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				close();
			}
		});
		mComplete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				close();
				// Guards the -1 left by an unmatched current value, so confirm never reports an
				// index outside items.
				if(selectedValue>=0 && selectedValue<items.length){
					listener.change(selectedValue);
				}
			}
		});
		// Scrolls the list so the preselected row is visible; skipped when nothing matched.
		if(currentSelectedIndex!=-1){
			wheelList.setSelection(currentSelectedIndex);
		}
	}
	
	/**
	 * Returns the first position whose item equals currentValues, or -1. Example: items {"a", "b",
	 * "b"} with "b" gives 1. A null currentValues matches nothing, but a null entry in items
	 * throws when it is reached.
	 */
	private int getCurrentSelectedIndex(){
		int index=-1;
		for(int i=0;i<items.length;i++){
			if(items[i].equals(currentValues)){
				index=i;
				break;
			}
		}
		return index;
	}
	
	
	
	/**
	 * Valid only while selectedValue is an index into items; with -1 it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSelectedItem(){
		return items[selectedValue];
	}
	
	public void show(View parent){
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM , 0, 0);
	}
	
	public void close(){
		mPopupWindow.dismiss();
	}
	
	private class WheelAdapter extends BaseAdapter {

		private String[] items;
		private int selectedTxtColor;
		private int normalTxtColor;
		private LayoutInflater mLayoutInflater;
		private Context ctx;

		public WheelAdapter(Context ctx, String[] values) {
			this.items = values;
			this.ctx=ctx;
			this.mLayoutInflater = LayoutInflater.from(ctx);
			selectedTxtColor=ctx.getResources().getColor(R.color.text_color_orange);
			normalTxtColor=ctx.getResources().getColor(R.color.text_color_black);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_select_list_view_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mItemName = (TextView) convertView.findViewById(R.id.select_view_list_item);
				viewHolder.mImgSelected = (ImageView) convertView.findViewById(R.id.img_select_view_list_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.mItemName.setText(items[position]);
			// Exactly one row, or none for -1, gets the highlight colour and tick; both branches
			// reset recycled rows.
			if(selectedValue==position){
				viewHolder.mItemName.setTextColor(selectedTxtColor);
				viewHolder.mImgSelected.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mItemName.setTextColor(normalTxtColor);
				viewHolder.mImgSelected.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView mItemName;
			ImageView mImgSelected;
		}
	}

	
}

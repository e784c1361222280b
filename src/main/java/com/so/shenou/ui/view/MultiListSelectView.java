/*
 * Shows a full-screen bottom popup listing string items, where each tap toggles that item's index
 * in an ascending-sorted list of selected indices. The adapter reads the same list through
 * isSelected to tint and tick rows, and every toggle calls notifyDataSetChanged so the rows
 * redraw. Confirm dismisses the popup, hands the list to GlobalData and tells the listener how
 * many items are chosen. Cancel or a tap on the surrounding area only dismisses.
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
import com.so.shenou.data.GlobalData;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class MultiListSelectView {
	private static final String TAG = MultiListSelectView.class.getSimpleName();
	private PopupWindow mPopupWindow ;
	private TextView mCancel;
	private TextView mComplete;
	private TextView txtTitle;

	private RelativeLayout othercontent;
	private ListView wheelList;
	private WheelAdapter adapter;
	
	private String[] items;
	
	/**
	 * Ordered indices of the chosen items; the constructor replaces this initial empty list with
	 * the caller's list.
	 */
	private ArrayList<Integer> selectedValue =new ArrayList<Integer>();

	public MultiListSelectView(final Context content,final String[] items,
			String title,ArrayList<Integer> currentValues,
			final IDataChangeListener listener){
		this.items=items;
		initCurrentSelected(currentValues);
		mPopupWindow = new PopupWindow(content);
		View mMenuView = LayoutInflater.from(content).inflate(R.layout.layout_select_list_view, null);
		
		mCancel = (TextView) mMenuView.findViewById(R.id.cancel);
		mComplete = (TextView) mMenuView.findViewById(R.id.complete);
		// Multi-select finishes only through this button, so it is shown explicitly.
		mComplete.setVisibility(View.VISIBLE);
		txtTitle =(TextView) mMenuView.findViewById(R.id.txt_title);
		txtTitle.setText(title);
		othercontent = (RelativeLayout) mMenuView.findViewById(R.id.othercontent);
		
		wheelList=(ListView) mMenuView.findViewById(R.id.select_view_list);
		adapter=new WheelAdapter(content,items);
		wheelList.setAdapter(adapter);
		
		wheelList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				handleItemClicked(position);
			}
		});
		
		mPopupWindow.setContentView(mMenuView);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		mPopupWindow.setAnimationStyle(R.style.SelectViewAnimation);
		// ARGB colour with alpha 0x7f, roughly half-transparent black, dims the screen behind the
		// list.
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
				// The selection is handed over after dismissing, and the listener receives only
				// the count of chosen indices, e.g. 3 for [0, 2, 5].
				GlobalData.getInstant().setSelectedValue(selectedValue);
				listener.change(selectedValue.size());
			}
		});
	}
	
	/**
	 * Adopts the caller's list itself rather than a copy, so toggles edit it in place even if the
	 * popup is later cancelled; a null list fails at the size call.
	 */
	private void initCurrentSelected(ArrayList<Integer> values){
		selectedValue=values;
		Logger.d(TAG, "The selectedValue: "+selectedValue);
		for(int i=0;i<values.size();i++){

		}
		
	}
	
	private void handleItemClicked(int currentIndex){
		Logger.d(TAG, "The item is clicked: "+currentIndex);
		Logger.d(TAG, "The item is clicked: "+selectedValue);
		
		// An unselected index is inserted before the first stored value that is not smaller, which
		// keeps the list ascending. Example: with [1, 4], tapping 2 stops at position 1 and gives
		// [1, 2, 4]; tapping 6 finds no larger value and falls through to the append, giving [1,
		// 4, 6].
		if(!isSelected(currentIndex)){
			// keep the selected indices in ascending order
			for(int i=0;i<selectedValue.size();i++){
				if(currentIndex<=selectedValue.get(i)){
					selectedValue.add(i,currentIndex);
					// The early return skips the shared refresh below, so the adapter has to be
					// notified here.
					adapter.notifyDataSetChanged();
					return;
				}
			}
			selectedValue.add(currentIndex);
			Logger.d(TAG, "The item is selected: "+selectedValue);
		}else{
			// Boxing forces remove(Object), which deletes the value; remove(int) would instead
			// drop the element at that position.
			selectedValue.remove(Integer.valueOf(currentIndex));
			Logger.d(TAG, "The item is un-selected: "+selectedValue);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Linear scan; the Integer from the list is unboxed before ==, so this compares values, not
	 * references.
	 */
	private boolean isSelected(int index){
		boolean result=false;
		for(int i=0;i<selectedValue.size();i++){
			if(selectedValue.get(i)==index){
				result=true;
				break;
			}
		}
		return result;
	}
	
	public void show(View parent){
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM , 0, 0);
	}
	
	public void close(){
		mPopupWindow.dismiss();
	}
	
	
	
	/**
	 * Gives every index found in the outer selectedValue the selected colour and tick image, so it
	 * must be refreshed after each toggle.
	 */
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
			// Row views are recycled: the holder caches the child lookups, and colour and tick
			// visibility are set on both branches so a reused row never keeps a stale state.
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
			if(isSelected(position)){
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

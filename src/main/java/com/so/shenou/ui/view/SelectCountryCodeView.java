/*
 * Shows a full-screen bottom popup listing country names beside dialling codes, both taken from
 * index-aligned arrays in Constants. Tapping a row looks up the code at that position, passes the
 * string to the sink and dismisses the popup. Tapping the surrounding area closes it without a
 * result. Rows resolve their names from string resource ids each time they are drawn.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.ui.activity.login.ICountryCodeSelectedSink;

public class SelectCountryCodeView {
	private static final String TAG = SelectCountryCodeView.class.getSimpleName();
	private PopupWindow mPopupWindow ;
	private TextView mCancel;
	private TextView mComplete;
	private RelativeLayout othercontent;
	private ListView wheelList;
	private int selectedValue;
	/**
	 * Receives the chosen code; it must be non-null before any row is tapped.
	 */
	private ICountryCodeSelectedSink sink;
	
	
	public SelectCountryCodeView(final Context content,ICountryCodeSelectedSink sink){
		this.sink=sink;
		mPopupWindow = new PopupWindow(content);
		View mMenuView = LayoutInflater.from(content).inflate(R.layout.layout_select_list_view, null);
		
		mCancel = (TextView) mMenuView.findViewById(R.id.cancel);
		mComplete = (TextView) mMenuView.findViewById(R.id.complete);
		othercontent = (RelativeLayout) mMenuView.findViewById(R.id.othercontent);
		
		wheelList=(ListView) mMenuView.findViewById(R.id.select_view_list);
		WheelAdapter adapter=new WheelAdapter(content);
		wheelList.setAdapter(adapter);

		wheelList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				doSelect(position);
			}
		});
		
		mPopupWindow.setContentView(mMenuView);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		mPopupWindow.setAnimationStyle(R.style.SelectViewAnimation);
		// Half-transparent black (alpha 0x7f) behind the list dims the screen.
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		// Only the area outside the list gets a close handler here; the cancel and confirm views
		// are looked up but given no listeners.
		othercontent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
	}
	
	private void doSelect(int index){
		// The click position indexes Constants.countryCode directly, matching the adapter, which
		// draws row n from entry n of each array.
		String selectedCountryCode=Constants.countryCode[index];
		sink.doCodeSelected(selectedCountryCode);
		mPopupWindow.dismiss();
	}
	
	public void show(View parent){
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM , 0, 0);
	}
	
	public void close(){
		mPopupWindow.dismiss();
	}
	
	private class WheelAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private Context ctx;
		/**
		 * Holds string resource ids, which getView resolves to text.
		 */
		private int[] countryList;
		private String[] countryCodeList;

		public WheelAdapter(Context ctx) {
			this.ctx=ctx;
			this.mLayoutInflater = LayoutInflater.from(ctx);
			countryList=Constants.countrys;
			countryCodeList=Constants.countryCode;
		}

		@Override
		public int getCount() {
			// Row count follows the code array, so Constants.countrys needs at least as many
			// entries or getView fails for the extra rows.
			return Constants.countryCode.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the dialling code string for the row.
			return Constants.countryCode[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_list_item_select_countrycode, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mItemCountry = (TextView) convertView.findViewById(R.id.list_item_txt_country);
				viewHolder.mItemCountryCode = (TextView) convertView.findViewById(R.id.list_item_txt_countrycode);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The resource lookup happens on every bind, and a recycled row has both texts
			// overwritten, so no stale values remain.
			viewHolder.mItemCountry.setText(ctx.getResources().getString(countryList[position]));
			viewHolder.mItemCountryCode.setText(countryCodeList[position]);
			return convertView;
		}

		private class ViewHolder {
			TextView mItemCountry;
			TextView mItemCountryCode;
		}
	}
}

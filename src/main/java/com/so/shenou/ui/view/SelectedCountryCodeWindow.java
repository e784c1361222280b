/*
 * Shows a fixed 600 by 400 pixel popup that drops down below an anchor view, listing country names
 * with dialling codes from two static, index-aligned arrays. Tapping a row sends the code at that
 * position to the sink and dismisses the popup.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.ui.activity.login.ICountryCodeSelectedSink;

public class SelectedCountryCodeWindow {

	private PopupWindow mPopupWindow;
	private View mSelectCountryCodeView;
	private CountryAdapter countryAdapter;
	private ListView listSelectCountry;
	private Context ctx;
	
	private ICountryCodeSelectedSink sink;
	
	
	/**
	 * String resource ids for the names; entry n pairs with countryCode entry n, and both arrays
	 * hold 13 entries.
	 */
	private static int[] countrys = { R.string.text_country_china,R.string.text_country_tw,R.string.text_country_hk,R.string.text_country_om,
		R.string.text_country_jp,R.string.text_country_kore,
		R.string.text_country_usa,R.string.text_country_eng,R.string.text_country_fra,R.string.text_country_ger,
		R.string.text_country_rua, R.string.text_country_aus,R.string.text_country_can};

	/**
	 * Dial codes may repeat, as "1" does twice, because rows are picked by position rather than by
	 * code.
	 */
	private static String[] countryCode = { "86","886","852","853", "81", "82", "1", "44", "33", "49", "7", "61", "1" };

	public SelectedCountryCodeWindow(final Context ctx,ICountryCodeSelectedSink sink) {
		this.sink=sink;
		// Must run before the adapter lines, because it creates listSelectCountry.
		initPopupWindow(ctx);
		countryAdapter=new CountryAdapter(ctx);
		listSelectCountry.setAdapter(countryAdapter);
		listSelectCountry.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				doSelect(position);
			}
		});
	}


	/**
	 * Public, but calling it again replaces the popup and list view, leaving the new list without
	 * the adapter and click listener set in the constructor.
	 */
	public void initPopupWindow(Context ctx) {
		this.ctx=ctx;
		mSelectCountryCodeView=LayoutInflater.from(ctx)
				.inflate(R.layout.layout_select_country_code, null);
		listSelectCountry=(ListView)mSelectCountryCodeView.findViewById(R.id.list_select_countrycode);
		mPopupWindow=new PopupWindow(mSelectCountryCodeView, 600,400);
		// An empty drawable gives the popup a background that draws nothing.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

	}

	public void showCountryWindow(View v) {
		// Shows nothing if the popup was never created; offsets 0, 0 place it directly under the
		// anchor's bottom-left corner.
		if (mPopupWindow != null) {
			mPopupWindow.showAsDropDown(v, 0, 0);
		}
	}
	
	private void doSelect(int index){
		String selectedCountryCode=countryCode[index];
		sink.doCodeSelected(selectedCountryCode);
		mPopupWindow.dismiss();
	}

	private class CountryAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		private Context mContent;

		private int[] countryList;

		private String[] countryCodeList;

		public CountryAdapter(Context mContent) {
			this.mContent = mContent;
			mLayoutInflater = LayoutInflater.from(mContent);
			countryList=countrys;
			countryCodeList=countryCode;
		}

		@Override
		public int getCount() {
			// Row count follows the name array, so countryCode must be at least as long.
			return countryList.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the name's resource id for valid positions, and null instead of throwing
			// otherwise.
			if(countryList!=null&&position<=countryList.length-1&&position>=0){
				return countryList[position];
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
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
			// Both texts are rewritten on every bind, so recycled rows carry no stale country.
			viewHolder.mItemCountry.setText(mContent.getResources().getString(countryList[position]));
			viewHolder.mItemCountryCode.setText(countryCodeList[position]);
			return convertView;
		}

		private class ViewHolder {
			TextView mItemCountry;
			TextView mItemCountryCode;
		}

	}

	
}

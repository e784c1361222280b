/*
 * Lets the user pick a reorder fee multiplier from Constants.reorderFeesRate and hands the choice
 * back to the calling screen. The value passed in under "selected_fee_double" is matched against
 * that array to preselect a row. Tapping a row updates both the adapter's highlighted index and
 * selectedFee. The confirm button returns selectedFee under the same key with RESULT_OK and
 * finishes; the title-bar left area calls goBack instead.
 */
package com.so.shenou.ui.activity.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.util.Logger;

/**
 * 选择赏金界面
 */
public class SelectFeeActivity extends AMBaseActivity implements View.OnClickListener {
	private static final String	TAG				= SelectFeeActivity.class.getSimpleName();

	private TextView			mTitleText;
	private Button				mBtnConfirm;
	private ListView			mFeeList;
	private SelectFeeListAdapter	listAdapter;
	/** 当前赏金 */
	private double				selectedFee	= 1.5;
	private LinearLayout llyTitleLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_select_fee);

		// Must run before init, because init computes the preselected row from selectedFee.
		getDataFromIntent();
		init();
	}

	/**
	 * 从Intent中获取数据
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		// Same key that doSelectFee writes back, so a caller can pass the previous result
		// straight in; 1.5 is used when the extra is absent.
		selectedFee = intent.getDoubleExtra("selected_fee_double", 1.5);
	}

	/**
	 * 初始化相关变量
	 */
	private void init() {
		iniTitleView();

		mFeeList = (ListView) findViewById(R.id.trans_list_fee);

		/** 设置当前所选的x*/
		listAdapter = new SelectFeeListAdapter(this, Constants.reorderFeesRate);
		// Preselects the row matching the incoming fee, so reopening the screen with the previous
		// result highlights that choice again.
		int currentSelect = getCurrentFeeIndex();
		listAdapter.setCurrentSelected(currentSelect);
		mFeeList.setAdapter(listAdapter);

		mFeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleSelectFee(position);
			}
		});

		mBtnConfirm = (Button) findViewById(R.id.btn_fee_commit);
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 计算当前选中的赏金
	 * 
	 * @return
	 */
	private int getCurrentFeeIndex() {
		double[] feesArr = Constants.reorderFeesRate;
		// Fallback row used when selectedFee equals no array element.
		int index = 3;
		
		for (int i = 0; i < feesArr.length; i++) {
			// Exact double equality, so 1.5 matches only an element stored as exactly 1.5, with no
			// tolerance for rounding.
			if (feesArr[i] == selectedFee) {
				index = i;
				break;
			}
		}
		
		return index;
	}

	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.trans_find_reorder_fee_title));
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}

	private void handleSelectFee(int position) {
		// setCurrentSelected calls notifyDataSetChanged, so the tick moves to the tapped row at
		// once.
		listAdapter.setCurrentSelected(position);
		// Safe to index directly because the list was built from this same array.
		selectedFee = Constants.reorderFeesRate[position];
		Logger.d(TAG, "handleSelectGrage: " + selectedFee);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fee_commit:
			doSelectFee();
			break;
		case R.id.lly_title_left:
			goBack();
			break;
		default:
			break;
		}
	}

	private void doSelectFee() {
		Logger.d(TAG, "do SelectGrade: " + selectedFee);
		Intent intent = new Intent();
		intent.putExtra("selected_fee_double", selectedFee);
		setResult(RESULT_OK, intent);
		finish();
	}

	private class SelectFeeListAdapter extends BaseAdapter {

		/**
		 * Placeholder that the constructor always replaces with the passed array.
		 */
		private double[]		data				= { 0.0 };
		private int				currentSelected	= 0;
		private Context			mContent;
		private LayoutInflater	mLayoutInflater;

		public SelectFeeListAdapter(Context mContent, double[] data) {
			super();
			this.mContent = mContent;
			this.data = data;
			mLayoutInflater = LayoutInflater.from(mContent);
		}

		public void setCurrentSelected(int select) {
			currentSelected = select;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null array yields an empty list rather than an exception.
			return data == null ? 0 : data.length;
		}

		@Override
		public Object getItem(int position) {
			return (data != null && (position < data.length) && (position >= 0)) ? data[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView mItemSelected;
			TextView mItemLevel;
			// This local shadows the field of the same name and holds this row's multiplier.
			double data = this.data[position];

			// Each call inflates a new row instead of reusing convertView, so every row's label
			// and tick are set from scratch below.
			convertView = mLayoutInflater.inflate(R.layout.layout_find_trans_select_level_item, parent, false);
			mItemSelected = (ImageView) convertView.findViewById(R.id.img_find_selecttime_clear);
			mItemLevel = (TextView) convertView.findViewById(R.id.txt_select_level);

			convertView.setTag(position);
			/** 动态加载 乘法 星级*/
			StringBuilder level = new StringBuilder().append(mContent.getResources().getString(R.string.trans_find_reorder_oprice)).append(" X ").append(Double.toString(data));
			mItemLevel.setText(level.toString());

			// The image's enabled state is the selection marker: only the row at currentSelected
			// is enabled.
			if (currentSelected == position) {
				mItemSelected.setEnabled(true);
			} else {
				mItemSelected.setEnabled(false);
			}

			return convertView;
		}
	}
}

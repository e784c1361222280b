/*
 * Shows one full-screen text page per entry of pageTexts in a ViewPager, and shows the start
 * button only while the last page is selected. Pressing it records that the guide was seen. It
 * then opens the login choice screen when no token is stored, or the home tab otherwise. Finally
 * it finishes, so back does not return here.
 */
package com.so.shenou.ui.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.login.LoginChoiceActivity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.ShareManager;

/**
 * First-use pages; the start button on the last page records the first use and goes on as the
 * splash screen would.
 */
public class GuideActivity extends Activity {
	private static final String TAG = GuideActivity.class.getSimpleName();

	/**
	 * The page count follows this array: adding a string adds a page and moves the start button to
	 * the new last page.
	 */
	private static final int[] pageTexts = { R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3 };

	private ViewPager mPager;
	private Button mBtnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		mBtnStart = (Button) findViewById(R.id.btn_guide_start);
		mBtnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNext();
			}
		});

		mPager = (ViewPager) findViewById(R.id.guide_pager);
		mPager.setAdapter(new GuidePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages the button is visible only at position 2. This runs only when a
				// page is selected, so the layout sets the button's state before the first swipe.
				mBtnStart.setVisibility(position == pageTexts.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void goNext() {
		// Stored before leaving, so the guide is not shown again on the next start.
		ShareManager.setFirstUse(this, false);

		Intent intent;
		// An empty stored token is taken to mean no login, so the login choice screen opens.
		if (ShareManager.getToken(this).equals("")) {
			intent = new Intent(this, LoginChoiceActivity.class);
		} else {
			intent = new Intent(this, MainHomeActivity.class);
			// Tells MainHomeActivity which tab to open.
			intent.putExtra("mainindex", MainHomeActivity.TAB_HOME);
		}
		Logger.d(TAG, "goNext: " + intent.getComponent().getClassName());
		startActivity(intent);
		// Finishing removes the guide from the back stack.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageTexts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so a plain identity check matches a
			// view to its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh TextView is built for each position and removed again in destroyItem, so
			// pages are not reused.
			TextView page = new TextView(GuideActivity.this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(22);
			page.setTextColor(getResources().getColor(R.color.white));
			page.setText(pageTexts[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

/*
 * Drives a banner carousel: a ViewPager of image pages, a row of indicator dots and a timer that
 * advances one page at a time. advertisementData builds the dots, then the pages, then starts the
 * timer, and it runs again whenever the banner count changes. The timer thread only computes the
 * next index in the shared currentItem and posts a message, and the handler moves the pager. Page
 * changes update the dots and currentItem, so automatic sliding continues from the page the user
 * chose. Tapping a page opens NewsDetailActivity with that banner's link, title and abstract.
 */
package com.so.shenou.ui.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.entity.home.BannerEntity;
import com.so.shenou.ui.activity.home.NewsDetailActivity;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeAdvertisementAdapter {
	private static final String TAG = HomeAdvertisementAdapter.class
			.getSimpleName();
	private Context mContext;
	private View mView;
	private ViewPager mAdvertisementPager;
	private LinearLayout dotLayout;
	private ArrayList<ImageView> dotViewList;
	/**
	 * Page views in banner order; their count is used for comparisons in updateAdvertisement and
	 * for the wrap-around in SlideShowTask.
	 */
	private ArrayList<ImageView> list;
	private int advertisementImageViewCount;
	/**
	 * Written by the timer thread and by onPageSelected on the UI thread.
	 */
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Set false when a drag starts and true when the pager settles; read when scrolling goes idle.
	 */
	boolean isAutoPlay = true;
	private ArrayList<BannerEntity> banners = new ArrayList<BannerEntity>();

	public HomeAdvertisementAdapter(Context ctx, View v,
			ArrayList<BannerEntity> banners) {
		mContext = ctx;
		mView = v;
		this.banners = banners;
		mAdvertisementPager = (ViewPager) mView
				.findViewById(R.id.advertisement_pager);
		dotLayout = (LinearLayout) mView.findViewById(R.id.advertisement_slider);
		// Clears dots left from an earlier adapter bound to the same layout before new ones are
		// added.
		dotLayout.removeAllViews();

		advertisementData();
	}

	public void setFocusable(boolean isFocus) {
		mAdvertisementPager.setFocusable(isFocus);
		mAdvertisementPager.setFocusableInTouchMode(isFocus);
		mAdvertisementPager.requestFocus();

	}

	// Timers Start
	private void startPlay() {
		// Each call creates a new executor, so updateAdvertisement shuts the old one down before
		// rebuilding. The first slide happens after 1 second, then one every 4 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	/**
	 * Reuses the existing ImageViews and reloads only their images; a new banner count rebuilds
	 * the pages, dots and slide timer.
	 */
	public void updateAdvertisement(ArrayList<BannerEntity> banners) {
        // Matching ids mean nothing is reloaded and the running timer is left alone.
        if(isSameSource(banners)){
        	Logger.d(TAG, "The same banners, do not need to process.");
        	return;
        }else{
        	this.banners = banners;
        	// A different count needs new pages and dots, so the old timer is stopped first and
        	// advertisementData starts a fresh one.
        	if (list.size() != banners.size()) {
        		scheduledExecutorService.shutdown();
        		dotLayout.removeAllViews();
        		advertisementData();
        		return;
        	}
        	// With the same count, only the images in the existing page views are reloaded from
        	// the new banners.
        	for (int i = 0; i < list.size(); i++) {

    			BannerEntity entity = this.banners.get(i);
    			ImageView banner = list.get(i);
    			ImageLoader.getInstance().displayImage(
    					entity.getImageSrc(),
    					banner,
    					ImageLoaderManager
    							.getDefaultImageDisplayImageOptions(R.drawable.banner_placeholder),
    					ImageLoaderManager.animateFirstListener);

    		}
        }
	}
	
	/**
	 * True only when the sizes match and every position has the same id with ==; stored ids A,B
	 * against new ids A,C return false at index 1.
	 */
	private boolean isSameSource(ArrayList<BannerEntity> banners){
		if(list.size() == banners.size()){
			for (int i = 0; i < banners.size(); i++) {
				BannerEntity entity = banners.get(i);
				BannerEntity entityList = this.banners.get(i);
				if(entity.getId() == entityList.getId()){
					continue;
				}else{
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}

	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (mAdvertisementPager) {
				// With 3 pages, index 2 wraps to (2 + 1) % 3 = 0; only the index is computed here
				// because the pager is changed on the handler's thread.
				currentItem = (currentItem + 1) % list.size();
				handler.sendEmptyMessage(100);

			}
		}

	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed the
	 * adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != 100) {
				return;
			}
			mAdvertisementPager.setCurrentItem(currentItem);// 更新imageView
		}
	};

	// Timers End

	private void advertisementData() {

		// Fresh lists are created each time so stale pages and dots from an earlier banner set are
		// not kept.
		dotViewList = new ArrayList<ImageView>();
		list = new ArrayList<ImageView>();
		// The number of pages and dots is set here from the banner count.
		advertisementImageViewCount = banners.size();

		addDotView();
		addAdvertiseView();
		startPlay();

	}

	// 广告
	private void addAdvertiseView() {

		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		for (int i = 0; i < advertisementImageViewCount; i++) {
			ImageView iv = new ImageView(mContext);

			iv.setLayoutParams(imageLayoutParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			BannerEntity entity = banners.get(i);

			ImageLoader.getInstance().displayImage(
					entity.getImageSrc(),
					iv,
					ImageLoaderManager
							.getDefaultImageDisplayImageOptions(R.drawable.banner_placeholder),
					ImageLoaderManager.animateFirstListener);
			list.add(iv);
		}

		// The pager adapter gets this same list object, so the indices in list, banners and pages
		// all line up.
		ImagePaperAdapter adapter = new ImagePaperAdapter(list);
		mAdvertisementPager.setAdapter(adapter);
		mAdvertisementPager
				.setOnPageChangeListener(new AdvertisementOnPageChangeListener());
		mAdvertisementPager.setCurrentItem(0);

	}

	// 初始化下面小点的图片
	private void addDotView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 8;
		params.rightMargin = 8;

		for (int i = 0; i < advertisementImageViewCount; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(params);

			// The first dot starts highlighted to match page 0, which is selected in
			// addAdvertiseView.
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.white_dot);
			} else {
				iv.setBackgroundResource(R.drawable.white_opacity);
			}

			dotViewList.add(iv);
			dotLayout.addView(iv);
		}

	}

	/**
	 * Pages are the prebuilt ImageViews; destroyItem leaves them attached, so instantiateItem
	 * detaches a view from any old parent before adding it again.
	 */
	private class ImagePaperAdapter extends PagerAdapter {

		private ArrayList<ImageView> list;

		public ImagePaperAdapter(ArrayList<ImageView> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView view = list.get(position);
		
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			((ViewPager) container).addView(view);
			// The banner at the page's position is captured for this page's click listener.
			final BannerEntity entity = banners.get(position);
			Logger.d(TAG, "BannerEntity: " + entity.getBannerLink());

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// These extra keys are the ones NewsDetailActivity reads for its URL, title
					// and share abstract.
					Intent intent = new Intent(mContext, NewsDetailActivity.class);
					intent.putExtra("urlstring",
							entity.getBannerLink());
					intent.putExtra("protocoltitle",
							entity.getBannerTitle());
					intent.putExtra("shareabstract",
							entity.getBannerAbstract());
					mContext.startActivity(intent);

				}
			});
			return view;
		}

	}

	/**
	 * Builds the same launch intent as a page click for the banner at the given position.
	 */
	private void goBannerPage(int position) {
		BannerEntity entity = banners.get(position);
		if (entity == null) {
			Logger.d(TAG, "The url is: " + entity.getBannerLink());
		} else {
			Intent intent = new Intent(mContext, NewsDetailActivity.class);
			intent.putExtra("urlstring", entity.getBannerLink());
			intent.putExtra("protocoltitle",
					entity.getBannerTitle());
			intent.putExtra("shareabstract",
					entity.getBannerAbstract());
			mContext.startActivity(intent);
		}

	}

	private class AdvertisementOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				/**
				 * 手动用户只能从0切换到最后页面，从最后一页到第一页，只能用这个方法判断
				 */
				if (mAdvertisementPager.getCurrentItem() == mAdvertisementPager
						.getAdapter().getCount() - 1
						&& !isAutoPlay) {
					mAdvertisementPager.setCurrentItem(0);
					Logger.d(TAG, "Move to last one!");
				} else {
					if (mAdvertisementPager.getCurrentItem() == 0
							&& !isAutoPlay) {
						mAdvertisementPager
								.setCurrentItem(mAdvertisementPager
										.getAdapter().getCount() - 1);
						Logger.d(TAG, "Move to first one!");

					}
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isAutoPlay = true;
				Logger.d(TAG, "Changing the advertise view..");
				break;
			}

		}

		@Override
		public void onPageSelected(int position) {
			// Updating currentItem here makes the next timer tick continue from the page the user
			// picked.
			currentItem = position;// 记录当前item
			Logger.d(TAG, "onPageSelected: " + position);
			// Only the dot at the selected position is highlighted; all the others are dimmed.
			for (int i = 0; i < dotViewList.size(); i++) {
				if (i == position) {
					dotViewList.get(i).setBackgroundResource(
							R.drawable.white_dot);
				} else {
					dotViewList.get(i).setBackgroundResource(
							R.drawable.white_opacity);
				}
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}


}

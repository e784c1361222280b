/*
 * Lets the user build a translator search from up to three time ranges, a grade, a language
 * combination and a location, each picked in a child activity started for a result.
 * onActivityResult routes each result by request code (11 location, 12 time, 13 language, 14
 * level) to an update method that stores the choice in fields, shows it and re-checks whether the
 * search button may be enabled. On resume the screen registers for the "SearchTranslator" and
 * "GetPublishDetail" events, resets the form if a global flag asks for it, and requests the
 * current publish detail; onNotfiyEnvent routes the responses. While the fetched publish has
 * status 1, the four pickers and the search are blocked by an alert that leads to the publish
 * detail screen. A search stores a summary in GlobalData, sends the request and, on success, opens
 * that detail screen.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.data.entity.trans.SearchTransEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;

public class FindTranslatorActivity extends AMBaseActivity {
	private static final String TAG = FindTranslatorActivity.class
			.getSimpleName();

	/**
	 * Limit on time ranges, matching the three rows added in initTimeItems; goSelectTime refuses
	 * to open the picker once timeCounter reaches it.
	 */
	private static final int MAX_TIMES = 3;

	/**
	 * Offset added to a row index to form view tags; hadleDeleteItem subtracts it again, so tag
	 * 101 maps back to index 1.
	 */
	private static int TAGVIEW = 100;

	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private TextView mTitleRight;

	private RelativeLayout rlyTime;
	private RelativeLayout rlyTimeItem1;
	private RelativeLayout rlyTimeItem2;
	private RelativeLayout rlyTimeItem3;
	/**
	 * Time rows in display order; row i shows timesStr entry i.
	 */
	private ArrayList<RelativeLayout> rlyTimeItems = new ArrayList<RelativeLayout>();

	private RelativeLayout rlyLevel;
	private TextView txtLevel;

	private RelativeLayout rlyLanguage;
	private TextView txtLanguage;

	private RelativeLayout rlyLocation;
	private LinearLayout llyLocation;
	private TextView txtCity;
	private TextView txtAddress;

	private Button btnPublish;

	private TranslatorController translatorController;

	/**
	 * One listener shared by the title bar and the form rows, dispatching on the clicked view's
	 * id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rly_find_trans_time:
				goSelectTime();
				break;
			case R.id.rly_find_trans_level:
				goSelectLevel();
				break;
			case R.id.rly_find_trans_lang:
				goSelectLanguage();
				break;
			case R.id.rly_find_trans_location:
				goSelectLocation();
				break;
			case R.id.btn_find_search:
				doSearchTrans();
				break;
			case R.id.lly_title_left:
				goBack();
				break;
			case R.id.txt_topbar_right:
				goPublishDetail();
				break;
			default:
				break;
			}
		}
	};

	// translator info entry
	private int intSelectedGrade = 0;
	/**
	 * Display text of the chosen grade; intSelectedGrade holds the number returned by the grade
	 * picker, and 0 means none chosen.
	 */
	private String selectedGrade = "";
	// location
	private String strCity = "";
	private String strAddress = "";
	/**
	 * 0 means no location; updateBtnCommitState requires a nonzero value.
	 */
	private int regionId = 0;
	// language
	private String selectedLanguage = "";
	// time
	private ArrayList<String> timesStr = new ArrayList<String>();
	/**
	 * Each entry is "start;end" in long form, parallel to timesStr; doSearchTrans joins them, so
	 * "100;200" and "300;400" become "100;200;300;400".
	 */
	private ArrayList<String> timesLong = new ArrayList<String>();
	/**
	 * Number of chosen ranges, kept equal to the size of both time lists.
	 */
	private int timeCounter = 0;

	private CustomAlertDialog customAlertDialog;
	/**
	 * Latest publish detail from the server; null until the first GetPublishDetail response, and
	 * status 1 blocks all editing and searching.
	 */
	private MyPublishDetailEntity publishInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trans_find);

		// Bound here because onResume registers listeners on the controller right after onCreate.
		bindController();
		initViews();
	}

	private void bindController() {
		translatorController = (TranslatorController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
	}

	private void initViews() {
		iniTitleView();
		initContentView();
	}

	private void iniTitleView() {
		// set tittle
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText
				.setText(getString(R.string.trans_find_translators_title));
		// title left
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
		// title right
		mTitleRight = (TextView) findViewById(R.id.txt_topbar_right);
		mTitleRight.setText(getString(R.string.trans_check_publish));
		mTitleRight.setOnClickListener(mOnClickListener);
	}

	private void initContentView() {
		rlyTime = (RelativeLayout) findViewById(R.id.rly_find_trans_time);
		rlyTime.setOnClickListener(mOnClickListener);
		initTimeItems();

		rlyLevel = (RelativeLayout) findViewById(R.id.rly_find_trans_level);
		rlyLevel.setOnClickListener(mOnClickListener);
		txtLevel = (TextView) findViewById(R.id.txt_select_level);

		rlyLanguage = (RelativeLayout) findViewById(R.id.rly_find_trans_lang);
		rlyLanguage.setOnClickListener(mOnClickListener);
		txtLanguage = (TextView) findViewById(R.id.txt_select_lang);

		rlyLocation = (RelativeLayout) findViewById(R.id.rly_find_trans_location);
		rlyLocation.setOnClickListener(mOnClickListener);
		llyLocation = (LinearLayout) findViewById(R.id.lly_find_trans_location);
		txtCity = (TextView) findViewById(R.id.txt_select_location);
		txtAddress = (TextView) findViewById(R.id.txt_select_address);

		btnPublish = (Button) findViewById(R.id.btn_find_search);
		// Stays disabled until updateBtnCommitState finds every required field filled.
		btnPublish.setEnabled(false);
		btnPublish.setOnClickListener(mOnClickListener);
	}

	// go back to default view status
	private void resetViewStatus() {
		Logger.d(TAG, "resetViewStatus:");
		// time
		timeCounter = 0;
		timesStr.clear();
		timesLong.clear();
		// timeCounter was just set to 0, so this hides all three time rows.
		for (int i = timeCounter; i < rlyTimeItems.size(); i++) {
			RelativeLayout rlyTimeItem = rlyTimeItems.get(i);
			rlyTimeItem.setVisibility(View.GONE);
		}
		resetRlyBackground(rlyTime, false);
		// level
		txtLevel.setVisibility(View.GONE);
		intSelectedGrade = 0;
		selectedGrade = "";
		resetRlyBackground(rlyLevel, false);
		// language
		selectedLanguage = "";
		txtLanguage.setVisibility(View.GONE);
		resetRlyBackground(rlyLanguage, false);
		// location
		strCity = "";
		strAddress = "";
		regionId = 0;
		llyLocation.setVisibility(View.GONE);
		resetRlyBackground(rlyLocation, false);
		// update button status
		updateBtnCommitState();
	}

	private void initTimeItems() {
		rlyTimeItem1 = (RelativeLayout) findViewById(R.id.lly_selecttime_item1);
		rlyTimeItem2 = (RelativeLayout) findViewById(R.id.lly_selecttime_item2);
		rlyTimeItem3 = (RelativeLayout) findViewById(R.id.lly_selecttime_item3);

		rlyTimeItems.add(rlyTimeItem1);
		rlyTimeItems.add(rlyTimeItem2);
		rlyTimeItems.add(rlyTimeItem3);
	}

	private void doSearchTrans() {
		// If a publish is already in progress, show alert to tell user
		if (publishInfo != null
				&& publishInfo.getStatus() == 1) {
			showAlertDialog();
			return;
		}
		// add all time
		String times = "";
		// Concatenate every range with a trailing ';' after each.
		for (int i = 0; i < timesLong.size(); i++) {
			times += timesLong.get(i) + ";";
			Logger.d(TAG, "times= " + times);
		}
		// remove last ";"
		times = times.substring(0, times.length() - 1);

		Logger.d(TAG, "Search info: times=" + times + "; level="
				+ intSelectedGrade + "; lang= " + selectedLanguage
				+ "; cityId= " + regionId + "; add= " + strAddress);

		// Stored before sending so handleFindResultInfo can write the notified count onto this
		// saved entity.
		saveSerchInfo(times);

		translatorController.searchTranslator(times, intSelectedGrade,
				selectedLanguage, regionId, strAddress);
		// Dismissed in onNotfiyEnvent when either response arrives.
		showLoadingView();
	}

	private void saveSerchInfo(String times) {
		// A new local entity; the publishInfo field is left as it was.
		MyPublishDetailEntity publishInfo = new MyPublishDetailEntity();
		
		publishInfo.setNotifiedTranslatorNum(0);
		publishInfo.setPublishTime(System.currentTimeMillis());
		publishInfo.setPublishId(-1);
		publishInfo.setCity(strCity);
		publishInfo.setAddress(strAddress);
		// add all time
		publishInfo.setTimes(times);
		publishInfo.setLevel(intSelectedGrade);
		publishInfo.setLanguage(selectedLanguage);
		publishInfo.setRecvOrderTransNum(0);

		GlobalData.getInstant().setMyPublish(publishInfo);
	}

	private void goPublishDetail() {
		Logger.d(TAG, "go detail user info:");
		Intent intent = new Intent(this, MyPublisDetailActivity.class);
		startActivity(intent);
	}

	private void goSelectTime() {
		// If a publish is already in progress, show alert to tell user
		if (publishInfo != null
				&& publishInfo.getStatus() == 1) {
			showAlertDialog();
			return;
		}
		Logger.d(TAG, "go Select Time:");
		// Three ranges already chosen, so only a warning toast is shown.
		if (timeCounter == MAX_TIMES) {
			NormalUtil.showToast(this, R.string.txt_find_select_time_warn);
		} else {
			Intent intent = new Intent(this, SelectTimeActivity.class);
			// Request code 12 is handled by updateSelectTime.
			startActivityForResult(intent, 12);
		}
	}

	private void goSelectLevel() {
		// If a publish is already in progress, show alert to tell user
		if (publishInfo != null
				&& publishInfo.getStatus() == 1) {
			showAlertDialog();
			return;
		}
		Logger.d(TAG, "go Select Level:");
		Intent intent = new Intent(this, SelectGradeActivity.class);
		intent.putExtra("selected_level_str", selectedGrade);
		// Sends one less than the stored grade, clamped at 0, so grade 3 goes out as 2 and an
		// unset grade (0) goes out as 0.
		intent.putExtra("selected_level_int",
				Math.max(intSelectedGrade - 1, 0));
		startActivityForResult(intent, 14);
	}

	private void goSelectLanguage() {
		// If a publish is already in progress, show alert to tell user
		if (publishInfo != null
				&& publishInfo.getStatus() == 1) {
			showAlertDialog();
			return;
		}
		Logger.d(TAG, "go Select Language:");
		Intent intent = new Intent(this, SelectLanguageActivity.class);
		intent.putExtra("selected_language", selectedLanguage);
		// Request code 13 is handled by updateSelectLanguage.
		startActivityForResult(intent,
				13);
	}

	// jump to select location
	private void goSelectLocation() {
		// If a publish is already in progress, show alert to tell user
		if (publishInfo != null
				&& publishInfo.getStatus() == 1) {
			showAlertDialog();
		} else {
			Logger.d(TAG, "go Select Location: ");
			Intent intent = new Intent(this, SelectLocationActivity.class);
			intent.putExtra("selected_city_name", strCity);
			intent.putExtra("selected_city_id", regionId);
			intent.putExtra("selected_city_address", strAddress);
			// Request code 11 is handled by updateSelectLocation.
			startActivityForResult(intent,
					11);
		}
	}

	private void showAlertDialog() {
		String content = getResources().getString(R.string.find_trans_alert);
		// Only the confirm button is acted on: it closes the dialog and opens the publish detail
		// screen; any other click is ignored.
		customAlertDialog = new CustomAlertDialog(
				FindTranslatorActivity.this, content,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.alert_btn_confirm:
							customAlertDialog.closeDialog();
							goPublishDetail();
							break;
						default:
							break;
						}
					}
				});
	}

	private boolean updateBtnCommitState() {
		boolean isEnabled = false;
		// Time, language and location are required; the grade is not, so a search can be sent with
		// intSelectedGrade still 0.
		if (timesStr.size() != 0 && !selectedLanguage.equals("")
				&& !strCity.equals("") && regionId != 0) {
			isEnabled = true;
		}
		btnPublish.setEnabled(isEnabled);
		return isEnabled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removed on pause and re-added in onResume, so responses are only handled while this
		// screen is in the foreground.
		translatorController
				.removeListener("SearchTranslator");
		translatorController.removeListener("GetPublishDetail");
	}

	@Override
	protected void onResume() {
		super.onResume();
		translatorController.addListener(this,
				"SearchTranslator");
		translatorController.addListener(this,
				"GetPublishDetail");
		// The reset runs before the request, so a fresh publish status is applied to an emptied
		// form.
		handleNeedRest();
		doRequestData();
	}

	private void doRequestData() {
		translatorController.getPublishDetail();
		showLoadingView();
		isFirstShowLoading = false;
	}

	private void handleNeedRest() {
		boolean isNeedResetView = GlobalData.getInstant()
				.isbNeedResetFindTrans();
		// The flag is cleared first, so each request for a reset empties the form only once.
		if (isNeedResetView) {
			GlobalData.getInstant().setbNeedResetFindTrans(false);
			resetViewStatus();
		}
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity,
			Object obj) {
		dismissLoadingView();
		// Only code 0 counts as success; failures and null entities are passed to the base class.
		if (entity != null && entity.getCode() == 0) {
			if (strCommand.equals("SearchTranslator")) {
				handleFindResultInfo((SearchTransEntity) entity);
			} else if (strCommand.equals("GetPublishDetail")) {
				handlePublishInfo((MyPublishDetailEntity) entity);
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	private void handlePublishInfo(MyPublishDetailEntity publishInfo) {
		Logger.d(TAG, "handlePublishInfo: " + publishInfo.getStatus());
		// The field is replaced on every response, so a later status other than 1 lifts the
		// editing block and hides the title entry.
		this.publishInfo = publishInfo;
		// if a publish is in progress, show warn toast and display published view entry
		if (this.publishInfo != null
				&& this.publishInfo.getStatus() == 1) {
			NormalUtil.showToast(this, R.string.find_new_trans_alert);
			// show own publised
			mTitleRight.setVisibility(View.VISIBLE);
		} else {
			mTitleRight.setVisibility(View.GONE);
		}
	}

	private void handleFindResultInfo(SearchTransEntity entity) {
		Logger.d(TAG,
				"handle Find Result : " + entity.getNotifiedTranslatorNum());
		// Relies on saveSerchInfo having stored the entity in GlobalData before the request went
		// out.
		GlobalData.getInstant().getMyPublish()
				.setNotifiedTranslatorNum(entity.getNotifiedTranslatorNum());
		goPublishDetail();
	}

	@Override
	protected void onActivityResult(int request, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (request) {
			case 11:
				updateSelectLocation(data);
				break;
			case 12:
				updateSelectTime(data);
				break;
			case 13:
				updateSelectLanguage(data);
				break;
			case 14:
				updateSelectLevel(data);
				break;
			default:
				break;
			}
		}
	}

	private void updateSelectLevel(Intent data) {
		selectedGrade = data
				.getStringExtra("selected_level_str");
		// Falls back to -1 if the picker returned no value.
		intSelectedGrade = data.getIntExtra(
				"selected_level_int", -1);
		Logger.d(TAG, "The translator level is: " + selectedGrade);
		showTransGradeItem();
		updateBtnCommitState();
	}

	private void showTransGradeItem() {
		txtLevel.setVisibility(View.VISIBLE);
		txtLevel.setText(selectedGrade);
		resetRlyBackground(rlyLevel, true);
	}

	private void focusOnCommit() {
		// After a location is chosen, focus moves to the search button.
		btnPublish.setFocusable(true);
		btnPublish.setFocusableInTouchMode(true);
		btnPublish.requestFocus();
	}

	private void updateSelectLocation(Intent data) {
		strCity = data.getStringExtra("selected_city_name");
		strAddress = data.getStringExtra("selected_city_address");
		// A missing id yields -1, which is nonzero.
		regionId = data.getIntExtra("selected_city_id", -1);
		showLocationItem();
		updateBtnCommitState();
		focusOnCommit();
	}

	private void showLocationItem() {
		llyLocation.setVisibility(View.VISIBLE);

		String displayCity = getResources().getString(R.string.txt_find_location)+": "+strCity;
		txtCity.setText(displayCity);
		
		String displayAddress = getResources().getString(R.string.txt_find_location_add)+": "+strAddress;
		txtAddress.setText(displayAddress);

		resetRlyBackground(rlyLocation, true);
	}

	private void updateSelectLanguage(Intent data) {
		int langMother = data.getIntExtra("selected_lang_mother",
				-1);
		// A missing mother language falls back to index 0 of the language list.
		if (langMother == -1) {
			langMother = 0;
		}
		int langFirst = data.getIntExtra("selected_lang_first", -1);
		// A missing first language also falls back to index 0.
		if (langFirst == -1) {
			langFirst = 0;
		}
		int langOther = data.getIntExtra("selected_lang_other", -1);
		// Indices returned by the picker select names from this array; mother 2, first 5 and other
		// 7 give the search value "2-5-7" and a display of the three names separated by spaces.
		String[] languages = GlobalData.getAllLanguage();

		// Display content
		String strLanguage = languages[langMother] + " "
				+ languages[langFirst];
		// Searching content
		selectedLanguage = Integer.toString(langMother) + "-"
				+ Integer.toString(langFirst);
		// A third language is added only when the picker returned one.
		if (langOther != -1) {
			strLanguage += " " + languages[langOther];
			selectedLanguage += "-" + Integer.toString(langOther);
		}
		Logger.d(TAG, "The language: " + strLanguage + "; " + selectedLanguage);
		showLanguageItem(strLanguage);
		updateBtnCommitState();
	}

	private void showLanguageItem(String strLanguage) {
		txtLanguage.setVisibility(View.VISIBLE);
		txtLanguage.setText(strLanguage);
		resetRlyBackground(rlyLanguage, true);
	}

	private void updateSelectTime(Intent data) {
		String strStart = data
				.getStringExtra("selected_time_start_str");
		String strEndTime = data
				.getStringExtra("selected_time_end_str");
		Logger.d(TAG, "updateSelectTime: " + strStart + "; " + strEndTime);

		long lTimeStart = data.getLongExtra(
				"selected_time_start_int", 0);
		long lTimeEnd = data.getLongExtra(
				"selected_time_end_int", 0);
		Logger.d(TAG, "updateSelectTime: " + lTimeStart + "; " + lTimeEnd);
		// The new start time must not be earlier than the previous end time.
		if (timesLong.size() > 0) {
			// Reads the end of the last range; "100;200".split(";")[1] gives 200.
			long lastEndTime = Long.parseLong(timesLong.get(timesLong.size()-1).split(";")[1]);
			Logger.d(TAG, "LastEnd=" + lastEndTime + "; lTimeStart="
					+ lTimeStart);
			// Warn this time is smaller with last one
			if (lTimeStart < lastEndTime) {
				NormalUtil.showToast(this,
						R.string.txt_find_select_time_error5);
				return;
			}
		}
		// Both lists grow together so their indices stay aligned with the rows.
		timesStr.add(strStart + " ~ " + strEndTime);
		timesLong.add(Long.toString(lTimeStart) + ";"
				+ Long.toString(lTimeEnd));
		timeCounter++;
		showTimeItem();
	}

	private void showTimeItem() {
		// Rows are rebound from index 0 on every call, so after a deletion the tags again match
		// the shifted list positions.
		for (int i = 0; i < timeCounter; i++) {
			RelativeLayout rlyTimeItem = rlyTimeItems.get(i);
			rlyTimeItem.setTag(TAGVIEW + i);
			rlyTimeItem.setVisibility(View.VISIBLE);
			String detailTime = timesStr.get(i);
			TextView txtTime = (TextView) rlyTimeItem
					.findViewById(R.id.txt_select_time);
			txtTime.setText(detailTime);
			ImageView imgDelete = (ImageView) rlyTimeItem
					.findViewById(R.id.img_find_selecttime_clear);
			imgDelete.setTag(TAGVIEW + i);
			// A new listener replaces the previous one each time the rows are rebound.
			imgDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hadleDeleteItem(v.getTag());
				}
			});
		}

		// Rows beyond the current count are hidden, covering the row freed by a deletion.
		for (int i = timeCounter; i < rlyTimeItems.size(); i++) {
			rlyTimeItems.get(i).setVisibility(View.GONE);

		}
		// set background color
		if (timeCounter > 0) {
			resetRlyBackground(rlyTime, true);
		} else {
			resetRlyBackground(rlyTime, false);
		}
		// update button status
		updateBtnCommitState();
	}

	private void resetRlyBackground(RelativeLayout rly, boolean isSelected) {
		if (isSelected) {
			rly.setBackgroundResource(R.drawable.orderlistbg_blue);
		} else {
			rly.setBackgroundResource(R.drawable.bg_trans_find_items_top);
		}
	}

	private void hadleDeleteItem(Object index) {
		// Turns the tag back into a list index; deleting tag 101 with three rows removes index 1,
		// and showTimeItem then re-tags the remaining two as 100 and 101.
		int indexVaule = (Integer)index-TAGVIEW;
		Logger.d(TAG, "hadleDeleteItem: " + indexVaule);
		timesStr.remove(indexVaule);
		timesLong.remove(indexVaule);
		// Decremented after both lists drop the entry, keeping the count equal to their size.
		timeCounter--;

		showTimeItem();
		updateBtnCommitState();
	}
}

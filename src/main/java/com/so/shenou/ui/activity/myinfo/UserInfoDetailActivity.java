/*
 * Shows the signed-in user's profile and lets each field be changed. init reads the user type and
 * entity from GlobalData, binds the rows and fills them. Type 0 users see company name and
 * introduction; all others see language, age, education and bank card. Clicks go through one
 * listener to pickers, to editor activities started for a result, or to the photo picker, and
 * results return in onActivityResult by request code. Each change is written into the entity and
 * sent through UserController, whose reply reaches onNotfiyEnvent only while the listener is
 * registered between onResume and onPause.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.ModifyUserItemEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.ui.activity.translator.SelectLanguageActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.ui.view.MultiListSelectView;
import com.so.shenou.ui.view.NormalListSelectView;
import com.so.shenou.util.BitmapUtil;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;
import com.so.shenou.util.PictureActivityUtil;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;

public class UserInfoDetailActivity extends AMBaseActivity {

	private static final String TAG = UserInfoDetailActivity.class
			.getSimpleName();

	/**
	 * Looked up once in bindController; used to send field changes and to register this screen for
	 * "ModifyUserItem" replies.
	 */
	private UserController userController;

	/**
	 * Holds the most recently built confirmation dialog so its confirm handler can close it; each
	 * guarded action overwrites it with a new dialog.
	 */
	private CustomAlertDialog customAlertDialog;
	/**
	 * Anchor view passed to show() of the list pickers.
	 */
	private View parent;

	private TextView mTitleText;
	private LinearLayout llyTitleLeft;

	private RelativeLayout rlyHeadIcon, rlyLocation, rlyName, rlyGender,
			rlyCompany, rlyIntroduce, rlyLanguage, rlyAge, rlyEducation,
			rlyBankCard;

	private CircleImageView userHeadIcon;
	private TextView txtLocation, txtUserName, txtGender, txtCompany,
			txtIntroduce, txtLanguage, txtAge, txtEducation, txtCardInfo;

	/**
	 * Bitmap decoded from the last camera or gallery result; uploadImgToServer encodes it, so it
	 * must be set before that call.
	 */
	private Bitmap bmpIconImg;

	private LinearLayout llyBankInfo;

	/**
	 * Refreshed from GlobalData in doChange and handleResetData, so edits stored globally by other
	 * screens are seen before a field is written or redisplayed.
	 */
	private UserEntity mUserInfo;

	/**
	 * True when the global user type is 0; it decides which rows are visible and skips the status
	 * confirmation dialog.
	 */
	private boolean isCompanyUser;

	/**
	 * One listener serves all rows and dispatches on the clicked view's id; ids not listed fall to
	 * default and do nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rly_detaill_location:
				goSelectLocation();
				break;
			// Falls through, so the icon row and the image itself both open the photo picker.
			case R.id.rly_detaill_icon:
				/*
				 * The two options same.
				 */
			case R.id.img_person_set_protrait:
				showSetHeadImg();
				break;
			case R.id.rly_detaill_language:
				doSelectLanguage();
				break;
			case R.id.rly_detaill_name:
				goEditActivity("RealName",
						txtUserName.getText().toString(),
						R.string.userinfo_name_title,
						R.string.userinfo_name_hint);
				break;
			case R.id.rly_detaill_gender:
				goSelectGender();
				break;
			// Falls through, so the company row and the introduction row both open the
			// introduction editor.
			case R.id.rly_detaill_company:
				/*
				 * The two options same.
				 */
			case R.id.rly_detaill_introduce:
				goEditIntroduce();
				break;
			case R.id.rly_detaill_age:
				goSelectAge();
				break;
			case R.id.rly_detaill_education:
				goEditEducation();
				break;
			case R.id.rly_detaill_bank:
				goEditBankCard();
				break;
			case R.id.lly_title_left:
				goBack();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Language code string "mother-first" or "mother-first-other" handed to
	 * SelectLanguageActivity; it keeps its last value when the entity's language is empty.
	 */
	private String selectedLanguage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinfo_detail);
		// The controller is bound in onCreate, which runs before onResume registers the listener
		// on it.
		bindController();
		init();
	}

	private void bindController() {
		userController = (UserController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_USERINFO");
	}

	private void init() {
		isCompanyUser = (GlobalData.getInstant().getCurrentUserType() == 0) ? true
				: false;
		mUserInfo = GlobalData.getInstant().getCurrentUserEntity();
		initTitleView();
		// Views must be found before initContent writes values into them.
		initDetailItems();
		initContent();
	}

	private void initTitleView() {
		parent = findViewById(R.id.lly_content);
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_setting_detail_title));
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
	}

	private void initDetailItems() {
		rlyHeadIcon = (RelativeLayout) findViewById(R.id.rly_detaill_icon);
		rlyHeadIcon.setOnClickListener(mOnClickListener);
		userHeadIcon = (CircleImageView) findViewById(R.id.img_person_set_protrait);
		rlyLocation = (RelativeLayout) findViewById(R.id.rly_detaill_location);
		rlyLocation.setOnClickListener(mOnClickListener);
		txtLocation = (TextView) findViewById(R.id.txt_detail_location);

		rlyName = (RelativeLayout) findViewById(R.id.rly_detaill_name);
		rlyName.setOnClickListener(mOnClickListener);
		txtUserName = (TextView) findViewById(R.id.txt_detail_name);
		rlyGender = (RelativeLayout) findViewById(R.id.rly_detaill_gender);
		rlyGender.setOnClickListener(mOnClickListener);
		txtGender = (TextView) findViewById(R.id.txt_detail_gender);
		rlyIntroduce = (RelativeLayout) findViewById(R.id.rly_detaill_introduce);
		rlyIntroduce.setOnClickListener(mOnClickListener);
		txtIntroduce = (TextView) findViewById(R.id.txt_detail_introduce);
		rlyLanguage = (RelativeLayout) findViewById(R.id.rly_detaill_language);
		rlyLanguage.setOnClickListener(mOnClickListener);
		txtLanguage = (TextView) findViewById(R.id.txt_detail_language);

		rlyAge = (RelativeLayout) findViewById(R.id.rly_detaill_age);
		rlyAge.setOnClickListener(mOnClickListener);
		txtAge = (TextView) findViewById(R.id.txt_detail_age);
		rlyEducation = (RelativeLayout) findViewById(R.id.rly_detaill_education);
		rlyEducation.setOnClickListener(mOnClickListener);
		txtEducation = (TextView) findViewById(R.id.txt_detail_education);

		llyBankInfo = (LinearLayout) findViewById(R.id.lly_bank_info);
		rlyBankCard = (RelativeLayout) findViewById(R.id.rly_detaill_bank);
		rlyBankCard.setOnClickListener(mOnClickListener);
		txtCardInfo = (TextView) findViewById(R.id.txt_detail_bank);
		rlyCompany = (RelativeLayout) findViewById(R.id.rly_detaill_company);
		rlyCompany.setOnClickListener(mOnClickListener);
		txtCompany = (TextView) findViewById(R.id.txt_detail_company);
	}

	private void initCityInfo() {
		String city = mUserInfo.getCity();
		Logger.d(TAG, "initCityInfo: " + city);
		// An empty city shows the "should choose" prompt instead of a blank row.
		city = (city.equals("")) ? getResources().getString(
				R.string.text_shouldchoose) : city;
		txtLocation.setText(city);
	}

	private void initContent() {
		Logger.d(TAG, "initContent: ");
		// With no entity, only an error is logged and the rows keep their layout defaults.
		if (mUserInfo != null) {
			setHeadIcon(mUserInfo);
			initCityInfo();
			txtUserName.setText(mUserInfo.getRealName());
			Logger.d(TAG, "The sex type= " + mUserInfo.getGender());
			txtGender.setText(GlobalData.getGender(mUserInfo.getGender()));
			// Chooses which row set is shown and filled; the two handlers hide each other's rows.
			if (isCompanyUser) {
				handleNormalData();
			} else {
				handleTranslatorData();
			}
		} else {
			Logger.e(TAG, "The userInfo is null!");
		}
	}

	private void initCompanyInfo() {
		setDataContent(mUserInfo.getCompanyName(), txtCompany,
				R.string.text_shouldfill);
		setDataContent(mUserInfo.getCompanyIntroduce(), txtIntroduce,
				R.string.text_shouldfill);
	}

	private void handleNormalData() {
		rlyCompany.setVisibility(View.VISIBLE);
		initCompanyInfo();
		rlyLanguage.setVisibility(View.GONE);
		rlyAge.setVisibility(View.GONE);
		rlyEducation.setVisibility(View.GONE);
		llyBankInfo.setVisibility(View.GONE);
	}

	private void handleTranslatorData() {
		rlyCompany.setVisibility(View.GONE);
		rlyLanguage.setVisibility(View.VISIBLE);
		rlyAge.setVisibility(View.VISIBLE);
		rlyEducation.setVisibility(View.VISIBLE);
		llyBankInfo.setVisibility(View.VISIBLE);
		intTransData();
	}

	private void intTransData() {
		setDataContent(mUserInfo.getPersonalIntroduce(), txtIntroduce,
				R.string.text_shouldfill);
		String finalDisplay = GlobalData.getFormatLanguage(mUserInfo
				.getLanguage());
		setDataContent(finalDisplay, txtLanguage, R.string.text_shouldfill);
		String age = mUserInfo.getAge();
		// The stored value goes through DateUtil.getUserAge before display, the same conversion
		// handleAgeInfo applies after a pick.
		String realAge = DateUtil.getUserAge(age);
		setDataContent(realAge, txtAge, R.string.text_shouldchoose);
		initEducation();
		setDataContent(mUserInfo.getBankAccount(), txtCardInfo,
				R.string.text_shouldfill);
	}

	private void initEducation() {
		int education = mUserInfo.getEducation();
		String strEducation = "";
		// A negative education value means none set; the empty string then makes setDataContent
		// show the fill prompt.
		if (education >= 0) {
			strEducation = GlobalData.getEducations()[education];
		}
		setDataContent(strEducation, txtEducation, R.string.text_shouldfill);
	}

	/**
	 * Shows the placeholder string resource when content is empty, otherwise the content itself.
	 */
	private void setDataContent(String content, TextView txt, int strId) {
		txt.setText(content.equals("") ? getResources().getString(strId)
				: content);
	}

	private void goEditEducation() {
		doEditEducation();
	}

	private void doEditEducation() {
		final int education = mUserInfo.getEducation();
		Logger.d(TAG, "The current education is: " + education);
		// Non-company users with status 1 to 3 must confirm first; only the confirm button
		// continues, and other buttons do nothing in this handler.
		if (mUserInfo != null && (mUserInfo.getStatus() >= 1 && mUserInfo.getStatus() <= 3)
				&& isCompanyUser == false) {
			String alrtcContent = getString(R.string.modify_user_item_alert);
			customAlertDialog = new CustomAlertDialog(this, alrtcContent,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.alert_btn_confirm:
								customAlertDialog.closeDialog();
								doSelectEducation(education);
								break;
							default:
								break;
							}
						}
					});
		} else {
			doSelectEducation(education);
		}
	}

	private void doSelectEducation(int current) {
		String[] educations = GlobalData.getEducations();
		// The displayed text is passed as the current value; when the placeholder is shown it
		// matches no entry.
		String currentEducation = txtEducation.getText().toString();
		String title = getResources().getString(
				R.string.txt_setting_detail_education);
		showSelectedList(educations, currentEducation, title, txtEducation);
	}

	private void goEditIntroduce() {
		String introduce;
		// Company users edit CompanyIntroduce, others PersonalIntroduce; the key name comes back
		// with the result and handleResetData uses it to pick the row to refresh.
		if (isCompanyUser) {
			introduce = mUserInfo.getCompanyIntroduce();
			goEditActivity("CompanyIntroduce", introduce,
					R.string.userinfo_introduce_title,
					R.string.userinfo_introduce_hint_cpy);
		} else {
			introduce = mUserInfo.getPersonalIntroduce();
			goEditActivity("PersonalIntroduce", introduce,
					R.string.userinfo_introduce_title,
					R.string.userinfo_introduce_hint);
		}
	}

	private void goSelectLocation() {
		Logger.d(TAG, "go detail user info:");
		Intent intent = new Intent(this, AreaSelectionActivity.class);
		// Request code 11 is handled by handleSelectArea.
		startActivityForResult(intent, 11);
	}

	private void goSelectGender() {

		Logger.d(TAG, "go select gender:");

		if (mUserInfo != null && (mUserInfo.getStatus() >= 1 && mUserInfo.getStatus() <= 3)
				&& isCompanyUser == false) {

			String alrtcContent = getString(R.string.modify_user_item_alert);
			customAlertDialog = new CustomAlertDialog(this, alrtcContent,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.alert_btn_confirm:
								customAlertDialog.closeDialog();
								doSelectGender();
								break;
							default:
								break;
							}
						}
					});

		} else {
			doSelectGender();
		}
	}

	private void doSelectGender() {
		String[] genders = GlobalData.getGender();
		String currentGender = txtGender.getText().toString();
		String title = getResources().getString(
				R.string.txt_setting_detail_gender);
		showSelectedList(genders, currentGender, title, txtGender);
	}

	private void goSelectAge() {
		Logger.d(TAG, "go Select Age:");
		// The range is inclusive, so there are MaxAge - MinAge + 1 entries; for example, limits of
		// 18 and 20 would give "18", "19", "20".
		String[] ages = new String[Constants.MaxAge - Constants.MinAge + 1];
		for (int i = 0; i < ages.length; i++) {
			ages[i] = Integer.toString(Constants.MinAge + i);
		}
		String currentAge = txtAge.getText().toString();
		String birth = getResources().getString(
				R.string.txt_setting_detail_birthyear);
		// The picked string reaches handleAgeInfo and is sent under the "Birthday" key.
		showSelectedList(ages, currentAge, birth, txtAge);
	}

	private void showSetHeadImg() {
		Logger.d(TAG, "show selecte photo view.");
		// Cleared before a new pick starts so the next result sets it fresh.
		bmpIconImg = null;
		PictureActivityUtil.doPickPhotoAction(this);
	}

	private void doSelectLanguage() {

		if (mUserInfo != null && (mUserInfo.getStatus() >= 1 && mUserInfo.getStatus() <= 3)
				&& isCompanyUser == false) {

			String alrtcContent = getString(R.string.modify_user_item_alert);
			customAlertDialog = new CustomAlertDialog(this, alrtcContent,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.alert_btn_confirm:
								customAlertDialog.closeDialog();
								doSelectLang();
								break;
							default:
								break;
							}
						}
					});

		} else {
			doSelectLang();
		}

	}

	private void doSelectLang() {
		String currentLang = mUserInfo.getLanguage();
		Logger.d(TAG, "go Select Language:" + currentLang);
		// Keeps the previous selectedLanguage when the entity has no language stored.
		if (!currentLang.equals("")) {
			selectedLanguage = currentLang;
		}
		Intent intent = new Intent(this, SelectLanguageActivity.class);
		intent.putExtra("selected_language", selectedLanguage);
		// Request code 13 is handled by updateSelectLanguage.
		startActivityForResult(intent, 13);
	}

	/**
	 * Runs on the result of request code 13; it builds the language code and sends it.
	 */
	private void updateSelectLanguage(Intent data) {
		// Missing mother and first extras fall back to index 0, while a missing other language is
		// left out; for example mother 2, first 5, other -1 gives "2-5", and other 7 gives
		// "2-5-7".
		int langMother = data.getIntExtra("selected_lang_mother", -1);
		langMother = (langMother == -1) ? 0 : langMother;

		int langFirst = data.getIntExtra("selected_lang_first", -1);
		langFirst = (langFirst == -1) ? 0 : langFirst;

		int langOther = data.getIntExtra("selected_lang_other", -1);

		String[] languages = GlobalData.getAllLanguage();
		String strLanguage = languages[langMother] + " " + languages[langFirst];
		selectedLanguage = Integer.toString(langMother) + "-"
				+ Integer.toString(langFirst);

		if (langOther != -1) {
			strLanguage += " " + languages[langOther];
			selectedLanguage += "-" + Integer.toString(langOther);
		}

		// The entity is updated locally before the server replies, so the screen shows the new
		// value even if the request fails.
		mUserInfo.setLanguage(selectedLanguage);
		Logger.d(TAG, "The language: " + strLanguage + "; " + selectedLanguage);
		showLanguageItem(strLanguage);

		sendModifiedResult(new String[] { "Language" }, new String[] { selectedLanguage });
	}

	private void showLanguageItem(String strLanguage) {
		txtLanguage.setVisibility(View.VISIBLE);
		txtLanguage.setText(strLanguage);
	}

	private void goSelectLanuage() {
		Logger.d(TAG, "go Select Lanuage");
		String[] languages = GlobalData.getAllLanguage();
		String currentLanguage = txtLanguage.getText().toString().trim();
		Logger.d(TAG, "go Select Lanuage: " + currentLanguage);
		ArrayList<Integer> selectedLang = new ArrayList<Integer>();
		if (!currentLanguage.equals("")) {
			String[] currents = currentLanguage.split("-");
			for (int i = 0; i < currents.length; i++) {
				for (int j = 0; j < languages.length; j++) {
					if (languages[j].equals(currents[i])) {
						selectedLang.add(j);
					}
				}
			}
		}
		Logger.d(TAG, "The selected lang= " + selectedLang);
		String yuyan = getResources().getString(
				R.string.txt_setting_detail_language_promote);
		MultiListSelectView mAMSelectView = new MultiListSelectView(this,
				languages, yuyan, selectedLang, new IDataChangeListener() {
					@Override
					public void change(final int index) {
						doChange(Integer.toString(index), txtLanguage);
					}
				});
		mAMSelectView.show(parent);
	}

	private void showSelectedList(final String[] type,
			final String currentValue, String title, final TextView txtView) {
		// The picker reports an index; the listener maps it to type[index], and doChange picks the
		// field from txtView's id.
		NormalListSelectView mAMSelectView = new NormalListSelectView(this,
				type, title, currentValue, new IDataChangeListener() {
					@Override
					public void change(final int index) {
						doChange(type[index], txtView);
					}
				});
		mAMSelectView.show(parent);
	}

	private void doChange(String value, TextView view) {
		Logger.d(TAG, "do chagne: " + value);
		// Reloads the shared entity so the setter below writes into the current global object.
		mUserInfo = GlobalData.getInstant().getCurrentUserEntity();
		final int id = view.getId();
		// The target TextView's id selects the field to update; any other id is ignored.
		switch (id) {
		case R.id.txt_detail_language:
			handleLangugeSelected();
			break;
		case R.id.txt_detail_gender:
			handleGenderSelected(value);
			break;
		case R.id.txt_detail_age:
			handleAgeInfo(value);
			break;
		case R.id.txt_detail_education:
			handleEducationInfo(value);
			break;
		default:
			break;
		}
	}

	private void handleAgeInfo(String ageValue) {
		Logger.d(TAG, "handleAgeInfo:" + ageValue);
		// The raw picked value is stored and sent; only the displayed text goes through
		// getUserAge.
		mUserInfo.setAge(ageValue);
		String age = DateUtil.getUserAge(ageValue);
		txtAge.setText(age);
		final String[] keys = { "Birthday" };
		final String[] values = { ageValue };
		sendModifiedResult(keys, values);
	}

	private void handleEducationInfo(final String education) {
		Logger.d(TAG, "handleEducationInfo:" + education);
		final String[] educations = GlobalData.getEducations();
		int currentEducation = -1;
		// Linear search for the picked label; the first matching index is stored and sent as its
		// decimal string.
		for (int i = 0; i < educations.length; i++) {
			if (educations[i].equals(education)) {
				currentEducation = i;
				break;
			}
		}

		Logger.d(TAG, "The current selected education is: " + currentEducation);

		mUserInfo.setEducation(currentEducation);
		setDataContent(educations[currentEducation], txtEducation,
				R.string.text_shouldfill);

		final String[] keys = { "Education" };
		final String[] values = { Integer.toString(currentEducation) };
		sendModifiedResult(keys, values);

	}

	/**
	 * Reads the multi-selection indices kept in GlobalData and joins them with "-".
	 */
	private void handleLangugeSelected() {
		ArrayList<Integer> selected = GlobalData.getInstant()
				.getSelectedValue();
		String lang = "";
		for (int i = 0; i < selected.size(); i++) {
			lang += selected.get(i) + "-";
		}
		Logger.d(TAG, "The selected lang = " + lang);
		// For [3, 1] the loop builds "3-1-" and the trailing dash is cut to give "3-1"; an empty
		// selection only logs an error and sends nothing.
		if (lang.length() > 0) {
			lang = new String(lang.substring(0, lang.length() - 1));
			mUserInfo.setLanguage(lang);
			String finalDisplay = GlobalData.getFormatLanguage(lang);
			setDataContent(finalDisplay, txtLanguage, R.string.text_shouldfill);
			final String[] keys = { "Language" };
			final String[] values = { lang };
			sendModifiedResult(keys, values);
		} else {
			Logger.e(TAG, "handleLangugeSelected error: " + lang);
		}
	}

	private void handleGenderSelected(String value) {
		Logger.d(TAG, "handleGenderSelected: " + value);
		String[] genders = GlobalData.getGender();
		int currentGender;
		// Only an exact match with the first label gives 0; any other value is stored and sent as
		// 1.
		if (genders[0].equals(value)) {
			mUserInfo.setGender(0);
			currentGender = 0;
		} else {
			mUserInfo.setGender(1);
			currentGender = 1;
		}
		setDataContent(genders[currentGender], txtGender,
				R.string.text_shouldfill);
		final String[] keys = { "Gender" };
		final String[] values = { Integer.toString(currentGender) };
		sendModifiedResult(keys, values);
	}

	private void goEditBankCard() {
		Logger.d(TAG, "go edit bank card:");
		Intent mIntent = new Intent(this, FillBankInfoActivity.class);
		// Request code 16 is handled by handleBankInfoFill.
		startActivityForResult(mIntent, 16);
	}

	private void goEditActivity(final String keyName, final String content,
			final int title, final int hintValue) {

		// Same status 1 to 3 confirmation rule as the other guarded edits; the editor opens only
		// after confirm.
		if (mUserInfo != null && (mUserInfo.getStatus() >= 1 && mUserInfo.getStatus() <= 3) && isCompanyUser == false) {

			String alrtcContent = getString(R.string.modify_user_item_alert);
			customAlertDialog = new CustomAlertDialog(this, alrtcContent,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.alert_btn_confirm:
								customAlertDialog.closeDialog();
								doEditUserInfo(keyName, content, title,
										hintValue);
								break;
							default:
								break;
							}
						}
					});

		} else {
			doEditUserInfo(keyName, content, title, hintValue);
		}

	}

	/**
	 * The hint goes as a resource id and the title as resolved text; request code 10 is handled by
	 * handleResetData.
	 */
	private void doEditUserInfo(final String keyName, final String content,
			final int title, final int hintValue) {
		Intent mIntent = new Intent(this, UserInfoEditActivity.class);
		mIntent.putExtra("EditValue", content);
		mIntent.putExtra("KeyName", keyName);
		mIntent.putExtra("HintValue", hintValue);
		mIntent.putExtra("TitleValue", getResources().getString(title));
		startActivityForResult(mIntent, 10);
	}

	private void setHeadIcon(UserEntity userInfo) {
		String icon = userInfo.getIconUrl();
		// An empty URL shows the default head; otherwise a bitmap already held by the entity is
		// used before loading the URL through ImageLoader with the default head as placeholder.
		if (icon.equals("")) {
			userHeadIcon.setImageResource(R.drawable.defaulthead);
		} else {
			if (mUserInfo.getBmpIconImg() != null) {
				userHeadIcon.setImageBitmap(mUserInfo.getBmpIconImg());
			} else {
				ImageLoader.getInstance().displayImage(
						icon,
						userHeadIcon,
						ImageLoaderManager
								.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
						ImageLoaderManager.animateFirstListener);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so modify replies are received only while this screen is in the
		// foreground.
		userController.removeListener("ModifyUserItem");
	}

	@Override
	protected void onResume() {
		super.onResume();
		userController.addListener(this, "ModifyUserItem");
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		// The loading view is dismissed for every event; only code 0 for "ModifyUserItem" is
		// handled here, and a null entity or non-zero code goes to the base class.
		dismissLoadingView();
		if (entity != null && entity.getCode() == 0) {
			if (strCommand.equals("ModifyUserItem")) {
				handleModifyResult((ModifyUserItemEntity) entity);
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	private void handleModifyResult(ModifyUserItemEntity entity) {
		Logger.d(TAG, "Modidy the item succ: " + entity.getTodoFillInfo());
		GlobalData.getInstant().getCurrentUserEntity()
				.setTodoFillInfo(entity.getTodoFillInfo());
		showToDoFillAlert();
	}

	private void showToDoFillAlert() {
		
		int toDoFil = GlobalData.getInstant().getCurrentUserEntity()
				.getTodoFillInfo();
		String content;
		// Zero shows the complete message; any other count shows the unfinished one.
		if (toDoFil == 0) {
			content = getString(R.string.user_info_complete_alert);
		}else{
			content = getString(R.string.user_info_complete_alert_unfinish);
		}
		NormalUtil.showToast(this, content);
	}

	@Override
	protected void onActivityResult(int request, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored, so a cancelled picker or editor changes
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (request) {
			case 10:
				handleResetData(data);
				break;
			case 16:
				handleBankInfoFill();
				break;
			// The camera capture result is read from the fixed target file, and a gallery pick's
			// path comes from the intent; both go through the same image handling.
			case PictureActivityUtil.REQUEST_CAPTURE:
				String reslutPath = PictureActivityUtil.hanldeImage(this,
						PictureActivityUtil.CAPTURE_IMAGE_TARGET_PATH_FILE);
				handleSelectResult(reslutPath);
				break;
			case PictureActivityUtil.REQUEST_PICK:
				String path = PictureActivityUtil.getPickPhotoPath(this, data);
				reslutPath = PictureActivityUtil.hanldeImage(this, path);
				handleSelectResult(reslutPath);
				break;
			case 11:
				handleSelectArea(data);
				break;
			case 13:
				updateSelectLanguage(data);
				break;
			default:
				break;
			}
		}
	}

	private void handleSelectArea(Intent data) {
		String cityName = data.getStringExtra("selected_city_name");
		// A missing city id becomes -1 and is sent as "-1".
		int regionId = data.getIntExtra("selected_city_id", -1);
		txtLocation.setText(cityName);
		
		final String[] keys = { "Location" };
		final String[] values = { Integer.toString(regionId) };
		sendModifiedResult(keys, values);
		Logger.d(TAG, "The city is: " + cityName);
	}

	/**
	 * The loading view shown here is dismissed when onNotfiyEnvent receives the reply.
	 */
	private void sendModifiedResult(final String[] keys, final String[] values) {
		showLoadingView();
		userController.modifyUserInfo(keys, values);
	}

	private void handleResetData(Intent data) {
		// The entity is reread because the editor screen is expected to have stored the new value
		// globally; this method sends nothing to the server.
		final String keyName = data.getStringExtra("KeyName");
		mUserInfo = GlobalData.getInstant().getCurrentUserEntity();
		if (keyName.equals("CompanyIntroduce")) {
			txtIntroduce.setText(mUserInfo.getCompanyIntroduce());
		}
		// Keys other than PersonalIntroduce, RealName and Education fall to the final branch,
		// which shows the company name.
		if (keyName.equals("PersonalIntroduce")) {
			txtIntroduce.setText(mUserInfo.getPersonalIntroduce());
		} else if (keyName.equals("RealName")) {
			txtUserName.setText(mUserInfo.getRealName());
		} else if (keyName.equals("Education")) {
			txtEducation.setText(mUserInfo.getEducation());
		} else {
			txtCompany.setText(mUserInfo.getCompanyName());
		}
		
		showToDoFillAlert();
	}

	private void handleSelectResult(String reslutPath) {
		// A path that yields no bitmap shows the camera hint toast and uploads nothing.
		bmpIconImg = BitmapUtil.getBitmapFromPath(reslutPath);
		if (bmpIconImg != null) {
			userHeadIcon.setImageBitmap(bmpIconImg);
			uploadImgToServer();
		} else {
			NormalUtil.showToast(this,
					getString(R.string.txt_setting_realname_camera));
		}
	}

	private void handleBankInfoFill() {
		String bankAccount = mUserInfo.getBankAccount();
		// Only a non-empty account replaces the row text; otherwise the current text stays.
		if (!bankAccount.equals("")) {
			txtCardInfo.setText(bankAccount);
		}
	}

	private void uploadImgToServer() {
		Logger.d(TAG, "upload the image to server: ");
		// The bitmap is sent as a base64 string under "UserIcon", with its own loading view
		// dismissed by the same reply handling.
		String imgData = BitmapUtil.bitmapToBase64String(bmpIconImg);
		final String[] keys = { "UserIcon" };
		final String[] values = { imgData };
		showLoadingView();
		userController.modifyUserInfo(keys, values);
	}

}

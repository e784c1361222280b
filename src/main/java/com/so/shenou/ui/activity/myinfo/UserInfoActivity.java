/*
 * Shows the signed-in user's profile hub: name, masked phone, avatar, gender, rating, and either a
 * publish entry or balance and level rows, depending on the stored user type. On create it draws
 * the cached user from GlobalData, or an empty UserEntity if there is none. Each onResume
 * registers the "GetUser" and "ModifyUserItem" listeners and fetches the user again, and the reply
 * reaches handleUserInfo through onNotfiyEnvent. Tapping the avatar starts a photo pick;
 * onActivityResult decodes the image, shows it and uploads it Base64-encoded under "UserIcon", and
 * the reply stores the new icon URL on the global user.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.ModifyUserItemEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.ui.activity.login.LoginActivity;
import com.so.shenou.ui.activity.translator.MyPublisDetailActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.util.BitmapUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;
import com.so.shenou.util.PictureActivityUtil;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.ShareManager;

/*
 * user info page
 * 个人中心
 */
public class UserInfoActivity extends AMBaseActivity {

    private static final String TAG = UserInfoActivity.class.getSimpleName();

    private TextView txtMyLevelHead, txtUserName, txtPhoneNumber, txtMyRemain, txtMyLevel;
    private LinearLayout llyMoreUserInfo;
    private RelativeLayout rlyMySetting, rlyMyAppraise, rlyMyPublish, rlyMyRemain,rlyMyLevel;
    private CircleImageView userIcon;
    private ImageView imgUserGender;
    private RatingBar ratingBar;

    private UserController userController;

    /**
     * The user last drawn on screen. handleUserInfo replaces it on each successful fetch, and
     * goMyAppraise and setHeadIcon read it.
     */
    private UserEntity mUserInfo;
    /**
     * Holds the fill-info alert built in showFillInfoAlert; the alert_btn_confirm click closes it
     * and sets this back to null.
     */
    private CustomAlertDialog customAlertDialog;

    /**
     * Computed again on every handleUserInfo from the user type that ShareManager stored (0 means
     * a normal user), not from the entity's own userType. It decides which rows are visible and
     * which fill-info message is used.
     */
    private boolean isNormalUser;

    /**
     * The avatar chosen on this page. It is cleared before each pick, set by handleSelectResult
     * and read by uploadImgToServer.
     */
    private Bitmap bmpIconImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myinfo);

        bindController();
        initViews();
    }

    private void bindController() {
        userController = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
    }


    @SuppressWarnings("deprecation")
    private void initViews() {
        // A null cached user is replaced by an empty entity so handleUserInfo can draw at once;
        // the real data comes from the fetch started in onResume.
        mUserInfo = GlobalData.getInstant().getCurrentUserEntity();
        if (mUserInfo == null) {
            mUserInfo = new UserEntity();
        }
        initUserProfile();
        initContentView();
        // Runs after both init methods because it writes into every view they look up.
        handleUserInfo(mUserInfo);
    }

    private void initUserProfile() {
        llyMoreUserInfo = (LinearLayout) findViewById(R.id.lly_my_info_title);
        llyMoreUserInfo.setOnClickListener(mOnClickListener);

        userIcon = (CircleImageView) findViewById(R.id.img_person_set_protrait);
        userIcon.setOnClickListener(mOnClickListener);

        txtPhoneNumber = (TextView) findViewById(R.id.my_txt_phonenumber);

        txtUserName = (TextView) findViewById(R.id.my_txt_info_name);

        imgUserGender = (ImageView) findViewById(R.id.my_img_gender);

        txtMyLevelHead = (TextView) findViewById(R.id.my_txt_info_tans_level);
    }

    private void initContentView() {
        rlyMySetting = (RelativeLayout) findViewById(R.id.rly_my_setting);
        rlyMySetting.setOnClickListener(mOnClickListener);

        rlyMyAppraise = (RelativeLayout) findViewById(R.id.rly_my_appraise);
        rlyMyAppraise.setOnClickListener(mOnClickListener);

        ratingBar = (RatingBar) findViewById(R.id.my_ratingBar);

        rlyMyPublish = (RelativeLayout) findViewById(R.id.my_info_publish);
        rlyMyPublish.setOnClickListener(mOnClickListener);

        rlyMyRemain = (RelativeLayout) findViewById(R.id.my_info_remain);
        rlyMyRemain.setOnClickListener(mOnClickListener);

        rlyMyLevel = (RelativeLayout)findViewById(R.id.my_info_level);

        txtMyRemain = (TextView) findViewById(R.id.my_txt_myremain);

        txtMyLevel = (TextView) findViewById(R.id.my_txt_trans_level);
    }

    /**
     * Called from every onResume, so the profile is refreshed each time the user comes back from
     * the detail, settings or other pages. The loading view shown here is dismissed at the start
     * of onNotfiyEnvent, whatever the reply.
     */
    private void requestData() {
        userController.getUser();
        showLoadingView();
        isFirstShowLoading = false;
    }

    private void goDetailUserInfo() {
        Logger.d(TAG, "go detail user info:");
        Intent intent = new Intent(getBaseContext(), UserInfoDetailActivity.class);
        startActivity(intent);
    }

    private void goMyPublish() {
        Logger.d(TAG, "go my publish:");
        Intent intent = new Intent(UserInfoActivity.this, MyPublisDetailActivity.class);
        startActivity(intent);
    }

    private void goMyAppraise() {
        // Passes the user's id and rating to AppraiseListActivity under the extras appraise_id and
        // my_appraise_value.
        Logger.d(TAG, "go my Appraise:" + mUserInfo.getId() + "; appraise= " + mUserInfo.getAppraise());
        Intent intent = new Intent(UserInfoActivity.this, AppraiseListActivity.class);
        intent.putExtra("appraise_id", mUserInfo.getId());
        intent.putExtra("my_appraise_value", mUserInfo.getAppraise());
        startActivity(intent);
    }

    private void goSetting() {
        Logger.d(TAG, "go setting:");
        Intent intent = new Intent(getBaseContext(), SettingActivity.class);
        startActivity(intent);
    }

    private void goBalance() {
        Logger.d(TAG, "go balance:");
        Intent intent = new Intent(getBaseContext(), CashInfoActivity.class);
        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private void showSetHeadImg() {
        Logger.d(TAG, "show selecte photo view.");
        // The previous pick is dropped before the picker starts; the chosen image comes back
        // through onActivityResult.
        bmpIconImg = null;
        PictureActivityUtil.doPickPhotoAction(this);
    }

    private void handleUserInfo(UserEntity entity) {
        final int userType = entity.getUserType();
        Logger.d(TAG, "handle User Info: " + userType);

        // The entity is kept both locally and as the global current user, so pages opened later
        // read the same data.
        mUserInfo = entity;

        isNormalUser = (ShareManager.getUserType(this) == 0);
        Logger.d(TAG, "is normal user : " + isNormalUser);

        GlobalData.getInstant().setCurrentUserEntity(entity);

        txtUserName.setText(entity.getRealName());
        /*
         * set phone number
        */
        String phoneNum = entity.getTelPhone();
        Logger.d(TAG, "The phone number is: " + phoneNum);
        // Only a non-empty number is passed to formatMiddlePhoneNumber; an empty one is shown as
        // the empty string.
        if (!phoneNum.equals("")) {
            phoneNum = NormalUtil.formatMiddlePhoneNumber(phoneNum);
        }
        txtPhoneNumber.setText(phoneNum);

        // Called after mUserInfo has been replaced, because setHeadIcon reads the local bitmap
        // from mUserInfo rather than from entity.
        setHeadIcon(entity);

        setGender(entity);

        setAppraise(entity.getAppraise());

        if (isNormalUser) {
            handleNormalData(entity);
        } else {
            handleTranslatorData(entity);
        }

        // Runs last, after isNormalUser is known, because the message text depends on it.
        showFillInfoAlert(entity);
    }

    private void showFillInfoAlert(UserEntity entity) {
        if (entity.getTodoFillInfo() == 1) {
            Logger.d(TAG, "should fill the info:");
            String strShow;
            if (isNormalUser) {
                strShow = getString(R.string.userinfo_should_fill_info_n);
            } else {
                strShow = getString(R.string.userinfo_should_fill_info_t);
            }
            customAlertDialog = new CustomAlertDialog(UserInfoActivity.this, strShow, mOnClickListener);
        } else {
            Logger.d(TAG, "NO need to fill info:");
        }
    }

    private void setGender(final UserEntity entity) {
        // Gender 0 shows the male icon; every other value shows the female icon.
        if (entity.getGender() == 0) {
            imgUserGender.setImageResource(R.drawable.icon_gender_male);
        } else {
            imgUserGender.setImageResource(R.drawable.icon_gender_female);
        }
    }

    /**
     * Normal users see the publish row but no grade badge, balance row or level row;
     * handleTranslatorData shows and hides exactly the opposite set.
     */
    private void handleNormalData(UserEntity entity) {
        /*
         * hide grade
        */
        txtMyLevelHead.setVisibility(View.GONE);

        rlyMyPublish.setVisibility(View.VISIBLE);

        rlyMyRemain.setVisibility(View.GONE);

        rlyMyLevel.setVisibility(View.GONE);
    }

    private void handleTranslatorData(UserEntity entity) {
        txtMyLevelHead.setVisibility(View.VISIBLE);
        // The badge text and background both come from the status field, read as the grade level,
        // so they match txtMyLevel below.
        txtMyLevelHead.setText(GlobalData.getGradeByLevel(entity.getStatus()));
		txtMyLevelHead.setBackgroundDrawable(GlobalData.getLevelBg(entity.getStatus()));

        rlyMyPublish.setVisibility(View.GONE);

        rlyMyRemain.setVisibility(View.VISIBLE);

        rlyMyLevel.setVisibility(View.VISIBLE);
        /*
         * set balance and grade
        */
        double money = entity.getBalanceAvaiable();
        double freeMoney = entity.getFrozenBalance();
        Logger.d(TAG, "The money is: " + money + "; " + freeMoney);
        /*
         * total balance
        */
        double totalMoney = money + freeMoney;

        // The amount shown is the available plus the frozen balance, joined as a double: 10.5 and
        // 2.0 show "$12.5", and 10 and 0 show "$10.0".
        txtMyRemain.setText("$" + totalMoney);

        txtMyLevel.setText(GlobalData.getGradeByLevel(entity.getStatus()));
    }

    /**
     * An empty URL shows the default head. Otherwise a bitmap already held on mUserInfo is used
     * first, and only without one is the URL loaded through Universal Image Loader, with options
     * built around the default head image.
     */
    private void setHeadIcon(UserEntity entity) {
        String headIconSrc = entity.getIconUrl();
        if (headIconSrc.equals("")) {
            userIcon.setImageResource(R.drawable.defaulthead);
        } else {
            //set local bitmap first
            if (mUserInfo.getBmpIconImg() != null) {
                userIcon.setImageBitmap(mUserInfo.getBmpIconImg());
            } else {
                ImageLoader.getInstance().displayImage(headIconSrc, userIcon,
                        ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                        ImageLoaderManager.animateFirstListener);
            }
        }
    }

    private void setAppraise(int appraise) {
        Logger.d(TAG, "total rating is: " + appraise);
        // The integer score goes straight to the RatingBar, so the bar's own star and step
        // settings decide how it is drawn.
        ratingBar.setRating(appraise);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Listeners exist only between onResume and onPause, so replies that arrive while another
        // page is on top are not delivered here. For the same reason requestData runs on every
        // resume.
        super.onPause();
        userController.removeListener("GetUser");
        userController.removeListener("ModifyUserItem");
    }

    @Override
    protected void onResume() {
        super.onResume();
        userController.addListener(this, "GetUser");
        userController.addListener(this, "ModifyUserItem");

        requestData();
    }

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
        // The loading view is dismissed for every reply, failures included. A null entity or a
        // non-zero code goes to the base class and ends here.
        dismissLoadingView();
        if (entity == null || entity.getCode() != 0) {
            super.onNotfiyEnvent(strCommand, entity, obj);
            return;
        }

        if (strCommand.equals("GetUser")) {
            handleUserInfo((UserEntity) entity);
        } else if (strCommand.equals("ModifyUserItem")) {
            handleModifyUserIcon((ModifyUserItemEntity) entity);
            Logger.d(TAG, "upload the image succ.");
        }
    }

    /**
     * Only the global user's icon URL is updated; no view is redrawn, because the avatar already
     * shows the bitmap set in handleSelectResult.
     */
    private void handleModifyUserIcon(ModifyUserItemEntity entity) {
        Logger.d(TAG, "handleModifyUserIcon: " + entity.getHeadUrl());
        UserEntity userInfo = GlobalData.getInstant().getCurrentUserEntity();
        userInfo.setIconUrl(entity.getHeadUrl());
    }

    private void goLoginPage() {
        Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the page's rows, the avatar and the fill-info dialog, and dispatched on view id;
     * unknown ids are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.lly_my_info_title:
                    goDetailUserInfo();
                    break;
                case R.id.my_info_publish:
                    goMyPublish();
                    break;
                case R.id.my_info_remain:
                    goBalance();
                    break;
                case R.id.rly_my_appraise:
                    goMyAppraise();
                    break;
                case R.id.rly_my_setting:
                    goSetting();
                    break;
                case R.id.img_person_set_protrait:
                    showSetHeadImg();
                    break;
                case R.id.alert_btn_confirm:
                    if (customAlertDialog != null) {
                        customAlertDialog.closeDialog();
                        customAlertDialog = null;
                    }
                    goDetailUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The capture and pick request codes are handled here, for the captured file and the picked
        // photo respectively. Any other code, and any non-OK result, is ignored.
        if (resultCode == RESULT_OK) {
            String reslutPath;
            switch (requestCode) {
                case PictureActivityUtil.REQUEST_CAPTURE:
                    reslutPath = PictureActivityUtil.hanldeImage(this, PictureActivityUtil.CAPTURE_IMAGE_TARGET_PATH_FILE);
                    handleSelectResult(reslutPath);
                    break;
                case PictureActivityUtil.REQUEST_PICK:
                    String path = PictureActivityUtil.getPickPhotoPath(this, data);
                    reslutPath = PictureActivityUtil.hanldeImage(this, path);
                    handleSelectResult(reslutPath);
                    break;
            }
        }
    }

    /**
     * A path that fails to decode leaves the avatar unchanged and shows the
     * txt_setting_realname_camera toast instead of uploading. A good bitmap is shown before the
     * upload starts, so the user sees it without waiting for the server.
     */
    private void handleSelectResult(String path) {
        bmpIconImg = BitmapUtil.getBitmapFromPath(path);
        if (bmpIconImg != null) {
            userIcon.setImageBitmap(bmpIconImg);
            uploadImgToServer();
        } else {
            String tip = getString(R.string.txt_setting_realname_camera);
            NormalUtil.showToast(this, tip);
        }
    }

    /**
     * The whole bitmap is sent as one Base64 string in a single-key modifyUserInfo call.
     * isFirstShowLoading is true only around showLoadingView here and is reset right after the
     * request is sent.
     */
    private void uploadImgToServer() {
        Logger.d(TAG, "upload the image to server: ");
        String imgData = BitmapUtil.bitmapToBase64String(bmpIconImg);

        String[] key = new String[]{"UserIcon"};
        String[] value = new String[]{imgData};

        isFirstShowLoading = true;
        showLoadingView();
        userController.modifyUserInfo(key, value);
        isFirstShowLoading = false;
    }
}

/*
 * Edits one profile field, named by the "KeyName" extra and prefilled from "EditValue", with an
 * optional hint resource "HintValue" and a title "TitleValue". CompanyIntroduce and
 * PersonalIntroduce use a large editor capped at 300; every other key uses a single-line field
 * with a clear button. The save button starts hidden and appears once the content is acceptable.
 * Saving sends the one key and value through UserController, and a successful "ModifyUserItem"
 * reply updates the cached user, returns RESULT_OK with the key to the caller and finishes.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.ModifyUserItemEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.EditTextLengthIndicate;
import com.so.shenou.util.Logger;

public class UserInfoEditActivity extends AMBaseActivity implements
        TextWatcher {
    private static final String TAG = UserInfoEditActivity.class.getSimpleName();

    private TextView mTitleBar;
    private EditText mContent;
    private ImageView mCleanBtn;
    private TextView mBtnSave;
    private LinearLayout llyTitleLeft;

    private UserController userController;

    private LinearLayout llyCommonEdit, llyLargeEdit;
    private EditText mEtContent;
    private EditTextLengthIndicate mEtLengthIndicate;
    /**
     * content holds the value last sent by save, so handleModifyResult can copy exactly that value
     * into the cached user.
     */
    private String title = "", keyName, realContent, content = "";

    /**
     * The cached global user, read once in initData; handleModifyResult copies the saved value
     * into it.
     */
    private UserEntity mUserEntity;

    private int hintValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myinfo_edit);

        bindController();
        initData();
        initViews();
    }

    private void bindController() {
        userController = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
    }

    @Override
    protected void onPause() {
        super.onPause();
        userController.removeListener("ModifyUserItem");
    }

    @Override
    protected void onResume() {
        super.onResume();
        userController.addListener(this, "ModifyUserItem");
    }

    public void initData() {
        mUserEntity = GlobalData.getInstant().getCurrentUserEntity();

        // KeyName and EditValue must be supplied, because both have equals called on them during
        // view setup.
        keyName = getIntent().getStringExtra("KeyName");
        realContent = getIntent().getStringExtra("EditValue");
        // A HintValue of 0 means no hint resource was supplied, so no hint is set.
        hintValue = getIntent().getIntExtra("HintValue", 0);
        title = getIntent().getStringExtra("TitleValue");
        Logger.d(TAG, "Key= " + keyName + "; value= " + realContent);
    }

    private void initViews() {
        initTitleViews();
        initContentViews();
    }

    private void initTitleViews() {
        mTitleBar = (TextView) findViewById(R.id.topbar_title);
        mTitleBar.setText(title);
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(mOnClickListener);

        mBtnSave = (TextView) findViewById(R.id.txt_topbar_right);
        mBtnSave.setText(R.string.userinfo_edit_titlebar_savebtn);
        mBtnSave.setVisibility(View.INVISIBLE);
        mBtnSave.setOnClickListener(mOnClickListener);
    }

    private void initContentViews() {
        llyCommonEdit = (LinearLayout) findViewById(R.id.userinfo_ll_common);
        llyLargeEdit = (LinearLayout) findViewById(R.id.userinfo_edit_large);

        mEtContent = (EditText) findViewById(R.id.userinfo_edit_et_common);
        mCleanBtn = (ImageView) findViewById(R.id.userinfo_edit_cleanbtn);
        mCleanBtn.setOnClickListener(mOnClickListener);

        // This key test must match the one in save, or the value would be read from the other
        // editor.
        if (keyName.equals("CompanyIntroduce") || keyName.equals("PersonalIntroduce")) {
            initIntroduceView();
        } else {
            // The watcher is attached before setText, so a prefilled non-empty value shows the
            // clear and save buttons at once; an empty value with a hint leaves them hidden.
            mEtContent.addTextChangedListener(this);

            if (realContent.equals("") && hintValue != 0) {
                mEtContent.setHint(hintValue);
            } else {
                mEtContent.setText(realContent);
            }
        }
    }

    private void initIntroduceView() {
        llyCommonEdit.setVisibility(View.GONE);
        llyLargeEdit.setVisibility(View.VISIBLE);

        mEtLengthIndicate = (EditTextLengthIndicate) findViewById(R.id.userinfo_edit_et_address);
        mEtLengthIndicate.setmMaxLength(300);
        mEtLengthIndicate.setDataChangeListener(new IDataChangeListener() {

            @Override
            public void change(int result) {
                handleEditTextLengthIndicateChanged(result);
            }
        });

        if (realContent.equals("") && hintValue != 0) {
            mEtLengthIndicate.setHint(hintValue);
        } else {
            mEtLengthIndicate.setText(realContent);
        }
    }

    /**
     * A non-negative result from the length indicator shows save; a negative one hides it with
     * GONE, unlike the INVISIBLE used in afterTextChanged.
     */
    private void handleEditTextLengthIndicateChanged(int result) {
        if (result >= 0) {
            mBtnSave.setVisibility(View.VISIBLE);
        } else {
            mBtnSave.setVisibility(View.GONE);
        }
    }

    private void save() {
        if (keyName.equals("CompanyIntroduce") || keyName.equals("PersonalIntroduce")) {
            content = mEtLengthIndicate.getText().toString();
        } else {
            content = mEtContent.getText().toString();
        }

        String[] key = new String[]{keyName};
        String[] value = new String[]{content};

        // The request carries exactly one key and value; the loading view stays until
        // onNotfiyEnvent dismisses it.
        userController.modifyUserInfo(key, value);
        showLoadingView();
    }

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
        dismissLoadingView();
        if (entity == null || entity.getCode() != 0) {
            super.onNotfiyEnvent(strCommand, entity, obj);
            return;
        }

        if (strCommand.equals("ModifyUserItem")) {
            handleModifyResult((ModifyUserItemEntity) entity);
        }
    }

    private void handleModifyResult(ModifyUserItemEntity entity) {
        Logger.d(TAG, "handleModifyResult: " + entity.getTodoFillInfo());
        GlobalData.getInstant().getCurrentUserEntity().setTodoFillInfo(entity.getTodoFillInfo());

        if (keyName.equals("CompanyIntroduce")) {
            mUserEntity.setCompanyIntroduce(content);
        } else if (keyName.equals("PersonalIntroduce")) {
            mUserEntity.setPersonalIntroduce(content);
        } else if (keyName.equals("RealName")) {
            mUserEntity.setRealName(content);
        } else if (keyName.equals("CompanyName")) {
            mUserEntity.setCompanyName(content);
        }

        // The intent only carries KeyName back as result data; setResult does not start
        // UserInfoDetailActivity.
        Intent mIntent = new Intent(UserInfoEditActivity.this, UserInfoDetailActivity.class);
        mIntent.putExtra("KeyName", keyName);

        setResult(RESULT_OK, mIntent);

        finish();
    }

    /**
     * Only the single-line field is watched. Any non-empty text shows both clear and save, and
     * empty text hides both with INVISIBLE; for example, the clear button's setText("") triggers
     * this and hides them.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        if (mEtContent.getText().toString() != null
                && !mEtContent.getText().toString().equals("")) {
            mCleanBtn.setVisibility(View.VISIBLE);

            mBtnSave.setVisibility(View.VISIBLE);
        } else {
            mCleanBtn.setVisibility(View.INVISIBLE);

            mBtnSave.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views are matched by reference, not by id.
            if (v == mBtnSave) {
                save();
            } else if (v == llyTitleLeft) {
                goBack();
            } else if (v == mCleanBtn) {
                mEtContent.setText("");
            }
        }
    };
}

/*
 * Collects a complaint about one order from up to four preset reasons and free text of up to 300
 * characters, then sends it through OrderController. The reason labels depend on the current user
 * type. The ticked preset indexes become a dash-separated id string that is offset by that same
 * user type. The submit button is rechecked after every toggle and text change. The controller
 * listener is registered under "SendComplain" from onResume to onPause. A successful reply shows a
 * toast and closes the screen; a missing reply or non-zero code goes to the base-class handler.
 */
package com.so.shenou.ui.activity.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ComplainReasonView;
import com.so.shenou.ui.view.EditTextLengthIndicate;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;

public class SendComplainActivity extends AMBaseActivity {

	private final static String TAG = SendComplainActivity.class.getSimpleName();

	private TextView mTitleBar;
	private Button btnSubmit;
	private OrderController orderController;

	private EditTextLengthIndicate mEtLengthIndicate;

	/**
	 * Stays 0 when the intent carries no "order_detail_id" extra.
	 */
	private int orderId = 0;
	/** 保存选中的原因 */
	private int[] selectedReason = new int[4];
	/** 保存自己输入的原因 */
	private String reason = "";

	/** 保存投诉原因的控件 */
	private ComplainReasonView reason1, reason2, reason3, reason4;

	/** 用户身份 */
	private int userType = 0;

	/**
	 * The list order fixes each view's index, which serves as its tag, as its slot in
	 * selectedReason and as its position in the label arrays.
	 */
	private ArrayList<ComplainReasonView> reasonViews = new ArrayList<ComplainReasonView>();

	/**
	 * Labels used when the user type is 1; userReasons is used for every other type.
	 */
	private int[] transReasons = { R.string.order_complain_reason_trans1, R.string.order_complain_reason_trans2, R.string.order_complain_reason_trans3, R.string.order_complain_reason_trans4 };

	private int[] userReasons = { R.string.order_complain_reason_user1, R.string.order_complain_reason_user2, R.string.order_complain_reason_user3, R.string.order_complain_reason_user4 };
	private LinearLayout llyTitleLeft;

	/**
	 * A single listener serves the four reason views, the submit button and the back area, and it
	 * dispatches on the view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_compain_reason1:
			case R.id.lly_compain_reason2:
			case R.id.lly_compain_reason3:
			case R.id.lly_compain_reason4:
				// The tag is the Integer index set in initReasonsView, so it maps the clicked view
				// back to its selectedReason slot.
				doSelectReason((Integer) v.getTag());
				break;
			case R.id.btn_order_complain:// 投诉
				sendFeedBack();
				break;
			case R.id.lly_title_left:// 返回
				goBack();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_send_complain);
		getDataFromIntent();
		// onResume runs after onCreate and uses orderController, so the controller must be bound
		// here first.
		bindController();
		initViews();
	}

	/**
	 * 从Intent中获取订单id
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		orderId = intent.getIntExtra("order_detail_id", 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		orderController.removeListener("SendComplain");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with removal in onPause, so replies are handled only while this screen is in the
		// foreground.
		orderController.addListener(this, "SendComplain");
	}

	/**
	 * 获取业务模块处理对象
	 */
	private void bindController() {
		orderController = (OrderController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_ORDER");
	}

	/**
	 * 初始化UI控件
	 */
	private void initViews() {
		initTitleViews();
		initContentViews();
		// Must follow both init calls, because it reads btnSubmit and mEtLengthIndicate.
		updateBtnCommitState();
	}

	/**
	 * 初始化标题控件
	 */
	private void initTitleViews() {
		mTitleBar = (TextView) findViewById(R.id.topbar_title);
		mTitleBar.setText(R.string.order_complain_title);
		
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);

		btnSubmit = (Button) findViewById(R.id.btn_order_complain);

		btnSubmit.setOnClickListener(mOnClickListener);
	}

	/**
	 * 初始化投诉列表中的控件
	 */
	private void initContentViews() {
		initReasonsView();

		mEtLengthIndicate = (EditTextLengthIndicate) findViewById(R.id.userinfo_edit_et_complain);
		// Caps the free-text reason at 300 characters.
		mEtLengthIndicate.setmMaxLength(300);
		mEtLengthIndicate.setDataChangeListener(new IDataChangeListener() {
			@Override
			public void change(int iType) {
				handleEditTextLengthIndicateChanged(iType);
			}
		});
		mEtLengthIndicate.setHint(R.string.order_complain_reason_others);
	}

	private void initReasonsView() {
		reason1 = (ComplainReasonView) findViewById(R.id.lly_compain_reason1);
		reason2 = (ComplainReasonView) findViewById(R.id.lly_compain_reason2);
		reason3 = (ComplainReasonView) findViewById(R.id.lly_compain_reason3);
		reason4 = (ComplainReasonView) findViewById(R.id.lly_compain_reason4);

		reasonViews.add(reason1);
		reasonViews.add(reason2);
		reasonViews.add(reason3);
		reasonViews.add(reason4);

		userType = GlobalData.getInstant().getCurrentUserType();

		for (int i = 0; i < reasonViews.size(); i++) {
			reasonViews.get(i).setTag(i);
			reasonViews.get(i).setOnClickListener(mOnClickListener);
			// Type 1 selects the transReasons labels and, in sendFeedBack, an id offset of 0.
			if (userType == 1) {
				reasonViews.get(i).setContent(transReasons[i]);
			} else {
				reasonViews.get(i).setContent(userReasons[i]);
			}
		}
	}

	/**
	 * 编辑框文字改变事件
	 */
	private void handleEditTextLengthIndicateChanged(int type) {

		updateBtnCommitState();
	}

	/**
	 * Returns true when submit ends up enabled and false when it is disabled.
	 */
	private boolean updateBtnCommitState() {
		boolean flag = true;

		// Submit is enabled if any preset reason is ticked or the typed text is non-empty.
		if (isReasonSelected()) {
			btnSubmit.setEnabled(true);
		} else if ((!mEtLengthIndicate.getText().equals(""))) {
			btnSubmit.setEnabled(true);
		} else {
			btnSubmit.setEnabled(false);
			flag = false;
		}

		return flag;
	}

	/**
	 * 判断是不是已经选择了默认的原因
	 * 
	 * @return
	 */
	private boolean isReasonSelected() {
		// Checks the 0/1 flags kept in step with each view's selected state by doSelectReason.
		for (int i = 0; i < selectedReason.length; i++) {
			int result = selectedReason[i];
			if (result == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 选择投诉的原因
	 * 
	 * @param position
	 *            : 选择的控件
	 */
	private void doSelectReason(int position) {
		Logger.d(TAG, "The select view is: " + position);

		// Flips the view's current selected state, so a second tap on the same reason unticks it.
		boolean flag = reasonViews.get(position).isSelected();

		Logger.d(TAG, "The view is: " + flag);

		reasonViews.get(position).setSelected(!flag);

		if (reasonViews.get(position).isSelected()) {
			selectedReason[position] = 1;
		} else {
			selectedReason[position] = 0;
		}
		Logger.d(TAG, "The current selected: " + isReasonSelected());
		updateBtnCommitState();
	}

	/**
	 * 提交投诉
	 */
	private void sendFeedBack() {
		reason = mEtLengthIndicate.getText();

		String reasonsid = "";// 原因id
		// 如果是运货人 起始id+0
		int indexInterval = userType == 1 ? 0 : 4;
		if (isReasonSelected())// 原因已经选择
		{
			for (int i = 0; i < selectedReason.length; i++) {
				if (selectedReason[i] == 1) {
					reasonsid += (i + indexInterval) + "-";
				}
			}
		}
		Logger.d(TAG, "Reasons: " + reasonsid);
		if (reasonsid.length() > 0)// 去掉字符串结尾的破折号
		{
			// Removes the trailing dash, so "4-6-" becomes "4-6". With no ticks, an empty string
			// is sent together with the typed text.
			reasonsid = reasonsid.substring(0, reasonsid.length() - 1);
		}

		orderController.sendComplain(orderId, reason, reasonsid);
		// The loading view stays up until onNotfiyEnvent dismisses it on the controller's reply.
		showLoadingView();
	}

	/**
	 * 事件方法重载
	 */
	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity baseDE, Object extra) {

		// Dismissed before any branch, so failures also clear the loading view.
		dismissLoadingView();

		// A null entity or non-zero code is left to the base class, and this screen stays open.
		if (baseDE == null || baseDE.getCode() != 0) {
			super.onNotfiyEnvent(strCommand, baseDE, extra);
		} else {
			// Only a successful "SendComplain" reply closes the screen; success codes for other
			// commands are ignored.
			if (strCommand.equals("SendComplain")) {
				handleSendComplain();
			}
		}

	}

	/**
	 * 投诉成功后调用方法
	 */
	private void handleSendComplain() {
		Logger.d(TAG, "send complain succ : ");
		NormalUtil.showToast(this, R.string.order_complain_succ);
		finish();
	}

}

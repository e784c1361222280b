package com.so.shenou.ui.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the captcha button, showing the seconds left, then gives the button back.
 */
public class SendSMSTimer extends CountDownTimer {
	private TextView mButton;
	private String mLeftFormat;
	private CharSequence mText;

	public SendSMSTimer(TextView button, String leftFormat, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		mLeftFormat = leftFormat;
		// The button's text at construction is kept and put back in onFinish.
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// leftFormat receives whole seconds as a long, truncated; 59500 ms shows 59.
		mButton.setText(String.format(mLeftFormat, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		// Also called by the screens when sending failed, so the countdown stops here too.
		cancel();
		mButton.setText(mText);
		mButton.setEnabled(true);
	}
}

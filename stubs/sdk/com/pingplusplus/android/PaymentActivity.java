// Stand-in for the Ping++ payment screen: takes the charge and answers "cancel" (unpaid) unless a test has set the next result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
	private static final String TAG = "PaymentActivity";
	private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static String nextResult;

	/**
	 * Sets the pay_result of the next payment only (for tests); without it a payment answers "cancel".
	 */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent data = new Intent();
		String errorMsg = "";
		String result;
		try {
			if (!"charge".equals(new JSONObject(charge == null ? "" : charge).optString("object"))) {
				throw new JSONException("not a charge");
			}
			result = nextResult == null ? "cancel" : nextResult;
			nextResult = null;
		} catch (JSONException e) {
			result = "invalid";
			errorMsg = "invalid_charge";
		}
		Log.d(TAG, "charge: " + charge + ", result: " + result);
		data.putExtra("pay_result", result);
		data.putExtra("error_msg", errorMsg);
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		// Finishes at once without any payment channel, unlike Ping++, where the user pays first.
		finish();
	}
}

package com.so.shenou.ui.activity;

import android.app.Dialog;
import android.os.Process;
import android.view.KeyEvent;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainHomeActivityTest extends AppTestBase {

	// J10: back on the main screen asks first; cancel stays, confirm closes every screen and ends the
	// process.
	@Test
	public void exitFromDialogClosesAppAndProcess() throws Exception {
		MainHomeActivity home = next(loginAs("86", "13800000004", 0), MainHomeActivity.class);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_btn_confirm).performClick();
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

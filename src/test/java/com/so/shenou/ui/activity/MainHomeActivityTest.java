/*
 * Drives the main screen after a traveller login: the back key's exit dialog, and opening the
 * translator finder from a broadcast or from an index passed in a new intent.
 */
package com.so.shenou.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.activity.translator.FindTranslatorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainHomeActivityTest extends AppTestBase {

	// Back on the main screen asks first; cancel stays, confirm closes every screen and ends the
	// process.
	@Test
	public void exitFromDialogClosesAppAndProcess() throws Exception {
		MainHomeActivity home = next(loginAs("86", "13800000004", 0), MainHomeActivity.class);
		// A full back press, down then up; the screen stays open and the dialog shows instead.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_btn_cancel).performClick();
		// Cancel only dismisses the dialog; the screen keeps running.
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_btn_confirm).performClick();
		assertTrue(home.isFinishing());
		// ShadowProcess records that the app asked to kill its own process id, so the test JVM
		// keeps running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// The traveller's finder, asked for by the main screen's broadcast or by its index 2, opens as its button opens it.
	@Test
	public void finderOpensFromBroadcastAndIndex() throws Exception {
		MainHomeActivity home = next(loginAs("86", "13800000004", 0), MainHomeActivity.class);
		// The action and the message-type extra are what the screen's receiver listens for; idling
		// the main looper delivers the broadcast before the check.
		home.sendBroadcast(new Intent("android.intent.action.NewOrder_BROADCAST").putExtra("BROADCAST_VIEW_MSGTYPE", "HOME_MSGTYPE_GOFINDER"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FindTranslatorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// A second instance built from the same login intent, so newIntent reaches a fully set-up
		// screen.
		ActivityController<MainHomeActivity> again = Robolectric.buildActivity(MainHomeActivity.class, home.getIntent()).setup();
		again.newIntent(new Intent(home, MainHomeActivity.class).putExtra("mainindex", MainHomeActivity.TAB_TRANSLATOR));
		assertEquals(FindTranslatorActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
		// The home button is still selected after the index is handled.
		assertTrue(again.get().findViewById(R.id.home_btn_home).isSelected());
	}
}

/*
 * Exercises the "my info" page and the cash, cash-history and appraisal screens it opens, under
 * Robolectric against the backend held in AppTestBase's server field. Each test logs in as a
 * translator (user type 1) or a traveller (type 0) and builds the page with myPage. It follows
 * each intent the page starts with open, which checks the target class and pauses the caller, and
 * returns with back. completedOrder drives the app's controllers through publish, book, pay,
 * complete and rate, which gives the translator a balance and an appraisal, and bindCard registers
 * a card with the server and in GlobalData's current user. Tests share state through that current
 * user entity.
 */
package com.so.shenou.ui.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.order.MyOrderListEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.data.entity.trans.PublishedOrderList;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.ui.activity.translator.MyPublisDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics lets jpeg() encode a real bitmap, so the avatar bytes decode as an image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends AppTestBase {

	// A translator's page shows name, masked phone, level and balance, and no publish row.
	@Test
	public void myPageShowsTranslatorLevelAndBalance() throws Exception {
		// Third argument 1 logs in as a translator, 0 as a traveller, as the fixtures below use
		// it.
		loginAs("81", "9011110001", 1);
		final UserInfoActivity page = myPage().get();
		// The page loads the user from the server after setup, so the name appears only once the
		// reply has been handled.
		waitFor(() -> text(page, R.id.my_txt_info_name).equals("Aiko Tanaka"));
		// The number keeps its first three and last four digits: "9011110001" becomes
		// "901****0001".
		assertEquals("901****0001", text(page, R.id.my_txt_phonenumber));
		// Compared through getGradeByLevel(2), so the test follows whatever label that mapping
		// gives level 2.
		assertEquals(GlobalData.getGradeByLevel(2), text(page, R.id.my_txt_trans_level));
		// A new translator with no completed order has nothing earned yet.
		assertEquals("$0.0", text(page, R.id.my_txt_myremain));
		assertEquals(View.GONE, page.findViewById(R.id.my_info_publish).getVisibility());
	}

	// A traveller's page shows the publish row, which opens the publish detail; no balance.
	@Test
	public void myPageShowsTravellerPublishRow() throws Exception {
		loginAs("86", "13800000004", 0);
		final UserInfoActivity page = myPage().get();
		waitFor(() -> text(page, R.id.my_txt_info_name).equals("Zhang San"));
		assertEquals(View.GONE, page.findViewById(R.id.my_info_remain).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.my_txt_info_tans_level).getVisibility());
		page.findViewById(R.id.my_info_publish).performClick();
		// getNextStartedActivity removes the intent it returns, so each started screen is checked
		// once.
		assertEquals(MyPublisDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	// The camera's photo and then a gallery pick are shown and sent as the new avatar.
	@Test
	public void changeAvatarByCameraAndGallery() throws Exception {
		loginAs("86", "13800000004", 0);
		final UserInfoActivity page = myPage().get();
		waitFor(() -> text(page, R.id.my_txt_info_name).length() > 0);

		// The portrait tap opens a chooser: item 0 starts the camera, item 1 the gallery.
		page.findViewById(R.id.img_person_set_protrait).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The page reads the photo back from the Uri it gave the camera, so a stream is registered
		// there before the result arrives.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(page.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg(0xFF3366CC)));
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		// The upload is asynchronous; a non-empty icon URL on the current user marks it done.
		waitFor(() -> !GlobalData.getInstant().getCurrentUserEntity().getIconUrl().equals(""));
		// Kept so the gallery upload can be detected by a change of URL.
		String first = GlobalData.getInstant().getCurrentUserEntity().getIconUrl();

		page.findViewById(R.id.img_person_set_protrait).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("image/*", gallery.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A second colour gives bytes that differ from the camera photo.
		shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(0xFF33CC66)));
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> !GlobalData.getInstant().getCurrentUserEntity().getIconUrl().equals(first));
		// The stored avatar URL points at the test backend.
		assertTrue(first.startsWith(server.getBaseUrl()));
	}

	// A picked file that is no image gives the camera toast and sends nothing.
	@Test
	public void avatarThatIsNoImageIsRefused() throws Exception {
		loginAs("86", "13800000004", 0);
		final UserInfoActivity page = myPage().get();
		waitFor(() -> text(page, R.id.my_txt_info_name).length() > 0);
		page.findViewById(R.id.img_person_set_protrait).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://media/external/file/8");
		// Text bytes that no image decoder accepts.
		shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("not a picture".getBytes()));
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(page.getString(R.string.txt_setting_realname_camera), ShadowToast.getTextOfLatestToast());
		// No upload happened, so the icon URL keeps its empty starting value.
		assertEquals("", GlobalData.getInstant().getCurrentUserEntity().getIconUrl());
	}

	// A translator with a completed order withdraws part of it and sees it in the history; an
	// amount above the balance and a lone dot are refused first.
	@Test
	public void withdrawCashAndSeeHistory() throws Exception {
		// Leaves the translator logged in, with one $50 order completed.
		completedOrder();
		ActivityController<UserInfoActivity> page = myPage();
		waitFor(() -> text(page.get(), R.id.my_txt_myremain).equals("$50.0"));
		page.get().findViewById(R.id.my_info_remain).performClick();
		// The remain row's tap started the cash screen; open follows that intent.
		ActivityController<CashInfoActivity> cash = open(page, CashInfoActivity.class);
		assertEquals("$50.0", text(cash.get(), R.id.txt_bank_money_ava2));

		((TextView) cash.get().findViewById(R.id.edt_setting_bankinfo_cash)).setText("80");
		// 80 exceeds the $50 available, so the page refuses it before any request.
		cash.get().findViewById(R.id.btn_bank_cash_commit).performClick();
		assertEquals(cash.get().getString(R.string.txt_setting_bankcash_available_warn), ShadowToast.getTextOfLatestToast());
		((TextView) cash.get().findViewById(R.id.edt_setting_bankinfo_cash)).setText(".");
		// A lone dot is not a number and gets the second warning.
		cash.get().findViewById(R.id.btn_bank_cash_commit).performClick();
		assertEquals(cash.get().getString(R.string.txt_setting_bankcash_available_warn2), ShadowToast.getTextOfLatestToast());
		((TextView) cash.get().findViewById(R.id.edt_setting_bankinfo_cash)).setText("20");
		cash.get().findViewById(R.id.btn_bank_cash_commit).performClick();
		waitFor(() -> !ShadowToast.getTextOfLatestToast().equals(cash.get().getString(R.string.txt_setting_bankcash_available_warn)));
		// A valid amount is still refused while no card is bound.
		assertEquals("Bind a bank card first", ShadowToast.getTextOfLatestToast());

		// Binds on the server and sets the card on the current user, which the cash screen reads.
		bindCard("6222020200112233");
		cash.get().findViewById(R.id.btn_bank_cash_commit).performClick();
		// The cash screen finishes only after the withdrawal succeeds.
		waitFor(() -> cash.get().isFinishing());
		back(cash, page);
		// The page's remain row keeps the total of $50.0, while the available balance falls by the
		// withdrawal: 50 − 20 = 30.
		waitFor(() -> text(page.get(), R.id.my_txt_myremain).equals("$50.0"));
		assertEquals(30.0, GlobalData.getInstant().getCurrentUserEntity().getBalanceAvaiable(), 0.001);

		page.get().findViewById(R.id.my_info_remain).performClick();
		ActivityController<CashInfoActivity> again = open(page, CashInfoActivity.class);
		// The top bar's right button opens the withdrawal history.
		again.get().findViewById(R.id.txt_topbar_right).performClick();
		final CashRecordListActivity records = open(again, CashRecordListActivity.class).get();
		final ListView list = ((com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView) records.findViewById(R.id.myinfo_cash_record_list)).getRefreshableView();
		// The pull-to-refresh list puts header views before the rows, so data rows start at
		// getHeaderViewsCount().
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(((TextView) row.findViewById(R.id.txt_cashrecord_list_item_money)).getText().toString().startsWith("$20"));
		// The record shows the available amount left after it: 50 − 20 = $30.
		assertTrue(((TextView) row.findViewById(R.id.txt_cashrecord_list_item_remain2)).getText().toString().startsWith("$30"));
		// Time format is four-digit year, month and day with slashes, then hours and minutes.
		assertTrue(((TextView) row.findViewById(R.id.txt_cashrecord_list_item_time)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
	}

	// The history shows a page of ten; pulling up the list appends the older, first record.
	@Test
	public void cashHistoryPaging() throws Exception {
		completedOrder();
		bindCard("6222020200112233");
		final UserController user = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
		// Eleven withdrawals, the first $5 and ten of $1, total $15, which stays within the $50
		// balance.
		for (int i = 1; i <= 11; i++) {
			final String amount = i == 1 ? "5" : "1";
			// call issues the request through the controller under the named command; its reply is
			// not used here.
			call(user, "GetCash", () -> user.getCash(amount, "6222020200112233"));
		}
		// Built without an intent, since the screen needs only the logged-in user.
		CashRecordListActivity records = Robolectric.buildActivity(CashRecordListActivity.class).setup().get();
		final com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView pull = records.findViewById(R.id.myinfo_cash_record_list);
		final ListView list = pull.getRefreshableView();
		// The first page holds the ten newest records, so the first $5 withdrawal is not yet
		// shown.
		waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 10);
		// Starting a refresh fetches the next page, which appends the oldest record.
		pull.setRefreshing();
		// Waits for the eleventh row and for the refresh to end, so the list is settled before
		// reading it.
		waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 11 && !pull.isRefreshing());
		// Header count plus 10 is the eleventh data row, the oldest.
		View oldest = list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list);
		// Accepts "$5" with or without a decimal part, e.g. "$5", "$5.0".
		assertTrue(((TextView) oldest.findViewById(R.id.txt_cashrecord_list_item_money)).getText().toString().matches("\\$5(\\.0*)?"));
	}

	// My appraisals show my stars and the appraisal a traveller gave, under the "mine" title.
	@Test
	public void myAppraisalsListed() throws Exception {
		completedOrder();
		ActivityController<UserInfoActivity> page = myPage();
		// The traveller's 4-star rating from completedOrder shows once the user has loaded.
		waitFor(() -> ((RatingBar) page.get().findViewById(R.id.my_ratingBar)).getRating() == 4f);
		page.get().findViewById(R.id.rly_my_appraise).performClick();
		final AppraiseListActivity appraisals = open(page, AppraiseListActivity.class).get();
		// The list opened from my page carries the title for my own appraisals.
		assertEquals(appraisals.getString(R.string.txt_setting_appraise_title), text(appraisals, R.id.topbar_title));
		final ListView list = ((com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView) appraisals.findViewById(R.id.myinfo_appraise_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Zhang San", ((TextView) row.findViewById(R.id.txt_appraise_name)).getText().toString());
		assertEquals("Clear and punctual", ((TextView) row.findViewById(R.id.txt_appraise_desc)).getText().toString());
	}

	/**
	 * setup() runs the whole start lifecycle, so the page has started its user request on return.
	 */
	private ActivityController<UserInfoActivity> myPage() {
		return Robolectric.buildActivity(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the screen the given one started, pausing it first as Android would. */
	static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
		// Fails with a null pointer when the screen started nothing.
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Pausing before building the child follows Android's order, so the caller's onPause work
		// runs first.
		from.pause();
		// Built from the started intent, so extras the caller set reach the child.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The finished screen hands its result back and the one below resumes. */
	private static void back(ActivityController<?> child, ActivityController<?> parent) {
		// No result is handed to the parent here; only the lifecycle moves on, and the parent's
		// resume can reload its data.
		child.pause();
		parent.resume();
	}

	private static byte[] jpeg(int color) {
		// A small solid bitmap is enough for the app to decode; distinct colours make distinct
		// files.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private void bindCard(final String card) throws Exception {
		final UserController user = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
		call(user, "BankCardBind", () -> user.setBankCardInfo("9011110001", "81", "MUFG", card, "Aiko Tanaka"));
		// Set locally as well so screens reading the current user see the card without fetching
		// the user again.
		GlobalData.getInstant().getCurrentUserEntity().setBankAccount(card);
	}

	/**
	 * Translator 81/9011110001 ($50 an order) takes a traveller's request; the traveller pays, completes
	 * it and rates it 4. Ends logged in as that translator.
	 */
	private void completedOrder() throws Exception {
		final TranslatorController trans = (TranslatorController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
		final OrderController order = (OrderController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_ORDER");
		final UserController user = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
		// The request starts a day ahead: 86400000 ms is 24 hours.
		final long start = System.currentTimeMillis() + 86400000L;
		loginAs("86", "13800000004", 0);
		// The traveller publishes a one-hour request, given as "start;end" in milliseconds.
		call(trans, "SearchTranslator", () -> trans.searchTranslator(start + ";" + (start + 3600000L), 0, "1", 2001, "Shibuya"));
		loginAs("81", "9011110001", 1);
		// The newly published request is taken as the first in the translator's publish list.
		final int publishId = ((PublishedOrderList) call(trans, "GetPublishList", () -> trans.getPublishList(0)))
				.getPublishedOrderList().get(0).getPublishId();
		call(trans, "BookOrder", () -> trans.bookOrder(publishId));
		// The translator's own id is needed as the payee when the traveller pays.
		final int transId = ((UserEntity) call(user, "GetUser", () -> user.getUser())).getId();
		loginAs("86", "13800000004", 0);
		PayOrderEntity pay = (PayOrderEntity) call(trans, "PayOrder", () -> trans.payOrder(transId, publishId));
		// The backend marks the payment done, which a real payment would have done for the order.
		assertTrue(server.confirmPayment(pay.getOrderNumber()));
		// The paid order is taken as the first of the traveller's order list.
		final int orderId = ((MyOrderListEntity) call(order, "GetOrderList", () -> order.getOrderList(0)))
				.getMyOrderList().get(0).getOrderID();
		call(order, "CompleteOrder", () -> order.completeOrder(orderId, transId));
		// Rates the translator 4 stars with a comment, which the appraisal test reads back.
		call(order, "SendAppraise", () -> order.doAppraise(orderId, transId, 4, "Clear and punctual"));
		// Ends as the translator, whose page the callers open.
		loginAs("81", "9011110001", 1);
	}
}

/*
 * Receives JPush broadcasts and turns notifications into in-app refresh broadcasts for the app's
 * list and detail screens. onReceive logs every extra, then branches on the action: registration,
 * custom-message, rich-push and connection events are only logged, while a received notification
 * is parsed and an opened one launches MainHomeActivity on the message tab. For a received
 * notification, processNotification reads the JSON extra, takes its SubType and hands it to
 * handleSubType. That method picks a handler, and each handler sends one or more broadcasts
 * carrying a BROADCAST_VIEW_MSGTYPE extra and, for some, the PublishId. Every send goes through
 * the context saved at the start of onReceive.
 */
package com.so.shenou.ui.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.so.shenou.constant.NotificationConstants;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Set at the top of each onReceive; the notify helpers send through this field, so they must
     * only run after that assignment.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.context = context;
        Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
                + printBundle(bundle));

        // The registration id is only logged; nothing is stored or sent.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.d(TAG, "[MyReceiver] The register id=" + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver]  The message content: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages are logged and not turned into any broadcast.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.d(TAG, "[MyReceiver] notification received:" +
                    "ID= " + notifactionId);
            // The notification id is used only in the log; routing depends on the SubType in the
            // JSON extra.
            processNotification(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // A tap on a notification opens the home screen instead of sending a refresh
            // broadcast.
            handleMsgClicked(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing connection flag reads as false, i.e. logged as disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void processNotification(Bundle bundle) {
        String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Logger.d(TAG, "Notification extra: " + extrasJson);
        // A missing or empty extra string takes this branch.
        if (null == extrasJson || extrasJson.equals("")) {
            Logger.e(TAG, "The extra is empty.");

        } else {
            // SubType stays 0 when the key is absent or JSON null, and 0 is passed to
            // handleSubType like any other value.
            int type = 0;
            try {
                JSONObject types = new JSONObject(extrasJson);
                if (!types.isNull("SubType")) {
                    type = types.getInt("SubType");
                }
                handleSubType(type, types);

            } catch (Exception e) {
                Logger.e(TAG, "parseEntity error:  " + extrasJson);
            }

        }
    }

    /**
     * Each known SubType constant maps to one handler; a value that matches none of them,
     * including an absent SubType, sends nothing.
     */
    private void handleSubType(int type, JSONObject obj) throws JSONException {
        Logger.d(TAG, "The subtype is: " + type);
        switch (type) {
            case NotificationConstants.NOTI_PUBLISH_NEW:
                handleNewPublish(obj);
                break;

            case NotificationConstants.NOTI_PUBLISH_RECV:
                handleOrderRecv(obj);
                break;

            case NotificationConstants.NOTI_PUBLISH_OVERTIME:
                handleOrderOvertime(obj);
                break;

            case NotificationConstants.NOTI_PUBLISH_REORDER:
                handleReorder(obj);
                break;

            case NotificationConstants.NOTI_ORDER_TUIKUAN:
                handleTuiKuan(obj);
                break;

            case NotificationConstants.NOTI_ORDER_CANCEL:
                handleOrderCancel(obj);
                break;

            case NotificationConstants.NOTI_ORDER_NEARTIME:
                handleOrderNearTime(obj);
                break;

            case NotificationConstants.NOTI_ORDER_PAY:
                handleOrderPay(obj);
                break;

            case NotificationConstants.NOTI_PUBLISH_ORDEROVERTIME:
                handleUnpaidOvertime(obj);
                break;

            case NotificationConstants.NOTI_MYINFO_LEVEL:
                handleMyLevel(obj);
                break;

            case NotificationConstants.NOTI_MYINFO_NEWS:
                handleNewInfo(obj);
                break;

            case NotificationConstants.NOTI_MYINFO_TIXIAN:
                handleTiXian(obj);
                break;

            default:
                break;
        }
    }


    private void handleNewInfo(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleNewInfo: ");
        notifyMessageListView();
    }

    private void handleTiXian(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleTiXian: ");
        notifyMessageListView();
    }

    private void handleMyLevel(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleMyLevel: ");
        notifyMessageListView();
    }

    private void handleTuiKuan(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleTuiKuan: ");
        notifyMessageListView();
    }

    private void handleOrderCancel(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleOrderCancel: ");
        notifyMessageListView();
    }

    private void handleOrderNearTime(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleOrderNearTime: ");
        notifyMessageListView();
    }

    private void handleOrderPay(JSONObject obj) throws JSONException {
        // getInt throws when PublishId is missing, so in that case neither broadcast below goes
        // out.
        int publishId = obj.getInt("PublishId");
        Logger.d(TAG, "handleOrderPay: " + publishId);
        notifyMessageListView();
        // IsPayed=true tells the publish list that this publish has been paid.
        notifyPublishListView(publishId, true);
    }

    private void handleUnpaidOvertime(JSONObject obj) throws JSONException {
        int publishId = obj.getInt("PublishId");
        Logger.d(TAG, "handleOrderPay: " + publishId);
        notifyMessageListView();
        // Same publish-list broadcast as the pay case, but IsPayed=false.
        notifyPublishListView(publishId, false);
    }

    private void handleReorder(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleReorder: ");
        notifyMessageListView();
    }

    private void handleOrderOvertime(JSONObject obj) throws JSONException {
        Logger.d(TAG, "handleOrderOvertime: ");
        notifyMessageListView();
        // The detail broadcast adds PublishId and ReceiveNum only if the payload carries them.
        notifyPublishDetailView(obj);
    }

    public void handleNewPublish(JSONObject obj) throws JSONException {
        // The id is used only for the log, but a missing PublishId still throws here before either
        // view is notified.
        int publishId = obj.getInt("PublishId");
        Logger.d(TAG, "New publish id = " + publishId);
        notifyMainHomeView();
        notifyPublishOrderView();
    }

    private void handleOrderRecv(JSONObject obj) throws JSONException {
        int publishId = obj.getInt("PublishId");
        Logger.d(TAG, "The recv order id = " + publishId);

        notifyMessageListView();
        // Sent in this order: message list, received-order list with the id, then the detail view
        // with whatever id and count the payload holds.
        notifyRecvOrderListView(publishId);
        notifyPublishDetailView(obj);
    }

    private void notifyMainHomeView() {
        // Unlike the other helpers, this one tags the broadcast with HOME_MSGTYPE_ALERT instead of
        // BROADCAST_VIEW_REQUEST_NEW.
        Intent tabPublishIntent = new Intent(
                "android.intent.action.NewOrder_BROADCAST");
        tabPublishIntent.putExtra(
                "BROADCAST_VIEW_MSGTYPE",
                "HOME_MSGTYPE_ALERT");
        context.sendBroadcast(tabPublishIntent);
    }

    private void notifyMessageListView() {
        Logger.d(TAG, "Notify the message list to refresh.");

        final String intentName = "android.intent.action.message_list_BROADCAST";
        sendNormalBroadcase(intentName);
    }

    private void notifyPublishListView(int publishId, boolean isPay) {
        Logger.d(TAG, "Notify the publish list to refresh.");
        Intent publishIntent = new Intent(
                "android.intent.action.recvorder_trans_publishlist_BROADCAST"
        );

        publishIntent.putExtra("BROADCAST_VIEW_MSGTYPE",
                "BROADCAST_VIEW_REQUEST_NEW");
        publishIntent.putExtra("PublishId", publishId);
        // The listener gets the PublishId and the paid flag together with the request-new type.
        publishIntent.putExtra("IsPayed", isPay);
        context.sendBroadcast(publishIntent);
    }

    private void notifyPublishOrderView() {
        Logger.d(TAG, "Notify publis order view to refresh.");

        final String intentName = "android.intent.action.publish_order_BROADCAST";
        sendNormalBroadcase(intentName);
    }

    private void notifyPublishDetailView(JSONObject obj) throws JSONException {
        Logger.d(TAG, "Notify publis detail view to refresh." + obj);

        Intent publishIntent = new Intent(
                "android.intent.action.publish_detail_BROADCAST"
        );

        publishIntent.putExtra("BROADCAST_VIEW_MSGTYPE",
                "BROADCAST_VIEW_REQUEST_NEW");

        // Absent and JSON-null keys are both skipped, so listeners must handle an intent without
        // PublishId or ReceiveNum.
        if (!obj.isNull("PublishId")) {
            int id = obj.getInt("PublishId");
            publishIntent.putExtra("PublishId", id);
        }

        if (!obj.isNull("ReceiveNum")) {
            int recvNum = obj.getInt("ReceiveNum");
            publishIntent.putExtra("ReceiveNum", recvNum);
        }
        context.sendBroadcast(publishIntent);
    }


    private void notifyRecvOrderListView(int publishId) {
        Logger.d(TAG, "Notify the recv order tran list to refresh.");

        Intent publishIntent = new Intent(
                "android.intent.action.recvorder_translist_BROADCAST"
        );

        publishIntent.putExtra("BROADCAST_VIEW_MSGTYPE",
                "BROADCAST_VIEW_REQUEST_NEW");
        // Unlike the detail broadcast, the id here is always present, because the caller has
        // already read it with getInt.
        publishIntent.putExtra("PublishId", publishId);
        context.sendBroadcast(publishIntent);
    }

    /**
     * Shared by the message-list and publish-order refreshes, which carry no data beyond the
     * request-new type.
     */
    private void sendNormalBroadcase(final String intentName) {
        Intent intent = new Intent(
                intentName);

        intent.putExtra("BROADCAST_VIEW_MSGTYPE",
                "BROADCAST_VIEW_REQUEST_NEW");
        context.sendBroadcast(intent);
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and connection flag are read with their own typed getters; every
            // other key is read as a string.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        // All four fields are read only for logging; nothing is sent on.
        String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Logger.d(TAG, "process Custom Message: contentType=" + contentType +
                "; extra=" + extras + "; title= " + title + "; message=" + message);
    }

    //Open MainHomeActivity with the notification extras
    private void handleMsgClicked(Context context, Bundle bundle) {
        String content = bundle.getString(JPushInterface.EXTRA_ALERT);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Logger.d(TAG, "[MyReceiver] handleMsgClicked: " + content + "; detail=" + extras);

        Intent mIntent = new Intent(context, MainHomeActivity.class);
        // The receiver's context is not an Activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Writes the tab index into the received bundle before copying it, so the activity gets
        // every JPush extra plus mainindex set to the message tab.
        bundle.putInt("mainindex", MainHomeActivity.TAB_MESSAGE);
        mIntent.putExtras(bundle);
        context.startActivity(mIntent);
    }


}

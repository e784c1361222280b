/*
 * Wraps the RongIM SDK for the app as a lazily created singleton. initRongYun has to run first,
 * because it stores the context that onReceived uses, registers this object as the message
 * listener and installs MyUserInfoProvider. doConnect then connects with the token from
 * GlobalData. On success it sets the current user's info in RongIM, either from the cached
 * UserEntity or from a GetInfoTask fetch, and configures the input providers; connection errors
 * send an error broadcast instead. getConversationEntity rebuilds the global conversation list
 * from RongIM conversations and uses getLastMessageContent for each description.
 */
package com.so.shenou.service.rongyun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.message.ConversationEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.data.entity.user.UserMiniEntity;
import com.so.shenou.util.ActivityUtil;
import com.so.shenou.util.Logger;
import com.so.shenou.util.StringUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public class RongYunMgr implements RongIMClient.OnReceiveMessageListener {

    private static final String TAG = RongYunMgr.class.getSimpleName();

    private static RongYunMgr instant;
    /**
     * Set by initRongYun and used by onReceived to send broadcasts; it is null until initRongYun
     * runs.
     */
    private Context ctx;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RongYunMgr getInstant() {
        if (null == instant) {
            instant = new RongYunMgr();
        }

        return instant;
    }


    public void logoutRongyun() {
        Logger.d(TAG, "logoutRongyun: ");
        // Only disconnects; the context and listeners set by initRongYun stay in place.
        RongIM.getInstance().disconnect();
    }

    //初始化融云SDK，初始化RongIM实例。
    public void initRongYun(Context context) {
        Logger.d(TAG, "init rongyun: ");
        ctx = context;
        RongIM.init(context);
        RongIM.getInstance().getRongIMClient();
        // Registers this manager so that onReceived is called for incoming messages.
        RongIMClientWrapper.setOnReceiveMessageListener(this);
        // Lookups go to MyUserInfoProvider, which answers from GlobalData or fetches in the
        // background.
        RongIM.setUserInfoProvider(new MyUserInfoProvider(), true);
    }


    //连接融云服务器
    public void doConnect(final Context context) {
        Logger.d(TAG, "doConnect: " + GlobalData.getInstant().getRongyunToken());
        // The token is read from GlobalData, so it has to be stored before connecting. Both error
        // paths notify the UI through the same broadcast.
        RongIM.connect(GlobalData.getInstant().getRongyunToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(TAG, "connect onError ");
                sendBroadcast(context);
            }

            @Override
            public void onSuccess(String s) {
                Logger.d(TAG, "connect onSuccess:  " + s);
                handleOnSuccess(s);
            }

            @Override
            public void onTokenIncorrect() {
                Logger.e(TAG, "on Token Incorrect ");
                sendBroadcast(context);
            }
        });
    }

    /**
     * s is the string RongIM passes on success; it is used as the user id only when no current
     * user entity is cached.
     */
    private void handleOnSuccess(String s) {
        // Save the info in cache now.
        UserEntity curUserEntity = GlobalData.getInstant().getCurrentUserEntity();
        if (null != curUserEntity) {
            // The user id is the entity's numeric id as a string, so 7 becomes "7".
            UserInfo user = new UserInfo(Integer.toString(curUserEntity.getId()),
                    curUserEntity.getRealName(),
                    Uri.parse(curUserEntity.getIconUrl()));
            RongIM.getInstance().setCurrentUserInfo(user);
            Logger.d(TAG, "Set the user info to the cache.");
        } else {
            // Without a cached entity the profile is fetched, and the task sets RongIM's current
            // user when the reply arrives, after this method has returned.
            new GetInfoTask().execute(new InfoRequest(s));
        }

        RongIM.getInstance().setMessageAttachedUserInfo(true);
        setOtherListener();
    }

    /**
     * Requires a cached current user entity; when there is none, entity.getId() throws
     * NullPointerException.
     */
    private UserInfo getCurrentUserInfo() {
        UserEntity entity = GlobalData.getInstant().getCurrentUserEntity();
        UserInfo currentUserInfo = new UserInfo(Integer.toString(entity.getId()),
                entity.getRealName(),
                Uri.parse(entity.getIconUrl()));

        return currentUserInfo;
    }

    /**
     * Pushes the current user's cached profile into RongIM, so getCurrentUserInfo's precondition
     * applies here too.
     */
    public void refreshUserInfoCache() {
        RongIM.getInstance().refreshUserInfoCache(getCurrentUserInfo());
    }

    /**
     * Tells listeners of the NewOrder broadcast action that connecting failed, using the
     * BROADCAST_VIEW_MSGTYPE extra.
     */
    private void sendBroadcast(Context context) {
        Logger.d(TAG, "Rongyun error logic.");
        Intent intent = new Intent("android.intent.action.NewOrder_BROADCAST");
        intent.putExtra("BROADCAST_VIEW_MSGTYPE",
                "HOME_MSGTYPE_RYERROR");
        context.sendBroadcast(intent);
    }

    /**
     * Fetches the current user's mini profile when no UserEntity is cached, posting through
     * StringUtil.postJson, and makes the result RongIM's current user.
     */
    private class GetInfoTask extends AsyncTask<InfoRequest, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(InfoRequest... params) {
            InfoRequest request = params[0];

            Gson gson = new Gson();
            String requestStr = gson.toJson(request.entity);
            Logger.d(TAG, "The request :" + requestStr);
            String response = null;
            try {
                // A failed post leaves response null and is only printed.
                response = StringUtil.postJson(Constants.HOST_ADDRESS + "GetMiniInfo", requestStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d(TAG, "response: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The parsed profile becomes RongIM's current user; GlobalData's user map is not
            // updated on this path.
            Logger.d("onPostExecute, mini info: ", response);
            UserMiniEntity entity = new UserMiniEntity();
            entity.parseEntity(response);
            UserInfo user = ActivityUtil.getUserFromMini(entity);

            RongIM.getInstance().setCurrentUserInfo(user);
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
    }


    //set Provider
    public void setOtherListener() {
        Logger.d(TAG, "Set on listener");
        InputProvider.ExtendProvider[] provider1 = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
        };
        TextInputProvider textInputProvider = new TextInputProvider(RongContext.getInstance());
        RongIM.setPrimaryInputProvider(textInputProvider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider1);
    }

    //根据融云提供的会话及消息类型，构造会话列表展示需要的数据
    //将新的会话列表获取到全局变量
    public void getConversationEntity(List<Conversation> conversationList) {

        //刷新列表前先将全局的会话列表 清空
        GlobalData.rongYunCov.clear();
        // The global list was cleared above, so a null input leaves it empty.
        if (conversationList == null) {
            Logger.d(TAG, "handle Conversation List == null");
        } else {
            // Entries are added in the order RongIM returned them.
            for (int i = 0; i < conversationList.size(); i++) {

                Conversation coversition_tmp = conversationList.get(i);
                ConversationEntity covEntity = new ConversationEntity();

                // The conversation is keyed by its target ID, whoever sent its latest message.
                String targetId = coversition_tmp.getTargetId();
                Logger.d(TAG, "The targetID = " + targetId);
                covEntity.setId(targetId);
                covEntity.setDescription(getLastMessageContent(coversition_tmp));
                // The latest sender's name is the target's only when the target sent it.
                covEntity.setTitle(targetId.equals(coversition_tmp.getSenderUserId())
                        ? coversition_tmp.getSenderUserName() : "");
                // Icon and type are fixed for every RongIM conversation: an empty icon and type 0.
                covEntity.setMsgIcon("");
                covEntity.setType(0);
                covEntity.setRecvTime(coversition_tmp.getReceivedTime());


                covEntity.setUnreadCount(coversition_tmp.getUnreadMessageCount());

                Logger.d(TAG, "User info: " + covEntity.getId() + "; name="
                        + covEntity.getTitle() + "; content= " + covEntity.getDescription());
                GlobalData.rongYunCov.add(covEntity);
            }
        }
    }

    /*获取最新的一条消息*/
    public String getLastMessageContent(Conversation coversition) {

        // A message of unknown type, and a missing latest message, fall through to this empty
        // string.
        String contentResult = "";

        MessageContent messageContetnt = coversition.getLatestMessage();
        if (messageContetnt instanceof ImageMessage) {
            ImageMessage imagemessage = (ImageMessage) messageContetnt;
            // The remote URI is null until the image is uploaded.
            Uri uri = imagemessage.getRemoteUri();
            contentResult = null == uri ? "" : uri.toString();
        } else if (messageContetnt instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContetnt;
            contentResult = textMessage.getContent();
        } else if (messageContetnt instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContetnt;
            Uri uri = voiceMessage.getUri();
            // A voice message is shown as its URI string.
            contentResult = uri.toString();
        } else {
            Logger.e(TAG, "unknown message type.");
        }

        return contentResult;
    }


    //接收到消息
    @Override
    public boolean onReceived(Message message, int i) {

        // Every received message triggers a message list refresh broadcast, whatever its content
        // or the count i.
        Logger.d(TAG, "onReceived: " + message.getSentTime());
        //刷新消息列表
        Intent intent = new Intent("android.intent.action.message_list_BROADCAST");
        intent.putExtra("BROADCAST_VIEW_MSGTYPE",
                "BROADCAST_VIEW_MSGTYPE_REQUESTRY");
        // ctx is set only by initRongYun, which is also where this listener is registered.
        ctx.sendBroadcast(intent);

        return false;
    }
}

/*
 * Fetches a user's mini profile from the server off the main thread and passes it to RongIM and
 * the app cache. doInBackground serializes the request's entity with Gson and posts it through
 * postJson. onPostExecute runs back on the main thread: it parses the reply, refreshes RongIM's
 * user info cache and adds the entity to GlobalData's user map when the id is absent. It also
 * fills the request's name view and image when both are present. doInBackground stores the request
 * in a field so that onPostExecute can reach its views.
 */
package com.so.shenou.service.rongyun;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.user.UserMiniEntity;
import com.so.shenou.util.ActivityUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

public class GetUserInfoTask extends AsyncTask<InfoRequest, Void, String> {

    private static final String TAG = GetUserInfoTask.class.getSimpleName();
    private InfoRequest infoRequest;
    /**
     * Message code the handler checks; only messages with this what value update views.
     */
    private static int UPDATE_VIEW = 100;

    /**
     * Main-thread handler that sets a request's name and image from its nameValue and imgUrl when
     * it receives an UPDATE_VIEW message whose obj is an InfoRequest.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_VIEW) {
                InfoRequest infoRequest = (InfoRequest) msg.obj;
                infoRequest.txtName.setText(infoRequest.nameValue);

                ImageLoader.getInstance().displayImage(infoRequest.imgUrl,
                        infoRequest.img,
                        ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                        ImageLoaderManager.animateFirstListener);
            }
        }
    };

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(InfoRequest... params) {
        // Only the first request is used, and it is kept so onPostExecute can update its views.
        infoRequest = params[0];
        Logger.d(TAG, "The id: " + infoRequest.entity.UserId);
        Gson gson = new Gson();
        // Gson writes the entity's fields by name, so a user id of 42 becomes {"UserId":42}.
        String request = gson.toJson(infoRequest.entity);
        String response = null;
        // A network failure is printed and leaves response null, and that null is passed on to
        // onPostExecute.
        try {
            response = postJson(Constants.HOST_ADDRESS + "GetMiniInfo", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "response: " + response);
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        Logger.d(TAG, "response: " + response);

        // Any exception from parsing or applying the reply is caught and logged, which skips the
        // remaining steps.
        try {
            UserMiniEntity entity = new UserMiniEntity();
            entity.parseEntity(response);
            UserInfo info = ActivityUtil.getUserFromMini(entity);
            RongIM.getInstance().refreshUserInfoCache(info);
            // Locking the shared map makes the check and the put one step. An id already present
            // keeps its earlier entity, while RongIM's cache above is refreshed on every reply.
            synchronized (GlobalData.getUserInfos()) {
                if (!GlobalData.getUserInfos().containsKey(info.getUserId())) {
                    Logger.i(TAG, "Add the info to the cache: " + info.getName());
                    GlobalData.getUserInfos().put(info.getUserId(), entity);
                }
            }

            // update the information in UI
            if ((null != infoRequest.txtName) && (null != infoRequest.img)) {
                infoRequest.txtName.setText(entity.getDisplayName());
                ImageLoader.getInstance().displayImage(entity.getIconUrl(),
                        infoRequest.img,
                        ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                        ImageLoaderManager.animateFirstListener);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Response error: " + e);
        }
    }

    /**
     * Posts the JSON synchronously with OkHttp and returns the body as a string. It blocks, so it
     * is called only from doInBackground, and a new client is built for each call.
     */
    private String postJson(String url, String requestJson) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        Logger.d(TAG, "The request json: " + requestJson);
        RequestBody body = RequestBody.create(JSON, requestJson);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}

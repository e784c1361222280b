/*
 * Answers RongIM's user info lookups from GlobalData's cached mini profiles. On a miss it returns
 * null and starts a GetUserInfoTask. That task's result later refreshes RongIM's cache and fills
 * GlobalData, so the next lookup for that id is answered from the map.
 */
package com.so.shenou.service.rongyun;

import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.user.UserMiniEntity;
import com.so.shenou.util.ActivityUtil;
import com.so.shenou.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class MyUserInfoProvider implements RongIM.UserInfoProvider {

    private static final String TAG = MyUserInfoProvider.class.getSimpleName();

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = null;

        if (GlobalData.getUserInfos().containsKey(userId)) {
            UserMiniEntity entity = GlobalData.getUserInfos().get(userId);
            userInfo = ActivityUtil.getUserFromMini(entity);
        } else {
            Logger.d(TAG, "Get user info: " + userId);
            new GetUserInfoTask().execute(new InfoRequest(userId));
        }

        return userInfo;
    }
}

/*
 * Carries a user id to look up, wrapped in an entity for the request body, plus optional views to
 * fill with the result.
 */
package com.so.shenou.service.rongyun;

import android.widget.ImageView;
import android.widget.TextView;

public class InfoRequest {
    String nameValue = "";
    String imgUrl = "";
    TextView txtName;
    ImageView img;
    InfoRequestEntity entity;

    public InfoRequest(String userId, TextView txtName, ImageView img) {
        entity = new InfoRequestEntity(userId);
        this.txtName = txtName;
        this.img = img;
    }

    public InfoRequest(String userId) {
        entity = new InfoRequestEntity(userId);
    }
}

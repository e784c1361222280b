/*
 * Request body holding the numeric user id; a non-numeric id throws NumberFormatException.
 */
package com.so.shenou.service.rongyun;

public class InfoRequestEntity {
    int UserId = 0;

    public InfoRequestEntity(String userId) {
        UserId = Integer.parseInt(userId);
    }
}

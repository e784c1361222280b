/*
 * Callback that hands back a message entity together with its action.
 */
package com.so.shenou.sink;

import com.so.shenou.data.entity.message.MessageEntity;

public interface IMessageCallback {

    public void msgBack(MessageEntity message, String action);
}

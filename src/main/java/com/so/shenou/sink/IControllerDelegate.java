/*
 * Declares callbacks for commands and server responses, plus adding or removing an event listener
 * for each action name.
 */
package com.so.shenou.sink;

import com.so.shenou.util.http.BaseResponseEntity;

public interface IControllerDelegate {

    public void didReceiveCommand(String command, Object data);

    public void didReceiveResponse(String action, BaseResponseEntity response, Object target);

    void addListener(IOnNotifyEnvent client, String action);

    void removeListener(String action);
}

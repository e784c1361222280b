/*
 * Callback that receives a single response entity once it is available.
 */
package com.so.shenou.sink;

import com.so.shenou.util.http.BaseResponseEntity;

public interface IOnReceiveResponse {
    public void didReceiveResponse(BaseResponseEntity response);
}

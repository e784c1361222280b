/*
 * Callback that receives an API path, its result entity and an extra object.
 */
package com.so.shenou.sink;

import com.so.shenou.data.entity.BaseEntity;

public interface IOnNotifyEnvent {

    void onNotfiyEnvent(String apiPath, BaseEntity entity, Object obj);
}

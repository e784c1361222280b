/*
 * Single no-argument callback that implementers use for text-change notifications.
 */
package com.so.shenou.sink;

public interface ITextChangeCallback {

    public void textChangedCallBack();
}

/*
 * Callback that reports a view and whether it is now selected.
 */
package com.so.shenou.sink;

import android.view.View;

public interface IOnStatusChangedListener {

    public void onStatusChanged(View v, boolean isSelected);
}

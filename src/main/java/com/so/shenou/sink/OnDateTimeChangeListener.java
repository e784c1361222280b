/*
 * Callback that receives a date string together with a time in milliseconds.
 */
package com.so.shenou.sink;

public interface OnDateTimeChangeListener {
    void onChange(final String date, final long timeInMillis);
}

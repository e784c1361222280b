/*
 * Callback that reports which list position's data has changed.
 */
package com.so.shenou.sink;

public interface IDataChangeListener {
    public void change(int position);
}

/*
 * Callback pair that reports a first or second click at a position.
 */
package com.so.shenou.sink;

public interface IItemClickedListener {
    public void firstClickedCallback(int position);

    public void secondClickedCallback(int position);
}

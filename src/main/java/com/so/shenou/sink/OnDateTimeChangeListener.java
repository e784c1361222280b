package com.so.shenou.sink;

public interface OnDateTimeChangeListener {
    void onChange(final String param1, final long param2);
}

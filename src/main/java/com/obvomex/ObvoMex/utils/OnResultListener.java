package com.obvomex.ObvoMex.utils;

/**
 * Callback that receives one result. RestContext calls it on the main thread.
 */
public interface OnResultListener<T> {
    void onResult(T response);
}

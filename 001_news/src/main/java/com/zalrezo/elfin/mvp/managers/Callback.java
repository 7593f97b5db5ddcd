/*
 * Result callback pair: finish receives the value on success, error a message on failure.
 */
package com.zalrezo.elfin.mvp.managers;

public interface Callback<T> {
    void finish(T t);

    void error(String msg);
}

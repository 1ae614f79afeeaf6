/*
 * Stand-in for Flora's Callback (com.ghnor.flora.callback), which no registry serves: hears the
 * result of a compression, on the main thread.
 */
package com.ghnor.flora.callback;

public interface Callback<T> {

    void callback(T t);
}

/*
 * Stand-in for the Hyphenate IM SDK's EMCallBack (com.hyphenate), which no registry serves: hears
 * the end of a login or logout.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

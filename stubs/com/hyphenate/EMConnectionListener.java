/*
 * Stand-in for the Hyphenate IM SDK's EMConnectionListener (com.hyphenate), which no registry
 * serves: hears the IM connection come and go.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}

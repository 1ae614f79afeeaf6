/*
 * Stand-in for the Hyphenate IM SDK's EMOptions (com.hyphenate.chat), which no registry serves:
 * the client options the app sets. There is no IM service here, so nothing logs in by itself.
 */
package com.hyphenate.chat;

public class EMOptions {

    public void setAutoLogin(boolean autoLogin) {
    }
}

/*
 * Stand-in for the Hyphenate IM SDK's EMClient (com.hyphenate.chat), which no registry serves.
 * There is no IM service here: login and logout succeed at once (the callback is called before
 * they return), the client remembers who is logged in, and the connection listeners hear
 * onConnected after a login.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Empty in this stub, so the options are never read, where the real init starts the SDK.
     */
    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * The password is ignored and no account is checked, so every login succeeds.
     */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        listeners.remove(listener);
    }
}

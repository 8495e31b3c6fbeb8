/*
 * Callback for account status changes; after a sign-in it receives LOGIN.
 */
package com.torbedor.app.account.api;

public interface IAccountStatusListener {

    enum StatusChangeEvent {
        LOGIN,
        LOGOUT
    }

    void onStatusChange(StatusChangeEvent event);
}

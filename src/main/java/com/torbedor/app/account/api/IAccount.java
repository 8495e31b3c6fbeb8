package com.torbedor.app.account.api;

/**
 * The user's account: the "i" number (name) that the server gives at register, its status,
 * in-memory extras and status listeners.
 */
public interface IAccount {

    enum AccountStatus {
        LOGIN,
        LOGOUT
    }

    /**
     * The account name; empty until registered.
     */
    String getName();

    AccountStatus getStatus();

    /**
     * "create_time" is a Long, 0 until known.
     */
    Object getExtra(String key);

    void setExtra(String key, Object value);

    /**
     * Blocking: registers this device with the server, which gives the name and session; the
     * status stays as it is.
     */
    void register();

    /**
     * Blocking: the sign-in. Registers first when there is no name, keeps the account logged in
     * and tells the listeners LOGIN on the UI thread.
     */
    void login();

    void addAccountStatusListener(IAccountStatusListener listener);

    void removeAccountStatusListener(IAccountStatusListener listener);
}

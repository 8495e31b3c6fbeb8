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
     * Blocking: registers this device with the server and logs the account in.
     */
    void register();

    void addAccountStatusListener(IAccountStatusListener listener);
}

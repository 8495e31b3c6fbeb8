/*
 * Reports each call on target to ActivityHook, then forwards it there.
 */
package com.torbedor.app.hook.proxy;

public class ActivityManagerProxy extends HookProxy {

    public ActivityManagerProxy(Object target) {
        super(target);
    }
}

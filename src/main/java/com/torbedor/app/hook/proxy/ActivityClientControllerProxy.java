/*
 * Hands each call on target to ActivityHook, then to target itself.
 */
package com.torbedor.app.hook.proxy;

public class ActivityClientControllerProxy extends HookProxy {

    public ActivityClientControllerProxy(Object target) {
        super(target);
    }
}

/*
 * Each call on target passes through ActivityHook before target runs it.
 */
package com.torbedor.app.hook.proxy;

public class ActivityTaskManagerProxy extends HookProxy {

    public ActivityTaskManagerProxy(Object target) {
        super(target);
    }
}

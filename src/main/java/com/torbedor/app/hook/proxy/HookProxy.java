package com.torbedor.app.hook.proxy;

import com.torbedor.app.hook.ActivityHook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands in for a system service: lets ActivityHook see each call, then hands it to the real one.
 */
public class HookProxy implements InvocationHandler {

    private final Object mTarget;

    public HookProxy(Object target) {
        mTarget = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ActivityHook.processMethodInterceptIfNeed(method.getName(), args);
        try {
            return method.invoke(mTarget, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}

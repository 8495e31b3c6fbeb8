/*
 * Hands out one MutableLiveData per key, created on the first request, so posts and observers on
 * the same key meet.
 */
package com.torbedor.utils.livedatabus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * In-process event bus: one MutableLiveData per key, shared by every caller of that key.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> data = mBus.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            mBus.put(key, data);
        }
        // The type is not checked: asking for one key with two classes returns the same object, so
        // both sides must agree on the type.
        return (MutableLiveData<T>) (MutableLiveData) data;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }
}

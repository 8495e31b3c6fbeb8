/*
 * Stand-in for the mediation host's value set builder: a value set is a map from key to value.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public class MediationValueSetBuilder {
    private final Map<Integer, Object> values = new HashMap<>();

    public static MediationValueSetBuilder create() {
        return new MediationValueSetBuilder();
    }

    /** A value set holding the given values under keys 0, 1, 2, ... in order. */
    public static ValueSet of(Object... values) {
        MediationValueSetBuilder builder = create();
        for (int i = 0; i < values.length; i++) {
            builder.add(i, values[i]);
        }
        return builder.build();
    }

    public MediationValueSetBuilder add(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        final Map<Integer, Object> map = new HashMap<>(values);
        return new ValueSet() {
            @Override
            public <T> T objectValue(int key, Class<T> cls) {
                return cls.cast(map.get(key));
            }

            @Override
            public String toString() {
                return map.toString();
            }
        };
    }
}

/*
 * Stand-in for the mediation host program that loads ad-network adapters. It creates a loader by
 * class name and starts it with a slot; as the loaders' callback it creates the host's object for
 * each adapter ad, and it keeps and prints every notification it receives.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

import java.util.ArrayList;
import java.util.List;

public class MediationAdHost implements Bridge {
    private static final String[] LOADER_EVENTS = {"", "AD_CREATED", "LOAD_SUCCESS", "LOAD_FAIL", "AD_CACHED"};

    /** Every notification received, in order. */
    public final List<Notice> notices = new ArrayList<>();
    /** The host's object for each adapter ad, in order of creation. */
    public final List<Ad> ads = new ArrayList<>();

    public MediationAdLoaderImpl load(String loaderClassName, Context context, MediationAdSlotValueSet slot)
            throws ReflectiveOperationException {
        MediationAdLoaderImpl loader = (MediationAdLoaderImpl) Class.forName(loaderClassName)
                .getDeclaredConstructor().newInstance();
        loader.load(context, slot, this);
        return loader;
    }

    /** A value set from key, value pairs. */
    public static ValueSet values(Object... keyValuePairs) {
        MediationValueSetBuilder builder = MediationValueSetBuilder.create();
        for (int i = 0; i < keyValuePairs.length; i += 2) {
            builder.add((Integer) keyValuePairs[i], keyValuePairs[i + 1]);
        }
        return builder.build();
    }

    /** A bridge that only holds values, such as a view binder's ids. */
    public static Bridge holding(final ValueSet values) {
        return new Bridge() {
            @Override
            public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
                return null;
            }

            @Override
            public ValueSet values() {
                return values;
            }
        };
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
        if (id == MediationAdLoaderImpl.AD_CREATED) {
            Ad ad = new Ad(valueSet.objectValue(0, Bridge.class));
            ads.add(ad);
            return cls.cast(ad);
        }
        receive("loader " + LOADER_EVENTS[id], id, valueSet);
        return null;
    }

    @Override
    public ValueSet values() {
        return null;
    }

    private void receive(String from, int id, ValueSet values) {
        Notice notice = new Notice(from, id, values);
        notices.add(notice);
        System.out.println(notice);
    }

    /** The ids of the notifications received, in order. */
    public List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Notice notice : notices) {
            ids.add(notice.id);
        }
        return ids;
    }

    /** The latest notification with this id, or null. */
    public Notice last(int id) {
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (notices.get(i).id == id) {
                return notices.get(i);
            }
        }
        return null;
    }

    public static class Notice {
        public final String from;
        public final int id;
        public final ValueSet values;

        Notice(String from, int id, ValueSet values) {
            this.from = from;
            this.id = id;
            this.values = values;
        }

        public <T> T value(int key, Class<T> cls) {
            return values.objectValue(key, cls);
        }

        @Override
        public String toString() {
            return "host <- " + from + " " + id + (values == null ? "" : " " + values);
        }
    }

    /** The host's object for one adapter ad: it hears the ad's events and hands the host's calls to the ad. */
    public class Ad implements Bridge {
        public final Bridge adapterAd;
        private final String name = "ad" + (ads.size() + 1);

        Ad(Bridge adapterAd) {
            this.adapterAd = adapterAd;
        }

        @Override
        public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
            receive(name, id, valueSet);
            return null;
        }

        @Override
        public ValueSet values() {
            return null;
        }

        public <T> T ask(int id, ValueSet valueSet, Class<T> cls) {
            return adapterAd.call(id, valueSet, cls);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

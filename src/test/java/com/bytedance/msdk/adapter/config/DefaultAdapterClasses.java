package com.bytedance.msdk.adapter.config;

import java.util.HashSet;
import java.util.Set;

/**
 * Test-only: the mediation library's default adapter set, which ReflectAdapterRemover finds by name.
 */
public class DefaultAdapterClasses {

    public static final Set<String> ADAPTER_CLASSES = new HashSet<>();
}

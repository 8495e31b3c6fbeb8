package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the mediation host's value set: values read by numeric key.
 */
public interface ValueSet {
    <T> T objectValue(int key, Class<T> cls);
}

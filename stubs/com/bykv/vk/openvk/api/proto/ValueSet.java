/*
 * Stand-in for the mediation host's value set: values read by numeric key.
 */
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    <T> T objectValue(int key, Class<T> cls);
}

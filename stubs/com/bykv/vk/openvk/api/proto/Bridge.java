/*
 * Stand-in for the mediation host's bridge interface: one object talks to another by a numeric call
 * id and a value set.
 */
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int id, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}

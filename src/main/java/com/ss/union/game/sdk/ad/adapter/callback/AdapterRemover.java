/*
 * Single-method contract that takes the set of adapter class names to remove.
 */
package com.ss.union.game.sdk.ad.adapter.callback;

import java.util.Set;

public interface AdapterRemover {
    void removeAdapters(Set<String> adapterClasses);
}

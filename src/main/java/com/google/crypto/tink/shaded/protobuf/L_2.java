package com.google.crypto.tink.shaded.protobuf;

public final class L_2 {
    /**
     * Merges source into target. A frozen target is replaced by a mutable copy, so callers must
     * use the returned map. An empty source returns target untouched.
     */
    public static K_2 a(Object target, Object source) {
        K_2 targetMap = (K_2) target;
        K_2 sourceMap = (K_2) source;
        if (!sourceMap.isEmpty()) {
            if (!targetMap.e) {
                targetMap = targetMap.c();
            }
            targetMap.b();
            if (!sourceMap.isEmpty()) {
                targetMap.putAll(sourceMap);
            }
        }
        return targetMap;
    }
}

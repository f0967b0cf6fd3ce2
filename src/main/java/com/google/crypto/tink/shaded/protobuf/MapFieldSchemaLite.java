/*
 * Static merge helper for map fields; both arguments must be MapFieldLite instances, or the casts
 * throw ClassCastException.
 */
package com.google.crypto.tink.shaded.protobuf;

public final class MapFieldSchemaLite {
    /**
     * Merges source into target. A frozen target is replaced by a mutable copy, so callers must
     * use the returned map. An empty source returns target untouched.
     */
    public static MapFieldLite mergeFrom(Object target, Object source) {
        MapFieldLite targetMap = (MapFieldLite) target;
        MapFieldLite sourceMap = (MapFieldLite) source;
        if (!sourceMap.isEmpty()) {
            if (!targetMap.isMutable) {
                targetMap = targetMap.mutableCopy();
            }
            targetMap.ensureMutable();
            if (!sourceMap.isEmpty()) {
                // Source values overwrite keys already in target, so merging {a=1} into {a=0, b=2}
                // gives {a=1, b=2}.
                targetMap.putAll(sourceMap);
            }
        }
        return targetMap;
    }
}

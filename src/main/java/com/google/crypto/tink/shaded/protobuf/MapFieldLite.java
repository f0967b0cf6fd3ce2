/*
 * Insertion-ordered map for protobuf map fields that rejects null keys and values and refuses
 * changes once frozen. equals and hashCode treat byte array values by content, so maps whose byte
 * arrays hold the same bytes compare and hash alike. mutableCopy, and MapFieldSchemaLite.mergeFrom
 * through it, turn a frozen map into a writable one.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Map that rejects null keys and values and refuses changes once it is no longer mutable.
 */
public final class MapFieldLite extends LinkedHashMap {
    // true while the map may be modified
    public boolean isMutable;

    /**
     * A shared empty instance frozen at class load, so any change to it throws.
     */
    public static final MapFieldLite EMPTY_MAP_FIELD = new MapFieldLite();

    static {
        // Set here because the no-argument constructor marks every new map as mutable.
        EMPTY_MAP_FIELD.isMutable = false;
    }

    public MapFieldLite() {
        this.isMutable = true;
    }

    /**
     * Copies start with isMutable false and stay immutable unless it is set, as mutableCopy does.
     */
    public MapFieldLite(Map map) {
        super(map);
    }

    /**
     * For a byte array, the hash starts at its length and folds in each signed byte with
     * multiplier 31, so {1, 2} gives (2*31+1)*31+2 = 1955; a 0 result becomes 1, so an empty array
     * hashes to 1.
     */
    @SuppressWarnings("checkstyle:LocalVariableName")
    public static int calculateHashCodeForObject(Object o) {
        if (o instanceof byte[]) {
            byte[] bytes = (byte[]) o;
            int h = bytes.length;
            for (int i = 0; i < bytes.length; i++) {
                h = h * 31 + bytes[i];
            }
            return h == 0 ? 1 : h;
        } else if (o instanceof EnumLite) {
            // Hashing of this value type is not supported.
            throw new UnsupportedOperationException();
        } else {
            return o.hashCode();
        }
    }

    /**
     * clear, put, putAll and remove call this first, so a frozen map throws before anything
     * changes.
     */
    public final void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * An empty map yields a new mutable map instead of a copy.
     */
    public final MapFieldLite mutableCopy() {
        if (isEmpty()) {
            return new MapFieldLite();
        }
        MapFieldLite copy = new MapFieldLite(this);
        copy.isMutable = true;
        return copy;
    }

    /**
     * A frozen map throws here even when it is already empty, as EMPTY_MAP_FIELD is.
     */
    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    /**
     * equals and hashCode iterate through this method, so an empty map iterates nothing and hashes
     * to 0.
     */
    @Override
    public final Set entrySet() {
        // An empty map returns the immutable shared empty set.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Map)) {
            return false;
        }

        Map<?, ?> map = (Map<?, ?>) o;
        if (this == map) {
            return true;
        }

        if (size() != map.size()) {
            return false;
        }

        // Each entry is looked up in the other map, so entry order does not matter; since the
        // sizes already match, finding every key with a matching value means both maps hold the
        // same entries.
        for (java.util.Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }

            Object value = entry.getValue();
            Object otherValue = map.get(entry.getKey());
            // Byte arrays compare by content, matching how calculateHashCodeForObject hashes them.
            // Values are never null because put rejects them.
            if (value instanceof byte[] && otherValue instanceof byte[]) {
                if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                    return false;
                }
            } else if (!value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        // A single entry {k=v} contributes hash(k) ^ hash(v); an EnumLite key or value makes this
        // throw.
        for (java.util.Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) entrySet()) {
            // The sum of key and value hashes does not depend on entry order.
            result += calculateHashCodeForObject(entry.getKey()) ^ calculateHashCodeForObject(entry.getValue());
        }
        return result;
    }

    @Override
    public final Object put(Object key, Object value) {
        // Mutability is checked before the null checks, so a frozen map throws
        // UnsupportedOperationException even for null input.
        ensureMutable();
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);

        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        ensureMutable();
        // Every entry is checked before any is inserted, so a null key or value leaves the map
        // unchanged.
        for (Object key : map.keySet()) {
            Objects.requireNonNull(key);
            Objects.requireNonNull(map.get(key));
        }

        super.putAll(map);
    }

    /**
     * A frozen map throws even when the key is absent.
     */
    @Override
    public final Object remove(Object o) {
        ensureMutable();
        return super.remove(o);
    }
}

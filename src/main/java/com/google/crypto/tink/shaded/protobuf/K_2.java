package com.google.crypto.tink.shaded.protobuf;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Map that rejects null keys and values and refuses changes once it is no longer mutable.
 */
public final class K_2 extends LinkedHashMap {
    // true while the map may be modified
    public boolean e;

    /**
     * A shared empty instance frozen at class load, so any change to it throws.
     */
    public static final K_2 f = new K_2();

    static {
        f.e = false;
    }

    public K_2() {
        this.e = true;
    }

    /**
     * Copies start with e false and stay immutable unless it is set, as c does.
     */
    public K_2(Map map) {
        super(map);
    }

    @SuppressWarnings("checkstyle:LocalVariableName")
    public static int a(Object o) {
        if (o instanceof byte[]) {
            byte[] bytes = (byte[]) o;
            Charset charset = B_2.a;
            int h = bytes.length;
            for (int i = 0; i < bytes.length; i++) {
                h = h * 31 + bytes[i];
            }
            return h == 0 ? 1 : h;
        } else if (o instanceof z_2) {
            // Hashing of this value type is not supported.
            throw new UnsupportedOperationException();
        } else {
            return o.hashCode();
        }
    }

    public final void b() {
        if (!e) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * An empty map yields a new mutable map instead of a copy.
     */
    public final K_2 c() {
        if (isEmpty()) {
            return new K_2();
        }
        K_2 copy = new K_2(this);
        copy.e = true;
        return copy;
    }

    @Override
    public final void clear() {
        b();
        super.clear();
    }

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

        for (java.util.Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }

            Object value = entry.getValue();
            Object otherValue = map.get(entry.getKey());
            // Byte arrays compare by content, matching how a hashes them. Values are never null
            // because put rejects them.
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
        for (java.util.Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) entrySet()) {
            // The sum of key and value hashes does not depend on entry order.
            result += a(entry.getKey()) ^ a(entry.getValue());
        }
        return result;
    }

    @Override
    public final Object put(Object key, Object value) {
        // Mutability is checked before the null checks, so a frozen map throws
        // UnsupportedOperationException even for null input.
        b();
        Charset charset = B_2.a;
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);

        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        b();
        // Every entry is checked before any is inserted, so a null key or value leaves the map
        // unchanged.
        for (Object key : map.keySet()) {
            Charset charset = B_2.a;
            Objects.requireNonNull(key);
            Objects.requireNonNull(map.get(key));
        }

        super.putAll(map);
    }

    @Override
    public final Object remove(Object o) {
        b();
        return super.remove(o);
    }
}

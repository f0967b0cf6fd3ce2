package S0;

import callback.Transform;

public final class h_2 {

    /**
     * Joins each byte, formatted by transform, with separator between them. mask marks the
     * arguments left at their defaults: bit 0 the separator (", "), bit 5 the transform (the
     * byte's own string); the other bits stand for prefix, postfix, limit and truncation, which
     * keep their defaults.
     */
    public static String P(byte[] bytes, CharSequence separator, Transform transform, int mask) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append((mask & 32) != 0 ? String.valueOf(bytes[i]) : transform.formatByte(bytes[i]));
        }
        return joined.toString();
    }
}

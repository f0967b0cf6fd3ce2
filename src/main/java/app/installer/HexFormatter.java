/*
 * Turns one byte into two lowercase hex digits; masking with 255 makes -1 print as ff.
 */
package app.installer;

import kotlin.jvm.functions.Function1;

public final class HexFormatter implements Function1<Byte, String> {
    @Override
    public final String invoke(Byte value) {
        return String.format("%02x", value & 255);
    }
}

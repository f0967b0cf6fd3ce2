package app.installer;

import callback.Transform;

import java.util.Arrays;

public final class HexFormatter implements Transform {
    @Override
    public final Object formatByte(Object obj) {
        // value & 255 maps negative bytes to 0..255, so (byte) -1 formats as "ff".
        byte value = ((Byte) obj).byteValue();
        String format = String.format("%02x", Arrays.copyOf(new Object[]{
                Integer.valueOf(value & 255)
        }, 1));
        return format;
    }
}

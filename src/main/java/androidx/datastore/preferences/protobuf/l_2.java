package androidx.datastore.preferences.protobuf;

import java.io.IOException;

/** Thrown when the encoder's array is full. */
public final class l_2 extends IOException {
    public l_2(Throwable cause) {
        super("Out of space in the output array", cause);
    }
}

/*
 * Checked IOException that CodedOutputStream raises, with the index error as its cause, when a
 * write runs past its byte array.
 */
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

/** Thrown when the encoder's array is full. */
public final class OutOfSpaceException extends IOException {
    public OutOfSpaceException(Throwable cause) {
        super("Out of space in the output array", cause);
    }
}

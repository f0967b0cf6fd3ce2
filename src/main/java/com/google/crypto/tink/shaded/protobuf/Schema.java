/*
 * Per-type encoder; writeMessage writes getSerializedSize's result as the length before writeTo's
 * bytes, so the two must match.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Writes the messages of one type and reckons their sizes. */
public interface Schema {
    void writeTo(AbstractMessageLite message, CodedOutputStreamWriter writer) throws androidx.datastore.preferences.protobuf.OutOfSpaceException;

    int getSerializedSize(AbstractMessageLite message);
}

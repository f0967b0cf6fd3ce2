/*
 * Encoder that writes protobuf tags and unsigned varints into a caller-supplied array from index
 * 0, advancing position one byte at a time; running past the end surfaces as OutOfSpaceException.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Writes protobuf's wire format into a byte array. */
public final class CodedOutputStream {
    private final byte[] buffer;
    private int position;
    // The writer that writes through this encoder; CodedOutputStreamWriter sets it.
    public CodedOutputStreamWriter wrapper;

    public CodedOutputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    /** Writes a field's tag: its number and wire type. */
    public final void writeTag(int fieldNumber, int wireType) throws androidx.datastore.preferences.protobuf.OutOfSpaceException {
        // Field 1 with wire type 2 gives (1 << 3) | 2 = 10, which is written as one byte.
        writeUInt32NoTag((fieldNumber << 3) | wireType);
    }

    /** Writes value as an unsigned varint, seven bits a byte, lowest first. */
    public final void writeUInt32NoTag(int value) throws androidx.datastore.preferences.protobuf.OutOfSpaceException {
        try {
            // For 300 this writes 0xAC and then 2; the unsigned shift makes a negative value end
            // after five bytes.
            while ((value & ~0x7F) != 0) {
                buffer[position++] = (byte) ((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            buffer[position++] = (byte) value;
        } catch (IndexOutOfBoundsException e) {
            throw new androidx.datastore.preferences.protobuf.OutOfSpaceException(e);
        }
    }
}

package com.google.crypto.tink.shaded.protobuf;

/** Writes protobuf's wire format into a byte array. */
public final class m_2 {
    private final byte[] a;
    private int b;
    // The writer that writes through this encoder; J_2 sets it.
    public J_2 e;

    public m_2(byte[] buffer) {
        this.a = buffer;
    }

    /** Writes a field's tag: its number and wire type. */
    public final void D0(int fieldNumber, int wireType) throws androidx.datastore.preferences.protobuf.l_2 {
        F0((fieldNumber << 3) | wireType);
    }

    /** Writes value as an unsigned varint, seven bits a byte, lowest first. */
    public final void F0(int value) throws androidx.datastore.preferences.protobuf.l_2 {
        try {
            while ((value & ~0x7F) != 0) {
                a[b++] = (byte) ((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            a[b++] = (byte) value;
        } catch (IndexOutOfBoundsException e) {
            throw new androidx.datastore.preferences.protobuf.l_2(e);
        }
    }
}

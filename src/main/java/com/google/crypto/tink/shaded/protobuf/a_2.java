package com.google.crypto.tink.shaded.protobuf;

/** A message. */
public abstract class a_2 {

    /** Its serialized size, as schema reckons it. */
    public int b(Z_2 schema) {
        return schema.i(this);
    }
}

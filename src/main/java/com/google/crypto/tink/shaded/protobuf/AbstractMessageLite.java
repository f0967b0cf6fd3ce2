/*
 * Message base whose size comes from the Schema passed in, not from itself.
 */
package com.google.crypto.tink.shaded.protobuf;

/** A message. */
public abstract class AbstractMessageLite {

    /** Its serialized size, as schema reckons it. */
    public int getSerializedSize(Schema schema) {
        return schema.getSerializedSize(this);
    }
}

/*
 * Reads the list by its raw field offset. A frozen list is replaced in message by a mutable copy,
 * so adds to the returned list reach the message. The stored list must be an AbstractProtobufList.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Returns the list at a field offset, first storing a larger copy when the current list may not be modified. */
public final class ListFieldSchemaLite {
    public static ProtobufList mutableListAt(long offset, Object message) {
        ProtobufList list = (ProtobufList) UnsafeUtil.MEMORY_ACCESSOR.getObject(offset, message);
        if (!((AbstractProtobufList) list).isMutable) {
            int size = list.size();
            // The copy is sized 10 for an empty list and double otherwise, so 7 elements give 14.
            list = list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeUtil.putObject(message, offset, list);
        }
        return list;
    }
}

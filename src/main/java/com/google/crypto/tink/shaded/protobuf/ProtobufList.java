package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

/**
 * A list of a message's repeated field.
 */
public interface ProtobufList extends List {

    /**
     * A mutable copy of this list with room for capacity elements.
     */
    ProtobufList mutableCopyWithCapacity(int capacity);
}

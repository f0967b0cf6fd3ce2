package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

/** Base of the protobuf lists. */
public abstract class AbstractProtobufList extends AbstractList implements ProtobufList {
    // true while the list may be modified
    public boolean isMutable = true;
}

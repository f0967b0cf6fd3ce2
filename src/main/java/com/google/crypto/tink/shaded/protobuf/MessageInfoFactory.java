/*
 * Callers ask isSupported first and call messageInfoFor only for types it accepts.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Makes the message info of the message types it supports. */
public interface MessageInfoFactory {
    boolean isSupported(Class messageType);

    MessageInfo messageInfoFor(Class messageType);
}

package com.google.crypto.tink.shaded.protobuf;

/** Makes the message info of the message types it supports. */
public interface N_2 {
    boolean b(Class messageType);

    Y_2 a(Class messageType);
}

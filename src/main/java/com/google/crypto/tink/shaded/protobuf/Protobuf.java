package com.google.crypto.tink.shaded.protobuf;

/** The shared protobuf runtime. */
public final class Protobuf {
    public static final Protobuf INSTANCE = new Protobuf();
}

package com.google.crypto.tink.shaded.protobuf;

/** The shared protobuf runtime. */
public final class W_2 {
    public static final W_2 c = new W_2();
}

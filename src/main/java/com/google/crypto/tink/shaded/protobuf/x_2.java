package com.google.crypto.tink.shaded.protobuf;

/** What an O_2 gives. */
public interface x_2 {}

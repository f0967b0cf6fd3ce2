package com.google.crypto.tink.shaded.protobuf;

/** A value of a protobuf enum. */
public interface EnumLite {}

package com.google.crypto.tink.shaded.protobuf;

/** The info of a message type. */
public interface MessageInfo {}

/*
 * Factory that refuses every message type: isSupported always returns false, and messageInfoFor
 * always throws IllegalStateException. kind is stored but not read here; INSTANCE uses 0, and
 * CodedOutputStreamWriter's fallback uses 1.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * The factories that CodedOutputStreamWriter chains. This project generates no message types, so
 * none is supported.
 */
public final class GeneratedMessageInfoFactory implements MessageInfoFactory {
    public static final GeneratedMessageInfoFactory INSTANCE = new GeneratedMessageInfoFactory(0);

    public final int kind;

    public GeneratedMessageInfoFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isSupported(Class messageType) {
        return false;
    }

    @Override
    public final MessageInfo messageInfoFor(Class messageType) {
        throw new IllegalStateException("Unsupported message type: " + messageType.getName());
    }
}

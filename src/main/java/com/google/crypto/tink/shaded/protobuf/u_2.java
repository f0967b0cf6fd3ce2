package com.google.crypto.tink.shaded.protobuf;

/**
 * The factories that J_2 chains. This project generates no message types, so none is supported.
 */
public final class u_2 implements N_2 {
    public static final u_2 b = new u_2(0);

    public final int kind;

    public u_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean b(Class messageType) {
        return false;
    }

    @Override
    public final Y_2 a(Class messageType) {
        throw new IllegalStateException("Unsupported message type: " + messageType.getName());
    }
}

package com.google.crypto.tink.shaded.protobuf;

/**
 * Implementation of {@link N_2}s that tries each factory in order until a supported
 * factory is found.
 */
public final class I_2 implements N_2 {
    public N_2[] a;

    @Override
    public final boolean b(Class messageType) {
        // Factories are tried in array order. The first that accepts the type wins, so earlier
        // entries take priority.
        for (N_2 factory : a) {
            if (factory.b(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Y_2 a(Class messageType) {
        for (N_2 factory : a) {
            if (factory.b(messageType)) {
                return factory.a(messageType);
            }
        }
        // Reached only when b would return false for this type.
        throw new UnsupportedOperationException(
            "No factory is available for message type: " + messageType.getName());
    }
}

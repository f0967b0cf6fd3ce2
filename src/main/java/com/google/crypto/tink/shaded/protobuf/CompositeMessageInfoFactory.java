/*
 * Chains MessageInfoFactory objects in array order; messageInfoFor hands the type to the first
 * factory that accepts it.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * Implementation of {@link MessageInfoFactory}s that tries each factory in order until a supported
 * factory is found.
 */
public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    /**
     * Assigned after construction; calling either method before it is set throws
     * NullPointerException from the loop.
     */
    public MessageInfoFactory[] factories;

    @Override
    public final boolean isSupported(Class messageType) {
        // Factories are tried in array order. The first that accepts the type wins, so earlier
        // entries take priority.
        for (MessageInfoFactory factory : factories) {
            if (factory.isSupported(messageType)) {
                return true;
            }
        }
        // An empty array supports nothing: isSupported returns false and messageInfoFor throws.
        return false;
    }

    @Override
    public final MessageInfo messageInfoFor(Class messageType) {
        for (MessageInfoFactory factory : factories) {
            if (factory.isSupported(messageType)) {
                return factory.messageInfoFor(messageType);
            }
        }
        // Reached only when isSupported would return false for this type.
        throw new UnsupportedOperationException(
            "No factory is available for message type: " + messageType.getName());
    }
}

/*
 * Connects schemas to the encoder. writeGroup brackets the body with start and end tags, while
 * writeMessage writes a tag and a length prefix; each then passes the message to its schema, which
 * writes the body through a writer. The no-argument constructor instead builds a chain of
 * message-info factories.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.InvocationTargetException;

public final class CodedOutputStreamWriter {
    /**
     * Holds the encoder, or the composite factory when built by the no-argument constructor; the
     * write methods cast it to CodedOutputStream, so they need a writer built from an encoder.
     */
    public final Object delegate;

    /**
     * Its kind of 1 sets it apart from INSTANCE's 0; like INSTANCE, it refuses every message type.
     */
    public static final GeneratedMessageInfoFactory EMPTY_FACTORY = new GeneratedMessageInfoFactory(1);

    /**
     * Links the encoder back to this writer through encoder.wrapper.
     */
    public CodedOutputStreamWriter(CodedOutputStream encoder) {
        Internal.checkNotNull(encoder, "output");
        delegate = encoder;
        encoder.wrapper = this;
    }

    public void writeGroup(final int fieldNumber, final Object value, final Schema schema)
            throws androidx.datastore.preferences.protobuf.OutOfSpaceException {
        CodedOutputStream encoder = (CodedOutputStream) delegate;
        // Wire types 3 and 4 are protobuf's start-group and end-group markers, placed around the
        // nested body.
        encoder.writeTag(fieldNumber, 3);
        // encoder.wrapper is the last writer built on this encoder, normally this one, so the
        // nested fields land in the same array.
        schema.writeTo((AbstractMessageLite) value, encoder.wrapper);
        encoder.writeTag(fieldNumber, 4);
    }

    public void writeMessage(final int fieldNumber, final Object value, final Schema schema)
            throws androidx.datastore.preferences.protobuf.OutOfSpaceException {
        CodedOutputStream encoder = (CodedOutputStream) delegate;
        AbstractMessageLite message = (AbstractMessageLite) value;
        // Wire type 2 is length-delimited: the size comes before the body so readers can skip it.
        encoder.writeTag(fieldNumber, 2);
        // The length goes before the body, so the schema's size and writeTo must agree byte for
        // byte; a body of 130 bytes needs a two-byte prefix.
        encoder.writeUInt32NoTag(message.getSerializedSize(schema));
        schema.writeTo(message, this);
    }

    /**
     * Falls back to EMPTY_FACTORY when the descriptor-based factory class is absent or its
     * getInstance call fails. GeneratedMessageInfoFactory.INSTANCE stays first, so it is asked
     * before the fallback.
     */
    public CodedOutputStreamWriter() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        MessageInfoFactory descriptorMessageInfoFactory = null;
        try {
            Class<?> clazz =
                Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
            // getInstance is static, so invoke is given a null receiver.
            descriptorMessageInfoFactory = (MessageInfoFactory) clazz.getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            descriptorMessageInfoFactory = EMPTY_FACTORY;
        }
        MessageInfoFactory[] factories = new MessageInfoFactory[] {GeneratedMessageInfoFactory.INSTANCE, descriptorMessageInfoFactory};

        CompositeMessageInfoFactory compositeMessageInfoFactory =
            new CompositeMessageInfoFactory();
        compositeMessageInfoFactory.factories = factories;
        this.delegate = compositeMessageInfoFactory;
    }
}

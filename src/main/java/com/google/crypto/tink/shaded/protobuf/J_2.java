package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class J_2 {
    public final Object a;

    public static final u_2 b = new u_2(1);

    /**
     * Links the encoder back to this writer through encoder.e.
     */
    public J_2(m_2 encoder) {
        B_2.a(encoder, "output");
        a = encoder;
        encoder.e = this;
    }

    public void a(final int fieldNumber, final Object value, final Z_2 schema)
            throws androidx.datastore.preferences.protobuf.l_2 {
        m_2 encoder = (m_2) a;
        // Wire types 3 and 4 are protobuf's start-group and end-group markers, placed around the
        // nested body.
        encoder.D0(fieldNumber, 3);
        schema.h((a_2) value, encoder.e);
        encoder.D0(fieldNumber, 4);
    }

    public void b(final int fieldNumber, final Object value, final Z_2 schema)
            throws androidx.datastore.preferences.protobuf.l_2 {
        m_2 encoder = (m_2) a;
        a_2 message = (a_2) value;
        // Wire type 2 is length-delimited: the size comes before the body so readers can skip it.
        encoder.D0(fieldNumber, 2);
        encoder.F0(message.b(schema));
        schema.h(message, this);
    }

    /**
     * Falls back to b when the descriptor-based factory class is absent or its getInstance call
     * fails. u_2.b stays first, so it is asked before the fallback.
     */
    public J_2() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        W_2 globalInstance = W_2.c;
        N_2 descriptorMessageInfoFactory = null;
        try {
            Class<?> clazz =
                Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
            descriptorMessageInfoFactory = (N_2) clazz.getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            descriptorMessageInfoFactory = b;
        }
        N_2[] factories = new N_2[] {u_2.b, descriptorMessageInfoFactory};

        I_2 compositeMessageInfoFactory =
            new I_2();
        compositeMessageInfoFactory.a = factories;
        Charset charset = B_2.a;
        this.a = compositeMessageInfoFactory;
    }
}

package com.google.crypto.tink.shaded.protobuf;

/** Writes the messages of one type and reckons their sizes. */
public interface Z_2 {
    void h(a_2 message, J_2 writer) throws androidx.datastore.preferences.protobuf.l_2;

    int i(a_2 message);
}

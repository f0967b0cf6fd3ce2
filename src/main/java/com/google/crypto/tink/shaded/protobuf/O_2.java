/*
 * Interface declaring one no-argument method a that returns x_2.
 */
package com.google.crypto.tink.shaded.protobuf;

public interface O_2 {
    x_2 a();
}

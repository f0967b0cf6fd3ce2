/*
 * Value holder for the product, channel and url read from a package, compared field by field as a
 * unit. equals uses null-tolerant comparisons, while hashCode calls each field's hashCode
 * directly, so hashing needs all three fields non-null.
 */
package app.installer;

import kotlin.jvm.internal.Intrinsics;

public final class Identity {
    public final String channel;
    public final String product;
    public final String url;

    public Identity(String product, String channel, String url) {
        this.product = product;
        this.channel = channel;
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Identity)) return false;
        Identity identity = (Identity) other;
        if (!Intrinsics.areEqual(product, identity.product)) return false;
        if (!Intrinsics.areEqual(channel, identity.channel)) return false;
        if (!Intrinsics.areEqual(url, identity.url)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = product.hashCode();
        result = 31 * result + channel.hashCode();
        result = 31 * result + url.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Identity(product=" + product + ", channel=" + channel + ", url=" + url + ")";
    }
}

/*
 * Records the validated APK file together with the size and timestamp captured when it was
 * checked, with value equality over all three.
 */
package app.installer;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PreparedUpdate {
    public final File file;
    /**
     * The validator stores File.lastModified milliseconds here, so a later comparison against the
     * file can tell whether it changed.
     */
    public final long modified;
    public final long size;

    /**
     * The constructor takes size before modified, an order unlike the field declarations, so
     * positional calls must follow this signature.
     */
    public PreparedUpdate(File file, long size, long modified) {
        this.file = file;
        this.size = size;
        this.modified = modified;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PreparedUpdate)) return false;
        PreparedUpdate update = (PreparedUpdate) other;
        if (!Intrinsics.areEqual(file, update.file)) return false;
        if (size != update.size) return false;
        if (modified != update.modified) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = file.hashCode();
        // Long.hashCode folds the 64-bit value into 32 bits before mixing with the factor 31.
        result = 31 * result + Long.hashCode(size);
        result = 31 * result + Long.hashCode(modified);
        return result;
    }

    @Override
    public String toString() {
        return "Prepared(file=" + file + ", size=" + size + ", modified=" + modified + ")";
    }
}

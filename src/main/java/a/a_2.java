package a;

import java.io.Closeable;

public final class a_2 {

    /**
     * Closes the stream after error; a failure to close is kept as suppressed under error, so the
     * first error is the one thrown on.
     */
    public static void f(Closeable closeable, Throwable error) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            error.addSuppressed(closeError);
        }
    }
}

/*
 * Answers a Flutter method call on the thread it is posted to: mode 0 reports success with no
 * value, and any other mode reports platform_error.
 */
package app.installer;

import io.flutter.plugin.common.MethodChannel.Result;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Result callback;

    public CallbackRunnable(Result callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            callback.success(null);
        } else {
            callback.error("platform_error", "Unable to prepare the installer.", null);
        }
    }

}

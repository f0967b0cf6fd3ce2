package app.installer;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import io.flutter.plugin.common.MethodChannel.Result;

import android.graphics.Typeface;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ResultRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // kind decides how target and value are cast. Kind 0 needs a Result and an
        // UpdateException; a mismatched pair throws ClassCastException on the UI thread.
        switch (kind) {
            case 0: {
                ((Result) target).error(((UpdateException) value).reason, "APK validation failed.", null);
                return;
            }
            case 1: {
                ((FontCallback) target).onFontRetrieved((Typeface) value);
                return;
            }
            default: {
                ((Result) target).success(value);
                return;
            }
        }
    }
}

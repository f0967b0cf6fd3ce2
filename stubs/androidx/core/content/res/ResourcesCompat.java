// Stand-in for androidx.core's ResourcesCompat (androidx.core is not served as a jar): its font
// callback, told of a retrieved typeface.
package androidx.core.content.res;

import android.graphics.Typeface;

public final class ResourcesCompat {
    public abstract static class FontCallback {
        /**
         * Only this abstract method; androidx's FontCallback also declares onFontRetrievalFailed.
         */
        public abstract void onFontRetrieved(Typeface typeface);
    }
}

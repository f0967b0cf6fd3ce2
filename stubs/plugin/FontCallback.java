// Stand-in for androidx.core's ResourcesCompat.FontCallback: told of a retrieved typeface.
package plugin;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontRetrieved(Typeface typeface);
}

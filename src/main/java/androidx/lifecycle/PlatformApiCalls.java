/*
 * Static wrappers that each forward to one Android platform call, fixing some of the arguments:
 * bottom-only insets, popup clipping and touch mode, attribute saving for a ButtonBarLayout,
 * SurfaceControl and transaction setup, an image reader and a copying WindowInsets builder. The
 * transaction wrappers only queue changes on the transaction they are given. All of these platform
 * calls need API 29 or higher.
 */
package androidx.lifecycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowInsets;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ButtonBarLayout;

// Thin static wrappers around platform API calls.
public abstract class PlatformApiCalls {

    /**
     * Only the bottom edge is set, so bottomInsets(48) gives insets (0, 0, 0, 48).
     */
    public static Insets bottomInsets(int bottom) {
        return Insets.of(0, 0, 0, bottom);
    }

    public static void setClippedToScreen(PopupWindow popup) {
        popup.setIsClippedToScreen(true);
    }

    public static void setNotTouchModal(PopupWindow popup) {
        // With touch modal off, touches outside the popup can reach the windows behind it.
        popup.setTouchModal(false);
    }

    /**
     * Passes 0 for both the default style attribute and the default style resource, so only attrs
     * and the given TypedArray feed the saved attribute data.
     */
    public static void saveAttributeDataForStyleable(ButtonBarLayout layout, Context context, int[] styleable, AttributeSet attrs, TypedArray t) {
        layout.saveAttributeDataForStyleable(context, styleable, attrs, t, 0, 0);
    }

    public static Surface newSurface(SurfaceControl sc) {
        return new Surface(sc);
    }

    public static SurfaceControl.Builder newSurfaceControlBuilder() {
        return new SurfaceControl.Builder();
    }

    /**
     * Width and height are in pixels; the test uses 4 by 4.
     */
    public static void setBufferSize(SurfaceControl.Builder builder, int w, int h) {
        builder.setBufferSize(w, h);
    }

    public static void setRgba8888Format(SurfaceControl.Builder builder) {
        builder.setFormat(PixelFormat.RGBA_8888);
    }

    public static SurfaceControl.Transaction newTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void setLayer(SurfaceControl.Transaction t, SurfaceControl sc) {
        // Within the same parent, a higher layer value draws above siblings with lower values.
        t.setLayer(sc, 1000);
    }

    public static void show(SurfaceControl.Transaction t, SurfaceControl sc) {
        // Visibility changes here, and in hide, take effect only when the transaction is applied.
        t.setVisibility(sc, true);
    }

    public static void hide(SurfaceControl.Transaction t, SurfaceControl sc) {
        t.setVisibility(sc, false);
    }

    /**
     * With ImageFormat.PRIVATE the image planes cannot be read from the CPU; the usage flag asks
     * for buffers the GPU can sample.
     */
    public static ImageReader newImageReader(int w, int h) {
        // The reader holds at most 7 images at once; acquiring beyond that fails until older
        // images are closed.
        return ImageReader.newInstance(w, h, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    /**
     * The builder starts from every inset of original, so building it with no changes gives a
     * WindowInsets equal to original, as the test checks.
     */
    public static WindowInsets.Builder newInsetsBuilder(WindowInsets original) {
        return new WindowInsets.Builder(original);
    }

    public static void noOp() {
    }
}

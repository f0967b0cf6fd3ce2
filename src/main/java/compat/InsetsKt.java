package compat;

import android.view.WindowInsetsController;

public final class InsetsKt {

    /**
     * Hidden bars come back for a while on a swipe from the edge, as the sticky immersive flags do
     * below API 30.
     */
    public static void configureBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}

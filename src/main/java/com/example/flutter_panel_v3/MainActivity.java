/*
 * Hosts the Flutter UI full screen and wires up the update installer channel.
 * configureFlutterEngine creates an UpdateInstallHandler and registers it on CHANNEL. The
 * lifecycle callbacks keep the system bars hidden, and onDestroy drops any prepared update and
 * stops the handler's background thread.
 */
package com.example.flutter_panel_v3;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.installer.UpdateInstallHandler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public final class MainActivity extends FlutterActivity {
    /**
     * The method channel on which the Dart side calls the installer.
     */
    public static final String CHANNEL = "app.installer/update";

    /**
     * Set in configureFlutterEngine and null until the engine is configured, which is why
     * onDestroy checks it.
     */
    public UpdateInstallHandler installHandler;

    public final void hideSystemBars() {
        // API 30+ hides the bars through WindowInsetsController, and a swipe shows them briefly.
        // Older versions use the immersive sticky flags, whose layout flags keep content laid out
        // as if the bars were hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(
                        WindowInsets.Type.statusBars()
                                | WindowInsets.Type.navigationBars()
                );
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            @SuppressWarnings("deprecation")
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        installHandler = new UpdateInstallHandler(this);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL).setMethodCallHandler(installHandler);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemBars();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplied on resume and on configuration change, since the bars can reappear after the
        // activity returns or after rotation.
        hideSystemBars();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideSystemBars();
    }

    @Override
    public final void onDestroy() {
        if (installHandler != null) {
            installHandler.pendingApk = null;
            // shutdownNow tries to interrupt a running validation and discards any queued ones.
            installHandler.executor.shutdownNow();
        }
        super.onDestroy();
    }
}

/*
 * Two Robolectric shadows adjust the framework for tests that read a signed APK: one answers true
 * for every descriptor, and the other supplies signers when the shadowed SigningInfo holds none.
 */
package com.example.flutter_panel_v3;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.incremental.IncrementalManager;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * The host's shadows for reading a signed APK (robolectric.properties lists them): the APK
 * verifier reads with pread instead of a memory map, and a parsed APK's signers come from its
 * signing details.
 */
public final class HostShadows {

    @Implements(value = IncrementalManager.class, isInAndroidSdk = false)
    public static class ShadowIncrementalManager {
        @Implementation
        protected static boolean isIncrementalFileFd(FileDescriptor fd) {
            // fd is never looked at, so every descriptor counts as incremental.
            return true;
        }
    }

    @Implements(value = SigningInfo.class, minSdk = 28)
    public static class ShadowApkSigningInfo extends ShadowSigningInfo {
        @RealObject
        private SigningInfo real;

        @Implementation
        @Override
        protected Signature[] getApkContentsSigners() {
            // The base shadow's signers stay null unless setSignatures was called on it, as
            // PanelHost.start does; otherwise they come from the real object's signing details.
            Signature[] set = super.getApkContentsSigners();
            return set != null ? set : real.getSigningDetails().getSignatures();
        }
    }
}

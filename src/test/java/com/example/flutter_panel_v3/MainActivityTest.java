/*
 * Robolectric tests drive MainActivity through PanelHost. Before each test, PanelHost starts the
 * activity on a device whose installed app is signed by app.der, and copies update.apk into the
 * download directory. Each test sends method calls on the activity's channel and checks three
 * things: the reply text, the approved APK held in installHandler, and any activity started. The
 * approval from validateApk is shared state. A failing validateApk clears it, and after a
 * permission_required answer it cannot be used again, so tests validate again before each install
 * attempt.
 */
package com.example.flutter_panel_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowInsets;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import androidx.core.content.res.ResourcesCompat;

import app.installer.CallbackRunnable;
import app.installer.ResultRunnable;
import app.installer.UpdateException;

/** MainActivity, and the calls on the channel where it registers its handler. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test.apk system property names the directory that holds app.der, update.apk and
     * other.apk; without it, new File throws NullPointerException and no test can run.
     */
    private final File built = new File(System.getProperty("test.apk"));
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private String directory;

    @Before
    public void setUp() throws Exception {
        // Installs from this app start disallowed, which is why openInstaller first answers
        // permission_required.
        controller = PanelHost.start(Files.readAllBytes(new File(built, "app.der").toPath()), false);
        activity = controller.get();
        // directory is the absolute path that getAppInfo reports, cache/updates, and update.apk is
        // already in it.
        directory = PanelHost.download(activity, new File(built, "update.apk"));
    }

    /** validateApk's arguments for apk, declared as the downloaded update. */
    private Map<String, Object> update(File apk, long versionCode) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        // The path always names the downloaded copy, whatever apk is, so a caller hashing another
        // file must first copy it there, as the signature case does.
        arguments.put("path", directory + "/update.apk");
        arguments.put("productId", "smart");
        arguments.put("channel", "stable");
        arguments.put("versionCode", versionCode);
        arguments.put("sha256", sha256(Files.readAllBytes(apk.toPath())));
        // The size is sent as an int while versionCode stays a long; the cast would wrap for files
        // over Integer.MAX_VALUE bytes.
        arguments.put("sizeBytes", (int) apk.length());
        return arguments;
    }

    private static String sha256(byte[] bytes) throws Exception {
        // Signum 1 makes BigInteger read the digest as unsigned, and %064x pads to 64 hex digits,
        // so a digest that starts with a zero byte still shows its leading 00.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
    }

    private String call(String method, Map<String, Object> arguments) throws Exception {
        // Only the reply text is checked; PanelHost.call waits for it by idling the main looper.
        return PanelHost.call(activity, method, arguments).text;
    }

    @Test
    public void systemBarsStayHidden() {
        // PanelHost.bars gives this text when both bar kinds are requested hidden and a swipe
        // shows them briefly.
        String hidden = "statusBars hidden, navigationBars hidden, behavior show transient bars by swipe";
        assertEquals(hidden, PanelHost.bars(activity));
        // The bars are shown by hand before each event, so the next assertion proves the activity
        // hid them again, both on a configuration change and on resume.
        activity.getWindow().getInsetsController().show(WindowInsets.Type.systemBars());
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(hidden, PanelHost.bars(activity));
        activity.getWindow().getInsetsController().show(WindowInsets.Type.systemBars());
        controller.pause().resume();
        assertEquals(hidden, PanelHost.bars(activity));
    }

    @Test
    public void getAppInfoReportsTheInstalledApp() throws Exception {
        // versionCode 41 here is why validateApk below expects 42; sdkInt reflects Robolectric's
        // SDK 35.
        assertEquals("success: {productId=smart, channel=stable, "
                + "manifestUrl=https://example.com/APPOTA/smart/catalogs/stable.json, versionCode=41, "
                + "versionName=1.0.0, packageName=com.example.flutter_panel_v3, sdkInt=35, downloadDirectory="
                + new File(activity.getCacheDir(), "updates").getAbsolutePath() + "}", call("getAppInfo", null));
    }

    @Test
    public void installedIdentityRules() throws Exception {
        // The installed package's meta-data is changed in place, and as the cases show, getAppInfo
        // reads it again on each call.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Each row gives a meta-data key, the value put under it and the expected error code. A
        // manifest URL that differs only in scheme, query or catalog name still reports
        // product_mismatch, and a null channel counts as a mismatch.
        String[][] cases = {
            {"com.vitalink.ota.PRODUCT_ID", "pro", "product_mismatch"},
            {"com.vitalink.ota.CHANNEL", "nightly", "channel_mismatch"},
            {"com.vitalink.ota.CHANNEL", null, "channel_mismatch"},
            {"com.vitalink.ota.MANIFEST_URL", "http://example.com/APPOTA/smart/catalogs/stable.json", "product_mismatch"},
            {"com.vitalink.ota.MANIFEST_URL", "https://example.com/APPOTA/smart/catalogs/stable.json?v=1", "product_mismatch"},
            {"com.vitalink.ota.MANIFEST_URL", "https://example.com/APPOTA/smart/catalogs/beta.json", "product_mismatch"},
        };
        for (String[] c : cases) {
            // The old value is put back after each case so that only one key differs at a time;
            // the failure message names that key and value.
            String kept = metaData.getString(c[0]);
            metaData.putString(c[0], c[1]);
            assertEquals(c[0] + "=" + c[1], "error: " + c[2] + " Invalid installed update identity.",
                    call("getAppInfo", null));
            metaData.putString(c[0], kept);
        }
        // Changing the channel and the manifest URL together is accepted, so the catalog name in
        // the URL has to match the channel.
        metaData.putString("com.vitalink.ota.CHANNEL", "beta");
        metaData.putString("com.vitalink.ota.MANIFEST_URL", "https://example.com/APPOTA/smart/catalogs/beta.json");
        assertTrue(call("getAppInfo", null).startsWith("success: {productId=smart, channel=beta,"));
    }

    @Test
    public void validateApkApprovesTheSignedUpdate() throws Exception {
        // 42 is one above the installed versionCode 41; success leaves the APK approved in
        // pendingApk.
        assertEquals("success: null", call("validateApk", update(new File(built, "update.apk"), 42)));
        assertNotNull(activity.installHandler.pendingApk);
    }

    @Test
    public void validateApkWithMissingArgumentsDropsTheApproval() throws Exception {
        Map<String, Object> arguments = update(new File(built, "update.apk"), 42);
        // A successful validation comes first, so the null below proves that the failing call
        // withdrew an existing approval.
        call("validateApk", arguments);
        arguments.remove("sha256");
        assertEquals("error: invalid_apk Missing installation parameters.", call("validateApk", arguments));
        assertNull(activity.installHandler.pendingApk);
    }

    @Test
    public void validateApkRefusesWhatFailsACheck() throws Exception {
        File apk = new File(built, "update.apk");
        Map<String, Object> arguments = update(apk, 42);
        // Each row swaps one valid argument for a bad one. Both 41 and 43 fail, so only the
        // installed versionCode plus one passes. A path that climbs out of the download directory
        // with .. is refused as invalid_apk.
        Object[][] cases = {
            {"sizeBytes", (int) apk.length() + 1, "size_mismatch"},
            {"sha256", sha256(new byte[0]), "hash_mismatch"},
            {"productId", "pro", "product_mismatch"},
            {"channel", "beta", "channel_mismatch"},
            {"versionCode", 41L, "version_mismatch"},
            {"versionCode", 43L, "version_mismatch"},
            {"path", directory + "/../update.apk", "invalid_apk"},
        };
        for (Object[] c : cases) {
            // A fresh copy for each case keeps the changes from adding up.
            Map<String, Object> changed = new HashMap<>(arguments);
            changed.put((String) c[0], c[1]);
            assertEquals(c[0] + "=" + c[1], "error: " + c[2] + " APK validation failed.", call("validateApk", changed));
            assertNull(activity.installHandler.pendingApk);
        }
        File other = new File(built, "other.apk");
        // other.apk replaces the download and its own hash and size are sent, so the signature is
        // the only check left to fail.
        Files.copy(other.toPath(), new File(directory, "update.apk").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        assertEquals("error: signature_mismatch APK validation failed.", call("validateApk", update(other, 42)));
    }

    @Test
    public void openInstallPermissionOpensThisAppsSetting() throws Exception {
        assertEquals("success: null", call("openInstallPermission", null));
        // The intent opens the unknown-sources setting for this package only.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", started.getAction());
        assertEquals("package:com.example.flutter_panel_v3", started.getDataString());
    }

    @Test
    public void openInstallerOpensTheApprovedApk() throws Exception {
        File apk = new File(built, "update.apk");
        call("validateApk", update(apk, 42));
        // With installs disallowed, the reply asks for permission and the approval is used up, so
        // calling again finds no verified APK.
        assertEquals("success: permission_required", call("openInstaller", null));
        assertEquals("error: invalid_apk The verified APK is no longer available.", call("openInstaller", null));

        // Validation is repeated after allowing installs because the earlier approval was spent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        call("validateApk", update(apk, 42));
        assertEquals("success: installer_opened", call("openInstaller", null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // FileProvider builds the URI from the path below the cache directory, updates/update.apk,
        // under the app's authority.
        assertEquals("content://com.example.flutter_panel_v3.updates/updates/update.apk", started.getDataString());
        assertEquals("application/vnd.android.package-archive", started.getType());
        // The flags are exactly the read grant and nothing else, and ClipData carries the same
        // URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags());
        assertEquals(started.getData(), started.getClipData().getItemAt(0).getUri());
        // Reading through the content resolver goes through FileProvider.openFile and must give
        // back the bytes that were validated.
        try (InputStream in = activity.getContentResolver().openInputStream(started.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }

        call("validateApk", update(apk, 42));
        // Changing the file's modification time after validation makes the approval stale, so
        // openInstaller refuses it.
        new File(directory, "update.apk").setLastModified(0);
        assertEquals("error: invalid_apk The verified APK is no longer available.", call("openInstaller", null));

        call("validateApk", update(apk, 42));
        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent, and the app reports that as installer_unavailable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("error: installer_unavailable No APK installer is available.", call("openInstaller", null));
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        // A method the handler does not know gets notImplemented rather than an error.
        assertEquals("notImplemented", call("installNow", null));
    }

    @Test
    public void destroyDropsTheApprovalAndStopsTheWorker() throws Exception {
        call("validateApk", update(new File(built, "update.apk"), 42));
        // Destroying the activity clears the approval and shuts down installHandler's executor.
        controller.pause().stop().destroy();
        assertNull(activity.installHandler.pendingApk);
        assertTrue(activity.installHandler.executor.isShutdown());
    }

    @Test
    public void runnablesAnswerByKind() {
        // The runnables answer by their integer kind. ResultRunnable 0 with an UpdateException
        // gives an error reply carrying the exception's code, and 2 gives success with the value.
        // CallbackRunnable with 1 gives platform_error. ResultRunnable 1 hands the Typeface to the
        // FontCallback's onFontRetrieved.
        PanelHost.Reply reply = new PanelHost.Reply();
        new ResultRunnable(0, reply, new UpdateException("hash_mismatch")).run();
        assertEquals("error: hash_mismatch APK validation failed.", reply.text);
        new ResultRunnable(2, reply, "done").run();
        assertEquals("success: done", reply.text);
        new CallbackRunnable(reply, 1).run();
        assertEquals("error: platform_error Unable to prepare the installer.", reply.text);
        Typeface[] retrieved = new Typeface[1];
        new ResultRunnable(1, new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                retrieved[0] = typeface;
            }
        }, Typeface.MONOSPACE).run();
        assertEquals(Typeface.MONOSPACE, retrieved[0]);
    }
}

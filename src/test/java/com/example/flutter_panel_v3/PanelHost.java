/*
 * Robolectric runs MainActivity with this class acting as both the device and the Dart caller.
 * start fixes the installed app's signers and install permission before building the activity.
 * call delivers a method call to the activity's channel and idles the main looper until the
 * handler answers. download puts the APK where getAppInfo says downloads go. MainActivityTest
 * reuses these helpers, while run replays a file of calls and prints each reply, each started
 * intent and, for content URIs, the size and SHA-256 of the bytes read back.
 */
package com.example.flutter_panel_v3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The start: MainActivity under Robolectric, with this class playing the device and the Dart side
 * of the app's channel. Run by name only (see the README):
 * mvn -q test -Dtest=PanelHost -Dcalls=FILE -Dapk=APK -Dcert=DER [-Dinstalls=true] [-DnoActivity=true]
 */
@RunWith(RobolectricTestRunner.class)
public class PanelHost {

    /** The reply to one call, as the Dart side sees it. */
    static final class Reply implements MethodChannel.Result {
        /**
         * Every kind of answer sets text, so a non-null text is how call knows a reply came.
         */
        String text;
        /**
         * Only success sets value; download reads the getAppInfo map from it.
         */
        Object value;

        @Override
        public void success(Object result) {
            value = result;
            // String concatenation prints a null result as "success: null", which the tests
            // expect.
            text = "success: " + result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // errorDetails is dropped; only the code and message reach the text.
            text = "error: " + errorCode + " " + errorMessage;
        }

        @Override
        public void notImplemented() {
            text = "notImplemented";
        }
    }

    /** The device: the installed app is signed by the DER certificate; installs from it allowed or not. */
    static ActivityController<MainActivity> start(byte[] certificate, boolean installsAllowed) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // This is the package info Robolectric holds for the app, changed in place so that the
        // activity sees these signers.
        PackageInfo installed = shadowOf(packageManager).getInternalMutablePackageInfo("com.example.flutter_panel_v3");
        Signature[] signers = {new Signature(certificate)};
        // Shadow.newInstanceOf builds the SigningInfo and its shadow keeps the signers, which
        // ShadowApkSigningInfo returns before looking anywhere else.
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(signers);
        installed.signingInfo = signingInfo;
        // Both the signing info and the older signatures field are set, so either way of reading
        // the signer finds the certificate.
        installed.signatures = signers;
        shadowOf(packageManager).setCanRequestPackageInstalls(installsAllowed);
        // setup takes the activity through create, start, resume and visible before any call is
        // made.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The Dart side: a call on the app's channel; the main looper idles until the reply arrives. */
    static Reply call(MainActivity activity, String method, Map<String, Object> arguments) throws InterruptedException {
        Reply reply = new Reply();
        activity.getFlutterEngine().getDartExecutor().deliver(MainActivity.CHANNEL, new MethodCall(method, arguments), reply);
        // Waits at most 3000 rounds of idling plus 5 ms, roughly 15 s, for answers posted to the
        // main thread; if none comes, the reply is returned with null text.
        for (int i = 0; reply.text == null && i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return reply;
    }

    /** Copies the APK as update.apk into the download directory that getAppInfo reports, and gives that directory. */
    static String download(MainActivity activity, File apk) throws Exception {
        // getAppInfo must succeed here: an error reply leaves value null, and the map lookup then
        // throws.
        String directory = (String) ((Map<?, ?>) call(activity, "getAppInfo", null).value).get("downloadDirectory");
        // The result of mkdirs is not checked; a missing directory shows up as the copy failing.
        new File(directory).mkdirs();
        Files.copy(apk.toPath(), new File(directory, "update.apk").toPath(), StandardCopyOption.REPLACE_EXISTING);
        return directory;
    }

    /** The bars as the app left them: status and navigation bars requested visible or not, and their behaviour. */
    static String bars(MainActivity activity) {
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        // This is a bit mask of the types requested visible, where a set bit for a bar kind means
        // shown.
        int visible = controller.getRequestedVisibleTypes();
        return "statusBars " + ((visible & WindowInsets.Type.statusBars()) != 0 ? "shown" : "hidden")
                + ", navigationBars " + ((visible & WindowInsets.Type.navigationBars()) != 0 ? "shown" : "hidden")
                + ", behavior " + (controller.getSystemBarsBehavior() == WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        ? "show transient bars by swipe" : controller.getSystemBarsBehavior());
    }

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case, so
        // leaving out -Dinstalls means installs are not allowed.
        ActivityController<MainActivity> controller = start(
                Files.readAllBytes(Paths.get(System.getProperty("cert"))), Boolean.getBoolean("installs"));
        // With -DnoActivity=true, starting an intent that no activity resolves throws, as on a
        // device with no installer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(Boolean.getBoolean("noActivity"));
        MainActivity activity = controller.get();
        System.out.println("bars: " + bars(activity));
        String directory = download(activity, new File(System.getProperty("apk")));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // A line holds a method name, optionally followed by a JSON object after whitespace;
            // the limit of 2 keeps spaces inside the JSON. A blank line trims to one empty part
            // and is skipped.
            String[] parts = line.trim().split("\\s+", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            // destroy ends the lifecycle, but later lines still call the destroyed activity.
            if (parts[0].equals("destroy")) {
                controller.pause().stop().destroy();
                System.out.println("destroy -> activity destroyed");
                continue;
            }
            Map<String, Object> arguments = null;
            if (parts.length > 1) {
                // The placeholder is replaced before parsing, so
                // {"path":"${downloadDirectory}/update.apk"} names the downloaded file.
                JSONObject json = new JSONObject(parts[1].replace("${downloadDirectory}", directory));
                arguments = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values keep the types JSONObject parsed them as.
                    arguments.put(key, json.get(key));
                }
            }
            System.out.println(parts[0] + " -> " + call(activity, parts[0], arguments).text);
            // Taking the next started intent also removes it, so each intent is printed once,
            // after the call that started it.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started: action=" + started.getAction() + " data=" + started.getData()
                        + " type=" + started.getType() + " flags=0x" + Integer.toHexString(started.getFlags())
                        + " clipData=" + (started.getClipData() == null ? null : started.getClipData().getItemAt(0).getUri()));
                // Only content URIs, such as the installer's, are read back through the provider;
                // the settings intent's package: URI is not.
                if ("content".equals(started.getData().getScheme())) {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    try (InputStream in = activity.getContentResolver().openInputStream(started.getData())) {
                        byte[] bytes = in.readAllBytes();
                        System.out.println("  read back: " + bytes.length + " bytes, sha256 "
                                + String.format("%064x", new java.math.BigInteger(1, digest.digest(bytes))));
                    }
                }
            }
        }
    }
}

/*
 * Serves a Flutter method channel for in-app APK updates. getAppInfo reports the installed product
 * identity read from manifest metadata, and validateApk hands a downloaded file to a background
 * task. openInstaller launches the system package installer on the file held in pendingApk.
 * readIdentity requires the metadata product, channel and catalog URL to agree with each other and
 * with the running package, and signals a mismatch through fail. The expected order is
 * validateApk, then openInstaller, using openInstallPermission when permission is reported
 * missing; each openInstaller call consumes pendingApk.
 */
package app.installer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

import kotlin.collections.ArraysKt;

import kotlin.Pair;

import androidx.core.content.FileProvider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.example.flutter_panel_v3.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Method channel handler that reports the installed update identity, validates downloaded APKs and opens the system installer.
public final class UpdateInstallHandler implements MethodCallHandler {
    public final Activity activity;
    /**
     * Single background thread, so submitted validations run one at a time in submission order;
     * MainActivity.onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The file prepared for installation, or null. Volatile so writes made on another thread are
     * visible to the handler, which reads and clears it.
     */
    public volatile PreparedUpdate pendingApk;

    public UpdateInstallHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        String method = call.method;
        // A call with no method name is answered as unimplemented here, because a switch on a null
        // string would throw.
        if (method == null) {
            result.notImplemented();
            return;
        }
        switch (method) {
            case "getAppInfo":
                try {
                    String applicationId = activity.getPackageName();
                    PackageInfo packageInfo =
                            activity.getPackageManager().getPackageInfo(
                                    applicationId,
                                    PackageManager.GET_META_DATA
                                            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                                    ? PackageManager.GET_SIGNING_CERTIFICATES
                                                    : PackageManager.GET_SIGNATURES)
                            );
                    // Missing application info gives null metadata, which readIdentity rejects as
                    // product_mismatch and which is reported through the UpdateException branch.
                    Bundle metadata = packageInfo.applicationInfo == null ? null : packageInfo.applicationInfo.metaData;
                    Identity identity = readIdentity(activity.getPackageName(), metadata);
                    // API 28+ exposes the full 64-bit version code; older releases only have the
                    // int field.
                    long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? packageInfo.getLongVersionCode()
                            : packageInfo.versionCode;
                    result.success(MapsKt.mapOf(
                            new Pair("productId", identity.product),
                            new Pair("channel", identity.channel),
                            new Pair("manifestUrl", identity.url),
                            new Pair("versionCode", versionCode),
                            new Pair("versionName", packageInfo.versionName == null ? "" : packageInfo.versionName),
                            new Pair("packageName", activity.getPackageName()),
                            new Pair("sdkInt", Build.VERSION.SDK_INT),
                            new Pair("downloadDirectory", new File(activity.getCacheDir(), "updates").getAbsolutePath())
                    ));
                } catch (UpdateException error) {
                    // The reason from readIdentity, such as product_mismatch or channel_mismatch,
                    // becomes the error code seen by Dart.
                    result.error(error.reason, "Invalid installed update identity.", null);
                } catch (Exception error) {
                    result.error("platform_error", "Unable to inspect the installed app.", null);
                }
                break;
            case "validateApk":
                // Cleared before any checks, so a file from an earlier validation cannot be opened
                // once a new validation is requested, even if this one fails.
                pendingApk = null;
                String path = call.argument("path");
                String product = call.argument("productId");
                String channel = call.argument("channel");
                // Read as Number because the channel delivers Dart integers as Integer or Long
                // depending on their size.
                Number versionNumber = call.argument("versionCode");
                Long versionCode = versionNumber == null ? null : versionNumber.longValue();
                String sha256 = call.argument("sha256");
                Number sizeNumber = call.argument("sizeBytes");
                Long size = sizeNumber == null ? null : sizeNumber.longValue();
                // Any missing argument fails at once, before anything reaches the executor.
                if (path == null || product == null || channel == null || versionCode == null || sha256 == null || size == null) {
                    result.error("invalid_apk", "Missing installation parameters.", null);
                    break;
                }
                executor.execute(new ApkValidationTask(path, this, size, sha256, product, channel, versionCode, result));
                break;
            case "openInstallPermission":
                try {
                    // From API 26, installs from unknown sources are granted per app, so this
                    // app's own settings page is opened; earlier versions only have the global
                    // security settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startActivity(new Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName())
                        ));
                    } else {
                        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    }
                    // Success means the settings screen was launched, not that the permission was
                    // granted.
                    result.success(null);
                } catch (Exception error) {
                    result.error("platform_error", "Unable to open installation settings.", null);
                }
                break;
            case "openInstaller":
                // Read and cleared together, so a prepared file gets one open attempt; after
                // permission_required or an error, a new validateApk is needed before retrying.
                PreparedUpdate selected = pendingApk;
                pendingApk = null;
                // Size and modification time must still match the values recorded at validation,
                // so a file that was deleted, replaced or rewritten since then is refused.
                if (selected == null || !selected.file.isFile() || selected.file.length() != selected.size || selected.file.lastModified() != selected.modified) {
                    result.error("invalid_apk", "The verified APK is no longer available.", null);
                } else if (activity.isFinishing() || activity.isDestroyed()) {
                    result.error("platform_error", "The update screen is no longer available.", null);
                } else {
                    try {
                        File apk = selected.file;
                        // On API 26+ without install permission, the caller gets a status rather
                        // than an error, pointing it to openInstallPermission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                            result.success("permission_required");
                            break;
                        }
                        // The authority is the package name plus .updates and must match a
                        // declared FileProvider, or getUriForFile throws and the call reports
                        // platform_error.
                        Uri apkUri = FileProvider.getUriForFile(
                                activity,
                                activity.getPackageName() + ".updates",
                                apk
                        );
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The URI is attached as clip data as well, so the read grant reaches it
                        // through the clip as well as the data field.
                        intent.setClipData(ClipData.newRawUri("App update", apkUri));
                        activity.startActivity(intent);
                        result.success("installer_opened");
                    } catch (ActivityNotFoundException error) {
                        result.error("installer_unavailable", "No APK installer is available.", null);
                    } catch (Exception error) {
                        result.error("platform_error", "Unable to open the installer.", null);
                    }
                }
                break;
            default:
                result.notImplemented();
        }
    }

    // Throws the checked UpdateException without declaring it.
    public static void fail(String reason) {
        throw sneakyThrow(new UpdateException(reason));
    }

    public static Identity readIdentity(String applicationId, Bundle metadata) throws UpdateException {
        // fail always throws, so each null check stops here before the next line dereferences the
        // value.
        if (metadata == null) fail("product_mismatch");
        String product = metadata.getString("com.vitalink.ota.PRODUCT_ID");
        if (product == null) fail("product_mismatch");
        String channel = metadata.getString("com.vitalink.ota.CHANNEL");
        // Only a missing channel reports channel_mismatch; every other missing key reports
        // product_mismatch.
        if (channel == null) fail("channel_mismatch");
        String url = metadata.getString("com.vitalink.ota.MANIFEST_URL");
        if (url == null) fail("product_mismatch");
        // Each known product is bound to one package name. An unknown product maps to null, which
        // never equals the application id, so it fails too.
        Object expectedPackage = MapsKt.mapOf(
                new Pair("pro", "com.example.panel_pro"),
                new Pair("smart", "com.example.flutter_panel_v3"),
                new Pair("nordace", "com.example.flutter_panel_partner")
        ).get(product);
        if (!applicationId.equals(expectedPackage)) fail("product_mismatch");
        if (!ArraysKt.toSet(new String[]{"stable", "beta"}).contains(channel)) fail("channel_mismatch");
        Uri parsed = Uri.parse(url);
        // The URL must be https with a non-empty host and no user info, query or fragment. Its
        // path must be built from product and channel: for product smart on channel beta, only
        // /APPOTA/smart/catalogs/beta.json passes.
        if (!"https".equals(parsed.getScheme()) || parsed.getHost() == null
                || parsed.getHost().isEmpty() || parsed.getUserInfo() != null
                || parsed.getQuery() != null || parsed.getFragment() != null
                || !("/APPOTA/" + product + "/catalogs/" + channel + ".json")
                        .equals(parsed.getPath())) {
            fail("product_mismatch");
        }
        return new Identity(product, channel, url);
    }

    /**
     * Collects the APK content signers as toCharsString strings, through SigningInfo on API 28+
     * and the signatures array below that. Duplicates collapse in the set, and missing data gives
     * an empty set.
     */
    public static Set signerSet(PackageInfo packageInfo) {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            signatures = signingInfo == null ? null : signingInfo.getApkContentsSigners();
        } else {
            signatures = packageInfo.signatures;
        }
        if (signatures == null) return EmptySet.INSTANCE;
        ArrayList<String> values = new ArrayList<>(signatures.length);
        for (Signature signature : signatures) values.add(signature.toCharsString());
        return CollectionsKt.toSet(values);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

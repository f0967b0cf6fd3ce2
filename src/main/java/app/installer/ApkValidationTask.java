/*
 * Checks a downloaded update APK off the UI thread and reports the outcome to a Flutter method
 * call. run walks a fixed chain of checks. The file must be the canonical cache/updates/update.apk
 * and match the declared size and lowercase SHA-256 hex. It must parse as a package and agree with
 * the installed app on package name, product, channel, url, signer set and a strictly newer
 * version code. Each failing check passes a reason code to UpdateInstallHandler.fail. On success
 * the file, size and timestamp go into updater.pendingApk before success is posted.
 */
package app.installer;

import io.flutter.plugin.common.MethodChannel.Result;

import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Set;

public final class ApkValidationTask implements Runnable {
    public final String channel;
    public final String apkPath;
    public final UpdateInstallHandler updater;
    /**
     * Expected byte length. It is unboxed at each comparison, so a null value throws
     * NullPointerException, which run reports as platform_error.
     */
    public final Long apkSize;
    /**
     * Compared with exact string equality against lowercase hex, so an uppercase digest never
     * matches.
     */
    public final String expectedHash;
    public final String product;
    public final Long versionCode;
    public final Result callback;

    public ApkValidationTask(String apkPath, UpdateInstallHandler updater, Long apkSize, String expectedHash, String product, String channel, Long versionCode, Result callback) {
        this.apkPath = apkPath;
        this.updater = updater;
        this.apkSize = apkSize;
        this.expectedHash = expectedHash;
        this.product = product;
        this.channel = channel;
        this.versionCode = versionCode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bundle archiveMetaData;
        Bundle installedMetaData;
        try {
            // Canonical forms resolve .. segments and symbolic links. A path like
            // cache/updates/../updates/update.apk still equals the expected file, while a link
            // pointing elsewhere does not.
            File apkFile = new File(apkPath).getCanonicalFile();
            File expectedApk = new File(new File(updater.activity.getCacheDir(), "updates"), "update.apk").getCanonicalFile();

            if (!Intrinsics.areEqual(apkFile, expectedApk) || !apkFile.isFile()) {
                UpdateInstallHandler.fail("invalid_apk");
            }

            // Timestamp taken before hashing and compared again near the end, so a file rewritten
            // during validation is rejected even if its size stays the same.
            long modified = apkFile.lastModified();
            if (apkFile.length() != apkSize) {
                UpdateInstallHandler.fail("size_mismatch");
            }

            // Hash the APK
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            FileInputStream inputStream = new FileInputStream(apkFile);
            try {
                // The 64 KiB buffer keeps memory flat for large APKs; only the first read bytes of
                // each chunk are fed to the digest.
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
            } catch (Throwable error) {
                // On a read error, closeFinally closes the stream and attaches any close failure
                // to the read error as suppressed, then the read error is rethrown. The normal
                // path closes the stream after the loop.
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    CloseableKt.closeFinally(inputStream, error);
                    throw rethrown;
                }
            }
            inputStream.close();

            byte[] hashBytes = digest.digest();
            Intrinsics.checkNotNullExpressionValue(hashBytes, "digest(...)");
            // Empty separator, prefix and postfix with limit -1 give the plain concatenation of
            // two hex digits per byte, 64 characters for SHA-256.
            String hashHex = ArraysKt.joinToString(hashBytes, "", "", "", -1, "...", new HexFormatter());

            if (!Intrinsics.areEqual(hashHex, expectedHash)) {
                UpdateInstallHandler.fail("hash_mismatch");
            }

            PackageManager packageManager = updater.activity.getPackageManager();
            String path = apkFile.getPath();
            int sdk = Build.VERSION.SDK_INT;
            // Signer data comes from signing certificates on API 28 and later and from the older
            // signatures field before that. Meta-data is requested because readIdentity is given
            // the application meta-data bundle.
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(path,
                    (sdk >= Build.VERSION_CODES.P
                            ? PackageManager.GET_SIGNING_CERTIFICATES
                            : PackageManager.GET_SIGNATURES) | PackageManager.GET_META_DATA);

            // null means the file could not be parsed as a package.
            if (archiveInfo == null) {
                UpdateInstallHandler.fail("invalid_apk");
            }

            String packageName = updater.activity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            // The installed app is read with the same flags, so both signer sets and both
            // meta-data bundles come from matching fields.
            PackageInfo installedInfo = updater.activity.getPackageManager().getPackageInfo(packageName,
                    (sdk >= Build.VERSION_CODES.P
                            ? PackageManager.GET_SIGNING_CERTIFICATES
                            : PackageManager.GET_SIGNATURES) | PackageManager.GET_META_DATA);
            Intrinsics.checkNotNullExpressionValue(installedInfo, "getPackageInfo(...)");

            if (!Intrinsics.areEqual(archiveInfo.packageName, updater.activity.getPackageName())) {
                UpdateInstallHandler.fail("package_mismatch");
            }

            // Read identities from both packages for comparison
            ApplicationInfo installedAppInfo = installedInfo.applicationInfo;
            if (installedAppInfo != null) {
                installedMetaData = installedAppInfo.metaData;
            } else {
                installedMetaData = null;
            }
            String installedPackage = updater.activity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(installedPackage, "getPackageName(...)");
            Identity installedIdentity = UpdateInstallHandler.readIdentity(installedPackage, installedMetaData);

            ApplicationInfo archiveAppInfo = archiveInfo.applicationInfo;
            if (archiveAppInfo != null) {
                archiveMetaData = archiveAppInfo.metaData;
            } else {
                archiveMetaData = null;
            }
            String archivePackage = archiveInfo.packageName;
            Intrinsics.checkNotNullExpressionValue(archivePackage, "packageName");
            Identity archiveIdentity = UpdateInstallHandler.readIdentity(archivePackage, archiveMetaData);

            // Validate identities match declarations
            if (!installedIdentity.product.equals(product) || !archiveIdentity.product.equals(product)) {
                UpdateInstallHandler.fail("product_mismatch");
            }

            if (!installedIdentity.channel.equals(channel) || !archiveIdentity.channel.equals(channel)) {
                UpdateInstallHandler.fail("channel_mismatch");
            }

            // url has no reason code of its own; a differing value is reported as
            // product_mismatch.
            if (!archiveIdentity.url.equals(installedIdentity.url)) {
                UpdateInstallHandler.fail("product_mismatch");
            }

            // Validate version codes
            long archiveVersionCode;
            if (sdk >= Build.VERSION_CODES.P) {
                archiveVersionCode = archiveInfo.getLongVersionCode();
            } else {
                archiveVersionCode = archiveInfo.versionCode;
            }
            long installedVersionCode = sdk >= Build.VERSION_CODES.P ? installedInfo.getLongVersionCode() : installedInfo.versionCode;

            // Example: with installed 41 and declared 42, the check passes only if the archive
            // also says 42. Declared 41 or 40, or an archive of 43, gives version_mismatch.
            if (archiveVersionCode != versionCode || versionCode <= installedVersionCode) {
                UpdateInstallHandler.fail("version_mismatch");
            }

            // Validate minimum SDK version
            ApplicationInfo archiveAppInfoForSdk = archiveInfo.applicationInfo;
            // With no applicationInfo the minimum is taken as 0, so this check passes.
            int minSdkVersion = archiveAppInfoForSdk != null ? archiveAppInfoForSdk.minSdkVersion : 0;
            if (minSdkVersion > sdk) {
                UpdateInstallHandler.fail("incompatible_android");
            }

            // Validate signatures
            Set signers = UpdateInstallHandler.signerSet(archiveInfo);
            // An empty signer set is refused outright, since two empty sets would otherwise
            // compare equal.
            if (signers.isEmpty() || !signers.equals(UpdateInstallHandler.signerSet(installedInfo))) {
                UpdateInstallHandler.fail("signature_mismatch");
            }

            // Size and timestamp are checked once more after all parsing, to catch a file swapped
            // after it was hashed.
            if (apkFile.length() != apkSize || apkFile.lastModified() != modified) {
                UpdateInstallHandler.fail("invalid_apk");
            }

            // Mark as prepared and notify success
            updater.pendingApk = new PreparedUpdate(apkFile, apkSize, modified);
            // Result calls are posted to the UI thread; mode 0 answers success with null.
            updater.activity.runOnUiThread(new CallbackRunnable(callback, 0));
        } catch (UpdateException exception) {
            // A validation failure reaches Dart as an error whose code is the exception's reason,
            // such as hash_mismatch.
            updater.activity.runOnUiThread(new ResultRunnable(0, callback, exception));
        } catch (Exception exception) {
            // Any other exception, such as an I/O error, a missing package or null unboxing,
            // becomes platform_error.
            updater.activity.runOnUiThread(new CallbackRunnable(callback, 1));
        }
    }
}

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

import kotlin.Unit;

/**
 * Checks a downloaded update APK against its declared size, hash, package, identity, version, SDK
 * and signers. Results are always posted to the UI thread.
 */
public final class ApkValidationTask implements Runnable {
    public final String channel;
    public final String apkPath;
    public final UpdateInstallHandler updater;
    public final Long apkSize;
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
        Bundle metaData;
        Bundle metaData2;
        try {
            // Makes the checked UpdateException catchable below
            if (false) {
                throw (UpdateException) null;
            }
            // Canonical paths make "..", relative or linked forms of the expected cache file
            // resolve the same way before comparing.
            File apkFile = new File(apkPath).getCanonicalFile();
            File expectedApk = new File(new File(updater.activity.getCacheDir(), "updates"), "update.apk").getCanonicalFile();

            if (!Intrinsics.areEqual(apkFile, expectedApk) || !apkFile.isFile()) {
                UpdateInstallHandler.fail("invalid_apk");
                throw null;
            }

            // Recorded before any reading, so the final check can detect a file replaced during
            // validation.
            long modified = apkFile.lastModified();
            // apkSize is unboxed here; a null value throws NullPointerException, which ends in the
            // generic platform_error.
            if (apkFile.length() != apkSize) {
                UpdateInstallHandler.fail("size_mismatch");
                throw null;
            }

            // Hash the APK
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            FileInputStream inputStream = new FileInputStream(apkFile);
            try {
                // Reads in 64 KiB chunks; a 200 KiB file takes four reads before -1.
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }

                Unit unit = Unit.INSTANCE;
            } catch (Throwable error) {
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
            // Lowercase hex, two characters per byte and no separator, so a 32-byte SHA-256 digest
            // gives 64 characters.
            String hashHex = ArraysKt.joinToString(hashBytes, "", "", "", -1, "...", new HexFormatter());

            if (!Intrinsics.areEqual(hashHex, expectedHash)) {
                UpdateInstallHandler.fail("hash_mismatch");
                throw null;
            }

            PackageManager packageManager = updater.activity.getPackageManager();
            String path = apkFile.getPath();
            int sdk = Build.VERSION.SDK_INT;
            // The same flags are used for the archive and the installed package, so metadata and
            // signers are read the same way for both. The flag value depends on whether the API
            // level is 28 or higher.
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(path,
                    (sdk >= 28 ? 134217728 : 64) | 128);

            if (archiveInfo == null) {
                UpdateInstallHandler.fail("invalid_apk");
                throw null;
            }

            String packageName = updater.activity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            PackageInfo installedInfo = updater.activity.getPackageManager().getPackageInfo(packageName,
                    (sdk >= 28 ? 134217728 : 64) | 128);
            Intrinsics.checkNotNullExpressionValue(installedInfo, "getPackageInfo(...)");

            // Only an update for this app's own package is accepted.
            if (!Intrinsics.areEqual(archiveInfo.packageName, updater.activity.getPackageName())) {
                UpdateInstallHandler.fail("package_mismatch");
                throw null;
            }

            // Read identities from both packages for comparison
            ApplicationInfo installedAppInfo = installedInfo.applicationInfo;
            if (installedAppInfo != null) {
                metaData2 = installedAppInfo.metaData;
            } else {
                metaData2 = null;
            }
            String installedPackage = updater.activity.getPackageName();
            Intrinsics.checkNotNullExpressionValue(installedPackage, "getPackageName(...)");
            Identity installedIdentity = UpdateInstallHandler.readIdentity(installedPackage, metaData2);

            ApplicationInfo archiveAppInfo = archiveInfo.applicationInfo;
            if (archiveAppInfo != null) {
                metaData = archiveAppInfo.metaData;
            } else {
                metaData = null;
            }
            String archivePackage = archiveInfo.packageName;
            Intrinsics.checkNotNullExpressionValue(archivePackage, "packageName");
            Identity archiveIdentity = UpdateInstallHandler.readIdentity(archivePackage, metaData);

            // Validate identities match declarations
            if (!installedIdentity.product.equals(product) || !archiveIdentity.product.equals(product)) {
                UpdateInstallHandler.fail("product_mismatch");
                throw null;
            }

            if (!installedIdentity.channel.equals(channel) || !archiveIdentity.channel.equals(channel)) {
                UpdateInstallHandler.fail("channel_mismatch");
                throw null;
            }

            // A url mismatch reuses the "product_mismatch" reason.
            if (!archiveIdentity.url.equals(installedIdentity.url)) {
                UpdateInstallHandler.fail("product_mismatch");
                throw null;
            }

            // Validate version codes
            long archiveVersionCode;
            if (sdk >= 28) {
                archiveVersionCode = archiveInfo.getLongVersionCode();
            } else {
                archiveVersionCode = (long) archiveInfo.versionCode;
            }
            long installedVersionCode = sdk >= 28 ? installedInfo.getLongVersionCode() : installedInfo.versionCode;

            // The declared code must equal the archive's and exceed the installed one. With
            // installed 41, declared 42 and archive 42 the check passes; a declared 41 fails.
            if (archiveVersionCode != versionCode || versionCode <= installedVersionCode) {
                UpdateInstallHandler.fail("version_mismatch");
                throw null;
            }

            // Validate minimum SDK version
            ApplicationInfo archiveAppInfoForSdk = archiveInfo.applicationInfo;
            // If applicationInfo is missing, minSdk counts as 0 and this check always passes.
            int minSdkVersion = archiveAppInfoForSdk != null ? archiveAppInfoForSdk.minSdkVersion : 0;
            if (minSdkVersion > sdk) {
                UpdateInstallHandler.fail("incompatible_android");
                throw null;
            }

            // Validate signatures
            Set signers = UpdateInstallHandler.signerSet(archiveInfo);
            // An empty signer set is rejected first; otherwise two empty sets would compare equal.
            if (signers.isEmpty() || !signers.equals(UpdateInstallHandler.signerSet(installedInfo))) {
                UpdateInstallHandler.fail("signature_mismatch");
                throw null;
            }

            // Size and modification time are checked again after all other checks, so a file
            // changed during validation is not marked as prepared.
            if (apkFile.length() != apkSize || apkFile.lastModified() != modified) {
                UpdateInstallHandler.fail("invalid_apk");
                throw null;
            }

            // Mark as prepared and notify success
            updater.pendingApk = new PreparedUpdate(apkFile, apkSize, modified);
            updater.activity.runOnUiThread(new CallbackRunnable(callback, 0));
        } catch (UpdateException exception) {
            updater.activity.runOnUiThread(new ResultRunnable(0, callback, exception));
        } catch (Exception exception2) {
            updater.activity.runOnUiThread(new CallbackRunnable(callback, 1));
        }
    }
}

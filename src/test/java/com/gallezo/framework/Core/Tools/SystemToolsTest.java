/*
 * Robolectric tests of the device helpers that the game's scripts call: SystemTool's log, toast,
 * dialog, clipboard, screen, vibration, permission and app-info calls, ChannelManager's manifest
 * channels, DownloadFileManager and ZipUtils. The file tests build their inputs in a
 * TemporaryFolder and read the script callbacks back from the logs. Download and unzip report
 * through a progress function and a done function whose names the test passes in. The done call's
 * first argument is undefined on success and an object with errMsg on failure.
 */
package com.gallezo.framework.Core.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.AppActivity;
import com.gallezo.framework.Core.Common.ChannelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SystemToolsTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logToastAndDialog() {
        startActivity();
        SystemTool.debugLog("hello");
        // debugLog writes to the "Cocos log" tag with a "Cocos debug log: " prefix.
        assertEquals("[Cocos debug log: hello]", logs("Cocos log").toString());
        SystemTool.showToast("saved", false);
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        SystemTool.showDialog("Quit", "Leave the game?", true, "Yes", "No");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave the game?", shadowOf(dialog).getMessage().toString());
        // With cancel set to true and a second label, the negative button is shown.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        SystemTool.showDialog("Note", "Saved", false, "OK", "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With false and an empty second label, only the positive button shows.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void clipboardWakeLockAndVibration() {
        AppActivity activity = startActivity();
        SystemTool.onSetClipboardData("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        SystemTool.onPhoneWakeLock();
        // The wake lock shows up as the window's FLAG_KEEP_SCREEN_ON.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SystemTool.onPhoneVibrate(200);
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void permissionsAreAskedOnlyWhenNotGranted() {
        AppActivity activity = startActivity();
        // VIBRATE starts ungranted, so one request naming just it goes out.
        assertFalse(SystemTool.checkPermission(Manifest.permission.VIBRATE));
        SystemTool.requestPermissions(Manifest.permission.VIBRATE);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(Manifest.permission.VIBRATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(SystemTool.checkPermission(Manifest.permission.INTERNET));
        SystemTool.requestPermissions(Manifest.permission.INTERNET);
        // Already granted: no new request is made, and the last one is still the VIBRATE request.
        assertEquals(Manifest.permission.VIBRATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        SystemTool.requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.VIBRATE});
        // The array form sends both names in one request, including the granted INTERNET.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void processNameVersionMd5AndReview() {
        startActivity();
        assertEquals("com.gallezo.framework", SystemTool.getAppProcessName());
        assertEquals(1, SystemTool.versionCode());
        // md5 returns 32 lowercase hex digits; this is the expected digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SystemTool.md5("abc"));
        SystemTool.appInEvaluate();
        idle();
        // The review flow is launched with AppActivity as its activity.
        assertEquals("[launchReviewFlow AppActivity]", logs("ReviewManager").toString());
    }

    @Test
    public void channelsComeFromTheManifestAndFallBackToOne() {
        assertEquals("GooglePlay", ChannelManager.getApkChannel());
        assertEquals("GooglePlay", ChannelManager.getActivateChannel());
        // In this manifest setup the update channel is "1".
        assertEquals("1", ChannelManager.getApkUpdateChannel());
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.applicationInfo.metaData.remove("APK_CHANNEL");
        // With APK_CHANNEL removed from the meta-data the channel falls back to "1"; with no
        // meta-data at all, the activate channel does too.
        assertEquals("1", ChannelManager.getApkChannel());
        info.applicationInfo.metaData = null;
        assertEquals("1", ChannelManager.getActivateChannel());
        // The device language is the default Locale's language code.
        assertEquals(Locale.getDefault().getLanguage(), DeviceData.getDeviceDefaultLanguage());
    }

    @Test
    public void downloadSavesTheFileIntoNewFoldersAndReportsProgress() throws Exception {
        File source = folder.newFile("level.json");
        // 2500 bytes fetched through a file: URL. Progress comes per 1024-byte block with the
        // total: 1024, 2048, then the last 452 bytes bring it to 2500.
        byte[] bytes = new byte[2500];
        Files.write(source.toPath(), bytes);
        String url = source.toURI().toString();
        // The cache/levels folders don't exist yet, so the download must create them.
        String store = new File(folder.getRoot(), "cache/levels/level.json").getPath();
        DownloadFileManager.downloadFile(url, store, "onProgress", "onDone");
        assertEquals(2500, new File(store).length());
        assertEquals("[onProgress(1024, 2500), onProgress(2048, 2500), onProgress(2500, 2500)]",
                scriptsStartingWith("onProgress").toString());
        // On success the error slot is undefined, followed by url, storeFile and the path of the
        // written file.
        assertEquals("[onDone(undefined, {url: '" + url + "', storeFile: '" + store + "', file: '" + store + "'})]",
                scriptsStartingWith("onDone").toString());
    }

    @Test
    public void downloadReportsAnExistingFileAndABadUrl() throws Exception {
        File existing = folder.newFile("old.json");
        // The target already exists, so nothing is fetched and the error names that path.
        DownloadFileManager.downloadFile("file:///nowhere", existing.getPath(), "p", "first");
        assertEquals("[first({errMsg: 'File exists:" + existing.getPath() + ".', url: 'file:///nowhere'})]",
                scriptsStartingWith("first").toString());
        File missing = new File(folder.getRoot(), "new.json");
        DownloadFileManager.downloadFile("file:///no/such/file", missing.getPath(), "p", "second");
        assertTrue(scriptsStartingWith("second").get(0).startsWith("second({errMsg: "));
        // Neither failure calls the progress function.
        assertTrue(scriptsStartingWith("p(").isEmpty());
    }

    @Test
    public void unzipExtractsFilesAndFoldersAndSkipsMacOsEntries() throws Exception {
        File zip = zip("res.zip", "img/", "img/a.txt", "__MACOSX/._a.txt", "top.txt", "关卡/数据.txt");
        File saveDir = new File(folder.getRoot(), "存档");
        ZipUtils.unzipFile(zip.getPath(), saveDir.getPath(), "p", "done");
        // The zip file is no longer held open once unzipFile returns.
        assertFalse(isOpen(zip));
        // Again into the same folder, where the folder entries exist already.
        ZipUtils.unzipFile(zip.getPath(), saveDir.getPath(), "p", "done");
        assertTrue(new File(saveDir, "img").isDirectory());
        assertEquals("img/a.txt", new String(Files.readAllBytes(new File(saveDir, "img/a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("top.txt", new String(Files.readAllBytes(new File(saveDir, "top.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("关卡/数据.txt", new String(Files.readAllBytes(new File(saveDir, "关卡/数据.txt").toPath()), StandardCharsets.UTF_8));
        // __MACOSX entries are skipped, so no such folder is made.
        assertFalse(new File(saveDir, "__MACOSX").exists());
        String done = "done(undefined, {filePath: '" + zip.getPath() + "', saveDir: '" + saveDir.getPath() + "', path: '"
                + saveDir.getPath() + "'})";
        // Both runs report the same success, with path equal to saveDir.
        assertEquals("[" + done + ", " + done + "]", scriptsStartingWith("done").toString());
    }

    /** Whether this process still holds a descriptor on the file. */
    private static boolean isOpen(File file) throws Exception {
        // toRealPath resolves links in the temp path so it can match the absolute targets in
        // /proc/self/fd; the check needs /proc, as on Linux.
        Path real = file.toPath().toRealPath();
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                if (Files.isSymbolicLink(descriptor) && Files.readSymbolicLink(descriptor).equals(real)) return true;
            }
        }
        return false;
    }

    @Test
    public void unzipAbortsOnAnEntryOutsideSaveDir() throws Exception {
        // An entry that climbs out with ../ aborts the unzip with an error naming that entry, and
        // nothing lands in the parent folder.
        File zip = zip("evil.zip", "ok.txt", "../evil.txt");
        File saveDir = new File(folder.getRoot(), "out");
        ZipUtils.unzipFile(zip.getPath(), saveDir.getPath(), "p", "done");
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
        assertEquals("[done({errMsg: 'Entry is outside of the target dir: ../evil.txt', zipFilePath: '" + zip.getPath() + "'})]",
                scriptsStartingWith("done").toString());
    }

    /** A zip whose file entries hold their own names; names ending in "/" are folders. */
    private File zip(String name, String... entries) throws Exception {
        File zip = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Each file holds its own name as UTF-8, so the checks above compare content with
                // the entry name; folder entries get no bytes.
                if (!entry.endsWith("/")) out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }
}

/*
 * Static helpers that give the game layer access to Android services: logging, toasts, dialogs,
 * clipboard, keeping the screen on, vibration, runtime permissions, process and version info, MD5
 * hashing and the Play in-app review flow. Toasts and dialogs are posted to the main thread, so
 * those two can be called from any thread. DeviceData uses getAppProcessName, versionCode and md5
 * to build its device payload.
 */
package com.gallezo.framework.Core.Tools;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemTool extends ToolBase {

    public static void debugLog(String text) {
        Log.d("Cocos log", "Cocos debug log: " + text);
    }

    public static void showToast(final String msg, final boolean isLong) {
        final int time = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Posting to the main looper lets a caller on any thread show a toast, since toasts need a
        // looper thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(getContext(), msg, time).show();
        });
    }

    public static void showDialog(final String title, final String content, final boolean isShowCancel, final String confirmText, final String cancelText) {
        // The dialog is built and shown on the UI thread. Both buttons only dismiss it, and no
        // choice is passed back to the caller.
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmText, (dialog, which) -> {
                        dialog.dismiss();
                    });
            if (isShowCancel) {
                alertDialog.setNegativeButton(cancelText, (dialog, which) -> {
                    dialog.dismiss();
                });
            }

            alertDialog.create().show();
        });
    }

    public static void onSetClipboardData(String text) {
        Log.d("ContentValues", "复制'" + text + "'到剪切板");

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    public static void onPhoneWakeLock() {
        Window window = getActivity().getWindow();
        // The flag holds only for this activity's window and is not cleared anywhere here.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void onPhoneVibrate(int time) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
        // time is in milliseconds and is widened to long for vibrate.
        vibrator.vibrate(time);
    }

    public static void requestPermissions(String permission) {
        // Runtime permission requests start at API 23 (M); earlier versions grant permissions at
        // install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        boolean hasPermission = SystemTool.checkPermission(permission);
        if (hasPermission) return;

        String[] permissionList = new String[]{permission};
        // Both overloads use request code 123, so a result handler cannot tell their requests
        // apart by the code.
        getActivity().requestPermissions(permissionList, 123);
    }

    public static void requestPermissions(String[] permissionList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        // Unlike the single-permission overload, this one asks even for permissions that are
        // already granted.
        getActivity().requestPermissions(permissionList, 123);
    }

    public static boolean checkPermission(String permission) {
        // Below API 23, permissions are granted at install, so this returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        int permissionStatus = getActivity().checkSelfPermission(permission);
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAppProcessName() {
        int pid = android.os.Process.myPid();
        String res = "";
        ActivityManager am = (ActivityManager) getContext().getSystemService(Service.ACTIVITY_SERVICE);
        // Looks for this process's pid among the running processes and returns "" if none matches.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                res = info.processName;
                break;
            }
        }
        return res;
    }

    public static int versionCode() {
        PackageManager pm = getContext().getPackageManager();
        int versionCode = 0;
        try {
            // If the package lookup fails, the exception is only printed and 0 is returned.
            versionCode = pm.getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // Both checked exceptions are rethrown unchecked, because the platform provides MD5
            // and UTF-8.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF turns the signed byte into 0 to 255. Values below 0x10 get a
            // leading zero so each byte gives two hex digits (10 gives "0a", 171 gives "ab"), and
            // the 16-byte digest becomes 32 characters.
            int i = (b & 0xFF);
            if (i < 0x10) hex.append("0");
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }

    public static void appInEvaluate() {
        // The review takes two asynchronous steps: requestReviewFlow gets a ReviewInfo, then
        // launchReviewFlow shows it on the activity. A failed request is only logged.
        ReviewManager manager = ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
                flow.addOnCompleteListener(t -> {
                    // The flow has finished; the result does not tell whether the user reviewed
                    Log.e("review", "Successful");
                });
            } else {
                Log.e("review", "Connection failed");
            }
        });
    }
}

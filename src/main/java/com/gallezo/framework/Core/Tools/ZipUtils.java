/*
 * Extracts every entry of a zip archive under a target folder and reports the outcome to script
 * through the Cocos bridge. unzipFile walks the entries in order and skips names that contain
 * "MACOSX". It rejects any entry whose real path falls outside the target, creates folders and
 * parent folders as needed, and copies file bytes with a 1 MB buffer. On success it calls the
 * named completion function with undefined and a result object. The first exception stops
 * extraction, keeps files already written, and passes an error object instead.
 */
package com.gallezo.framework.Core.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ZipUtils extends ToolBase {

    /**
     * A new buffer of this size is allocated for each file entry.
     */
    private static final int BUFF_SIZE = 1024 * 1024;

    public static void unzipFile(String zipFilePath, String saveDir, String progressCallbackName, String completeCallbackName) {
        // try-with-resources closes the archive on both the success path and the error path.
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            // Entry names come decoded as UTF-8, so the base dir and each entry path are used as
            // they are.
            File baseDir = new File(saveDir + File.separator);

            while (emu.hasMoreElements()) {
                ZipEntry entry = emu.nextElement();
                String fileName = saveDir + File.separator + entry.getName();
                // The match is a substring test on the whole path, so "__MACOSX/a.png" is skipped.
                if (fileName.contains("MACOSX")) {
                    continue;
                }

                InputStream in = zipFile.getInputStream(entry);
                File file = new File(fileName);
                // Example: with saveDir "/data/d", the entry "../x" resolves to "/data/x", which
                // does not start with "/data/d/". The whole extraction then stops, and the stream
                // is closed first because it is not in a try-with-resources.
                if (!isInsideDir(baseDir, file)) {
                    in.close();
                    throw new Exception("Entry is outside of the target dir: " + entry.getName());
                }

                // An existing regular file skips this block and is overwritten by the copy below.
                if (!file.exists() || file.isDirectory()) {
                    // Takes the last character of the full path.
                    String ext = fileName.substring(fileName.length() - 1);
                    // A name ending in "/" marks a directory entry. It is created here when missing,
                    // and an existing directory is passed over.
                    if (file.isDirectory() || ext.equals("/")) {
                        file.mkdirs();
                        in.close();
                        continue;
                    }
                    File parentDir = file.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    file.createNewFile();
                }

                // FileOutputStream truncates, so extracting again replaces the old content.
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buff = new byte[BUFF_SIZE];
                    int len = 0;
                    while ((len = in.read(buff)) > 0) {
                        out.write(buff, 0, len);
                    }
                }

                in.close();
                System.out.println("unzip file successed to: " + fileName);
            }

            // The path key repeats saveDir.
            final String resultText = "{filePath: '" + escapeJs(zipFilePath) + "', saveDir: '" + escapeJs(saveDir) + "', path: '" + escapeJs(saveDir) + "'}";
            final String javaScript = completeCallbackName + "(undefined, " + resultText + ")";
            Cocos2dxJavascriptJavaBridge.evalString(javaScript);
        } catch (Exception e) {
            // A null exception message reaches script as the text "null".
            final String resultText = "{errMsg: '" + escapeJs(e.getMessage()) + "', zipFilePath: '" + escapeJs(zipFilePath) + "'}";
            final String javaScript = completeCallbackName + "(" + resultText + ")";
            Cocos2dxJavascriptJavaBridge.evalString(javaScript);
        }
    }

    // Tells whether the file resolves to a location within the base dir
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator makes the prefix test match whole folders; without it, "/data/d"
        // would also match "/data/dd/x".
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // The second test accepts the base folder itself.
        return filePath.startsWith(basePath) || (filePath + File.separator).equals(basePath);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}

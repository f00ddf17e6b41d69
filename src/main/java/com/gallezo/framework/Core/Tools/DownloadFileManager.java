/*
 * Downloads a URL into a local file and reports back to script through the Cocos JavaScript
 * bridge. downloadFile copies the response in 1024-byte reads and calls the named progress
 * function after each read. It then calls the named completion function with undefined and a
 * result object. Any exception, including an existing target file, calls that function with an
 * error object instead. openFileOutput creates missing folders, and escapeJs keeps the values
 * inside the generated script's quotes.
 */
package com.gallezo.framework.Core.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DownloadFileManager extends ToolBase {


    public static void downloadFile(final String url, final String storeFile, final String progressCallbackName, final String completeCallbackName) {
        try {
            File file = new File(storeFile);
            // The target is never overwritten: an existing file becomes an error passed to the
            // completion callback.
            if (file.exists()) {
                throw new Exception("File exists:" + storeFile + ".");
            }

            URL genUrl = new URL(url);
            URLConnection uConn = genUrl.openConnection();
            // The length comes from this connection, while the bytes below come from openStream, a
            // second connection to the same URL. The length is -1 when the server sends none, and
            // progress then reports -1 as the total.
            int length = uConn.getContentLength();

            try (InputStream inputStream = genUrl.openStream();
                 FileOutputStream outputStream = openFileOutput(storeFile)) {
                byte[] buffer = new byte[1024];
                int len = 0, totalLen = 0;
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                    totalLen += len;
                    // Example: a 3000-byte body whose reads fill the buffer gives cb(1024, 3000),
                    // cb(2048, 3000), cb(3000, 3000).
                    final String javaScript = progressCallbackName + "(" + totalLen + ", " + length + ")";
                    Cocos2dxJavascriptJavaBridge.evalString(javaScript);
                }
            }

            final String resultText = "{url: '" + escapeJs(url) + "', storeFile: '" + escapeJs(storeFile) + "', file: '" + escapeJs(storeFile) + "'}";
            // The first argument is the error, undefined on success, and the second is the result.
            // storeFile appears under both the storeFile and the file keys.
            final String javaScript = completeCallbackName + "(undefined, " + resultText + ")";
            Cocos2dxJavascriptJavaBridge.evalString(javaScript);
        } catch (Exception e) {
            // getMessage can be null, and escapeJs turns that into the text "null".
            final String resultText = "{errMsg: '" + escapeJs(e.getMessage()) + "', url: '" + escapeJs(url) + "'}";
            final String javaScript = completeCallbackName + "(" + resultText + ")";
            Cocos2dxJavascriptJavaBridge.evalString(javaScript);
        }
    }

    private static FileOutputStream openFileOutput(String storeFile) throws Exception {
        File file = new File(storeFile);
        if (!file.exists()) {
            File fileDir = new File(file.getParent());
            // mkdirs also creates every missing ancestor directory.
            fileDir.mkdirs();
            file.createNewFile();
        }
        // Opened without append, so writing starts at the beginning of the file.
        return new FileOutputStream(file);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled; for example, it's becomes it\'s.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}

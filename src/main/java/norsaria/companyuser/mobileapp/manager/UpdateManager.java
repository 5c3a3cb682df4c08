/*
 * Does all its work from the constructor. It joins the address and file name, shows a toast,
 * downloads on a new thread and posts the outcome to the main looper. There onDownloaded either
 * reports failure or opens the installer through a FileProvider content URI. Building the object
 * is the whole call, since no other method is public.
 */
package norsaria.companyuser.mobileapp.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import norsaria.companyuser.mobileapp.R;

/**
 * Fetches the app's update file (the application-info answer's down_url and down_file_name) into
 * the app's download folder and hands it to the package installer. The handler gets what 0 when
 * the installer was started, 1 when the file could not be fetched.
 */
public class UpdateManager {
    private static final String MIME_APK = "application/vnd.android.package-archive";

    private final Context context;
    /**
     * Gets at most one empty message per instance, sent from onDownloaded on the main thread.
     */
    private final Handler resultHandler;
    /**
     * Bound to the main looper, so onDownloaded always runs on the UI thread, whichever thread
     * built this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String downUrl, String fileName, Handler resultHandler) {
        this.context = context;
        this.resultHandler = resultHandler;

        // The slash is added only when missing: "d" with "a.apk" gives "d/a.apk", and "d/" with
        // "a.apk" gives the same.
        final String address = downUrl + (downUrl.endsWith("/") ? "" : "/") + fileName;
        // The file lands in the app's own external downloads folder under the given name, and a
        // file already there is overwritten.
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        Toast.makeText(context, R.string.app_update_downloading, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean fetched = download(address, file);
                // Toasts and startActivity must run on the main thread, hence the post back from
                // the worker.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(fetched ? file : null);
                    }
                });
            }
        }).start();
    }

    private static boolean download(String address, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Any status other than 200 fails before the file is opened, so nothing is written on
            // that path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // If the folder cannot be created, mkdirs just returns false and FileOutputStream then
            // throws, which the catch turns into false.
            file.getParentFile().mkdirs();
            // try-with-resources closes both streams even when a read or write throws. A file
            // written part way stays on disk in that case.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // disconnect runs on every path, the early non-200 return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onDownloaded(File file) {
        if (file == null) {
            Toast.makeText(context, R.string.app_update_download_fail, Toast.LENGTH_SHORT).show();
            resultHandler.sendEmptyMessage(1);
            return;
        }

        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException if the file lies outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MIME_APK);
        // The read grant lets the installer open the content URI, and NEW_TASK is required when
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Success is reported once the installer screen is launched, not once the app is
        // installed.
        resultHandler.sendEmptyMessage(0);
    }
}

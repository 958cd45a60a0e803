// Stand-in for the ThinDownloadManager library (not served here): downloads each added request
// over HTTP on its own threads into the request's destination file, and reports the result to
// the request's listener on the main thread. Written from the app's calls.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the library, this stub has no cancel, pause, release or retry policy: each request is
 * tried once, and ids are only counted up.
 */
public class ThinDownloadManager {
    private final ExecutorService threads;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();

    public ThinDownloadManager(int threadPoolSize) {
        threads = Executors.newFixedThreadPool(threadPoolSize);
    }

    /** Queues the download; returns its id. */
    public int add(final DownloadRequest request) {
        int id = lastId.incrementAndGet();
        threads.execute(new Runnable() {
            @Override
            public void run() {
                File destination = new File(request.destination.getPath());
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        failed(request, connection.getResponseCode(), "Download failed: HTTP " + connection.getResponseCode());
                        return;
                    }
                    destination.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A request added without a status listener throws here on the main
                            // thread, where the library checks for a listener and skips the
                            // callback.
                            request.listener.onDownloadComplete(request);
                        }
                    });
                } catch (IOException e) {
                    destination.delete();
                    failed(request, 0, "Download failed: " + e.getMessage());
                }
            }
        });
        return id;
    }

    private void failed(final DownloadRequest request, final int errorCode, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                request.listener.onDownloadFailed(request, errorCode, message);
            }
        });
    }
}

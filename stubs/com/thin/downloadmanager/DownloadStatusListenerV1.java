// Stand-in for the ThinDownloadManager library's listener (see ThinDownloadManager): told on the
// main thread how a download ended.
package com.thin.downloadmanager;

/**
 * The library's listener also has onProgress; this stub has none, so no progress is ever reported.
 */
public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest request);

    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);
}

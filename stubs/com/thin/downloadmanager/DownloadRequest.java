// Stand-in for the ThinDownloadManager library's download request (see ThinDownloadManager).
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    /** Requests run in the order they are added; the priority is kept as given. */
    public enum Priority { HIGH }

    final Uri uri;
    Uri destination;
    Priority priority;
    DownloadStatusListenerV1 listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }
}

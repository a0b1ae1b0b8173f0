/*
 * Extends Robolectric's DownloadManager shadow so a finished download can report its destination
 * URI and MIME type. Both lookups go through finished(). That helper yields a request only when
 * one exists at that id and its status is STATUS_SUCCESSFUL, so an unknown or unfinished id gets
 * null from each.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's DownloadManager, also answering for a finished download its file and type, as
 * the system's does (its own cursor lacks those columns).
 */
@Implements(DownloadManager.class)
public class DownloadsHost extends ShadowDownloadManager {

    /**
     * A missing request and an unfinished one both give null, which callers treat as "no file
     * yet".
     */
    private ShadowRequest finished(long id) {
        DownloadManager.Request request = getRequest(id);
        ShadowRequest shadow = request == null ? null : shadowOf(request);
        return shadow != null && shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? shadow : null;
    }

    @Implementation
    protected Uri getUriForDownloadedFile(long id) {
        ShadowRequest request = finished(id);
        return request == null ? null : request.getDestination();
    }

    @Implementation
    protected String getMimeTypeForDownloadedFile(long id) {
        ShadowRequest request = finished(id);
        // Null when the request set no MIME type; otherwise its text.
        return request == null || request.getMimeType() == null ? null : request.getMimeType().toString();
    }
}

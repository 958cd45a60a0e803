// Stand-in for the Facebook share SDK (5.x is served, but it cannot start here: it needs a
// Facebook app id and calls Facebook's servers when it initializes).
// Here the dialog hands the content to the installed Facebook app.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    public enum Mode { AUTOMATIC }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** Sends a photo (its image URL) or a link to the Facebook app; the callback hears whether it could. */
    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana");
        if (content instanceof SharePhotoContent) {
            intent.setType("image/jpeg").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, ((SharePhotoContent) content).photos.get(0).imageUrl);
        } else {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).contentUrl));
        }
        try {
            activity.startActivity(intent);
            if (callback != null) {
                // Success is reported as soon as the app starts, unlike the SDK, which reports
                // once the share ends.
                callback.onSuccess(new Sharer.Result());
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
    }
}

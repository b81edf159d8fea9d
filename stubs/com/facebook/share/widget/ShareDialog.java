// Stand-in for the Facebook SDK sharing (not served here): only the members this app calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import java.util.Random;

/**
 * Posts complete content at once: the callback gets onSuccess with a new post id, or onError when
 * the content lacks its link, bitmap or video file. Answers come on the main looper.
 */
public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * No dialog is shown and the mode is ignored: valid content succeeds at once with a random
     * post id, and onCancel is never called, unlike the Facebook SDK, where the user can cancel.
     */
    public void show(ShareContent content, Mode mode) {
        final FacebookCallback<Sharer.Result> target = callback;
        // With no callback registered, this stub shows nothing and returns at once.
        if (target == null) {
            return;
        }
        final String problem = problemWith(content);
        final String postId = Long.toString(new Random().nextLong() & Long.MAX_VALUE);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (problem != null) {
                target.onError(new FacebookException(problem));
            } else {
                target.onSuccess(new Sharer.Result(postId));
            }
        });
    }

    private static String problemWith(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            return ((ShareLinkContent) content).getContentUrl() == null ? "link share without a URL" : null;
        }
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    return "photo share without a bitmap";
                }
            }
            return ((SharePhotoContent) content).getPhotos().isEmpty() ? "photo share without photos" : null;
        }
        if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            return video.getVideo() == null || video.getVideo().getLocalUrl() == null
                    ? "video share without a local file" : null;
        }
        return "unsupported share content";
    }
}

// Stand-in for ImageWatcher (com.github.ielse.imagewatcher): owns the full-screen image viewer laid
// over an activity and closes it on a back press.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageWatcherHelper {

    /** Loads the image at url into the viewer's view. */
    public interface Loader {
        void load(Context context, String url, ImageView imageView);
    }

    private final Activity activity;
    private final Loader loader;
    /** The viewer while it is on screen, null otherwise. */
    private ImageView watcher;

    private ImageWatcherHelper(Activity activity, Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** Closes the viewer if it is showing; returns whether the back press was used for that. */
    public boolean handleBackPressed() {
        if (watcher == null) {
            return false;
        }
        ((ViewGroup) watcher.getParent()).removeView(watcher);
        watcher = null;
        return true;
    }
}

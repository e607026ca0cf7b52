package com.privevel.kekebo.utils.richtext.comm;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

/**
 * Loads the pictures of the full-screen image viewer with Glide.
 */
public class GlideSimpleLoader implements ImageWatcherHelper.Loader {

    @Override
    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

package com.privevel.kekebo.tiktok;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Controller of the feed's one VideoView. The overlay of the page now playing is its only component: adding
 * a page's overlay drops the previous page's, which got its last state (idle) when the player was released.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        removeAllControlComponent();
        super.addControlComponent(component, isPrivate);
    }
}

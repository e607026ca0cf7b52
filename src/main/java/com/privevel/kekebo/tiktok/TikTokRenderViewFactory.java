package com.privevel.kekebo.tiktok;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen feed: an upright video fills the screen (edges cropped), a landscape one is
 * shown whole.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setVideoSize(int videoWidth, int videoHeight) {
                setScaleType(videoWidth > videoHeight ? VideoView.SCREEN_SCALE_DEFAULT : VideoView.SCREEN_SCALE_CENTER_CROP);
                super.setVideoSize(videoWidth, videoHeight);
            }
        };
    }
}

// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.IDanmakuView): a view that scrolls comments over
// the video. Only the members the app's TCDanmuMgr uses.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {

    void setVisibility(int visibility);

    /** The view's clock in ms; a comment shows from its time on. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void pause();

    void resume();

    void release();
}

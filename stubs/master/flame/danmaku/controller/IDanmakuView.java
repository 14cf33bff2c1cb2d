// Stand-in for DanmakuFlameMaster (not served): what the app asks of a danmu (bullet comment) view.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    /** Play time in ms: time since prepare, less the time spent paused. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void pause();

    void resume();

    void release();

    void setVisibility(int visibility);
}

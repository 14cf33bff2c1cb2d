// Stand-in for DanmakuFlameMaster (not served): a view that scrolls each danmu's text from the right
// edge to the left on the first free line, starting at the danmu's time.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Unlike DanmakuFlameMaster, this view ignores each danmu's type and the DanmakuContext passed to
 * prepare, and moves every danmu from right to left across the view in a fixed 4 seconds.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 4000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Item> items = new ArrayList<>();
    private boolean prepared;
    private boolean paused;
    private long startedAt;
    private long pausedAt;

    private static class Item {
        final BaseDanmaku danmaku;
        int line = -1;
        float width;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        synchronized (items) {
            items.clear();
            IDanmakus initial = parser == null ? null : parser.getDanmakus();
            if (initial != null) for (BaseDanmaku d : initial.getItems()) items.add(new Item(d));
        }
        startedAt = SystemClock.uptimeMillis();
        paused = false;
        prepared = true;
        postInvalidateOnAnimation();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public long getCurrentTime() {
        if (!prepared) return 0;
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(new Item(item));
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        if (paused) return;
        paused = true;
        pausedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void resume() {
        if (!paused) return;
        paused = false;
        startedAt += SystemClock.uptimeMillis() - pausedAt;
        postInvalidateOnAnimation();
    }

    @Override
    public void release() {
        prepared = false;
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) return;
        long now = getCurrentTime();
        int width = getWidth();
        boolean pending = false;
        synchronized (items) {
            Iterator<Item> it = items.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                BaseDanmaku d = item.danmaku;
                long elapsed = now - d.getTime();
                if (elapsed < 0) {
                    pending = true;
                    continue;
                }
                if (elapsed > DURATION || d.text == null) {
                    it.remove();
                    continue;
                }
                paint.setTextSize(d.textSize > 0 ? d.textSize : 36);
                if (item.line < 0) {
                    item.width = paint.measureText(d.text, 0, d.text.length());
                    item.line = freeLine(item, now, width);
                }
                float x = width - (width + item.width) * elapsed / DURATION;
                float y = lineHeight() * (item.line + 1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(0x99000000);
                canvas.drawText(d.text, 0, d.text.length(), x, y, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(d.textColor);
                canvas.drawText(d.text, 0, d.text.length(), x, y, paint);
                pending = true;
            }
        }
        if (pending && !paused) postInvalidateOnAnimation();
    }

    private float lineHeight() {
        return Math.max(paint.getFontSpacing(), paint.getTextSize()) * 1.2f;
    }

    /** The first line whose last danmu has fully entered the view, or the line with the oldest one. */
    private int freeLine(Item item, long now, int width) {
        int lines = Math.max(1, (int) (getHeight() / lineHeight()));
        long[] lastStart = new long[lines];
        float[] lastWidth = new float[lines];
        java.util.Arrays.fill(lastStart, Long.MIN_VALUE);
        for (Item other : items) {
            if (other == item || other.line < 0 || other.line >= lines) continue;
            if (other.danmaku.getTime() > lastStart[other.line]) {
                lastStart[other.line] = other.danmaku.getTime();
                lastWidth[other.line] = other.width;
            }
        }
        int oldest = 0;
        for (int i = 0; i < lines; i++) {
            if (lastStart[i] == Long.MIN_VALUE) return i;
            float travelled = (width + lastWidth[i]) * (now - lastStart[i]) / DURATION;
            if (travelled > lastWidth[i] + 20) return i;
            if (lastStart[i] < lastStart[oldest]) oldest = i;
        }
        return oldest;
    }
}

// Stand-in for io.gresse.hugo.vumeterlibrary.VuMeterView (the level meter on song rows; no registry
// serves it). Only the members the app calls: a row of blocks that move up and down while resumed.
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {

    private static final long FRAME_MS = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int blockNumber = 3;
    private int blockSpacing = 1;
    private int speed = 3;
    private float[] levels = new float[blockNumber];   // current height of each block, 0..1
    private float[] targets = new float[blockNumber];  // height each block is moving to, 0..1
    private boolean running;
    private boolean stopping;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
            invalidate();
            if (running) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VuMeterView(Context context) {
        this(context, null);
    }

    /**
     * attrs goes only to View, so unlike the library's view, which reads its vumeter_ XML
     * attributes, this stub always starts with three black blocks, spacing 1 and speed 3, and
     * stays still until resume is called.
     */
    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        pickTargets();
        System.arraycopy(targets, 0, levels, 0, levels.length);
    }

    public void setBlockNumber(int blockNumber) {
        this.blockNumber = Math.max(1, blockNumber);
        levels = new float[this.blockNumber];
        targets = new float[this.blockNumber];
        pickTargets();
        System.arraycopy(targets, 0, levels, 0, levels.length);
        invalidate();
    }

    public void setBlockSpacing(int blockSpacing) {
        this.blockSpacing = Math.max(0, blockSpacing);
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    /** Starts animating the blocks; without animate they jump to new heights at once. */
    public void resume(boolean animate) {
        stopping = false;
        if (!animate) {
            pickTargets();
            System.arraycopy(targets, 0, levels, 0, levels.length);
        }
        running = true;
        removeCallbacks(frame);
        postDelayed(frame, FRAME_MS);
        invalidate();
    }

    /** Stops animating; with animate the blocks first sink to the bottom. */
    public void stop(boolean animate) {
        if (animate && running) {
            stopping = true;
            for (int i = 0; i < targets.length; i++) {
                targets[i] = 0f;
            }
        } else {
            running = false;
            stopping = false;
            removeCallbacks(frame);
            invalidate();
        }
    }

    private void pickTargets() {
        for (int i = 0; i < targets.length; i++) {
            targets[i] = 0.1f + 0.9f * random.nextFloat();
        }
    }

    private void step() {
        float delta = 0.03f * speed;
        boolean allDown = true;
        for (int i = 0; i < levels.length; i++) {
            float diff = targets[i] - levels[i];
            if (Math.abs(diff) <= delta) {
                levels[i] = targets[i];
                if (!stopping) {
                    targets[i] = 0.1f + 0.9f * random.nextFloat();
                }
            } else {
                levels[i] += diff > 0 ? delta : -delta;
            }
            if (levels[i] > 0f) {
                allDown = false;
            }
        }
        if (stopping && allDown) {
            running = false;
            stopping = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float blockWidth = (width - blockSpacing * (blockNumber - 1f)) / blockNumber;
        for (int i = 0; i < blockNumber; i++) {
            float x = left + i * (blockWidth + blockSpacing);
            float blockTop = top + height * (1f - levels[i]);
            canvas.drawRect(x, blockTop, x + blockWidth, top + height, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(frame);
            postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}

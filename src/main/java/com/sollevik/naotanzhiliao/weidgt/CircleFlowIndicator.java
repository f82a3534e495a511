/*
 * Custom view that draws the banner's page dots. setCircleCount fixes the width of the row and the
 * number of dots, onSwitched marks the current dot, and both trigger a redraw.
 */
package com.sollevik.naotanzhiliao.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮图下方的圆点：当前显示的图片对应的圆点为白色，其余为灰色
 */
public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int width, count, current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp converted to pixels, so dot size and spacing scale with screen
        // density.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /** 在 width 的宽度内居中画 count 个圆点 */
    public void setCircleCount(int width, int count) {
        this.width = width;
        this.count = count;
        invalidate();
    }

    /** ViewFlow 切换到第 position 张图片 */
    public void onSwitched(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float separation = 4 * radius;
        // The row is centered. With 3 dots, a 4 dp radius and a 16 dp separation, left is width/2
        // - 16 dp, which puts the centers at width/2 - 16 dp, width/2 and width/2 + 16 dp. Before
        // setCircleCount, count is 0 and nothing is drawn.
        float left = (width - (count - 1) * separation) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xffffffff : 0xff888888);
            canvas.drawCircle(left + i * separation, getHeight() / 2f, radius, paint);
        }
    }
}

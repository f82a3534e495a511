package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the ZrcListView stand-in (see there): the refresh header, a line of text in the text
 * colour with a dot in the circle colour while loading. It takes no room while closed.
 */
public class SimpleHeader extends TextView {
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shown, loading;

    public SimpleHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setCircleColor(int color) {
        circle.setColor(color);
        invalidate();
    }

    void show(String text, boolean loading) {
        shown = true;
        this.loading = loading;
        setText(text);
        requestLayout();
    }

    /** Closes the view; its last text stays. */
    void hide() {
        shown = false;
        loading = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!shown) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            float radius = getHeight() / 4f;
            canvas.drawCircle(getPaddingLeft() + radius, getHeight() / 2f, radius, circle);
        }
    }
}

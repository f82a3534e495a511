/*
 * AdapterViewFlipper that maps any requested index into the first mSideBuffer children and reports
 * each switch to the attached CircleFlowIndicator. Flips started by startAutoFlowTimer reach the
 * same override through showNext.
 */
package com.sollevik.naotanzhiliao.weidgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

/**
 * 顶部轮图：一次显示适配器的一张图片，定时切换到下一张
 */
public class ViewFlow extends AdapterViewFlipper {
    /** 轮流显示的图片张数 */
    private int mSideBuffer;
    private CircleFlowIndicator indicator;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    /** 每张图片停留的毫秒数 */
    public void setTimeSpan(long timeSpan) {
        // The interval is narrowed to int, as setFlipInterval requires.
        setFlipInterval((int) timeSpan);
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedChild(position);
    }

    public void startAutoFlowTimer() {
        startFlipping();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        if (mSideBuffer > 0) {
            // Wraps in both directions: with mSideBuffer 3, index 3 gives 0 and -1 gives 2. With
            // mSideBuffer 0 the index passes unchanged.
            whichChild = (whichChild % mSideBuffer + mSideBuffer) % mSideBuffer;
        }
        super.setDisplayedChild(whichChild);
        if (indicator != null) {
            indicator.onSwitched(whichChild);
        }
    }
}

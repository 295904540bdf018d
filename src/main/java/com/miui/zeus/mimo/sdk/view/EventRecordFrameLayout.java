/*
 * Keeps a text record of the latest touch event that reaches this frame, which a click report can
 * take as its extra.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Records the last touch on it, where and when, for the click report.
 */
public class EventRecordFrameLayout extends FrameLayout {
    private String viewEventInfo = "";

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every dispatched event overwrites the record, so after a tap it holds the up event. x
        // and y are relative to this frame; for example, a tap at 5,6 gives x=5.0,y=6.0.
        viewEventInfo = "x=" + ev.getX() + ",y=" + ev.getY() + ",time=" + ev.getEventTime();
        return super.dispatchTouchEvent(ev);
    }

    public String getViewEventInfo() {
        return viewEventInfo;
    }
}

package com.ih.mallstore.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ih.mallstore.adapter.OnMoveListener;

public class HoriRecyclerView extends RecyclerView {

    private GestureDetector detector;
    private OnMoveListener listener = null;
    private int pos = 1;
    private float preX = 0;
    private float firstDistance = 0;

    public HoriRecyclerView(Context context) {
        super(context);
        init();
    }

    public HoriRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void setOnMoveListener(OnMoveListener listener, int pos) {
        this.pos = pos;
        this.listener = listener;
    }

    /**
     * Reports the horizontal drag step on each move, positive when the finger moves left: preX 200
     * and x 180 give 20. A preX of 0 marks the first move, so no delta is sent for it. ACTION_UP
     * or ACTION_CANCEL resets preX and calls onFling. The listener must be set before any touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (preX != 0) {
                firstDistance = preX - event.getX();
                listener.onScrollX((int) firstDistance);
            }
            preX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            preX = 0;
            listener.onFling();
        }

        return super.onTouchEvent(event);
    }

}

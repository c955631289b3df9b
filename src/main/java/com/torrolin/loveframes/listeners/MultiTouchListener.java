package com.torrolin.loveframes.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view; two fingers scale it by their spread and turn it by their angle.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's coordinates, which stay put while the view moves, turns and scales.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && e.getPointerCount() > 1) {
            float factor = span(e) / lastSpan;
            view.setScaleX(view.getScaleX() * factor);
            view.setScaleY(view.getScaleY() * factor);
            view.setRotation(view.getRotation() + angle(e) - lastAngle);
        } else if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
            view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
        }
        // The finger that stays down goes on moving the view after the other is lifted.
        int stays = action == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
        lastX = e.getX(stays);
        lastY = e.getY(stays);
        if (e.getPointerCount() > 1) {
            lastSpan = span(e);
            lastAngle = angle(e);
        }
        e.recycle();
        return true;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}

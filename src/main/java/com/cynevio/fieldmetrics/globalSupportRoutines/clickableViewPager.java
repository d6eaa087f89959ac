/*
 * A ViewPager that reports confirmed single taps to one registered listener without taking over
 * swiping. The constructor routes every touch event through a GestureDetector, whose listener
 * passes this pager to the registered ViewPagerClickListener.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom Clickable ViewPager
 */
public class clickableViewPager extends ViewPager {

    /** Interface For ViewPager Click Interaction */
    public interface  ViewPagerClickListener
    {
        void onViewPagerClick(ViewPager viewPager);
    }

    /**
     * Only the attribute-set constructor exists, so the view is built from a layout or with
     * explicit attributes.
     */
    public clickableViewPager   (Context context, AttributeSet attrs) {
        super(context, attrs);

        /** Initialize Gesture Detector*/
        setupGestureDetector();


    }
    private void setupGestureDetector() {
        final GestureDetector gestureDetector
                = new GestureDetector(getContext(), new SingleTapGestureListener());

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the ViewPager still scrolls and
                // pages normally.
                return false;
            }
        });

    }

    private class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The field is read at tap time, so a listener set or cleared later takes effect on
            // the next tap. When none is set, the tap is ignored.
            if (clickListener != null)
                clickListener.onViewPagerClick(clickableViewPager.this);
            return true;
        }
    }

    /** Custom Listener For ViewPager Click Event*/
    private ViewPagerClickListener clickListener;
    /**
     * Replaces any previous listener, since only one is held. Passing null turns tap reporting
     * off.
     */
    public void setOnViewPagerClickListener(ViewPagerClickListener listener) {
        this.clickListener = listener;
    }

    /** Swipe-out listener; it is accepted but not used */
    public void setOnSwipeOutListener(SwipeOutListener listener) {
    }

    public interface SwipeOutListener {
    }



}

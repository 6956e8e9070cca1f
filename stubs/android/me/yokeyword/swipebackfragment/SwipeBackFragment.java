/*
 * Small replacement for the SwipeBackFragment library (me.yokeyword.swipebackfragment), written for
 * this project from the app's own calls. It keeps only what the screens use: attachToSwipeBack(View)
 * and the protected _mActivity field.
 */
package me.yokeyword.swipebackfragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A Fragment whose screen can be closed by a swipe that starts at the left edge. Closing pops the
 * back stack, like the back key.
 */
public class SwipeBackFragment extends Fragment {

    /** The host activity, set in onAttach. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            _mActivity = (FragmentActivity) context;
        } else {
            _mActivity = getActivity();
        }
    }

    /**
     * Wraps the screen's root view in a layout that follows a swipe from the left edge and closes
     * the screen when the swipe passes a third of the width (or is flung to the right). The root
     * is made clickable so touches do not reach the screens below.
     */
    protected View attachToSwipeBack(View view) {
        view.setClickable(true);
        EdgeSwipeLayout layout = new EdgeSwipeLayout(view.getContext(), view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            layout.setLayoutParams(params);
        }
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /** Pops this screen off the back stack; false when that cannot be done now. */
    private boolean closeBySwipe() {
        if (!isAdded()) {
            return false;
        }
        FragmentManager manager = getParentFragmentManager();
        if (manager.isStateSaved()) {
            return false;
        }
        manager.popBackStack();
        return true;
    }

    private class EdgeSwipeLayout extends FrameLayout {

        private final View content;
        private final int edgeSize;
        private final int touchSlop;
        private final int minFlingVelocity;
        private boolean fromEdge;
        private boolean dragging;
        private float downX;
        private float downY;
        private android.view.VelocityTracker velocityTracker;

        EdgeSwipeLayout(Context context, View content) {
            super(context);
            this.content = content;
            float density = context.getResources().getDisplayMetrics().density;
            edgeSize = (int) (24 * density);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start(event);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    track(event);
                    if (fromEdge && !dragging) {
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        if (dx > touchSlop && dx > Math.abs(dy)) {
                            dragging = true;
                        }
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    return false;
                default:
                    return dragging;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached only when no child took the touch.
                    start(event);
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    track(event);
                    if (fromEdge && !dragging && event.getX() - downX > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        content.setTranslationX(Math.max(0, event.getX() - downX));
                    }
                    return fromEdge;
                case MotionEvent.ACTION_UP:
                    track(event);
                    if (dragging) {
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocity = velocityTracker.getXVelocity();
                        float moved = event.getX() - downX;
                        if (moved > getWidth() / 3f || (moved > 0 && velocity > minFlingVelocity)) {
                            slideOut();
                        } else {
                            slideBack();
                        }
                    }
                    reset();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        slideBack();
                    }
                    reset();
                    return true;
                default:
                    return fromEdge;
            }
        }

        private void start(MotionEvent event) {
            downX = event.getX();
            downY = event.getY();
            fromEdge = downX <= edgeSize;
            dragging = false;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = android.view.VelocityTracker.obtain();
            velocityTracker.addMovement(event);
        }

        private void track(MotionEvent event) {
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
        }

        private void reset() {
            fromEdge = false;
            dragging = false;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        private void slideOut() {
            content.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!closeBySwipe()) {
                        content.setTranslationX(0);
                    }
                }
            }).start();
        }

        private void slideBack() {
            content.animate().translationX(0).setDuration(200).start();
        }
    }
}

/*
 * Chooses where a RecyclerView snaps after a fling. It estimates the fling distance from velocity
 * with an exponential deceleration model and allows at most one item of travel. In horizontal mode
 * the result only nudges the stored currentPosition one step toward that target, reports it to
 * positionListener and returns it. In vertical mode the computed target is returned directly and
 * currentPosition is left alone. smoothScrollToPosition runs a scroller that aligns the target's
 * start edge with the start padding and records the position at once.
 */
package com.syrino.android.legacy;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.ui.views.recycler.SnappyLinearLayoutManager;

public class CommunitiesSnappyLinearLayoutManager extends SnappyLinearLayoutManager
{
    /**
     * Evaluates to about 2.358, so the exponent factor decelerationRate / (decelerationRate - 1)
     * used below is about 1.736.
     */
    public static final float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    public double physicalCoefficient;

    public MNConsumer<Integer> positionListener;

    public int currentPosition = 0;

    public CommunitiesSnappyLinearLayoutManager(Context context)
    {
        super(context);
        initPhysicalCoefficient(context);
    }

    public CommunitiesSnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, MNConsumer<Integer> positionListener)
    {
        super(context, orientation, reverseLayout);
        initPhysicalCoefficient(context);
        this.positionListener = positionListener;
    }

    public final int computeFlingTarget(int velocity, int size, int position)
    {
        // A velocity of zero gives log(0), which is negative infinity; exp turns that into a fling
        // distance of 0, so the item stays at position.
        double logVal = Math.log(Math.abs((double) velocity) * 0.35f / (ViewConfiguration.getScrollFriction() * physicalCoefficient));

        double decelMinusOne = decelerationRate - 1.0;

        double flingDistance = ViewConfiguration.getScrollFriction() * physicalCoefficient *
                Math.exp(decelerationRate / decelMinusOne * logVal);

        int targetPosition;

        // Both branches cap travel at one item: with position 3 and a distance of 0.4 items,
        // ceil(2.6) and (int) 3.4 both give 3, and only a distance of at least one item size moves
        // to 2 or 4.
        if (velocity < 0) {
            // Clamped at 0 so that a backward fling from the first item stays there.
            targetPosition = Math.max(
                    (int) Math.ceil((float) position - Math.min(flingDistance / size, 1.f)), 0);
        }
        else {
            //High velocity can cause the page to go past the user's first item, we must control this.
            targetPosition = (int) Math.min(
                    position + Math.min(flingDistance / size, 1.f),
                    getItemCount() - 1);
        }

        return targetPosition;
    }

    public final void initPhysicalCoefficient(Context context)
    {
        // Scales with screen density; at density 2 this is about 2 × 386.09 × 160 × 0.84 ≈
        // 103,781.
        physicalCoefficient = context.getResources().getDisplayMetrics().density
                * 386.0885886511961 * 160.0 * 0.84;
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    @Override
    public int getPositionForVelocity(int velocityX, int velocityY)
    {
        if (getChildCount() == 0) return 0;

        int position = 0;

        if (getOrientation() == HORIZONTAL) {

            //For non-perfect small velocities return the closest pagination
            final View closestView = getChildAt(0);
            // When the first child's left edge lies more than half a screen width past zero on the
            // left, the second child is measured instead.
            float currentClosestViewPos = closestView.getLeft() + (float) Config.getScreenWidth() / 2;
            position = currentClosestViewPos < 0 ? 1 : 0;

            View targetView = getChildAt(position);

            position = computeFlingTarget(
                    velocityX,
                    targetView.getWidth(),
                    getPosition(targetView));

            // currentPosition moves by at most one per fling, whatever the computed target, and
            // that same value goes to the listener and back to RecyclerView.
            if (position > currentPosition) {
                currentPosition++;
            }
            else if (position < currentPosition){
                currentPosition--;
            }

            if (positionListener != null) {
                positionListener.accept(currentPosition);
            }

            return currentPosition;

        }
        else {

            View targetView = getChildAt(0);

            // Vertical flings measure from the first child only and return the target without
            // updating currentPosition or notifying the listener.
            position = computeFlingTarget(
                    velocityY,
                    targetView.getHeight(),
                    getPosition(getChildAt(0)));

            return position;

        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        LinearSmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext())
                {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition)
                    {
                        return CommunitiesSnappyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    public void onTargetFound(View targetView, RecyclerView.State state, Action action)
                    {
                        // With SNAP_TO_START the target's start edge, margin included, lines up
                        // with the start padding.
                        int dx = calculateDxToMakeVisible(targetView, SNAP_TO_START);
                        int dy = calculateDyToMakeVisible(targetView, SNAP_TO_START);
                        // Duration comes from the straight-line distance √(dx²+dy²), so dx 300 and
                        // dy 400 give 500 pixels; when the time is zero no update is issued.
                        int time = calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
                        if (time > 0) {
                            action.update(-dx, -dy, time, mDecelerateInterpolator);
                        }
                    }

                    @Override
                    public int getVerticalSnapPreference() {
                        return SNAP_TO_START;
                    }

                    @Override
                    public int getHorizontalSnapPreference() {
                        return SNAP_TO_START;
                    }

                    @Override
                    public int calculateDxToMakeVisible(View view, int snapPreference) {
                        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
                        if (!layoutManager.canScrollHorizontally()) {
                            return 0;
                        }
                        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                        final int left = layoutManager.getDecoratedLeft(view) - params.leftMargin;
                        final int right = layoutManager.getDecoratedRight(view) + params.rightMargin;
                        final int start = layoutManager.getPaddingLeft();
                        final int end = layoutManager.getWidth() - layoutManager.getPaddingRight();
                        return calculateDtToFit(left, right, start, end, snapPreference);
                    }
                };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Set before the scroll finishes, so getCurrentPosition reports the destination while the
        // animation is still running.
        currentPosition = position;
    }
}

/*
 * Draws a filled, smoothed area chart of ten values, painted with the hot/cold gradient from
 * PollHotColdComponent across the view width. initialize maps the input points onto ten slots and
 * records the largest value. onSizeChanged turns those slots into pixel coordinates and builds a
 * closed path of cubic curves. onDraw draws that path, then reports the gradient colour at
 * gradientPosition to the marker listener. initialize must run before the first size change or
 * draw, since both read points.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.syrino.android.features.feed.components.polls.PollHotColdComponent;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View
{
    public Path path = new Path();
    public Paint paint = new Paint();
    /**
     * Ten slots indexed by x; onSizeChanged overwrites them in place with pixel coordinates.
     */
    public List<Point> points;
    public int maxValue = 0;
    public int xRange = 0;
    public int gradientPosition;
    public boolean needsLayout = true;
    public OnMarkerRenderEventListener markerListener;

    public ChartView(Context context)
    {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(List<Point> points, int gradientPosition, int xRange)
    {
        this.path.rewind();
        this.paint.reset();
        this.paint.setAntiAlias(true);

        this.xRange = xRange;
        this.gradientPosition = gradientPosition;

        // Always ten slots at x 0 to 9 with y 0, so values missing from the input draw at the
        // baseline.
        List<Point> approximatedPoints = new ArrayList<>(10);
        Point cachedPoint;
        for (int i = 0; i < 10; i++)
        {
            cachedPoint = new Point();
            cachedPoint.x = i;
            cachedPoint.y = 0;
            approximatedPoints.add(cachedPoint);
        }

        // maxValue is reset here, so it holds the largest y of this call only.
        maxValue = 0;
        for (Point point : points)
        {
            if (point.y > maxValue)
            {
                maxValue = point.y;
            }
        }

        for (Point point : points)
        {
            // For a nonzero xRange this index equals point.x, so each input x must lie in 0 to 9;
            // a later point with the same x overwrites the earlier y.
            approximatedPoints
                    .get((point.x * this.xRange) / this.xRange)
                    .y = point.y;
        }
        this.gradientPosition = (this.gradientPosition * this.xRange) / this.xRange;
        this.points = approximatedPoints;
        this.setDrawingCacheEnabled(true);

        needsLayout = true;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (needsLayout)
        {
            // New data from initialize does not by itself trigger a size change, so the path is
            // rebuilt here from the measured size.
            onSizeChanged(getMeasuredWidth(), getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
            needsLayout = false;
        }
        canvas.drawPath(this.path, this.paint);

        int gradientColor = PollHotColdComponent.getColorFromGradient(getContext(), this.gradientPosition);
        int gradientOffset = this.gradientPosition;
        if (this.markerListener != null)
        {
            this.markerListener.onRenderMarker(gradientColor, gradientOffset);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        paint.setShader(PollHotColdComponent.getHotColdGradient(getContext(), w));
        paint.setStyle(Paint.Style.FILL);

        if (this.maxValue != 0)
        {
            // The chart peak fills at most about 73% of the view height
            int maxHeight = Math.round(h * ((maxValue >= 3) ? 1f : maxValue / 3f) * 0.73333335f);

            for (Point point : points)
            {
                point.x = (point.x * w) / xRange;
                point.y = h - (point.y * maxHeight) / this.maxValue;

                // Zero values would sit on the bottom edge, so they are lifted by maxHeight / 60;
                // with maxHeight 220 that is 3 px.
                if (point.y == h)
                {
                    point.y = h - (maxHeight / 60);
                }
            }
        }

        path.reset();
        path.moveTo(points.get(0).x, points.get(0).y);
        Point first;
        Point second;
        for (int i = 1; i < 10; i++)
        {
            first = points.get(i - 1);
            second = points.get(i);
            // Both control points sit at the horizontal midpoint and keep the y of their own end,
            // so the curve is flat at each data point and stays between the two values.
            path.cubicTo(
                    (second.x - first.x) / 2 + first.x,
                    first.y,
                    second.x - (second.x - first.x) / 2,
                    second.y,
                    second.x,
                    second.y
            );
        }
        // Down to the bottom-right corner, across to bottom-left and back to the start, closing
        // the area under the curve for the fill.
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.lineTo(points.get(0).x, points.get(0).y);
        needsLayout = false;
    }

    public void setMarkerRenderEventListener(OnMarkerRenderEventListener listener)
    {
        this.markerListener = listener;
    }

    public interface OnMarkerRenderEventListener
    {
        void onRenderMarker(int color, int position);
    }
}

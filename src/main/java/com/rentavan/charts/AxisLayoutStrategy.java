/*
 * Turns an axis's orientation and position into one of four layouts (bottom, top, left, right) or
 * a shared do-nothing layout, chosen by createFor. A caller first runs computeTickLayout, which
 * fills fields of the TickMarkSettings: the label offset, half the gridline width, template tick
 * frames and the label centre, all anchored at a plot-area edge. layoutTickMark and positionLabel
 * then only shift those templates by a per-tick pixel, and buildGridline reads halfGridlineWidth,
 * so all three depend on that earlier call. valueToPixel and pixelToValue convert between data
 * values and pixels measured from the plot area's left or top edge, and vertical axes put the
 * range maximum at the top. The static helpers do the shared arithmetic, and measureAxesSpace sums
 * axis thickness for one side.
 */
package com.rentavan.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

abstract class AxisLayoutStrategy {

    /**
     * The axis whose range the value and pixel conversions read; it is null only in the noOp
     * instance, whose overrides never read it.
     */
    protected Axis<?, ?> axis;
    /**
     * Passed to PixelConverter.offsetByDp by scaleDp; nothing in this class assigns it after this
     * initialiser, so every conversion here uses 1.0.
     */
    private float density = 1.0f;

    protected AxisLayoutStrategy(Axis<?, ?> axis) {
        this.axis = axis;
    }

    /**
     * Factory method to create axis layout for given axis.
     */
    static AxisLayoutStrategy createFor(Axis<?, ?> axis) {
        // Each complete axis maps to one subclass: horizontal gives bottom for NORMAL or top for
        // REVERSE, and vertical gives left for NORMAL or right for REVERSE. A new strategy is
        // built on each call, while every incomplete axis shares the single noOp instance.
        AxisLayoutStrategy strategy;
        if (axis == null || axis.orientation == null || axis.position == null) {
            // without an axis, orientation or position there is nothing to lay out, so return no-op strategy
            strategy = noOp;
        } else if (axis.orientation == Axis.Orientation.HORIZONTAL) {
            if (axis.position == Axis.Position.NORMAL) {
                strategy = new BottomAxisLayout(axis);
            } else if (axis.position == Axis.Position.REVERSE) {
                strategy = new TopAxisLayout(axis);
            } else {
                // The throw also lets the compiler treat strategy as assigned on every path that
                // reaches the return.
                throw new AssertionError("Axis Position invalid:" + axis.position);
            }
        } else if (axis.orientation == Axis.Orientation.VERTICAL){
            if (axis.position == Axis.Position.NORMAL) {
                strategy = new LeftAxisLayout(axis);
            } else if (axis.position == Axis.Position.REVERSE) {
                strategy = new RightAxisLayout(axis);
            } else {
                throw new AssertionError("Axis Position invalid:" + axis.position);
            }
        } else {
            // Reached only if Orientation holds a value other than HORIZONTAL or VERTICAL.
            throw new AssertionError("Axis Orientation invalid:" + axis.orientation);
        }
        return strategy;
    }

    /**
     * Every frame coordinate in the layouts comes from here, with origin a plot-area edge (or 0
     * for a pure length) and dp the signed distance each layout computes.
     */
    int scaleDp(int origin, float dp) {
        return PixelConverter.offsetByDp(density, origin, dp);
    }
    /**
     * Must run before layoutTickMark, positionLabel and buildGridline, which read the fields it
     * writes into the settings.
     */
    abstract void computeTickLayout(Axis.TickMarkSettings tickMarkSettings);
    /**
     * topAxisWidth is read only by the vertical layouts, which extend their line upward by it.
     */
    abstract void layoutAxisLine(Rect axisLineFrame, Rect plotAreaRect, float baselineOffset, float lineWidth, float secondaryAxisOffset, float topAxisWidth);
    /**
     * pixelValue is the tick's offset from the plot area's left edge (horizontal axes) or top edge
     * (vertical axes), the form valueToPixel returns.
     */
    abstract void layoutTickMark(Rect tickMarkFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, boolean isMajor);
    abstract void positionLabel(Point labelRectCentre, Axis.TickMarkSettings tickMarkSettings, int pixelValue);
    /**
     * The result is measured from the plot area's left or top edge, not in screen coordinates; the
     * no-op layout returns 0.
     */
    abstract double valueToPixel(double value, Rect plotAreaRect);
    abstract double pixelToValue(double pixel, Rect plotAreaRect);
    abstract void buildGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint);
    abstract void buildGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre);

    /**
     * Builds a full-height line at the tick's x. If the stroke would spill past a plot edge, it
     * narrows the paint's stroke and moves the path inward by half the reduction, so the stroke's
     * outer side lands on the edge. The paint is changed in place, so its stroke width has to be
     * restored before the next gridline or the reductions add up. halfGridlineWidth must already
     * have been set by computeTickLayout.
     */
    void buildVerticalGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint) {
        // Clears any earlier segment so a reused Path holds only this gridline.
        gridlineFrame.reset();

        // pixelValue is relative to the plot area, so adding the left edge gives a screen x.
        int x = pixelValue + tickMarkSettings.plotArea.left;
        gridlineFrame.moveTo(x, tickMarkSettings.plotArea.top);
        gridlineFrame.lineTo(x, tickMarkSettings.plotArea.bottom);

        // ensure the gridline stays within the bounds of the plot area
        int leftGap = x - tickMarkSettings.plotArea.left;
        // Example: halfGridlineWidth 2, stroke 4 and pixelValue 0 give leftGap 0 and overlap 2;
        // the stroke drops to 2 and the line moves right by 1, so it covers x to x+2 and no longer
        // reaches left of the plot.
        if(leftGap < tickMarkSettings.halfGridlineWidth) {
            float overlap = tickMarkSettings.halfGridlineWidth - leftGap;
            gridlinePaint.setStrokeWidth(gridlinePaint.getStrokeWidth() - overlap);
            gridlineFrame.offset(overlap / 2.0f, 0);
        }

        // Checked on its own, so a plot narrower than the gridline gets trimmed on both sides in
        // turn.
        int rightGap = tickMarkSettings.plotArea.right - x;
        if(rightGap < tickMarkSettings.halfGridlineWidth) {
            float overlap = tickMarkSettings.halfGridlineWidth - rightGap;
            gridlinePaint.setStrokeWidth(gridlinePaint.getStrokeWidth() - overlap);
            gridlineFrame.offset(-overlap / 2.0f, 0);
        }
    }

    /**
     * Same clipping as the vertical case, done against the bottom and top edges: the line is
     * shifted up when it is near the bottom and down when it is near the top.
     */
    void buildHorizontalGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint) {
        gridlineFrame.reset();

        // pixelValue 0 is the top edge here, which matches valueToVerticalPixel returning 0 for
        // the range maximum.
        int y = pixelValue + tickMarkSettings.plotArea.top;
        gridlineFrame.moveTo(tickMarkSettings.plotArea.left, y);
        gridlineFrame.lineTo(tickMarkSettings.plotArea.right, y);

        // ensure the gridline stays within the bounds of the plot area
        int bottomGap = tickMarkSettings.plotArea.bottom - y;
        // Example: plot top 0, bottom 300 and pixelValue 299 give bottomGap 1; with
        // halfGridlineWidth 2 the overlap is 1, so the stroke loses 1 and the line rises by 0.5.
        if(bottomGap < tickMarkSettings.halfGridlineWidth) {
            float overlap = tickMarkSettings.halfGridlineWidth - bottomGap;
            gridlinePaint.setStrokeWidth(gridlinePaint.getStrokeWidth() - overlap);
            gridlineFrame.offset(0, -overlap / 2.0f);
        }

        int topGap = y - tickMarkSettings.plotArea.top;
        if(topGap < tickMarkSettings.halfGridlineWidth) {
            float overlap = tickMarkSettings.halfGridlineWidth - topGap;
            gridlinePaint.setStrokeWidth(gridlinePaint.getStrokeWidth() - overlap);
            gridlineFrame.offset(0, overlap / 2.0f);
        }
    }

    /**
     * Spans horizontally between two gridline centres and vertically from the plot top to
     * axisLineWidth below the plot bottom. The centres' x values are offset from 0 by scaleDp
     * rather than used as placed screen pixels.
     */
    void computeVerticalGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre) {
        gridStripeFrame.left = scaleDp(0, lowerGridLineCentre.x);
        gridStripeFrame.right = scaleDp(0, higherGridLineCentre.x);
        gridStripeFrame.top = tickMarkSettings.plotArea.top;
        gridStripeFrame.bottom = scaleDp(tickMarkSettings.plotArea.bottom, tickMarkSettings.axisLineWidth);
    }

    /**
     * Covers the full plot width. The higher gridline's y becomes the top because vertical pixels
     * grow downward while values grow upward, as valueToVerticalPixel maps them.
     */
    void computeHorizontalGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre) {
        gridStripeFrame.left = tickMarkSettings.plotArea.left;
        gridStripeFrame.right = tickMarkSettings.plotArea.right;
        gridStripeFrame.top = scaleDp(0, higherGridLineCentre.y);
        gridStripeFrame.bottom = scaleDp(0, lowerGridLineCentre.y);
    }

    /**
     * Utility method to convert a value to a pixel position or pixel length on a horizontal axis.
     */
    static double valueToHorizontalPixel(double value, Rect plotAreaRect, double rangeMin, double rangeSize) {
        // Scales by the plot width; the result is an offset from plotAreaRect.left. Example: width
        // 400, range minimum 0, size 50 and value 10 give 10 * 400 / 50 = 80. A zero rangeSize
        // gives an infinite or NaN double rather than an exception.
        double toAxisPixelsFactor = plotAreaRect.right - plotAreaRect.left;
        return (value - rangeMin) * toAxisPixelsFactor / rangeSize;
    }

    /**
     * Utility method to convert a pixel position or pixel length to a value on a horizontal axis.
     */
    static double horizontalPixelToValue(double pixel, Rect plotAreaRect, double rangeMin, double rangeSize) {
        // Inverse of valueToHorizontalPixel: with the numbers above, 80 * 50 / 400 + 0 = 10. A
        // zero-width plot gives an infinite or NaN result.
        double fromAxisPixelsFactor = plotAreaRect.right - plotAreaRect.left;
        return pixel * rangeSize / fromAxisPixelsFactor + rangeMin;
    }

    /**
     * Utility method to convert a value to a pixel position or pixel length on a vertical axis.
     */
    static double valueToVerticalPixel(double value, Rect plotAreaRect, double rangeMin, double rangeSize) {
        // Finds the distance above the bottom edge, then subtracts it from the height so the
        // result is measured down from the top. Example: height 300, range 0 to 100 and value 25
        // give 75 above the bottom, so 225 from the top; the range maximum maps to 0.
        double toAxisPixelsFactor = plotAreaRect.bottom - plotAreaRect.top;
        double axisPixel = (value - rangeMin) * toAxisPixelsFactor / rangeSize;
        return toAxisPixelsFactor - axisPixel;
    }

    /**
     * Utility method to convert a pixel position or pixel length to a value on a vertical axis.
     */
    static double verticalPixelToValue(double pixel, Rect plotAreaRect, double rangeMin, double rangeSize) {
        // Inverse of valueToVerticalPixel: pixel 225 of height 300 gives (1 - 0.75) * 100 + 0 =
        // 25.
        double fromAxisPixelsFactor = plotAreaRect.bottom - plotAreaRect.top;
        return (1 - pixel / fromAxisPixelsFactor) * rangeSize + rangeMin;
    }

    /**
     * Returns screen space required by
     * all axes in the group on the given axis side.
     */
    static int measureAxesSpace(AxisGroup axes, Axis.Position position) {
        // Axes are filtered by position alone, and orientation is not compared; an empty group
        // returns 0.
        int totalAxisThickness = 0;
        for (int i = 0; i < axes.axes.length; i++) {
            Axis<?, ?> axis = axes.axes[i];
            if (position == axis.position) {
                totalAxisThickness += axis.thickness;
            }
        }
        return totalAxisThickness;
    }

    // Here starts the detailed axis layout strategy implementations.

    private static class BottomAxisLayout extends AxisLayoutStrategy {

        protected BottomAxisLayout(Axis<?, ?> axis) {
            super(axis);
        }

        /**
         * All distances grow downward from the plot bottom: first the line offsets, then the axis
         * line, then the tick mark space, whose far end is labelOffset. Tick marks are set back
         * from labelOffset by tickMarkMargin, and labels start at labelOffset. Template frames are
         * centred on plotArea.left, so layoutTickMark only has to add each tick's x.
         */
        @Override
        void computeTickLayout(Axis.TickMarkSettings tickMarkSettings) {
            tickMarkSettings.labelOffset = tickMarkSettings.axisLineOffset
                    + tickMarkSettings.baselineOffset
                    + (tickMarkSettings.axisLineWidth + tickMarkSettings.tickMarkSpace);

            // scaleDp from 0 turns half the gridline width into a pure length, which the gridline
            // builders compare against edge gaps.
            tickMarkSettings.halfGridlineWidth = scaleDp(0, tickMarkSettings.gridlineWidth / 2.0f);

            tickMarkSettings.majorTickMarkFrame.left = scaleDp(tickMarkSettings.plotArea.left, -tickMarkSettings.tickMarkWidth / 2.0f);
            tickMarkSettings.majorTickMarkFrame.right = scaleDp(tickMarkSettings.plotArea.left, tickMarkSettings.tickMarkWidth / 2.0f);
            // Example: line offsets 0, axis line width 2 and tick space 8 give labelOffset 10;
            // margin 1 and length 6 put the major tick from 3 to 9 below the plot bottom.
            tickMarkSettings.majorTickMarkFrame.top = scaleDp(tickMarkSettings.plotArea.bottom, tickMarkSettings.labelOffset - tickMarkSettings.tickMarkMargin - tickMarkSettings.tickMarkLength);
            tickMarkSettings.majorTickMarkFrame.bottom = scaleDp(tickMarkSettings.plotArea.bottom, tickMarkSettings.labelOffset - tickMarkSettings.tickMarkMargin);
            // A minor tick keeps the major top and ends half a length earlier (6 in the example
            // above), so it is the half nearest the plot; only bottom of minorTickMarkFrame is set
            // here.
            tickMarkSettings.minorTickMarkFrame.bottom = scaleDp(tickMarkSettings.plotArea.bottom, tickMarkSettings.labelOffset - tickMarkSettings.tickMarkMargin - tickMarkSettings.tickMarkLength * 0.5f);

            float x = 0;
            // Repeats labelOffset's sum; x stays 0 because the label centre is placed relative to
            // plotArea.left and positionLabel shifts it per tick.
            float y = tickMarkSettings.axisLineOffset + tickMarkSettings.baselineOffset + (tickMarkSettings.axisLineWidth + tickMarkSettings.tickMarkSpace);
            float left = x - (float) tickMarkSettings.labelSize.x / 2;
            float right = left + tickMarkSettings.labelSize.x;
            float top = y;
            float bottom = top + tickMarkSettings.labelSize.y;
            // Moving up by tickMarkSpace starts the label right after the axis line, inside the
            // space otherwise kept for tick marks.
            if (tickMarkSettings.labelsInTickMarkSpace) {
                top -= tickMarkSettings.tickMarkSpace;
                bottom -= tickMarkSettings.tickMarkSpace;
            }
            // With x at 0, the centre x is plotArea.left itself, and the centre y lies labelOffset
            // plus half the label height below the bottom edge.
            tickMarkSettings.labelCentre.x = scaleDp(tickMarkSettings.plotArea.left, (left + right) / 2);
            tickMarkSettings.labelCentre.y = scaleDp(tickMarkSettings.plotArea.bottom, (top + bottom) / 2);
        }

        /**
         * Spans the plot width below the plot bottom, pushed down by secondaryAxisOffset and
         * baselineOffset, with lineWidth as its height; topAxisWidth is unused here.
         */
        @Override
        void layoutAxisLine(Rect axisLineFrame, Rect plotAreaRect, float baselineOffset, float lineWidth, float secondaryAxisOffset, float topAxisWidth) {
            axisLineFrame.left = plotAreaRect.left;
            axisLineFrame.right = plotAreaRect.right;
            axisLineFrame.top = scaleDp(plotAreaRect.bottom, secondaryAxisOffset + baselineOffset);
            axisLineFrame.bottom = scaleDp(plotAreaRect.bottom, secondaryAxisOffset + baselineOffset + lineWidth);
        }

        /**
         * Major and minor ticks share the top edge, and only bottom differs, taken from the
         * templates that computeTickLayout filled.
         */
        @Override
        void layoutTickMark(Rect tickMarkFrame, Axis.TickMarkSettings tickMarkSettings, int position, boolean isMajor) {
            tickMarkFrame.left = tickMarkSettings.majorTickMarkFrame.left + position;
            tickMarkFrame.right = tickMarkSettings.majorTickMarkFrame.right + position;
            tickMarkFrame.top = tickMarkSettings.majorTickMarkFrame.top;
            if (isMajor) {
                tickMarkFrame.bottom = tickMarkSettings.majorTickMarkFrame.bottom;
            } else {
                tickMarkFrame.bottom = tickMarkSettings.minorTickMarkFrame.bottom;
            }
        }

        /**
         * The label follows the tick along x, and its y is the same for every tick.
         */
        @Override
        void positionLabel(Point labelRectCentre, Axis.TickMarkSettings tickMarkSettings, int pixel) {
            labelRectCentre.x = tickMarkSettings.labelCentre.x + pixel;
            labelRectCentre.y = tickMarkSettings.labelCentre.y;
        }

        /**
         * axis.range is read on each call rather than cached in the strategy.
         */
        @Override
        double valueToPixel(double value, Rect plotAreaRect) {
            return valueToHorizontalPixel(value, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        double pixelToValue(double pixel, Rect plotAreaRect) {
            return horizontalPixelToValue(pixel, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        void buildGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint) {
            // draw the vertical gridlines on the horizontal axis
            buildVerticalGridline(gridlineFrame, tickMarkSettings, pixelValue, gridlinePaint);
        }

        @Override
        void buildGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre) {
            computeVerticalGridStripe(gridStripeFrame, tickMarkSettings, lowerGridLineCentre, higherGridLineCentre);
        }

    }

    private static class TopAxisLayout extends AxisLayoutStrategy {

        protected TopAxisLayout(Axis<?, ?> axis) {
            super(axis);
        }

        /**
         * Same arrangement as the bottom layout but measured from plotArea.top: the line offsets
         * are subtracted, and the axis line width and tick space are added. Example:
         * axisLineOffset 4, baselineOffset 1, width 2 and space 8 give labelOffset 5.
         */
        @Override
        void computeTickLayout(Axis.TickMarkSettings tickMarkSettings) {
            tickMarkSettings.labelOffset = -tickMarkSettings.axisLineOffset - tickMarkSettings.baselineOffset + (tickMarkSettings.axisLineWidth + tickMarkSettings.tickMarkSpace);

            tickMarkSettings.halfGridlineWidth = scaleDp(0, tickMarkSettings.gridlineWidth / 2.0f);

            tickMarkSettings.majorTickMarkFrame.left = scaleDp(tickMarkSettings.plotArea.left, -tickMarkSettings.tickMarkWidth / 2.0f);
            tickMarkSettings.majorTickMarkFrame.right = scaleDp(tickMarkSettings.plotArea.left, tickMarkSettings.tickMarkWidth / 2.0f);
            // Tick marks start tickMarkMargin past labelOffset and run one tickMarkLength further.
            // The minor top is set half a length in, so a minor tick is the major's second half
            // and shares its bottom.
            tickMarkSettings.majorTickMarkFrame.top = scaleDp(tickMarkSettings.plotArea.top, tickMarkSettings.labelOffset + tickMarkSettings.tickMarkMargin);
            tickMarkSettings.minorTickMarkFrame.top = scaleDp(tickMarkSettings.plotArea.top, tickMarkSettings.labelOffset + tickMarkSettings.tickMarkMargin + tickMarkSettings.tickMarkLength * 0.5f);
            tickMarkSettings.majorTickMarkFrame.bottom = scaleDp(tickMarkSettings.plotArea.top, tickMarkSettings.labelOffset + tickMarkSettings.tickMarkMargin + tickMarkSettings.tickMarkLength);

            float x = 0;
            float y = -tickMarkSettings.axisLineOffset - tickMarkSettings.baselineOffset + (tickMarkSettings.axisLineWidth + tickMarkSettings.tickMarkSpace);
            float left = x - (float) tickMarkSettings.labelSize.x / 2;
            float right = left + tickMarkSettings.labelSize.x;
            // The label's bottom edge sits at y and the box extends one label height the other
            // way, so its centre is y minus half the label height.
            float top = y - tickMarkSettings.labelSize.y;
            float bottom = top + tickMarkSettings.labelSize.y;
            // Both edges move by tickMarkSpace in the negative direction, the same shift the
            // bottom layout applies.
            if (tickMarkSettings.labelsInTickMarkSpace) {
                top -= tickMarkSettings.tickMarkSpace;
                bottom -= tickMarkSettings.tickMarkSpace;
            }
            tickMarkSettings.labelCentre.x = scaleDp(tickMarkSettings.plotArea.left, (left + right) / 2);
            tickMarkSettings.labelCentre.y = scaleDp(tickMarkSettings.plotArea.top, (top + bottom) / 2);
        }

        @Override
        void layoutAxisLine(Rect axisLineFrame, Rect plotAreaRect, float baselineOffset, float lineWidth, float secondaryAxisOffset, float topAxisWidth) {
            axisLineFrame.left = plotAreaRect.left;
            axisLineFrame.right = plotAreaRect.right;
            // The line extends upward from plotArea.top by its width plus the offsets, and its
            // bottom lies the offsets above it, mirroring the bottom axis.
            axisLineFrame.top = scaleDp(plotAreaRect.top, -(lineWidth + secondaryAxisOffset + baselineOffset));
            axisLineFrame.bottom = scaleDp(plotAreaRect.top, -(secondaryAxisOffset + baselineOffset));
        }

        /**
         * Major and minor share the bottom edge and only top differs; this layout sets only top of
         * minorTickMarkFrame.
         */
        @Override
        void layoutTickMark(Rect tickMarkFrame, Axis.TickMarkSettings tickMarkSettings, int position, boolean isMajor) {
            tickMarkFrame.left = tickMarkSettings.majorTickMarkFrame.left + position;
            tickMarkFrame.right = tickMarkSettings.majorTickMarkFrame.right + position;
            if (isMajor) {
                tickMarkFrame.top = tickMarkSettings.majorTickMarkFrame.top;
            } else {
                tickMarkFrame.top = tickMarkSettings.minorTickMarkFrame.top;
            }
            tickMarkFrame.bottom = tickMarkSettings.majorTickMarkFrame.bottom;
        }

        /**
         * The label follows the tick along x with a fixed y, as on the bottom axis.
         */
        @Override
        void positionLabel(Point labelRectCentre, Axis.TickMarkSettings tickMarkSettings, int pixel) {
            labelRectCentre.x = tickMarkSettings.labelCentre.x + pixel;
            labelRectCentre.y = tickMarkSettings.labelCentre.y;
        }

        @Override
        double valueToPixel(double value, Rect plotAreaRect) {
            return valueToHorizontalPixel(value, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        double pixelToValue(double pixel, Rect plotAreaRect) {
            return horizontalPixelToValue(pixel, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        void buildGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint) {
            // draw the vertical gridlines on the horizontal axis
            buildVerticalGridline(gridlineFrame, tickMarkSettings, pixelValue, gridlinePaint);
        }

        @Override
        void buildGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre) {
            computeVerticalGridStripe(gridStripeFrame, tickMarkSettings, lowerGridLineCentre, higherGridLineCentre);
        }

    }

    private static class LeftAxisLayout extends AxisLayoutStrategy {

        protected LeftAxisLayout(Axis<?, ?> axis) {
            super(axis);
        }

        /**
         * Distances run leftward from plotArea.left and are negative dp. The template frame is
         * centred vertically on plotArea.top, so layoutTickMark only adds each tick's y.
         */
        @Override
        void computeTickLayout(Axis.TickMarkSettings tickMarkSettings) {
            // Left axis offsets point toward negative x, so the whole sum is negated. The tick
            // mark space is added inside the brackets, as the bottom axis combines it.
            tickMarkSettings.labelOffset = -(tickMarkSettings.axisLineOffset
                    + tickMarkSettings.baselineOffset
                    + (tickMarkSettings.axisLineWidth + tickMarkSettings.tickMarkSpace));

            tickMarkSettings.halfGridlineWidth = scaleDp(0, tickMarkSettings.gridlineWidth / 2.0f);

            // Example: line offsets 0, width 2 and space 8 give labelOffset -10; margin 1 and
            // length 6 put the major tick from -9 to -3 and the minor from -6 to -3, the half
            // nearest the plot.
            tickMarkSettings.majorTickMarkFrame.left = scaleDp(tickMarkSettings.plotArea.left, tickMarkSettings.labelOffset + tickMarkSettings.tickMarkMargin);
            tickMarkSettings.minorTickMarkFrame.left = scaleDp(tickMarkSettings.plotArea.left, tickMarkSettings.labelOffset + tickMarkSettings.tickMarkMargin + tickMarkSettings.tickMarkLength * 0.5f);
            tickMarkSettings.majorTickMarkFrame.right = scaleDp(tickMarkSettings.plotArea.left, tickMarkSettings.labelOffset + tickMarkSettings.tickMarkMargin + tickMarkSettings.tickMarkLength);
            tickMarkSettings.majorTickMarkFrame.top = scaleDp(tickMarkSettings.plotArea.top, -tickMarkSettings.tickMarkWidth / 2.0f);
            tickMarkSettings.majorTickMarkFrame.bottom = scaleDp(tickMarkSettings.plotArea.top, tickMarkSettings.tickMarkWidth / 2.0f);

            float y = 0;
            float x = -(tickMarkSettings.axisLineOffset + tickMarkSettings.baselineOffset + (tickMarkSettings.axisLineWidth + tickMarkSettings.tickMarkSpace));
            float top = y - (float) tickMarkSettings.labelSize.y / 2;
            float bottom = top + tickMarkSettings.labelSize.y;
            // Subtracting the label width puts the label's right edge at the offset, so the text
            // extends away from the plot. Example: offset -10 and width 30 give left -40, right
            // -10 and centre -25.
            x -= tickMarkSettings.labelSize.x;
            float left = x;
            float right = left + tickMarkSettings.labelSize.x;
            // Moves the label a further tickMarkSpace to the left: -33 in the example above.
            if (tickMarkSettings.labelsInTickMarkSpace) {
                left -= tickMarkSettings.tickMarkSpace;
                right -= tickMarkSettings.tickMarkSpace;
            }
            tickMarkSettings.labelCentre.x = scaleDp(tickMarkSettings.plotArea.left, (left + right) / 2);
            tickMarkSettings.labelCentre.y = scaleDp(tickMarkSettings.plotArea.top, (top + bottom) / 2);
        }

        /**
         * The line is lineWidth wide and ends at plotArea.left shifted by baselineOffset minus
         * secondaryAxisOffset. It runs from topAxisWidth above the plot top to lineWidth below the
         * plot bottom.
         */
        @Override
        void layoutAxisLine(Rect axisLineFrame, Rect plotAreaRect, float baselineOffset, float lineWidth, float secondaryAxisOffset, float topAxisWidth) {
            axisLineFrame.left = scaleDp(plotAreaRect.left, -secondaryAxisOffset + baselineOffset - lineWidth);
            axisLineFrame.right = scaleDp(plotAreaRect.left, -secondaryAxisOffset + baselineOffset);
            axisLineFrame.top = scaleDp(plotAreaRect.top, -topAxisWidth);
            axisLineFrame.bottom = scaleDp(plotAreaRect.bottom, lineWidth);
        }

        /**
         * Major and minor share the right edge and only left differs; this layout sets only left
         * of minorTickMarkFrame.
         */
        @Override
        void layoutTickMark(Rect tickMarkFrame, Axis.TickMarkSettings tickMarkSettings, int position, boolean isMajor) {
            if (isMajor) {
                tickMarkFrame.left = tickMarkSettings.majorTickMarkFrame.left;
            } else {
                tickMarkFrame.left = tickMarkSettings.minorTickMarkFrame.left;
            }
            tickMarkFrame.right = tickMarkSettings.majorTickMarkFrame.right;
            tickMarkFrame.top = tickMarkSettings.majorTickMarkFrame.top + position;
            tickMarkFrame.bottom = tickMarkSettings.majorTickMarkFrame.bottom + position;
        }

        /**
         * The label follows the tick along y, and its x is fixed for every tick.
         */
        @Override
        void positionLabel(Point labelRectCentre, Axis.TickMarkSettings tickMarkSettings, int pixel) {
            labelRectCentre.x = tickMarkSettings.labelCentre.x;
            labelRectCentre.y = tickMarkSettings.labelCentre.y + pixel;
        }

        /**
         * Vertical mapping: pixel 0 is the plot top, where the range maximum lands.
         */
        @Override
        double valueToPixel(double value, Rect plotAreaRect) {
            return valueToVerticalPixel(value, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        double pixelToValue(double pixel, Rect plotAreaRect) {
            return verticalPixelToValue(pixel, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        void buildGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint) {
            // draw the horizontal gridlines on the vertical axis
            buildHorizontalGridline(gridlineFrame, tickMarkSettings, pixelValue, gridlinePaint);
        }

        @Override
        void buildGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre) {
            computeHorizontalGridStripe(gridStripeFrame, tickMarkSettings, lowerGridLineCentre, higherGridLineCentre);
        }

    }

    private static class RightAxisLayout extends AxisLayoutStrategy {

        protected RightAxisLayout(Axis<?, ?> axis) {
            super(axis);
        }

        /**
         * Distances run rightward from plotArea.right: the line offsets are added, axisLineWidth
         * is subtracted and tickMarkSpace is added. Example: offsets 0, width 2 and space 8 give
         * labelOffset 6; margin 1 and length 4 put the major tick from 1 to 5 and the minor from 1
         * to 3.
         */
        @Override
        void computeTickLayout(Axis.TickMarkSettings tickMarkSettings) {
            tickMarkSettings.labelOffset = tickMarkSettings.axisLineOffset + tickMarkSettings.baselineOffset - (tickMarkSettings.axisLineWidth - tickMarkSettings.tickMarkSpace);

            tickMarkSettings.halfGridlineWidth = scaleDp(0, tickMarkSettings.gridlineWidth / 2.0f);

            tickMarkSettings.majorTickMarkFrame.left = scaleDp(tickMarkSettings.plotArea.right, tickMarkSettings.labelOffset - tickMarkSettings.tickMarkMargin - tickMarkSettings.tickMarkLength);
            tickMarkSettings.majorTickMarkFrame.right = scaleDp(tickMarkSettings.plotArea.right, tickMarkSettings.labelOffset - tickMarkSettings.tickMarkMargin);
            tickMarkSettings.minorTickMarkFrame.right = scaleDp(tickMarkSettings.plotArea.right, tickMarkSettings.labelOffset - tickMarkSettings.tickMarkMargin - tickMarkSettings.tickMarkLength * 0.5f);
            tickMarkSettings.majorTickMarkFrame.top = scaleDp(tickMarkSettings.plotArea.top, -tickMarkSettings.tickMarkWidth / 2.0f);
            tickMarkSettings.majorTickMarkFrame.bottom = scaleDp(tickMarkSettings.plotArea.top, tickMarkSettings.tickMarkWidth / 2.0f);

            float y = 0;
            float x = tickMarkSettings.axisLineOffset + tickMarkSettings.baselineOffset - (tickMarkSettings.axisLineWidth - tickMarkSettings.tickMarkSpace);
            float top = y - (float) tickMarkSettings.labelSize.y / 2;
            float bottom = top + tickMarkSettings.labelSize.y;
            // The label's left edge sits at the offset and the label extends right by its width,
            // so the centre is the offset plus half the width.
            float left = x;
            float right = left + tickMarkSettings.labelSize.x;
            // Shifts the label toward the plot by tickMarkSpace.
            if (tickMarkSettings.labelsInTickMarkSpace) {
                left -= tickMarkSettings.tickMarkSpace;
                right -= tickMarkSettings.tickMarkSpace;
            }
            tickMarkSettings.labelCentre.x = scaleDp(tickMarkSettings.plotArea.right, (left + right) / 2);
            tickMarkSettings.labelCentre.y = scaleDp(tickMarkSettings.plotArea.top, (top + bottom) / 2);
        }

        /**
         * The line starts secondaryAxisOffset plus baselineOffset left of plotArea.right and is
         * lineWidth wide; its vertical extent is the same as the left axis line's.
         */
        @Override
        void layoutAxisLine(Rect axisLineFrame, Rect plotAreaRect, float baselineOffset, float lineWidth, float secondaryAxisOffset, float topAxisWidth) {
            axisLineFrame.left = scaleDp(plotAreaRect.right, -(secondaryAxisOffset + baselineOffset));
            axisLineFrame.right = scaleDp(plotAreaRect.right, lineWidth - (secondaryAxisOffset + baselineOffset));
            axisLineFrame.top = scaleDp(plotAreaRect.top, -topAxisWidth);
            axisLineFrame.bottom = scaleDp(plotAreaRect.bottom, lineWidth);
        }

        /**
         * Major and minor share the left edge and only right differs; this layout sets only right
         * of minorTickMarkFrame.
         */
        @Override
        void layoutTickMark(Rect tickMarkFrame, Axis.TickMarkSettings tickMarkSettings, int position, boolean isMajor) {
            tickMarkFrame.left = tickMarkSettings.majorTickMarkFrame.left;
            if (isMajor) {
                tickMarkFrame.right = tickMarkSettings.majorTickMarkFrame.right;
            } else {
                tickMarkFrame.right = tickMarkSettings.minorTickMarkFrame.right;
            }
            tickMarkFrame.top = tickMarkSettings.majorTickMarkFrame.top + position;
            tickMarkFrame.bottom = tickMarkSettings.majorTickMarkFrame.bottom + position;
        }

        /**
         * The label follows the tick along y, and its x is fixed for every tick.
         */
        @Override
        void positionLabel(Point labelRectCentre, Axis.TickMarkSettings tickMarkSettings, int pixel) {
            labelRectCentre.x = tickMarkSettings.labelCentre.x;
            labelRectCentre.y = tickMarkSettings.labelCentre.y + pixel;
        }

        @Override
        double valueToPixel(double value, Rect plotAreaRect) {
            return valueToVerticalPixel(value, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        double pixelToValue(double pixel, Rect plotAreaRect) {
            return verticalPixelToValue(pixel, plotAreaRect, axis.range.minimum, axis.range.span());
        }

        @Override
        void buildGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint) {
            // draw the horizontal gridlines on the vertical axis
            buildHorizontalGridline(gridlineFrame, tickMarkSettings, pixelValue, gridlinePaint);
        }

        @Override
        void buildGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre) {
            computeHorizontalGridStripe(gridStripeFrame, tickMarkSettings, lowerGridLineCentre, higherGridLineCentre);
        }

    }

    /**
     * No-op strategy used when there is no axis or the axis has no orientation or position,
     * so that method calls onto the axis layout do nothing.
     */
    private static AxisLayoutStrategy noOp = new AxisLayoutStrategy(null) {

        // Still writes labelOffset, using the same sum as the right layout, but leaves every other
        // field in the settings as it was, including the tick frames, the label centre and
        // halfGridlineWidth.
        @Override
        void computeTickLayout(Axis.TickMarkSettings tickMarkSettings) {
            tickMarkSettings.labelOffset = tickMarkSettings.axisLineOffset + tickMarkSettings.baselineOffset - (tickMarkSettings.axisLineWidth - tickMarkSettings.tickMarkSpace);
        }

        @Override
        void layoutAxisLine(Rect axisLineFrame, Rect plotAreaRect, float baselineOffset, float lineWidth, float secondaryAxisOffset, float topAxisWidth) {
            // do nothing
        }

        @Override
        void layoutTickMark(Rect tickMarkFrame, Axis.TickMarkSettings tickMarkSettings, int position, boolean isMajor) {
            // do nothing
        }

        @Override
        void positionLabel(Point labelRectCentre, Axis.TickMarkSettings tickMarkSettings, int pixel) {
            // do nothing
        }

        // Returns 0 whatever the value or plot; the axis is never read, which is why this instance
        // can be built with null.
        @Override
        double valueToPixel(double value, Rect plotAreaRect) {
            return 0;
        }

        // Returns 0 for any pixel, as valueToPixel does for any value.
        @Override
        double pixelToValue(double pixel, Rect plotAreaRect) {
            return 0;
        }

        @Override
        void buildGridline(Path gridlineFrame, Axis.TickMarkSettings tickMarkSettings, int pixelValue, Paint gridlinePaint) {
            // do nothing
        }

        @Override
        void buildGridStripe(Rect gridStripeFrame, Axis.TickMarkSettings tickMarkSettings, PointF lowerGridLineCentre, PointF higherGridLineCentre) {
            // do nothing
        }
    };

}

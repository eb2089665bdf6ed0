/*
 * Overlay view that draws the measuring frame, a cursor box and speed texts over the camera
 * preview, and turns finger drags inside the frame into speeds. Layout values are computed in
 * onDraw whenever needsLayout is set, which happens at start and through recalcLayout. onTouch
 * resets the measurement on touch-down. For move events at least 20 ms apart inside the frame, it
 * converts the pixel displacement into metres or feet, using the distance given to setDistance and
 * SmartSpeed's static camera angle and calibration, then updates the texts and redraws. A
 * touch-down in the lower-left zone opens DialogDistance instead. Units follow
 * SmartSpeed.distanceUnit: 0 is metric, anything else imperial.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class SpeedView extends View implements View.OnTouchListener {

    private final Paint paint;
    private SoundPlayer soundPlayer;
    /**
     * Longer and shorter view sides; the layout treats the longer side as the horizontal one.
     */
    private int maxSide, minSide, statusBarHeight, navBarHeight;
    private float sideMargin, centerX = 0f, centerY = 0f, touchOffset = 0f,
            distance = 0f, instantSpeed = 0f, averageSpeed = 0f, averageConverted = 0f,
            travelDistance, trackWidth, pixelsPerMm;
    private final int maskColor;
    private final int frameColor;
    private final int whiteColor;
    private final int orangeColor;
    private Bitmap boxBitmap;
    private Context context;
    private Rect frameRect;
    private String distanceLabel, instantSpeedText = "0", averageSpeedText = "0",
            averageConvertedText = "0", distanceUnitSuffix, speedUnitSuffix, mainSpeedUnit;
    /**
     * hintIndex picks which of the three hint pairs is drawn; sampleCount counts accepted moves
     * since the last touch-down.
     */
    private int sampleCount = 0, hintIndex = 0;
    private final Rect scratchRect;
    private boolean needsLayout = true;
    private String[] primaryHints;
    private String[] secondaryHints;
    /**
     * lastEventTime is the time at which the last throttled event finished processing.
     */
    private long lastEventTime = 0, eventTime = 0;
    private SpeedSmoother speedSmoother = new SpeedSmoother(this);

    public SpeedView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scratchRect = new Rect();
        frameRect = new Rect();

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.mask_color);
        frameColor = resources.getColor(R.color.frame_color);
        whiteColor = resources.getColor(R.color.white_color);
        orangeColor = resources.getColor(R.color.orange_color);
        boxBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.box);

        pixelsPerMm = getContext().getResources().getDisplayMetrics().ydpi / 25.4f;
        primaryHints = new String[3];
        secondaryHints = new String[3];

        // set lines
        primaryHints[0] = this.context.getString(R.string.view_msg01_speed);
        secondaryHints[0] = this.context.getString(R.string.view_msg02_speed);
        primaryHints[1] = this.context.getString(R.string.view_msg11_speed);
        secondaryHints[1] = this.context.getString(R.string.view_msg12_speed);
        primaryHints[2] = this.context.getString(R.string.view_msg21_speed);
        secondaryHints[2] = this.context.getString(R.string.view_msg22_speed);

        setOnTouchListener(this);
        setFocusable(true);
    }

    /**
     * Cuts navBarHeight to a third and makes the next onDraw recompute the layout; onDraw re-reads
     * the height only when it is 0, so the smaller value is kept.
     */
    protected final void recalcLayout() {
        navBarHeight /= 3;
        needsLayout = true;
        postInvalidate();
    }

    /**
     * Sets the speed distance and the unit labels.
     *
     * @param sDMeasured speed distance
     */
    final void setDistance(float sDMeasured) {

        distance = sDMeasured;

        if (SmartSpeed.distanceUnit == 0) {

            // meters

            distanceUnitSuffix = " (m)";
            speedUnitSuffix = " m/s";
            mainSpeedUnit = " \u339e/h";
        } else {

            // feet

            distanceUnitSuffix = " (ft)";
            speedUnitSuffix = " ft/s";
            mainSpeedUnit = " mi/h";
        }

        // Example: a distance of 10 in metres gives the speed_distance string, " : ", the
        // formatted 10 and " (m)".
        distanceLabel = context.getString(R.string.speed_distance)
                + " : " + AppUtils.decimalFormat.format(distance) + distanceUnitSuffix;
    }

    protected final void setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // recalculate layout for new size
        if (needsLayout) {

            // Runs on the first draw and after recalcLayout, using the view's current size.
            maxSide = Math.max(getWidth(), getHeight());
            minSide = Math.min(getWidth(), getHeight());
            statusBarHeight = AppUtils.getStatusBarHeight(context);

            if (SmartSpeed.deviceWidth > 1f)
                pixelsPerMm = Math.max(maxSide, minSide) / SmartSpeed.deviceWidth;
            // get navigation bar height
            if (navBarHeight == 0)
                navBarHeight = AppUtils.getNavigationBarHeight(context);

            if (!AppUtils.isNormalDisplay(context))
                navBarHeight /= 3;

            sideMargin = boxBitmap.getWidth() / 2 + 1;

            // Example: minSide 1080 with no navigation bar puts the frame bottom at 4320 / 5 =
            // 864; the top sits at 1.9 or 1.7 status-bar heights.
            frameRect.set(
                    (int) sideMargin,
                    (int) (statusBarHeight * (SmartSpeed.isSensor30 ? 1.9f : 1.7f)),
                    (int) (maxSide - sideMargin),
                    (minSide << 2) / 5 - navBarHeight / 4);

            // center position
            centerX = maxSide / 2;
            centerY = minSide / 2 + boxBitmap.getHeight() / 2;
            // Example: maxSide 1920 with a 60 px margin gives a 1800 px track.
            trackWidth = maxSide - sideMargin * 2f;
            needsLayout = false;
        }

        // fill outside frame
        paint.setColor(maskColor);
        // Four rectangles mask everything around the frame.
        scratchRect.set(0, 0, maxSide, frameRect.top);
        canvas.drawRect(scratchRect, paint);
        scratchRect.set(0, frameRect.top, frameRect.left, frameRect.bottom + 1);
        canvas.drawRect(scratchRect, paint);
        scratchRect.set(frameRect.right + 1, frameRect.top, maxSide, frameRect.bottom + 1);
        canvas.drawRect(scratchRect, paint);
        scratchRect.set(0, frameRect.bottom + 1, maxSide, minSide);
        canvas.drawRect(scratchRect, paint);

        paint.setColor(frameColor);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        scratchRect.set(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
        canvas.drawRect(scratchRect, paint);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        // draw cursor

        canvas.drawBitmap(boxBitmap,
                centerX - boxBitmap.getWidth() / 2,
                centerY - boxBitmap.getHeight() / 1.1f,
                paint);
        // Text sizes scale with minSide, using larger fractions once maxSide exceeds 480 px.
        paint.setTextSize(maxSide > 480 ? minSide / 16f
                : minSide / 20f);
        canvas.drawText(instantSpeedText + mainSpeedUnit,
                centerX - paint.measureText(instantSpeedText + mainSpeedUnit) / 2,
                centerY - boxBitmap.getHeight() - paint.measureText("M") / 5,
                paint);

        // draw strings

        canvas.drawText(context.getString(R.string.average_msg),
                frameRect.left << 1,
                frameRect.top - statusBarHeight * 0.57f,
                paint);
        paint.setColor(whiteColor);
        paint.setTextSize(maxSide > 480 ? minSide / 8.0f
                : minSide / 10f);
        canvas.drawText(averageConvertedText + mainSpeedUnit,
                (frameRect.left << 1) + paint.measureText(context.getString(R.string.average_msg) + " ") / 2f,
                frameRect.top - statusBarHeight * 0.41f,
                paint);
        paint.setTextSize((float) minSide / 13);
        canvas.drawText(averageSpeedText + speedUnitSuffix,
                frameRect.right - paint.measureText(averageSpeedText + speedUnitSuffix),
                frameRect.top - statusBarHeight / 10,
                paint);
        paint.setTextSize((float) minSide / 17);
        // The label's baseline at 11/12 of minSide lies inside the lower-left tap zone checked in
        // onTouch: 990, within 960 to 1020, for minSide 1080 and no navigation bar.
        canvas.drawText(distanceLabel,
                sideMargin,
                minSide * 11 / 12 - (navBarHeight << 1) / 3,
                paint);

        // explanation
        if (SmartSpeed.showExplain) {
            paint.setColor(orangeColor);
            paint.setTextSize((float) minSide / 21);
            // Both hint lines are right-aligned to the frame's right margin.
            canvas.drawText(primaryHints[hintIndex],
                    maxSide - sideMargin - paint.measureText(primaryHints[hintIndex]),
                    (minSide << 3) / 9 - (navBarHeight << 1) / 3,
                    paint);
            canvas.drawText(secondaryHints[hintIndex],
                    maxSide - sideMargin - paint.measureText(secondaryHints[hintIndex]),
                    minSide * 17 / 18 - (navBarHeight << 1) / 3,
                    paint);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        int actionType = event.getAction();
        float x = event.getX(), y = event.getY();
        eventTime = System.currentTimeMillis();

        // A touch-down in this lower-left zone opens DialogDistance instead of starting a
        // measurement.
        if (actionType == MotionEvent.ACTION_DOWN
                && x > sideMargin
                && x < maxSide / 4 + sideMargin
                && y > (minSide << 3) / 9 - navBarHeight
                && y < minSide * 17 / 18 - (navBarHeight << 1) / 3) {

            //--- touch user-input-button

            soundPlayer.play(0);
            context.startActivity(new Intent(context, DialogDistance.class));
            return true;
        } else if (actionType == MotionEvent.ACTION_DOWN) {
            // Any other touch-down clears the smoother, the sample count and all speeds, and shows
            // hint pair 1.
            speedSmoother.reset();
            sampleCount = 0;
            // reset instruction
            hintIndex = 1;
            averageConverted = 0f;
            averageSpeed = 0f;
            instantSpeed = 0f;
            averageConvertedText
                    = averageSpeedText
                    = instantSpeedText
                    = AppUtils.decimalFormat.format(0d);
        } else if (actionType == MotionEvent.ACTION_UP) {
            // Lifting exactly at the last recorded point selects hint 0; lifting outside the
            // frame's sides selects hint 2.
            if (x == centerX || y == this.centerY)
                hintIndex = 0;
            else if (x < frameRect.left || x > frameRect.right)
                hintIndex = 2;
        }

        // lazy interval

        if (eventTime - lastEventTime > 20) {

            if (x >= frameRect.left && x <= frameRect.right
                    && y > frameRect.top && y < frameRect.bottom) {

                // calculate average speed

                if (actionType == MotionEvent.ACTION_MOVE) {

                    // centerX still holds the previously accepted x, so touchOffset is the pixel
                    // move since that event.
                    touchOffset = x - centerX;

                    long interval = eventTime - lastEventTime;

                    // calculate distance using camera angle
                    final float strokeAngle
                            = (maxSide / 2 - centerX - touchOffset / 2f) * SmartSpeed.hCameraAngle / trackWidth;
                    double angleCosine = Math.cos(Math.toRadians(strokeAngle));
                    // Half the view angle, divided as a float, so an angle of 55 gives 27.5 degrees.
                    double halfAngleTangent = Math.tan(Math.toRadians(SmartSpeed.hCameraAngle / 2f));
                    // Dividing by the cosine enlarges moves far from the centre, and abs makes
                    // left and right moves count the same.
                    double correctedOffset = Math.abs((float) (touchOffset / angleCosine));
                    // 2 · distance · tan(half angle) is the scene width at the subject. It is
                    // scaled by the fraction of trackWidth moved. Example: 10 m, 55, and 180 of
                    // 1800 px near the center give about 1.04 m.
                    travelDistance = (float) (((distance * 2f) * halfAngleTangent * correctedOffset) / trackWidth);

                    // calculate speed
                    instantSpeed = travelDistance * 1000f / interval * SmartSpeed.speedCalibration;

                    // get average

                    if (sampleCount > 0) {

                        // smoothing
                        instantSpeed = speedSmoother.smooth(instantSpeed);

                        // Running mean over samples 1..n; the first move only increases
                        // sampleCount. Example: 1.04 m in 50 ms is about 20.8 m/s, shown as about
                        // 75 km/h.
                        averageSpeed = (averageSpeed * (sampleCount - 1) + instantSpeed) / sampleCount;
                        averageSpeedText = AppUtils.decimalFormat.format(averageSpeed);
                        // 3.6 converts m/s to km/h, and 0.6818 converts ft/s to mi/h.
                        averageConverted = SmartSpeed.distanceUnit == 0 ? averageSpeed * 3.6f
                                : averageSpeed * 0.6818f;
                        // instant speed

                        instantSpeed *= (SmartSpeed.distanceUnit == 0 ? 3.6f : 0.6818f);
                        averageConvertedText = AppUtils.decimalFormat.format(averageConverted);
                        instantSpeedText = AppUtils.decimalFormat.format(instantSpeed);
                    }
                    // The first accepted move only increments the count, so it sets the starting
                    // point and displays no speed.
                    sampleCount++;
                }
                // The cursor follows the finger, and this point becomes the reference for the next
                // move.
                centerX = x;
                centerY = y;
            }
            // Redraws only after an accepted event; lastEventTime is taken after processing.
            this.postInvalidate();
            lastEventTime = System.currentTimeMillis();
        }

        // Every event is consumed, including those skipped by the throttle.
        return true;
    }
}

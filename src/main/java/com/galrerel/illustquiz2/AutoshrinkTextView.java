/*
 * A TextView that shrinks its text after each measure pass. It steps the size down one pixel at a
 * time from the size it was built with, until a separate Paint reports that the text fits the
 * measured width, and it stops at a floor of 6 pixels. The Paint carries an asset font and the
 * candidate size, so getTextWidth depends on the mPaint state set just before it measures.
 */
package com.galrerel.illustquiz2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoshrinkTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 6f;
    /**
     * Each instance keeps the size it was constructed with.
     */
    private float defaultTextSize;

    private Paint mPaint = new Paint();

    public AutoshrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "mplus-1c-thin.ttf");
        mPaint.setTypeface(typeFace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getMeasuredWidth() > 0) shrinkTextSize();
    }

    private void shrinkTextSize() {
        float newTextSize = defaultTextSize;
        // Each pass starts again from the default, so text can grow back after shorter text is
        // set; a 40px default that measures too wide at 40 and 39 but fits at 38 ends at 38.
        while (getMeasuredWidth() < getTextWidth(newTextSize)) {
            newTextSize--;
            if (newTextSize <= MIN_TEXT_SIZE) {
                newTextSize = MIN_TEXT_SIZE;
                break;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
    }

    /**
     * Restores this view's default size, but only once it has recorded one.
     */
    public void setDefaultTextSize(){
        if(defaultTextSize>0){
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        }
    }

    float getTextWidth(float textSize){
        mPaint.setTextSize(textSize);

        return mPaint.measureText(getText().toString());
    }
}

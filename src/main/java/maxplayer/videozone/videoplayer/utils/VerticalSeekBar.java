/*
 * Turns a SeekBar upright by swapping width and height wherever the base class sees them, then
 * rotating the canvas to draw.
 */
package maxplayer.videozone.videoplayer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A SeekBar drawn upright, its minimum at the bottom. */
public class VerticalSeekBar extends SeekBar
{
	public VerticalSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Passing the height as the width makes the base class lay its track along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Measures as if horizontal with swapped specs, then swaps the result, so a tall slot
		// gives a long bar.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public synchronized void setProgress(int progress)
	{
		super.setProgress(progress);
		// The thumb is placed from the width, which is the bar's length only once swapped.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		// Rotating by -90 puts the bar's start at the bottom; the translate by the height brings
		// it back into view.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}
}

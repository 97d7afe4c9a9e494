/*
 * Lets the player force the video view's size: setDimensions stores a size in pixels and requests
 * layout, then onMeasure reports exactly that size, ignoring the parent's specs.
 */
package maxplayer.videozone.videoplayer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView that measures at the size last given to setDimensions. */
public class Control_Video extends VideoView
{
	private int width, height;

	public Control_Video(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDimensions(int width, int height)
	{
		this.width = width;
		this.height = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Until both values are positive, as before the first setDimensions call, it measures as a
		// plain VideoView.
		if (width > 0 && height > 0)
			setMeasuredDimension(width, height);
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

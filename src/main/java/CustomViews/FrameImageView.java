package CustomViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chosen frame over the photo on the frame screen: a FramePriviewImageView decoded at its own
 * width.
 */
public class FrameImageView extends FramePriviewImageView {

	public FrameImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetSource(int frameIndeks){
		// Before the first layout the width is the one FrameFragment set in the layout params.
		SetSource(frameIndeks, getWidth() > 0 ? getWidth() : getLayoutParams().width);
	}
}

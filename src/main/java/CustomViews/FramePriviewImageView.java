/*
 * Shows a frame drawable, picked by a zero-based index, scaled down to fit a square of a given
 * pixel width. SetSource stores the index and width, cancels any earlier load and starts a
 * background task. That task first shows a rotating loader image, decodes the frame off the UI
 * thread with a power-of-two sample size, then stops the animation and shows the decoded bitmap
 * center-cropped.
 */
package CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garvevio.forinstagram.R;

public class FramePriviewImageView extends ImageView {
	Context con;
	int framePosition;
	
	// apsolute dimension for panel
	DisplayMetrics dm = this.getResources().getDisplayMetrics ();
	final int width = dm.widthPixels;
	
	//animacija
	Animation animacija;
	// async task
	SetImageResourceAsyncTask sir;
	//view width, used for both width and height
	int viewWidth;
	FramePriviewImageView instance;
	
	public FramePriviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	public void SetSource(int frameIndeks,int  view_width){
		instance=this;
		framePosition=frameIndeks;
		viewWidth=view_width;
		try{
			// On the first call sir is null, and the empty catch absorbs the resulting exception.
			// On later calls it stops the previous load, because a cancelled AsyncTask skips
			// onPostExecute and so cannot replace the new frame with a stale one.
			sir.cancel(true);
		}catch(Exception e){}
		sir=new SetImageResourceAsyncTask();
		sir.execute();
	}
	
	class SetImageResourceAsyncTask extends AsyncTask {
		Bitmap tmpBitmap;

		/**
		 * Doubles the sample size until either half-dimension divided by it no longer exceeds the
		 * request. For example, a 2000x1600 frame with request 300 has halves 1000x800 and goes 1,
		 * 2, 4, then stops because 250 is not above 300, giving 4 and a 500x400 bitmap.
		 */
		public int calculateInSampleSize(
	            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
		    final int height = options.outHeight;
		    final int width = options.outWidth;
		    int inSampleSize = 1;

		    if (height > reqHeight || width > reqWidth) {

		        final int halfHeight = height / 2;
		        final int halfWidth = width / 2;

		        while ((halfHeight / inSampleSize) > reqHeight
		                && (halfWidth / inSampleSize) > reqWidth) {
		            inSampleSize *= 2;
		        }
		    }

		    return inSampleSize;
		}
		
		public Bitmap decodeSampledBitmapFromResource(int framePosition) {
			// Drawable names are one-based, so index 0 loads frame_1.
			String frameDrawableName="frame_"+(framePosition+1);
			
			int frameDrawableId=getResources().getIdentifier(frameDrawableName, "drawable", con.getPackageName());

		    // First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		    // sample size can be chosen before the real decode.
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeResource(getResources(), frameDrawableId, options);

		    // Calculate inSampleSize
		    options.inSampleSize = calculateInSampleSize(options,viewWidth,viewWidth);

		    // Decode bitmap with inSampleSize set
		    options.inJustDecodeBounds = false;
		    
		    Bitmap bm = BitmapFactory.decodeResource(getResources(),frameDrawableId, options);
		    
		    return bm;
		}
		@Override
		protected void onPreExecute() {
			tmpBitmap=null;
			// The loader image stays centered and spinning until onPostExecute replaces it.
			instance.setImageResource(R.drawable.loader_za_thumb);
			instance.setScaleType(ScaleType.CENTER_INSIDE);
			
			animacija=AnimationUtils.loadAnimation(con, R.anim.rotacija);
			instance.startAnimation(animacija);
			
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(Object... params) {
			
			// Runs on a background thread and reads the outer framePosition and viewWidth fields
			// when it runs, not when the task was created.
			tmpBitmap=decodeSampledBitmapFromResource(framePosition);
			
			return "biloSta";
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try{
				// The animation is cleared before the bitmap is set, otherwise the rotation
				// started in onPreExecute would keep spinning the loaded frame.
				instance.clearAnimation();
				animacija=null;
				instance.setScaleType(ScaleType.CENTER_CROP);
				instance.setImageBitmap(tmpBitmap);
				
			}catch(Exception e){}
		}
	}
	
}

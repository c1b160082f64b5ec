/*
 * Shows the user's photo in a zoomable PhotoView under a chosen frame overlay, with a grid of
 * frame thumbnails below it, and passes the framed result to the host activity. newInstance packs
 * the path, rotation, frame index and screen width into arguments, and onCreate reads them back.
 * onCreateView binds the views and listeners, and onViewCreated decodes the full image and a
 * sampled thumbnail and builds the PhotoViewAttacher. onActivityCreated, which runs after those,
 * builds the grid adapter from the thumbnail. Picking a frame updates the shared frameIndex, the
 * overlay and the photo margins; the next arrow turns the current view into a normalized crop and
 * a snapshot file.
 */
package com.garvevio.forinstagram;

import CustomViews.FrameImageView;

import Helper.CropStructureData;
import Helper.FramesGridAdapter;
import Helper.GridItemsHelper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import identifikatori.UlazniPodaci;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import staticmembers.AppSharedPrefsKeys;
import staticmembers.DesignConstants;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The host activity must implement CallBackFrameFragmentInterface, and every method of that
 * interface is reached through the callback field.
 */
public class FrameFragment extends Fragment{
	//log tag
	static String TAG="FRAME_FRAGMENT_LOG_TAG";
	//callbacks to the host activity
	private CallBackFrameFragmentInterface callback;
	//interface implemented by the host activity
	public interface CallBackFrameFragmentInterface{
		public void CallBackFrameFragment_ProblemSettingImageView();
		public void CallBackFrameFragment_GoToShareFragment(String filePathForPriview, Matrix matrix,int frameIndex,CropStructureData strScaleCroped);
		public void CallBackFrameFragment_GoBackToMainMenue();
		/**
		 * A null return means there is no earlier zoom or pan state, and the photo keeps the scale
		 * type set in setPhotoViewMode.
		 */
		public Matrix CallBackFrameFragment_ReturnPreviouslyRememberedMatrix();
		public void PlayButtonClick();
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast at attach time instead of at the first click.
            callback = (CallBackFrameFragmentInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FrameFragment.CallBackFrameFragmentInterface");
        }
    }
	/**
	 * The argument keys written here must match the keys read in onCreate.
	 */
	public static FrameFragment newInstance(String  putanja,int rotacija,int frameIndex,int scrWidth) {
		LogToConsole("inicijalizuje novi fragment sa putanjom"+putanja);
		LogToConsole("i rotacijom: "+rotacija);
		
		FrameFragment fragmentFrame = new FrameFragment();
	    Bundle args = new Bundle();
	    args.putString("image_file", putanja);
	    args.putInt("image_orientation", rotacija);
	    args.putInt("frame_index",frameIndex);
	    args.putInt("screen_width", scrWidth);
	    fragmentFrame.setArguments(args);
	    return fragmentFrame;
	  }
	//file's location
	String putanjaFajla;
	//image orientation, selected frame index and screen width
	int imgOrientation,frameIndex,scrWidth;
	//bitmap for priview
	Bitmap bitmapZaPriview;
	//grid adaper class
	FramesGridAdapter fga;
	//priview wrapper, next arrow and back button
	RelativeLayout priviewWrapperRL,next_arrow_wrapper,back_arrow_wrapper;
	GridView framePriviewGrid;
	View fragView;
	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
      
       // Get back arguments
       putanjaFajla= getArguments().getString("image_file");
       // A missing path is stored as an empty string, so decoding fails inside the try block of
       // onViewCreated and leads to the abort path.
       if(putanjaFajla==null)putanjaFajla="";
       imgOrientation=getArguments().getInt("image_orientation");
       frameIndex=getArguments().getInt("frame_index");
       scrWidth=getArguments().getInt("screen_width");

   }
	
	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inf.inflate(R.layout.frame_fragment, parent, false);
        photoView = (PhotoView)v.findViewById(R.id.iv_photo);
        frameView=(FrameImageView) v.findViewById(R.id.frame_civ);
        priviewWrapperRL=(RelativeLayout)v.findViewById(R.id.priview_wrapper_rl);
        framePriviewGrid=(GridView) v.findViewById(R.id.frame_priview_gridview);
        next_arrow_wrapper=(RelativeLayout)v.findViewById(R.id.next_arrow_wrapper);
		back_arrow_wrapper=(RelativeLayout)v.findViewById(R.id.back_arrow_wrapper);
		DisableSystemSoundForClick(next_arrow_wrapper);
		next_arrow_wrapper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.PlayButtonClick();
				// The crop is given as fractions of the displayed image rect. For example, with a
				// display rect from -200 to 1000 (width 1200) and a 600 px view, left is 200/1200
				// ≈ 0.167 and visibleWidth is 0.5.
				Matrix currentMatrix=mAttacher.getDisplayMatrix();
				RectF rect=mAttacher.getDisplayRect();
				float width=rect.right-rect.left;
				float height=rect.bottom-rect.top;
				float left=Math.abs(rect.left/width);
				float visibleWidth=Math.abs(photoView.getWidth()/width);
				float top=Math.abs(rect.top/height);
				float visibleHeight=Math.abs(photoView.getHeight()/height);
					
				// Each fraction is capped at 1, because a photo zoomed out smaller than the view
				// would otherwise give values above the full image.
				if(left>1)
					left=1;
				if(visibleWidth>1)
					visibleWidth=1;
				if(top>1)
					top=1;
				if(visibleHeight>1)
					visibleHeight=1;
				
				
				float currentFrameMarginLeft,currentFrameMarginRight,currentFrameMarginTop,currentFrameMarginBottom;
				currentFrameMarginLeft=currentFrameMarginRight=currentFrameMarginTop=currentFrameMarginBottom=0;
				
				// Frame margins are in units of a 640 px design, so dividing by 640 turns them
				// into fractions: a 64 margin becomes 0.1. Top and bottom also use 640, because
				// the frame is square. An index equal to numberOfFrames means no frame, and the
				// margins stay 0.
				float scrStandardWidth=640;
				if(frameIndex<UlazniPodaci.numberOfFrames){
					currentFrameMarginLeft=UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginLeft()/scrStandardWidth;
					currentFrameMarginRight=UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginRight()/scrStandardWidth;
					currentFrameMarginTop=UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginTop()/scrStandardWidth;
					currentFrameMarginBottom=UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginBottom()/scrStandardWidth;
				}
				CropStructureData res=new CropStructureData(left,top,visibleWidth,visibleHeight,currentFrameMarginLeft,currentFrameMarginTop,currentFrameMarginRight,currentFrameMarginBottom);
				// The snapshot is written before the callback, so the share screen receives a file
				// that already exists.
				String filePathForPriview=CreatePriviewBitmapForShareScreen();
				callback.CallBackFrameFragment_GoToShareFragment(filePathForPriview,currentMatrix,frameIndex,res);
			}
		});
		
		DisableSystemSoundForClick(back_arrow_wrapper);
		back_arrow_wrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.PlayButtonClick();
				callback.CallBackFrameFragment_GoBackToMainMenue();
			}
		});
		fragView=v;
		// The root view needs focus in touch mode, or the key listener below never gets the Back
		// key.
		fragView.setFocusableInTouchMode(true);  
		fragView.requestFocus();
		final View fragViewFinal=fragView;
		fragView.setOnKeyListener(new View.OnKeyListener() {
		    @Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
		    	LogToConsole("Onkey");
		        // If the event is a key-down event on the "back" button
		        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
		        	callback.CallBackFrameFragment_GoBackToMainMenue();
		        	return true;
		        }
		        else
		        	return fragViewFinal.onKeyDown(keyCode, event);
		    }
		});
			
	return v;
   }
	PhotoView photoView;
	PhotoViewAttacher mAttacher;
	FrameImageView frameView;
	/**
	 * Linear search of the face-in-hole indices for the current frameIndex.
	 */
	public boolean isFramefaceInHole(){
		boolean rez=false;
    	for(int i=0;i<UlazniPodaci.faceInHoleFramesIndex.length;i++){
    		if(frameIndex==UlazniPodaci.faceInHoleFramesIndex[i]){
    			rez=true;
    			break;
    		}
    	}
    	return rez;
	}
	public void setPhotoViewMode(){
		float scrStandardWidth=640;
		// Design margins are scaled from 640 to the real screen width. For example, on a 1080 px
		// screen the ratio is 1.6875, so a margin of 40 becomes round(67.5) = 68 px. With no
		// frame, every margin stays at 1 px.
		float windowRatio=MainActivity.screenWidth/scrStandardWidth;
		int originalTop,originalBottom,originalLeft,originalRight;
		originalLeft=originalTop=originalBottom=originalRight=1;
		if(frameIndex!=UlazniPodaci.numberOfFrames){
			originalLeft=Math.round(UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginLeft()*windowRatio);
			originalRight=Math.round(UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginRight()*windowRatio);
			originalTop=Math.round(UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginTop()*windowRatio);
			originalBottom=Math.round(UlazniPodaci.listOfFrameMargins.get(frameIndex).getMarginBottom()*windowRatio);
		}	
		
	    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
	    // The photo sits inside the frame's hole, and requestLayout makes the new margins take
	    // effect.
	    p.setMargins(originalLeft, originalTop, originalRight, originalBottom);
	   photoView.requestLayout();
	   mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);   
	   mAttacher.setFaceInHole(false);
	   mAttacher.setMinimumScale(1.0f);
	   mAttacher.setMaximumScale(2.0f);
	   // Face-in-hole frames allow zooming up to 5x instead of 2x, so a face can be enlarged to
	   // fill the hole.
	   if(isFramefaceInHole()){
		   mAttacher.setMinimumScale(1f);
		   mAttacher.setMaximumScale(5.0f);  
	   }
	}
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			DisplayMetrics dm=getResources().getDisplayMetrics();
			int width=dm.widthPixels;
			
			boolean needToAbort=false;
			
				try {
						// The full-size image is for the PhotoView. The steps after it read only
						// the bounds and then decode a power-of-two-sampled thumbnail sized to one
						// grid column.
						Bitmap bitmapZaPrikaz=BitmapFactory.decodeFile(putanjaFajla);
						BitmapFactory.Options opt=new BitmapFactory.Options();
						opt.inJustDecodeBounds=true;
						BitmapFactory.decodeFile(putanjaFajla,opt);
						int requiredWidth=Math.round((float)scrWidth/DesignConstants.NUMBER_OF_COLUMNS_FRAME_GRIDVIEW);
						int sampleSize=calculateInSampleSize(opt,requiredWidth,requiredWidth);
						opt.inSampleSize=sampleSize;
						opt.inJustDecodeBounds=false;
						bitmapZaPriview=BitmapFactory.decodeFile(putanjaFajla,opt);
						LogToConsole("Roatcija slike: "+imgOrientation);
						// The photo and its wrapper are forced to a square the width of the
						// screen, which matches the square frame overlay.
						photoView.getLayoutParams().height=width;
						photoView.getLayoutParams().width=width;
						priviewWrapperRL.getLayoutParams().height=width;
						priviewWrapperRL.getLayoutParams().width=width;
						// The attacher has to exist before setPhotoViewMode, which sets its scale
						// type and zoom limits.
						mAttacher = new PhotoViewAttacher(photoView,priviewWrapperRL);
						setPhotoViewMode();
						
						Handler hn=new Handler();
						// The runnable runs only after onViewCreated returns, so the bitmap set
						// below is already in place when the remembered matrix is restored. The
						// photo stays hidden until then, so the default crop never shows first.
						hn.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								Matrix previousMatrix=callback.CallBackFrameFragment_ReturnPreviouslyRememberedMatrix();
								if(previousMatrix!=null){
									mAttacher.setDisplayMatrix(previousMatrix);
								}
								photoView.setVisibility(ImageView.VISIBLE);
							}
						}, 0);
						
						photoView.setVisibility(ImageView.INVISIBLE);
						photoView.setImageBitmap(bitmapZaPrikaz);
						LogToConsole("Sirina bitmape "+bitmapZaPrikaz.getWidth());
						LogToConsole("Visina bitmape "+bitmapZaPrikaz.getHeight());
				
					} catch (Exception | OutOfMemoryError e) {
						needToAbort=true;			
						}
				if(needToAbort){
					// The host is told about the problem before it navigates back to the main
					// menu.
					callback.CallBackFrameFragment_ProblemSettingImageView();
					callback.CallBackFrameFragment_GoBackToMainMenue();
				}
				else{
					//za frame imamo uvek dijmenzije 640*640 pomeranje originala ne treba racunati
					frameView.getLayoutParams().height=width;
					frameView.getLayoutParams().width=width;
					frameView.setScaleType(ImageView.ScaleType.FIT_XY);
					if(frameIndex==UlazniPodaci.numberOfFrames)frameView.setImageBitmap(null);
					else
						frameView.SetSource(frameIndex);
				}
		}
		/**
		 * Finds the largest power of two that keeps both half-dimensions above the requested size.
		 * For example, a 4000x3000 image with a 360 request goes 1→2→4→8 and stops, because 1500/8
		 * = 187 is not above 360. The result is 8, which decodes to 500x375.
		 */
		public int calculateInSampleSize(
				BitmapFactory.Options options, int reqWidth, int reqHeight) {
			// Raw height and width of image
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;

			// Images already within the requested size are decoded at full size (sample 1).
			if (height > reqHeight || width > reqWidth) {

				// Calculate ratios of height and width to requested height and width
				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				// Calculate the largest inSampleSize value that is a power of 2 and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / inSampleSize) > reqHeight
						&& (halfWidth / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			}

			return inSampleSize;
		}
		int gridItemWidth;
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The frame-choice click counter starts at 0 each time this fragment's activity is
			// created.
			SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(((Activity)callback).getApplicationContext());
			sp.edit().putInt(AppSharedPrefsKeys.KEY_NUMBER_OF_CLICKS_FRAME_CHOOSE, 0).apply();
			DisplayMetrics dm =getResources().getDisplayMetrics();
			float pixelsForGridViewHorizontalSpasing=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DesignConstants.HORIZONTAL_SPASING_GRID_VIEW_FRAME_DP, dm);
			float pixelsForGridViewVerticalSpasing=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DesignConstants.VERTICAL_SPASING_GRID_VIEW_FRAME_DP, dm);
			framePriviewGrid.setHorizontalSpacing(Math.round(pixelsForGridViewHorizontalSpasing));
			framePriviewGrid.setVerticalSpacing(Math.round(pixelsForGridViewVerticalSpasing));
			framePriviewGrid.setNumColumns(DesignConstants.NUMBER_OF_COLUMNS_FRAME_GRIDVIEW);
			gridItemWidth=GridItemsHelper.CalculateFramePriviewRequiredItemWidth(((Activity)callback).getApplicationContext());
			// bitmapZaPriview comes from onViewCreated, which runs before this method, so every
			// grid cell draws the user's photo under each frame.
			fga=new FramesGridAdapter(((Activity)callback).getApplicationContext(), bitmapZaPriview,gridItemWidth,frameIndex);
			framePriviewGrid.setAdapter(fga);
			fga.setClickcallback(new FramesGridAdapter.FrameGridAdapterCallback() {
				@Override
				public void FrameClicked(int positionOfFrame) {
					//Click sound
					callback.PlayButtonClick();
					
					//Frame click counter
					SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(((Activity)callback).getApplicationContext());
					// The count is read, incremented and written back on every frame click, so it
					// keeps the number of picks since the last reset.
					int currentNumberOfClicksOnFrames=sp.getInt(AppSharedPrefsKeys.KEY_NUMBER_OF_CLICKS_FRAME_CHOOSE, 0);
					currentNumberOfClicksOnFrames++;
					if(currentNumberOfClicksOnFrames==UlazniPodaci.numberOfFrameClicksForInterstitital){
					}
					sp.edit().putInt(AppSharedPrefsKeys.KEY_NUMBER_OF_CLICKS_FRAME_CHOOSE, currentNumberOfClicksOnFrames).apply();
					
					// frameIndex is shared state: the next arrow reads it for the crop margins and
					// isFramefaceInHole reads it for the zoom limits, so it must change before
					// setPhotoViewMode.
					frameIndex=positionOfFrame;
					if(positionOfFrame==UlazniPodaci.numberOfFrames)frameView.setImageBitmap(null);
					else
						frameView.SetSource(frameIndex);
					fga.SetActiveFrameIndex(frameIndex);
					setPhotoViewMode();
				}
			});
		}
		public void onResume() {
			super.onResume();
		}
		//Method for screen capture of priview
		private String CreatePriviewBitmapForShareScreen() {
    		priviewWrapperRL.setDrawingCacheEnabled(true);
    		// The drawing cache of the wrapper holds the photo and the frame overlay as they are
    		// drawn together on screen, and it is captured before the cache is turned off again.
    		Bitmap priview_with_frame=Bitmap.createBitmap(priviewWrapperRL.getDrawingCache());
    		priviewWrapperRL.setDrawingCacheEnabled(false);
    		String root=Environment.getExternalStorageDirectory().toString();
			//checking if the temp directory exists if not create it
			File mediaStorageDir = new File(root+ "/"+UlazniPodaci.folder_name_for_save+"_temp");	
			if (! mediaStorageDir.exists()){
				mediaStorageDir.mkdirs();
			}
			// The same fixed file name is overwritten on every call.
			String pathToFile=mediaStorageDir.getAbsolutePath()+File.separator+"temp_priview.jpg";
			FileOutputStream fOut = null;
			// Write errors are only printed, and the path is returned either way, so the receiver
			// may get a missing or partial file.
			try {
				fOut = new FileOutputStream(pathToFile);
				priview_with_frame.compress(Bitmap.CompressFormat.JPEG, 100, fOut) ;
				fOut.flush() ;
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fOut != null) try { fOut.close(); } catch (IOException e) {}
				}
			return pathToFile;
    	}
		/**
		 * The body is empty, so every LogToConsole call in this class produces no output.
		 */
		public static void LogToConsole(String stringForLog){
		}
		public void LogFromFrameFragment(){
			LogToConsole("LogFromFrameFragment called ");
		}
		/**
		 * The click sound comes from the host's PlayButtonClick instead of the system sound.
		 */
		void DisableSystemSoundForClick(View v){
			v.setSoundEffectsEnabled(false);
		}

		
		
}

/*
 * A grid cell inflated from gallery_grid_element that holds a thumbnail, title, description, ad
 * label, ad image, icon and button, with accessors for them. SetSource loads a thumbnail for an
 * image file in the background: unless that path is already the one shown, it cancels the pending
 * load and starts a task. The task reads a cached preview file if one exists at the path from
 * HelperMethods.GenerateHashnameForPriview. Otherwise it downsamples the original to about half
 * the item width, rotates it by its EXIF orientation, saves it there as JPEG and shows it, so
 * later loads of the same file skip the work.
 */
package CustomViews;

import Helper.HelperMethods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevio.forinstagram.MainActivity;
import com.garvevio.forinstagram.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryGridElement extends RelativeLayout {
	ImageView galleryRealImage;
	TextView galleryElementTitle;
	TextView galleryElementDescription;
	Button galleryElementButton;
	ImageView gallery_ad_image;
	TextView galleryElementAdLabel;
	ImageView galleryElementIcon;
	
	public int itemWidth;
	GalleryGridElement instance;
	public int imageOrientation=0;
	
	/**
	 * Absolute path of the image last requested; null until the first SetSource, so the first call
	 * always starts a load.
	 */
	String filePath=null;
	
	/**
	 * Set only by the two-argument constructor.
	 */
	Context con;
	SetImageResourceAsyncTask taskForSettingImageResource;
	
	LayoutInflater mInflater;
	
	public GalleryGridElement(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		init();
	}
	
	public GalleryGridElement(Context context, AttributeSet attrs) {
		super(context, attrs);
		con=context;
		mInflater = LayoutInflater.from(context);
		init();
	}
	
	public GalleryGridElement(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		init();
	}
	
	public void init(){
		// Passing this with attachToRoot true inflates the layout into this element, so v is the
		// element itself.
		View v = mInflater.inflate(R.layout.gallery_grid_element, this, true);
		
		galleryElementTitle=(TextView)v.findViewById(R.id.gallery_element_title);
		
		galleryElementDescription=(TextView)v.findViewById(R.id.gallery_element_description);
		
		galleryElementAdLabel=(TextView)v.findViewById(R.id.gallery_element_ad_label);
		
		galleryRealImage=(ImageView)v.findViewById(R.id.gallery_real_image);
		
		gallery_ad_image=(ImageView)v.findViewById(R.id.gallery_ad_image);
		// The ad image size comes from MainActivity's static fields as they stand when the element
		// is inflated.
		RelativeLayout.LayoutParams parmsTemp=new RelativeLayout.LayoutParams(MainActivity.galleryElementAdWidth, MainActivity.galleryElementAdHeight);
		gallery_ad_image.setLayoutParams(parmsTemp);
		
		galleryElementIcon=(ImageView)v.findViewById(R.id.gallery_element_icon);
		
		galleryElementButton=(Button)v.findViewById(R.id.gallery_element_button);
	}
	
	public ImageView getGallery_ad_image() {
		return gallery_ad_image;
	}

	public ImageView getGallery_real_image() {
		return galleryRealImage;
	}
	
	public TextView getGalleryElementTitle() {
		return galleryElementTitle;
	}
	
	public TextView getGalleryElementAdLabel() {
		return galleryElementAdLabel;
	}
	
	public ImageView getGalleryElementIcon() {
		return galleryElementIcon;
	}
	
	public void setDescription(String desc){
		galleryElementDescription.setText(desc);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
	
	public void CancelAsynctask(){
		try{
			taskForSettingImageResource.cancel(true);
		}catch(Exception e){}
	}
	
	public Button getGalleryElementButton(){
		return galleryElementButton;
	}
	
	public void SetTitle(String title){
		galleryElementTitle.setText(title);
	}
	
	public void SetButtonText(String title){
		galleryElementButton.setText(title);
	}
	public void SetSource(GalleryGridElement img,File imageFile,int gridItemWidth,boolean adPosition){
		
		// A repeated call for the same file does nothing, so rebinding a cell to its current image
		// does not reload it.
		if(!imageFile.getAbsolutePath().equals(filePath)){
			// The task draws into the views of img, kept in instance, rather than into this
			// element's fields.
			instance=img;
			itemWidth=gridItemWidth;
			filePath=imageFile.getAbsolutePath();
			boolean vp;
			String filePathForPriview=HelperMethods.GenerateHashnameForPriview(filePath);
			File mediaFile=new File(filePathForPriview);
			
			if(mediaFile.exists()){
	            vp=true;
	        }else{
	        	vp=false;
	        }
	        
	        // Cancelling keeps a load that a recycled cell started for an earlier file from
	        // finishing and overwriting the new image, since cancelled tasks skip onPostExecute.
	        if(taskForSettingImageResource!=null){
				// cancel async task of this view if asyncTask generated
	        	taskForSettingImageResource.cancel(true);
			}
			
			taskForSettingImageResource=new SetImageResourceAsyncTask(vp);
			taskForSettingImageResource.execute();
		}	
	}
	
	class SetImageResourceAsyncTask extends AsyncTask<String, String, String> {
		Bitmap tmpBitmap;
		boolean vecPostoji;
		SetImageResourceAsyncTask(boolean vp){
			vecPostoji=vp;
		}
		/**
		 * The -1 failure value and any other non-positive angle map to 0, so an unreadable
		 * orientation means no rotation.
		 */
		public int getimageorientation(Context context, String imagepath) {
			int rotationangle = getorientationfromexif(imagepath);

			if (rotationangle <= 0) {
				return 0;
			}
			return rotationangle;
		}
		private int getorientationfromexif(String imagepath) {
			// -1 marks a failed EXIF read; orientation values other than the four listed, such as
			// flips, also leave -1 and end up as no rotation.
			int rotationangle = -1;
			try {
				ExifInterface exif = new ExifInterface(imagepath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationangle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationangle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationangle = 270;
					break;
				case ExifInterface.ORIENTATION_NORMAL:
					rotationangle = 0;
					break;
				}
			} catch (IOException e) {
				Log.e("test", "unable to get image exif orientation", e);
			}
			return rotationangle;
		}

		/**
		 * For example, an item width of 400 gives a request of 200; a 4000x3000 photo has halves
		 * 2000x1500 and the size goes 1, 2, 4, 8, then stops because 1500/8 = 187 is not above
		 * 200, decoding to 500x375.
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
		
		@Override
		protected void onPreExecute() {
			tmpBitmap=null;
			// Clears the previous picture so a recycled cell shows nothing while its new image
			// loads.
			instance.galleryRealImage.setImageBitmap(null);
			
			super.onPreExecute();
			
		}
		
		public Bitmap decodeSampledBitmapFromResource(String path,int reqWidth, int reqHeight) {
			String filePathForPriview=HelperMethods.GenerateHashnameForPriview(path);
			File mediaFile=new File(filePathForPriview);
			Bitmap bmp;
			String resized_rotated_path=mediaFile.getAbsolutePath();
			// A preview was saved already resized and rotated, so it is decoded as is, with no
			// sampling or rotation.
			if(mediaFile.exists()){
				bmp=BitmapFactory.decodeFile(resized_rotated_path,null);
	        }else{
				// First decode with inJustDecodeBounds=true to check dimensions
			    final BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inJustDecodeBounds = true;
			    BitmapFactory.decodeFile(path, options);

			    // Calculate inSampleSize
			    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

			    // Decode bitmap with inSampleSize set
			    options.inJustDecodeBounds = false;
			  
			    Bitmap bm=BitmapFactory.decodeFile(path, options);
			    
				int orientation = getimageorientation(con, path);
				Matrix matrix = new Matrix();
				// An orientation of 0 leaves the matrix as identity, so createBitmap copies the
				// sampled image unrotated.
				matrix.postRotate(orientation);
				bmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
				FileOutputStream fOut = null;
				try {
			        // Save failures are only printed; the rotated bitmap is still returned, so
			        // only the cache is lost.
			        fOut = new FileOutputStream(resized_rotated_path);
			        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			        fOut.flush();
			    } catch (FileNotFoundException e) {
			        e.printStackTrace();
			    } catch (IOException e) {
			        e.printStackTrace();
			    } finally {
			        if (fOut != null) try { fOut.close(); } catch (IOException e) {}
			    }
		    
	        }
		    return bmp;
		}
		

		
		@Override
		protected String doInBackground(String... uri) {
			
				try{
					// The request is half the item width, rounded, e.g. 301 gives 151. Any
					// exception, such as decodeFile returning null for an unreadable file, is
					// swallowed and leaves tmpBitmap null, so the cell stays blank.
					tmpBitmap=decodeSampledBitmapFromResource(filePath,Math.round(itemWidth/2.0F),Math.round(itemWidth/2.0F));
				}catch(Exception e){}
			return "bilosta";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				// Center-crop fills the square cell with the thumbnail, trimming whichever side is
				// longer.
				instance.galleryRealImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				instance.galleryRealImage.setImageBitmap(tmpBitmap);
				
			}catch(Exception e){}
		}
	}
}

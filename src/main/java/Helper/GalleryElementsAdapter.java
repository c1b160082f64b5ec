/*
 * Binds a mixed list of gallery entries into grid cells, where each ObjectForGalleryAdapter is
 * either an image file or a native ad, chosen by its isThisAd flag. Ad cells hide the photo, fill
 * the title, button and image from the ad object, and send every click on the cell to one view the
 * ad is registered with. Image cells load a thumbnail of the file through Picasso, hide the ad
 * views, and report the file path and the element's orientation to the callback when clicked.
 * Every bind sets visibility for all the views it touches, because one recycled cell can show an
 * ad and later an image, or the other way round.
 */
package Helper;

import CustomViews.GalleryGridElement;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.garvevio.forinstagram.R;

import java.util.ArrayList;

public class GalleryElementsAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Replaced wholesale by UpdateGalleryContent; getView and click handlers read whichever list
     * is current.
     */
    private ArrayList<ObjectForGalleryAdapter> galleryObjectsList;
    LayoutInflater inflater;
    private gridAdapterCallback callback = null;
    private int grItemWidth;
    private boolean onlyForTest=false;
    public GalleryElementsAdapter(Context c, ArrayList<ObjectForGalleryAdapter> gol, int gridItemWidth) {
        grItemWidth = gridItemWidth;
        mContext = c;
        this.galleryObjectsList = gol;
        inflater = LayoutInflater.from(c);


    }

    /**
     * Swaps in a new list and redraws; the old list is not changed.
     */
    public void UpdateGalleryContent(ArrayList<ObjectForGalleryAdapter> gol) {
        this.galleryObjectsList = gol;
        notifyDataSetChanged();
    }

    public void setClickcallback(gridAdapterCallback gac) {
        callback = gac;
    }

    @Override
    public int getCount() {
        return galleryObjectsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position gets the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.gallery_grid_item, null);

            holder = new ViewHolder();
            holder.imageH = (GalleryGridElement) convertView.findViewById(R.id.gallery_contentwrapper);
            holder.wrapper = (RelativeLayout) convertView
                    .findViewById(R.id.wrapper);
            convertView.setTag(holder);


            // Width is fixed to the computed column width and height follows content; set only on
            // inflation, so recycled cells keep it.
            holder.wrapper.setLayoutParams(new RelativeLayout.LayoutParams(grItemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder.imageH != null) {
            final ObjectForGalleryAdapter tempObjectForGallery = galleryObjectsList.get(position);
                if(tempObjectForGallery.isThisAd){
                    // Called first, before any ad views on the cell are shown or filled.
                    holder.imageH.CancelAsynctask();
                    holder.imageH.getGallery_real_image().setVisibility(View.INVISIBLE);
                    holder.imageH.getGalleryElementTitle().setVisibility(View.VISIBLE);
                    holder.imageH.getGalleryElementButton().setVisibility(View.VISIBLE);
                    holder.imageH.getGalleryElementAdLabel().setVisibility(View.VISIBLE);
                    holder.imageH.getGallery_ad_image().setVisibility(View.VISIBLE);
                    holder.imageH.getGalleryElementTitle().setText(tempObjectForGallery.nativeAdObject.getFacebookNativeAd().getAdTitle());
                    holder.imageH.getGalleryElementButton().setText(tempObjectForGallery.nativeAdObject.getFacebookNativeAd().getAdCallToAction());
                    holder.imageH.getGallery_ad_image().setImageBitmap(tempObjectForGallery.nativeAdObject.getBitmapForAd());
                    // The ad is registered with the view returned by getViewForPerformingClick, so
                    // the listeners below forward taps to it through performClick.
                    tempObjectForGallery.nativeAdObject.getFacebookNativeAd().registerViewForInteraction(tempObjectForGallery.nativeAdObject.getViewForPerformingClick());
                    final ObjectForGalleryAdapter fofg = tempObjectForGallery;
                    // Wrapper, title, button and ad image each forward to the same registered
                    // view, so a tap anywhere on the cell counts as one ad click.
                    holder.wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fofg.nativeAdObject.getViewForPerformingClick().performClick();
                        }
                    });
                    holder.imageH.getGalleryElementTitle().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fofg.nativeAdObject.getViewForPerformingClick().performClick();
                        }
                    });

                    holder.imageH.getGalleryElementButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fofg.nativeAdObject.getViewForPerformingClick().performClick();
                        }
                    });

                    holder.imageH.getGallery_ad_image().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fofg.nativeAdObject.getViewForPerformingClick().performClick();
                        }
                    });

                }else{

                    Uri uri = Uri.fromFile(tempObjectForGallery.file);

                    // The thumbnail is resized to half the cell width on each side; for a 360 px
                    // cell that is 180 x 180, and centerCrop fills that square by cropping the
                    // longer side.
                    Picasso.with(mContext).load(uri)
                            .resize(Math.round(grItemWidth / 2.0F), Math.round(grItemWidth / 2.0F))
                            .centerCrop()

                            .into(holder.imageH.getGallery_real_image());

                    // The title is set even on image cells, though the title view is made
                    // invisible just below.
                    holder.imageH.SetTitle(tempObjectForGallery.placeForAdTetxTitle);
                    holder.imageH.getGalleryElementTitle().setVisibility(View.INVISIBLE);
                    holder.imageH.getGalleryElementButton().setVisibility(View.INVISIBLE);
                    holder.imageH.getGalleryElementAdLabel().setVisibility(View.INVISIBLE);
                    holder.imageH.getGallery_ad_image().setVisibility(View.INVISIBLE);
                    holder.imageH.getGallery_real_image().setVisibility(View.VISIBLE);

                    // Orientation is read when the cell binds, not when it is clicked.
                    final int orientation = holder.imageH.imageOrientation;

                    holder.wrapper.setSoundEffectsEnabled(false);
                    // The wrapper listener is set on every bind, so a cell that showed an ad loses
                    // the ad forwarding when it shows an image.
                    holder.wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null)
                                callback.ImageClicked(galleryObjectsList.get(position).file.getAbsolutePath(), orientation);


                        }
                    });
                }



        }


        return convertView;
    }

    static class ViewHolder {
        RelativeLayout wrapper;
        GalleryGridElement imageH;
    }

    public interface gridAdapterCallback {
        void ImageClicked(String imagePath, int orientation);
    }
}

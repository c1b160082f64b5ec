/*
 * Fills a grid with square cells, one for each frame thumbnail plus a final cell with no frame,
 * drawing each thumbnail over the same preview bitmap. Thumbnail resource ids are looked up once,
 * in the constructor, by name. The cell at activeFrameIndex shows two indicator views. A click
 * only reports the position to the callback; the highlight moves only when the caller then calls
 * SetActiveFrameIndex, which stores the index and redraws the grid.
 */
package Helper;

import CustomViews.FramePriviewImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.garvevio.forinstagram.R;

import identifikatori.UlazniPodaci;

/*Adapter for the grid of frame previews*/
public class FramesGridAdapter extends BaseAdapter {

    /**
     * One bitmap shown under the frame in every cell.
     */
    Bitmap bitmapForPriview;
    /**
     * Resource ids for frames in order; index i holds the id for frame i + 1.
     */
    int[] frameDrawableIds;
    /**
     * Side length in pixels of each square cell.
     */
    int framePriviewWidth;
    /**
     * Position that shows the active indicators; the last position (numberOfFrames) stands for the
     * cell with no frame.
     */
    int activeFrameIndex = 0;
    LayoutInflater inflater;
    private Context mContext;
    private FrameGridAdapterCallback callback = null;

    public FramesGridAdapter(Context c, Bitmap slikaZaPriview, int itemWidth, int activeFrameIndex) {
        this.activeFrameIndex = activeFrameIndex;
        mContext = c;
        this.bitmapForPriview = slikaZaPriview;
        inflater = LayoutInflater.from(c);
        this.frameDrawableIds = new int[UlazniPodaci.numberOfFrames];

        framePriviewWidth = itemWidth;
        // Builds names thumb_1 to thumb_N; for example i = 0 gives thumb_1. getIdentifier returns
        // 0 when no drawable has that name.
        for (int i = 0; i < UlazniPodaci.numberOfFrames; i++) {


            String frameDrawableName = "thumb_" + (i + 1);
            // pass the new string to the getIdentifier() method to find the resource ID
            int frameDrawableId = c.getResources().getIdentifier(frameDrawableName, "drawable", c.getPackageName());
            frameDrawableIds[i] = frameDrawableId;
        }
    }

    public void setClickcallback(FrameGridAdapterCallback gac) {
        callback = gac;
    }

    @Override
    public int getCount() {
        // One more than the frame count: with 10 frames, positions 0 to 9 are thumbnails and
        // position 10 is the empty cell.
        return UlazniPodaci.numberOfFrames + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.frame_grid_item, null);
            holder = new ViewHolder();
            holder.frameImage = (FramePriviewImageView) convertView
                    .findViewById(R.id.frame_priview);
            holder.originalSourceImage = (ImageView) convertView
                    .findViewById(R.id.img_original_src);
            holder.wrapper = (RelativeLayout) convertView
                    .findViewById(R.id.wrapper);


            holder.frame_active_back = (ImageView) convertView
                    .findViewById(R.id.active_frame_back);

            holder.frame_active_front = (ImageView) convertView
                    .findViewById(R.id.active_frame_front);


            convertView.setTag(holder);

            // The square size is set only when a cell is inflated; recycled cells keep it, which
            // holds because the width never changes for this adapter.
            holder.wrapper.setLayoutParams(new RelativeLayout.LayoutParams(framePriviewWidth, framePriviewWidth));

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (holder.frameImage != null) {
            // The empty cell clears its image so a recycled view does not go on showing an old
            // thumbnail.
            if (position == UlazniPodaci.numberOfFrames) {
                holder.frameImage.setImageBitmap(null);
            } else {
                // Picasso loads the drawable asynchronously, so the thumbnail may appear after the
                // cell is shown.
                Picasso.with(mContext).load(frameDrawableIds[position]).into(holder.frameImage);
            }
        }

        if (holder.originalSourceImage != null) {
            holder.originalSourceImage.setImageBitmap(this.bitmapForPriview);
        }

        if (holder.frame_active_back != null) {
            // Both indicators are switched on or off on every bind so recycled cells lose a stale
            // highlight.
            if (activeFrameIndex == position) {
                holder.frame_active_back.setVisibility(View.VISIBLE);
            } else {
                holder.frame_active_back.setVisibility(View.GONE);
            }
        }

        if (holder.frame_active_front != null) {
            if (activeFrameIndex == position) {
                holder.frame_active_front.setVisibility(View.VISIBLE);
            } else {
                holder.frame_active_front.setVisibility(View.GONE);
            }
        }


        holder.wrapper.setSoundEffectsEnabled(false);
        holder.wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click does not change activeFrameIndex; the callback owner decides whether
                // to call SetActiveFrameIndex.
                if (callback != null)
                    callback.FrameClicked(position);
            }
        });


        return convertView;
    }

    /**
     * notifyDataSetChanged makes every visible cell bind again, so the old highlight goes and the
     * new one appears.
     */
    public void SetActiveFrameIndex(int indexOfFrame) {
        this.activeFrameIndex = indexOfFrame;

        notifyDataSetChanged();
    }

    static class ViewHolder {
        FramePriviewImageView frameImage;
        RelativeLayout wrapper;
        ImageView originalSourceImage;
        ImageView frame_active_back;
        ImageView frame_active_front;

    }

    public interface FrameGridAdapterCallback {
        void FrameClicked(int position);
    }
}

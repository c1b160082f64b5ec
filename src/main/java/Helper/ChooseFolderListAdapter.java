/*
 * Supplies the rows of a folder list, each showing one folder's name, and keeps the index of the
 * selected folder inside the adapter, starting from the index given to the constructor. The
 * selected row gets text colour #494949 and every other row #ffffff. A click on a row makes it the
 * selection, reports its position to the registered callback, and redraws the list so the
 * highlight moves to the clicked row.
 */
package Helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevio.forinstagram.R;

import java.io.File;
import java.util.ArrayList;

/*Adapter for the list of folders*/
public class ChooseFolderListAdapter extends BaseAdapter {
    /**
     * Index into listOfFolders of the highlighted row; a row click overwrites it.
     */
    int currentIndexOfFolder=0;
    ArrayList<File> listOfFolders;
    private Context mContext;
    LayoutInflater inflater;
    private ChooseFolderCallback callback = null;

    /**
     * The list is stored by reference, so later changes to it show on the next redraw;
     * currentIndexInList may lie outside the list, and then no row is highlighted.
     */
    public ChooseFolderListAdapter(Context c, ArrayList<File> listOfFolders, int currentIndexInList) {

        mContext = c;
        this.listOfFolders=listOfFolders;
        this.currentIndexOfFolder=currentIndexInList;
        inflater = LayoutInflater.from(c);


    }

    /**
     * Without a callback, clicks still move the highlight but no one else is told.
     */
    public void setClickcallback(ChooseFolderCallback gac){
        callback=gac;
    }
    @Override
    public int getCount() {
        return listOfFolders.size();
    }

    /**
     * Returns null, so callers must read folders from their own list by position.
     */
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

        // A null convertView means a new row is inflated and its views are cached in a ViewHolder
        // tag; otherwise the recycled row's holder is reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.folder_list_item, null);

            holder = new ViewHolder();
            holder.folderName = (TextView) convertView
                    .findViewById(R.id.folder_name_tv);

            holder.folderListwrapper = (RelativeLayout) convertView.findViewById(R.id.folder_list_wrapper);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (holder.folderName != null) {
            // Both branches set a colour so a recycled row never keeps the colour of the row it
            // showed before.
            if(position==currentIndexOfFolder){
                holder.folderName.setTextColor(Color.parseColor("#494949"));
            }else{
                holder.folderName.setTextColor(Color.parseColor("#ffffff"));
            }
            holder.folderName.setText(listOfFolders.get(position).getName());
        }

        holder.folderListwrapper.setSoundEffectsEnabled(false);
        // The listener is set again on every bind so the captured position matches the row it now
        // shows.
        holder.folderListwrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged so the redraw colours the
                // new row and resets the old one.
                currentIndexOfFolder=position;

                if(callback!=null)
                callback.ItemClicked(position);

                notifyDataSetChanged();
            }
        });



        return convertView;
    }

    static class ViewHolder {

        TextView folderName;
        RelativeLayout folderListwrapper;

    }

    public interface ChooseFolderCallback{
        void ItemClicked(int position);
    }
}

/*
 * Shows device images in a grid, one folder at a time, with a slide-down chooser for switching
 * folders and up to three native ads placed among the images. On activity creation
 * ChangeGalleryAdapterFolder scans DCIM and Pictures for folders that directly hold images. It
 * lists the chosen folder's images newest first and hands them to setujAdapter, which inserts ads
 * and builds both the grid adapter and the folder-list adapter. Each new pick in the chooser runs
 * the same path again, with currentIndexOfFolderInList as the shared selection. Image taps, back
 * navigation and click sounds go to the host activity, which must implement the callback interface
 * and is also cast to MainActivity.
 */
package com.garvevio.forinstagram;

import Helper.ChooseFolderListAdapter;
import Helper.GalleryElementsAdapter;
import Helper.GridItemsHelper;
import Helper.ObjectForGalleryAdapter;

import SyroVel.NativeAdStaticMembers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.nativeads.MoPubAdAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import staticmembers.DesignConstants;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryFragment extends Fragment {

    String TAG="GALLERY_FRAGMENT_LOG_TAG";

    View fragView;
    PhotoViewAttacher mAttacher;
    PhotoView photoView;

    ArrayList<ObjectForGalleryAdapter> galleryObjectList;
    private GalleryElementsAdapter imageGalleryAdapter;
    /**
     * Pixel width for each grid cell, computed in setujAdapter by GridItemsHelper and passed to
     * the gallery adapter.
     */
    private int gridItemWidth;

    private GridView imageGalleryGridView;

    private RelativeLayout back_arrow_wrapper;

    //Info and layout for changing folder for images
    private TextView currentFolderName;
    /**
     * Folders offered in the chooser, rebuilt from disk on each ChangeGalleryAdapterFolder call;
     * chooser positions and currentIndexOfFolderInList refer to this order.
     */
    ArrayList<File> ListOfDirectoriesWithImages;
    private ListView chooseFolderListView;
    private ChooseFolderListAdapter chooseFolderAdapter;
    /**
     * Index into ListOfDirectoriesWithImages of the folder on screen; it is reset to 0 when the
     * rebuilt list is shorter than it.
     */
    private int currentIndexOfFolderInList=0;
    RelativeLayout clickAreaForChangingFolder;
    /**
     * Overlay holding the folder list; the click and Back handlers test its visibility, VISIBLE or
     * GONE, to choose between closing the chooser and leaving the gallery.
     */
    private RelativeLayout folderChooserRL;


    private ImageView arrowDownUp;

    public boolean InitialisingInProgress;

    // Container Activity must implement this interface for callback from fragment to activity
    public interface CallBackGalleryFragmentInterface {
        void CallBackGalleryFragment(String text);
        void CallBackGalleryFragment_GoToCameraFragment();
        void CallBackGalleryFragment_GoBackToMainMenue();

        void ImageClickedfromGallery(String filepath, int orientation);

        void PlayButtonClick();
    }

    /**
     * Set in onAttach; navigation and every Context lookup in this fragment go through it, cast to
     * Activity or MainActivity.
     */
    private GalleryFragment.CallBackGalleryFragmentInterface callback;

    private int scrWidth;

    /**
     * The screen width travels in the arguments Bundle, which the system keeps when it recreates
     * the fragment; onCreate reads it back into scrWidth.
     */
    public static GalleryFragment newInstance(int screenWidth) {

        GalleryFragment fragmentGallery = new GalleryFragment();
        Bundle args = new Bundle();

        args.putInt("screen_width", screenWidth);

        fragmentGallery.setArguments(args);

        return fragmentGallery;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callback = (GalleryFragment.CallBackGalleryFragmentInterface) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a wrong host fails at attach time
            // instead of on the first click.
            throw new ClassCastException(activity.toString()
                    + " must implement GalleryFragment.CallBackGalleryFragmentInterface");
        }
    }

    MoPubAdAdapter mAdAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance; this reads the Bundle set there.
        scrWidth= getArguments().getInt("screen_width");
    }


    @Override
    public View onCreateView(final LayoutInflater inf, ViewGroup parent,
                             Bundle savedInstanceState) {
        final View fragmentView = inf.inflate(R.layout.gallery_fragment, parent, false);

        clickAreaForChangingFolder = (RelativeLayout) fragmentView.findViewById(R.id.click_area_for_changing_folder);
        currentFolderName=(TextView) fragmentView.findViewById(R.id.gallery_label);
        chooseFolderListView=(ListView) fragmentView.findViewById(R.id.choose_folder_listView);


        folderChooserRL=(RelativeLayout) fragmentView.findViewById(R.id.folder_chooser_rl);

        arrowDownUp=(ImageView)fragmentView.findViewById(R.id.arrow_down_up);

        imageGalleryGridView = (GridView) fragmentView.findViewById(R.id.gallery_gridView);

        back_arrow_wrapper=(RelativeLayout)fragmentView.findViewById(R.id.back_arrow_wrapper);

        // The tap sound comes from callback.PlayButtonClick instead of the system effect.
        DisableSystemSoundForClick(back_arrow_wrapper);

        back_arrow_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callback.PlayButtonClick();

                // When MainActivity's back-mode flag is set, back goes to the camera screen and
                // the flag is cleared first, so it applies to one return only; otherwise back goes
                // to the main menu. The Back key handler below makes the same choice.
                if (((MainActivity)callback).GetBackModeFromGallery())
                {
                    ((MainActivity)callback).SetBackModeFromGallery(false);
                    callback.CallBackGalleryFragment_GoToCameraFragment();
                }
                else
                {
                    callback.CallBackGalleryFragment_GoBackToMainMenue();
                }

            }
        });

        DisableSystemSoundForClick(clickAreaForChangingFolder);

        clickAreaForChangingFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callback.PlayButtonClick();

                // The overlay's visibility serves as the chooser's open/closed state, so this area
                // toggles it.
                if (folderChooserRL.getVisibility()==View.VISIBLE)
                {
                    //The folder is shown, we need to hide it
                    HideFolderChooser();

                }
                else {

                    ShowFolderChooser();

                }
            }
        });

        // The chooser starts closed; SlideDownFolderList makes it visible.
        folderChooserRL.setVisibility(View.GONE);

        DisableSystemSoundForClick(folderChooserRL);

        // A tap on the overlay outside the list closes the chooser.
        folderChooserRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callback.PlayButtonClick();

                HideFolderChooser();
            }
        });



        //Back button press
        fragmentView.setFocusableInTouchMode(true);
        // The root view must be focusable and focused to receive key events; otherwise this
        // listener never sees the Back key.
        fragmentView.requestFocus();
        final View fragmentViewFinal=fragmentView;
        fragmentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                LogToConsole("Onkey");

                // Only the press (ACTION_DOWN) is handled and consumed with true, so one Back tap
                // acts once. An open chooser is closed before any navigation is considered.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (folderChooserRL.getVisibility()==View.VISIBLE)
                    {
                        //The folder is shown, we need to hide it
                        HideFolderChooser();

                    }
                    else {

                        if (((MainActivity)callback).GetBackModeFromGallery())
                        {
                            ((MainActivity)callback).SetBackModeFromGallery(false);
                            callback.CallBackGalleryFragment_GoToCameraFragment();
                        }
                        else
                        {
                            callback.CallBackGalleryFragment_GoBackToMainMenue();
                        }


                    }

                    return true;
                } else
                    return fragmentViewFinal.onKeyDown(keyCode, event);
            }
        });

        return fragmentView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //kreni od prvog direktorijuma
         currentIndexOfFolderInList=0;
         // Opens folder 0 of the freshly scanned list. The views from onCreateView and the
         // callback from onAttach are both in place by this point.
         ChangeGalleryAdapterFolder(currentIndexOfFolderInList);

    }




    //SETING UP GRID VIEW FOR GALLERY
    public void setujAdapter()
    {

        //We calculate pixels, based on DP values
        // to apply during initialisation of gridView
        DisplayMetrics dm =getResources().getDisplayMetrics();
        // applyDimension converts dp to pixels for the screen density, e.g. 4 dp at density 2.0
        // gives 8.0 px, which is then rounded for setSpacing.
        float pixelsForGridViewHorizontalSpasing= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DesignConstants.HORIZONTAL_SPASING_GRID_VIEW_GALLERY_DP, dm);
        float pixelsForGridViewVerticalSpasing= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DesignConstants.VERTICAL_SPASING_GRID_VIEW_GALLERY_DP, dm);

        imageGalleryGridView.setHorizontalSpacing(Math.round(pixelsForGridViewHorizontalSpasing));
        imageGalleryGridView.setVerticalSpacing(Math.round(pixelsForGridViewVerticalSpasing));

        imageGalleryGridView.setNumColumns(DesignConstants.NUMBER_OF_COLUMNS_GALLERY_GRIDVIEW);

        // The cell width is fixed here, before the adapter is created with it.
        gridItemWidth=GridItemsHelper.CalculateGalleryRequiredItemWidth(((Activity)callback).getApplicationContext());


        //First ad added to adapter

        if (MainActivity.nativeAdManager.returnNumberOfLoadedAds()>0 && MainActivity.nativeAdManager.getNativeAdAt(0).getBitmapForAd()!=null) {

            // An ad goes in only when it is loaded, its bitmap is ready, and the list is longer
            // than its slot number. With a slot number of 5, the ad lands at index 4 (the fifth
            // cell), and only if at least 6 items exist.
            if (galleryObjectList.size() > NativeAdStaticMembers.positionsOneForInserting) {

                //Inserting the ad and other details for it
                ObjectForGalleryAdapter tempGalleryObject = new ObjectForGalleryAdapter(null, "WMWMWMWMWMWMWMWMWMWMWMWMW", true, MainActivity.nativeAdManager.getNativeAdAt(0));
                galleryObjectList.add(NativeAdStaticMembers.positionsOneForInserting-1, tempGalleryObject);

            }
        }



        //Second ad added to adapter

        if (MainActivity.nativeAdManager.returnNumberOfLoadedAds()>1 && MainActivity.nativeAdManager.getNativeAdAt(1).getBitmapForAd()!=null) {

            // Ads are inserted one after another, so this size check and index already count the
            // first ad if it was added. With ascending slot numbers, each slot number is therefore
            // the ad's final position in the grid.
            if (galleryObjectList.size() > NativeAdStaticMembers.positionsTwoForInserting) {

                //Inserting the ad and other details for it
                ObjectForGalleryAdapter tempGalleryObject = new ObjectForGalleryAdapter(null, "WMWMWMWMWMWMWMWMWMWMWMWMW", true, MainActivity.nativeAdManager.getNativeAdAt(1));
                galleryObjectList.add(NativeAdStaticMembers.positionsTwoForInserting-1, tempGalleryObject);

            }
        }



        //Third ad added to adapter

        if (MainActivity.nativeAdManager.returnNumberOfLoadedAds()>2 && MainActivity.nativeAdManager.getNativeAdAt(2).getBitmapForAd()!=null) {

            // Same rule for the third loaded ad.
            if (galleryObjectList.size() > NativeAdStaticMembers.positionsTreeForInserting) {

                //Inserting the ad and other details for it
                ObjectForGalleryAdapter tempGalleryObject = new ObjectForGalleryAdapter(null, "WMWMWMWMWMWMWMWMWMWMWMWMW", true, MainActivity.nativeAdManager.getNativeAdAt(2));
                galleryObjectList.add(NativeAdStaticMembers.positionsTreeForInserting-1, tempGalleryObject);

            }
        }



            // A new adapter is built on every folder change, over the list that now holds the ad
            // entries. Image entries carry no ad (false, null); ad entries carry their native ad
            // and no file.
            imageGalleryAdapter = new GalleryElementsAdapter(((Activity)callback).getApplicationContext(), galleryObjectList, gridItemWidth);
            imageGalleryGridView.setAdapter(imageGalleryAdapter);


        // Cell taps come back with the file path and an orientation value and are passed on to the
        // host.
        imageGalleryAdapter.setClickcallback(new GalleryElementsAdapter.gridAdapterCallback() {

            @Override
            public void ImageClicked(String imagePath, int orientation) {

                callback.PlayButtonClick();

                callback.ImageClickedfromGallery(imagePath,orientation);
            }
        });


        //Setup adapter for list of folders
        chooseFolderAdapter = new ChooseFolderListAdapter(((Activity)callback).getApplicationContext(), ListOfDirectoriesWithImages, currentIndexOfFolderInList);
        // The folder adapter is rebuilt each time too, and it receives the current index.
        chooseFolderListView.setAdapter(chooseFolderAdapter);

        chooseFolderAdapter.setClickcallback(new ChooseFolderListAdapter.ChooseFolderCallback() {


            //When folder is clicked in Choose Folder List
            @Override
            public void ItemClicked(int positionOfItem) {

                callback.PlayButtonClick();

                // Picking the folder already shown skips the rescan and only closes the chooser.
                if (currentIndexOfFolderInList!=positionOfItem)
                {
                    currentIndexOfFolderInList=positionOfItem;
                    ChangeGalleryAdapterFolder(currentIndexOfFolderInList);
                }

                HideFolderChooser();
            }

        });

    }



    void DisableSystemSoundForClick(View v)
    {
        // Turns off the system click sound for this view only.
        v.setSoundEffectsEnabled(false);
    }

    /**
     * The result is ordered as follows: folders directly under roothPath that hold images, with a
     * folder named "camera" (any case) moved to the front; then Pictures, if it holds images
     * directly; then Pictures' direct subfolders that hold images directly.
     */
    public ArrayList<File> getListOfDirectories(String roothPath)
    {

        //SHOW ONLY FOLDERS THAT HAVE IMAGES DIRECTLY, NOT IN SUBFOLDERS

        int indexOfCamFolder = -1;

        ArrayList<File> rez = new ArrayList<File>();


        File directory=new File(roothPath);
        // listFiles returns null when the path cannot be listed as a directory; the empty array
        // then adds nothing from this part. The File API gives no fixed order for the entries.
        File[] fList=directory.listFiles();
        if (fList == null) {
            fList = new File[0];
        }


        int indexOfAddedItem=0;

        for (File file : fList) {

            if(file.isDirectory()) {


                // Folders whose name starts with "." are skipped.
                if ((!file.getName().substring(0, 1).equals("."))) {
                    //We'll list only folder with images in the first level, not use subtree
                    ArrayList<File> tempListOfImages = new ArrayList<File>();
                    listimagesFirstLevel(file.getAbsolutePath(), tempListOfImages);

                    if (tempListOfImages.size()>0) {

                        if (file.getName().equalsIgnoreCase("camera")) {
                            // indexOfAddedItem counts only folders that were added, so it equals
                            // the folder's index in rez. If several folders match, the last one
                            // found is the one moved.
                            indexOfCamFolder=indexOfAddedItem;
                        }


                        rez.add(file);

                        indexOfAddedItem++;
                    }
                }


            }

        }

        if (indexOfCamFolder!=-1)
        {
            // E.g. rez [A, B, Camera] with index 2 becomes [Camera, A, B]; the other folders keep
            // their relative order.
            File temp=rez.get(indexOfCamFolder);
            rez.remove(indexOfCamFolder);
            rez.add(0,temp);

        }



        // ADD PICTURE FOLDER AT the END - IF exists
        ArrayList<File> tempListOfImagesForPictureFolder = new ArrayList<File>();
        File picturesDirectory=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);


        if (picturesDirectory.exists() && picturesDirectory.isDirectory())
        {

            //if there are any files ONLY in first level, not subfolders, in Pictures folder, add Pictures folder to the list
            listimagesFirstLevel(picturesDirectory.getAbsolutePath(), tempListOfImagesForPictureFolder);
            // Only images directly inside Pictures count here. ChangeGalleryAdapterFolder later
            // lists Pictures non-recursively, so images in its subfolders, which get their own
            // entries, are not shown twice.
            if (tempListOfImagesForPictureFolder.size()>0) {
                rez.add(picturesDirectory);
            }


            //if there are any subfolders in Pictures folder, add them to the list, but not if images are exist only in subfolders, like in DCIM
            File[] fList2=picturesDirectory.listFiles();
            if (fList2 == null) {
                fList2 = new File[0];
            }

            for (File file : fList2)
            {
                if (file.isDirectory()) {
                    // Same filter as above: hidden folders are skipped, and a subfolder qualifies
                    // only with images directly inside it. Deeper levels are not searched.
                    if ((!file.getName().substring(0, 1).equals("."))) {

                        //We'll list only folders out of subFolder of PictureFolder that has images just in first level
                        ArrayList<File> tempListOfImages = new ArrayList<File>();
                        listimagesFirstLevel(file.getAbsolutePath(), tempListOfImages);

                        if (tempListOfImages.size() > 0) {

                            rez.add(file);
                        }
                    }
                }
            }
        }





        return rez;
    }



    /**
     * Recursive. Adds every file under directoryName whose name contains one of the listed
     * extensions, in exactly the casings given (".Jpg" matches none). It descends into subfolders
     * except those whose name contains ".thumbnails". Results are appended to files in place, and
     * an unreadable directory adds nothing.
     */
    public void listimages(String directoryName, ArrayList<File> files)
    {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        if (fList == null) {
            return;
        }

        for (File file : fList) {
            if (file.isFile()) {

                String fileName=file.getName();

                if (fileName.contains(".png") || fileName.contains(".PNG") || fileName.contains(".JPG") || fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".JPEG")) {
                    files.add(file);
                }

            } else if (file.isDirectory()) {

                if (!file.getName().contains(".thumbnails")) {

                    listimages(file.getAbsolutePath(), files);
                }

            }
        }
    }


    /**
     * Same name test as listimages but with no descent, so only files directly in directoryName
     * are added.
     */
    public void listimagesForPictureFolderOnly(String directoryName, ArrayList<File> files)
    {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        if (fList == null) {
            return;
        }

        for (File file : fList) {
            if (file.isFile()) {

                String fileName=file.getName();

                if (fileName.contains(".png") || fileName.contains(".PNG") || fileName.contains(".JPG") || fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".JPEG")) {
                    files.add(file);
                }

            }

        }
    }




    /**
     * Non-recursive test used while building the folder list; a folder qualifies only if this adds
     * at least one file.
     */
    public void listimagesFirstLevel(String directoryName, ArrayList<File> files)
    {
        File directory = new File(directoryName);


        // get all the files from a directory
        File[] fList = directory.listFiles();
        if (fList == null) {
            return;
        }

        for (File file : fList) {
            if (file.isFile()) {

                String fileName=file.getName();

                if (fileName.contains(".png") || fileName.contains(".PNG") || fileName.contains(".JPG") || fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".JPEG") ) {
                    files.add(file);
                }

            }

        }
    }


    /**
     * Each file's lastModified is read once into a Pair, so the sort compares fixed values. The
     * result is newest first, e.g. times 100, 300, 200 become 300, 200, 100. Arrays.sort on
     * objects is stable, so equal times keep the listing order. A file whose time cannot be read
     * reports 0 and sorts last.
     */
    public ArrayList<File> OrderFilesByDateModified(ArrayList<File> enterArray)
    {
        ArrayList<File> exitArray = new ArrayList<File>();

        GalleryFragment.Pair[] pairs	 = new GalleryFragment.Pair[enterArray.size()];

        for (int i = 0; i < enterArray.size(); i++)
            pairs[i] = new GalleryFragment.Pair(enterArray.get(i));

        Arrays.sort(pairs);

        for (int i = 0; i < enterArray.size(); i++)
            exitArray.add(pairs[i].f);


        return exitArray;
    }


    @Override
    public void onResume() {
        
        super.onResume();
    }




    public void LogFromGalleryFragment() {

        LogToConsole("LogFromGalleryFragment called ");
    }


    public void LogToConsole(String stringForLog) {
    }

    public void UpdateGalleryAdapter(int indexForNativeAd, int positionForInserting)
    {
    }


    /**
     * The folder list is rebuilt from disk on every call, and the index is taken from this new
     * list. An index past its end, left by a folder that lost its images while the chooser showed
     * it, opens the first folder.
     */
    public void ChangeGalleryAdapterFolder(int indeksInArray)
    {
        //Get list of all folder for images
        ListOfDirectoriesWithImages=getListOfDirectories(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        // An index past the end of the rebuilt list resets both the local and the stored index to
        // 0.
        if (indeksInArray>=ListOfDirectoriesWithImages.size()) indeksInArray=currentIndexOfFolderInList=0;

        if (ListOfDirectoriesWithImages.size()>0) {

            currentFolderName.setText(ListOfDirectoriesWithImages.get(indeksInArray).getName());
            ArrayList<File> files = new ArrayList<File>();


            // Pictures itself is listed non-recursively, since its qualifying subfolders are
            // separate chooser entries. Every other folder, such as a camera folder under DCIM, is
            // searched recursively.
            if (ListOfDirectoriesWithImages.get(indeksInArray).getAbsolutePath().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()))
                {

                    listimagesForPictureFolderOnly(ListOfDirectoriesWithImages.get(indeksInArray).getAbsolutePath(), files);

            }
            else
            {
                listimages(ListOfDirectoriesWithImages.get(indeksInArray).getAbsolutePath(), files);
            }


            ArrayList<File> filesOrdered = OrderFilesByDateModified(files);


            //Translate array of files and other details into object array for GridViewAdapter
            galleryObjectList=new ArrayList<>();

            // Each file becomes a non-ad entry; setujAdapter then inserts the ad entries into this
            // new list.
            for (int i=0; i<filesOrdered.size(); i++)
            {



                ObjectForGalleryAdapter tempGalleryObject = new ObjectForGalleryAdapter(filesOrdered.get(i), "WMWMWMWMWMWMWMWMWMWMWMWMW", false, null);
                galleryObjectList.add(tempGalleryObject);
            }

            //Starting to initialise gridView adapter
            setujAdapter();

        }
        else {
            //No images found in folder
            currentFolderName.setText(getResources().getString(R.string.gallery_label));

            // With no folders found, setujAdapter is not called, so the grid keeps whatever
            // adapter it had before.
            Toast.makeText((MainActivity)callback, "No images found", Toast.LENGTH_SHORT).show();
        }

    }




    /**
     * Holds a file together with its modification time, captured once at construction.
     */
    class Pair implements Comparable
    {
        public long t;
        public File f;

        public Pair(File file)
        {
            f = file;
            t = file.lastModified();
        }

        public int compareTo(Object o)
        {
            long u = ((GalleryFragment.Pair) o).t;
            // Reversed comparison: the larger time sorts first, which gives descending order.
            return t > u ? -1 : t == u ? 0 : 1;
        }
    };



    public void SlideUpFolderList() {

        // Slides the list up, then hides the overlay in onAnimationEnd. Until then the overlay
        // still reads VISIBLE, so a tap during the slide takes the hide branch again.
        Animation anim = AnimationUtils.loadAnimation(((MainActivity)callback).getApplicationContext(), R.anim.transition_up);
        // Clears any animation still set on the list before the new slide starts.
        chooseFolderListView.clearAnimation();
        chooseFolderListView.setAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                folderChooserRL.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        chooseFolderListView.startAnimation(anim);

    }


    public void SlideDownFolderList() {

        // The overlay is made visible before the slide-down, so the list is on screen while it
        // animates in; nothing needs doing when it ends.
        folderChooserRL.setVisibility(View.VISIBLE);


        Animation anim = AnimationUtils.loadAnimation(((MainActivity)callback).getApplicationContext(), R.anim.transition_down);
        chooseFolderListView.clearAnimation();
        chooseFolderListView.setAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        chooseFolderListView.startAnimation(anim);

    }


    /**
     * Entry point the folder-area click handler uses to open the chooser.
     */
    private void ShowFolderChooser() {

        SlideDownFolderList();

    }

    /**
     * Entry point the click, overlay, folder-pick and Back handlers use to close the chooser.
     */
    private void HideFolderChooser() {

        SlideUpFolderList();

    }

}

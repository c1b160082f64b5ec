/*
 * Shows a credits screen by inflating credits_fragment, filling its text views from HTML string
 * resources with tappable links, and offering two ways back to the main menu. The host activity
 * must implement CallBackCreditsFragmentInterface. onAttach stores the activity as callback, and
 * the listeners built in onCreateView read that field later, so onAttach must run first; the
 * fragment lifecycle calls it before onCreate and onCreateView. A tap on the back arrow calls
 * PlayButtonClick and then CallBackGalleryFragment_GoBackToMainMenue. A back key press on the
 * focused root view sends the string GO_BACK_TO_MAIN_MENUE through CallBackCreditsFragment.
 */
package com.garvevio.forinstagram;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A simple {@link Fragment} subclass.
 *
 */

public class CreditsFragment extends Fragment {

    String TAG = "CREDITS_FRAGMENT_LOG_TAG";
    View fragView;
    /**
     * Clickable wrapper around the back arrow, looked up in onCreateView and given the click
     * listener that leads back to the main menu.
     */
    private RelativeLayout back_arrow_wrapper;

    /**
     * Set once in onAttach and read at event time by the arrow's click listener and the root
     * view's key listener; both listeners call it without a null check.
     */
    private CallBackCreditsFragmentInterface callback;
    PhotoViewAttacher mAttacher;
    PhotoView photoView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (!(activity instanceof CallBackCreditsFragmentInterface)) {
            throw new ClassCastException(activity.toString()
                    + " must implement CreditsFragment.CallBackCreditsFragmentInterface");
        }
        // The cast cannot fail here because the instanceof check above has already thrown for any
        // activity lacking the interface.
        callback = (CallBackCreditsFragmentInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View fragmentView = inf.inflate(R.layout.credits_fragment, parent, false);
        back_arrow_wrapper = (RelativeLayout) fragmentView.findViewById(R.id.back_arrow_wrapper);

                //make links clickable
        TextView creditsUpper = (TextView)fragmentView.findViewById(R.id.credits_upper_txt);
        // Html.fromHtml turns the markup in the string resource into styled text, with anchor tags
        // becoming link spans; the spans only show as links at this point and cannot yet be
        // tapped.
        creditsUpper.setText(Html.fromHtml(getResources().getString(R.string.credits_text_up)));
        // LinkMovementMethod makes the link spans respond to taps, so tapping a link opens its
        // target; without it the text looks linked but taps do nothing.
        creditsUpper.setMovementMethod(LinkMovementMethod.getInstance());

        // The upper author lines pair each view with the string of the same number, for example
        // view credits_author_part_1_3 shows autors_credits_part_1_3, for numbers 1 through 15.
        TextView autor_credits_part_1_1 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_1);
        autor_credits_part_1_1.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_1)));
        autor_credits_part_1_1.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_2 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_2);
        autor_credits_part_1_2.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_2)));
        autor_credits_part_1_2.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_3 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_3);
        autor_credits_part_1_3.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_3)));
        autor_credits_part_1_3.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_4 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_4);
        autor_credits_part_1_4.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_4)));
        autor_credits_part_1_4.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_5 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_5);
        autor_credits_part_1_5.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_5)));
        autor_credits_part_1_5.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_6 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_6);
        autor_credits_part_1_6.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_6)));
        autor_credits_part_1_6.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_7 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_7);
        autor_credits_part_1_7.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_7)));
        autor_credits_part_1_7.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_8 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_8);
        autor_credits_part_1_8.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_8)));
        autor_credits_part_1_8.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_9 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_9);
        autor_credits_part_1_9.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_9)));
        autor_credits_part_1_9.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_10 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_10);
        autor_credits_part_1_10.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_10)));
        autor_credits_part_1_10.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_11 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_11);
        autor_credits_part_1_11.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_11)));
        autor_credits_part_1_11.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_12 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_12);
        autor_credits_part_1_12.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_12)));
        autor_credits_part_1_12.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_13 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_13);
        autor_credits_part_1_13.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_13)));
        autor_credits_part_1_13.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_14 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_14);
        autor_credits_part_1_14.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_14)));
        autor_credits_part_1_14.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_1_15 = (TextView)fragmentView.findViewById(R.id.credits_author_part_1_15);
        autor_credits_part_1_15.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_1_15)));
        autor_credits_part_1_15.setMovementMethod(LinkMovementMethod.getInstance());

        // The lower block of text is set up the same way as the upper one, so its links are
        // tappable as well.
        TextView creditsDown = (TextView)fragmentView.findViewById(R.id.credits_down_text);
        creditsDown .setText(Html.fromHtml(getResources().getString(R.string.credits_text_down)));
        creditsDown .setMovementMethod(LinkMovementMethod.getInstance());

        // In this second group a view's number and its string's number differ by 15: view 2_1
        // shows string 2_16, view 2_5 shows 2_20, and view 2_10 shows 2_25.
        TextView autor_credits_part_2_1 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_1);
        autor_credits_part_2_1.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_16)));
        autor_credits_part_2_1.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_2 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_2);
        autor_credits_part_2_2.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_17)));
        autor_credits_part_2_2.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_3 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_3);
        autor_credits_part_2_3.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_18)));
        autor_credits_part_2_3.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_4 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_4);
        autor_credits_part_2_4.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_19)));
        autor_credits_part_2_4.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_5 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_5);
        autor_credits_part_2_5.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_20)));
        autor_credits_part_2_5.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_6 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_6);
        autor_credits_part_2_6.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_21)));
        autor_credits_part_2_6.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_7 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_7);
        autor_credits_part_2_7.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_22)));
        autor_credits_part_2_7.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_8 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_8);
        autor_credits_part_2_8.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_23)));
        autor_credits_part_2_8.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_9 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_9);
        autor_credits_part_2_9.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_24)));
        autor_credits_part_2_9.setMovementMethod(LinkMovementMethod.getInstance());
        TextView autor_credits_part_2_10 = (TextView)fragmentView.findViewById(R.id.credits_author_part_2_10);
        autor_credits_part_2_10.setText(Html.fromHtml(getResources().getString(R.string.autors_credits_part_2_25)));
        autor_credits_part_2_10.setMovementMethod(LinkMovementMethod.getInstance());

        //region setOnClickForButtons
        DisableSystemSoundForClick(back_arrow_wrapper);
        // The system click sound was turned off on the wrapper just above, so this handler calls
        // PlayButtonClick before asking the activity to return to the main menu.
        back_arrow_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callback.PlayButtonClick();
                callback.CallBackGalleryFragment_GoBackToMainMenue();
            }
        });
        //endregion

        //Make key listener
        fragmentView.setFocusableInTouchMode(true);
        // The key listener only receives events while this view holds focus, so the view is made
        // focusable in touch mode and takes focus as soon as it is built.
        fragmentView.requestFocus();
        final View fragmentViewFinal = fragmentView;
        fragmentView.setOnKeyListener( new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogToConsole("Onkey");
                // Only ACTION_DOWN of the back key triggers the callback, so a single press fires
                // it once instead of once for the press and again for the release.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    // The back key leaves through CallBackCreditsFragment, while the arrow leaves
                    // through CallBackGalleryFragment_GoBackToMainMenue. The two exits use
                    // different callbacks.
                    callback.CallBackCreditsFragment("GO_BACK_TO_MAIN_MENUE");
                    return true;
                }else{
                    // Any other key goes to this same view's own onKeyDown, and its return value
                    // decides whether the event counts as consumed.
                    return fragmentViewFinal.onKeyDown(keyCode,event);
                }
            }
        } );

        // The listeners set above stay attached to this returned view for as long as it lives.
        return fragmentView;
    }

    // Container Activity must implement this interface
    public interface CallBackCreditsFragmentInterface {
        /**
         * Receives a command string; the only value this fragment sends is GO_BACK_TO_MAIN_MENUE,
         * on the back key.
         */
        void CallBackCreditsFragment(String stringValue);
        void CallBackGalleryFragment_GoBackToMainMenue();
        public void PlayButtonClick();
    }

    public void LogFromCreditsFragment() {
        LogToConsole("LogFromCreditsFragment called ");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void LogToConsole(String stringForLog) {
    }

    /**
     * Turns off the platform click sound for this one view only; its child views keep their own
     * setting.
     */
    void DisableSystemSoundForClick(View v)
    {
        v.setSoundEffectsEnabled(false);
    }
}

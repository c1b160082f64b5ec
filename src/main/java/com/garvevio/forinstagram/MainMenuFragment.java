/*
 * Shows the app's entry menu and forwards each button tap as an event-tag string to the host
 * activity. onAttach requires the host to implement the callback interface. onActivityCreated
 * casts the host to MainActivity and either shows the entry interstitial at once or leaves a flag
 * for the activity's onResume if the activity is stopped.
 */
package com.garvevio.forinstagram;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradavex.helper.InterstitialHelper;

/**
 * The first screen: camera, gallery, credits, more apps and privacy policy. It is where the app is
 * entered, so it asks for the entry interstitial.
 */
public class MainMenuFragment extends Fragment {

    String TAG = "MAIN_MENU_FRAGMENT_LOG_TAG";

    // Container Activity must implement this interface
    public interface CallBackMainMenuFragmentInterface {
        /**
         * Receives one of the tag strings passed to SetButton, such as "CAMERA_BUTTON_CLICK".
         */
        void CallBackMainMenuFragment(String event_tag);
        void PlayButtonClick();
    }

    private CallBackMainMenuFragmentInterface callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (CallBackMainMenuFragmentInterface) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface, so a host missing it fails at attach
            // time rather than on the first tap.
            throw new ClassCastException(activity.toString()
                    + " must implement MainMenuFragment.CallBackMainMenuFragmentInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        View v = inf.inflate(R.layout.main_menu_fragment, parent, false);
        SetButton(v, R.id.camera_button, "CAMERA_BUTTON_CLICK");
        SetButton(v, R.id.gallery_button, "GALLERY_BUTTON_CLICK");
        SetButton(v, R.id.credits_button, "CREDITS_BUTTON_CLICK");
        SetButton(v, R.id.more_apps_button, "MORE_APPS_BUTTON_CLICK");
        SetButton(v, R.id.pp_button, "PP_BUTTON_CLICK");
        return v;
    }

    private void SetButton(View parent, int id, final String event_tag) {
        View button = parent.findViewById(id);
        DisableSystemSoundForClick(button);
        // PlayButtonClick runs before the event, so the click sound starts before the host reacts
        // to the tap.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.PlayButtonClick();
                callback.CallBackMainMenuFragment(event_tag);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A host that implements the interface but is not MainActivity throws ClassCastException
        // here.
        MainActivity ma = (MainActivity) callback;
        if (ma.ShouldCallInterstitialOnEntry()) {
            // A stopped activity cannot show it now; its onResume does.
            if (ma.activityStoped) {
                ma.shouldCallEntryInterstitialOnresume = true;
            } else {
                ma.CallInterstitial(InterstitialHelper.INTERSTITIAL_ON_ENTRY);
            }
        }
    }

    void DisableSystemSoundForClick(View v) {
        // Turning off the platform click sound leaves PlayButtonClick's sound as the only one.
        v.setSoundEffectsEnabled(false);
    }
}

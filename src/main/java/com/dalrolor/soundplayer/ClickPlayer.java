/*
 * Plays short click sounds from raw resources through one static MediaPlayer and releases the
 * previous player before each new sound. The Context is static too, so the constructor of the most
 * recent ClickPlayer sets it for every instance.
 */
package com.dalrolor.soundplayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.photoframes.soundplayer.R;

public class ClickPlayer {

    public static Context con = null;
    public static MediaPlayer mp = null;

    private void releasePlayer()
    {
        if(mp!=null)
        {
            try{
                mp.release();
                // Resetting mp to null lets the next call skip the release.
                mp=null;
            }catch(Exception ex){}
        }
    }

    public void PlayCameraSound()
    {
        releasePlayer();
        try {
            // create returns null if the resource cannot be played; start then throws, the
            // exception is caught below, and mp stays null.
            mp = MediaPlayer.create(con, R.raw.camera_click);
            mp.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    public void PlayButtonSound()
    {
        releasePlayer();
        try {
            mp = MediaPlayer.create(con, R.raw.button_click);
            mp.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public ClickPlayer(Context c)
    {
        con = c;
    }

}

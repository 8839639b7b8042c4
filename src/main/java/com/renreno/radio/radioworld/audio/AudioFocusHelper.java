/*
 * Connects platform audio-focus callbacks to an AudioFocusable. requestFocus asks for lasting
 * focus on the music stream with this helper as the listener, and abandonFocus gives that focus
 * back. Each later focus change is passed on to the focusable as a gain or a loss.
 */
package com.renreno.radio.radioworld.audio;

import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager mAM;
    private AudioFocusable mFocusable;

    public AudioFocusHelper( AudioManager am, AudioFocusable focusable ) {
        mAM = am;
        mFocusable = focusable;
    }

    public boolean requestFocus() {
        // Returns true only for AUDIOFOCUS_REQUEST_GRANTED; any other answer means the caller does
        // not hold focus.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }

    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }


    @Override
    public void onAudioFocusChange( int focusChange ) {
        if( null == mFocusable )
            return;

        switch ( focusChange ) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Lasting and transient loss both pass canDuck false; only the can-duck case below
            // passes true.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
            default:
        }
    }
}

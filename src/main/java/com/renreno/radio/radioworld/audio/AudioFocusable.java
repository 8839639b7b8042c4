/*
 * Receives audio-focus gains and losses from AudioFocusHelper; canDuck is true only for a loss
 * that permits ducking.
 */
package com.renreno.radio.radioworld.audio;

public interface AudioFocusable {

    void onGainedAudioFocus();

    void onLostAudioFocus( boolean canDuck );

}

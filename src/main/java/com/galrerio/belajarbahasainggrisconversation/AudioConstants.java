/*
 * Holds the playback states that audio broadcasts report; never instantiated.
 */
package com.galrerio.belajarbahasainggrisconversation;

/**
 * Audio playback constants
 */
public final class AudioConstants
{
    private AudioConstants() {}

    public enum PlaybackState
    {
        Playing, Preparing, Paused, Stopped
    }
}

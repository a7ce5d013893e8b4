package com.mivorio.dev680484.app699357;

/**
 * The audio player's states, as InterstitialHelperBase.AudioServiceReceiver reads them.
 */
public class AudioService {
    public enum AudioState {
        Paused
    }
}

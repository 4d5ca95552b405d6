/*
 * Audio statuses; AdsTest sends Paused by name to the receiver.
 */
package com.mivorio.dev623844.app686855;

public final class AudioState {

    public enum AudioStatus {
        Paused
    }

    private AudioState() {
    }
}

/*
 * Stand-in for the device player SDK (native decoder and device link), which is not served
 * anywhere: a piece of decoded sound as its callers use it.
 */
package com.dramerio.HYPlayer;

/**
 * A piece of decoded sound: PCM 16 bit samples in the device's (little endian) order,
 * interleaved when there is more than one channel.
 */
public class CPCMFrame {

    private final byte[] pcmData;
    private final int samplerate;
    private final int channels;

    public CPCMFrame(byte[] pcmData, int samplerate, int channels) {
        this.pcmData = pcmData;
        this.samplerate = samplerate;
        this.channels = channels;
    }

    public byte[] getPcmData() {
        return pcmData;
    }

    /** Samples a second, e.g. 8000. */
    public int getSamplerate() {
        return samplerate;
    }

    /** 1 mono, 2 stereo. */
    public int getChannels() {
        return channels;
    }
}

/*
 * Stand-in for the device SDK's AAC encoder (native code), which is not served anywhere: the
 * members the talk-back recorder calls. It does not compress: each piece of PCM goes out as it
 * came, behind an ADTS frame header, so what the device receives is framed as AAC would be.
 */
package com.dramerio.library.codec;

/**
 * Init(rate, channels), then Encoder(pcm) for each piece, Encoder(empty) to flush (this stand-in
 * holds nothing back, so a flush gives an empty array), and Close().
 */
public class CAACEncoder {

    /** ADTS sampling frequency table; a rate's index goes into the header. */
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};
    private static final int HEADER = 7;
    /** The largest frame an ADTS header can state (13 bits). */
    private static final int MAX_FRAME = 8191;

    private int mRateIndex = -1;
    private int mChannels;

    /** Gets ready for PCM 16 bit at sampleRate with channels; returns 0, or -1 when not supported. */
    public int Init(int sampleRate, int channels) {
        mRateIndex = -1;
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == sampleRate) {
                mRateIndex = i;
            }
        }
        if (mRateIndex < 0 || channels < 1 || channels > 7) {
            mRateIndex = -1;
            return -1;
        }
        mChannels = channels;
        return 0;
    }

    /**
     * pcm in ADTS frames (one per MAX_FRAME - 7 bytes of it, so one for the recorder's pieces);
     * empty for empty or null input (the flush) and when Init has not succeeded.
     */
    public byte[] Encoder(byte[] pcm) {
        if (pcm == null || pcm.length == 0 || mRateIndex < 0) {
            return new byte[0];
        }
        int room = MAX_FRAME - HEADER;
        int frames = (pcm.length + room - 1) / room;
        byte[] out = new byte[pcm.length + frames * HEADER];
        int at = 0;
        for (int done = 0; done < pcm.length; done += room) {
            int length = Math.min(room, pcm.length - done) + HEADER;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xF1; // MPEG-4, layer 0, no CRC
            out[at + 2] = (byte) ((1 << 6) | (mRateIndex << 2) | (mChannels >> 2)); // AAC LC
            out[at + 3] = (byte) (((mChannels & 3) << 6) | (length >> 11));
            out[at + 4] = (byte) (length >> 3);
            out[at + 5] = (byte) (((length & 7) << 5) | 0x1F);
            out[at + 6] = (byte) 0xFC;
            System.arraycopy(pcm, done, out, at + HEADER, length - HEADER);
            at += length;
        }
        return out;
    }

    /** Ends the encoding; Init comes before the next. */
    public void Close() {
        mRateIndex = -1;
    }
}

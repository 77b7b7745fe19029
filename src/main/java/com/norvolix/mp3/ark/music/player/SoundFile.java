package com.norvolix.mp3.ark.music.player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A decoded audio file: 16-bit PCM samples, interleaved by channel, and the loudness of each
 * frame of SAMPLES_PER_FRAME samples, which the waveform draws.
 */
public class SoundFile
{
    public static final int SAMPLES_PER_FRAME = 1024;

    private final String filePath;
    private final int sampleRate;
    private final int channels;
    private final short[] samples;
    private final int numSamples;
    private final int[] frameGains;

    /**
     * length counts the shorts of samples that hold audio, all channels together.
     */
    public SoundFile(String filePath, int sampleRate, int channels, short[] samples, int length) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.samples = samples;
        this.numSamples = length / channels;
        // Each frame's gain is the root mean square of its samples, all channels mixed.
        frameGains = new int[(numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME];
        for (int f = 0; f < frameGains.length; f++) {
            int from = f * SAMPLES_PER_FRAME * channels;
            int to = Math.min(length, from + SAMPLES_PER_FRAME * channels);
            double sum = 0;
            for (int i = from; i < to; i++)
                sum += (double) samples[i] * samples[i];
            frameGains[f] = (int) Math.sqrt(sum / (to - from));
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Samples per channel. */
    public int getNumSamples() {
        return numSamples;
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public double getDurationSeconds() {
        return numSamples / (double) sampleRate;
    }

    /**
     * Writes the span from startSeconds to endSeconds as a 16-bit PCM WAV file, clipped to the
     * file's length. Returns the length written, in milliseconds.
     */
    public long writeWavFile(File out, double startSeconds, double endSeconds) throws IOException {
        int start = Math.max(0, Math.min(numSamples, (int) Math.round(startSeconds * sampleRate)));
        int end = Math.max(start, Math.min(numSamples, (int) Math.round(endSeconds * sampleRate)));
        int dataBytes = (end - start) * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataBytes).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(dataBytes);
        OutputStream os = new FileOutputStream(out);
        try {
            os.write(header.array());
            ByteBuffer chunk = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = start * channels; i < end * channels; i++) {
                chunk.putShort(samples[i]);
                if (!chunk.hasRemaining()) {
                    os.write(chunk.array(), 0, chunk.position());
                    chunk.clear();
                }
            }
            os.write(chunk.array(), 0, chunk.position());
        } finally {
            os.close();
        }
        return (end - start) * 1000L / sampleRate;
    }

    /**
     * Checked exception with no message or fields.
     */
    public static class InvalidInputException extends Exception
    {
    }
}

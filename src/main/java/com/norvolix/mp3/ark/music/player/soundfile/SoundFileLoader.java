/*
 * create checks that the path is a regular file and chooses a reader by extension. readWav parses
 * RIFF chunks itself and converts each sample to a 16-bit short. decode feeds extractor packets to
 * a MediaCodec decoder and copies its 16-bit output. Both build interleaved samples trimmed to
 * whole channel frames and hand them, with rate and channel count, to the SoundFile constructor.
 * The stream, extractor and codec are released in finally blocks, on success, error and
 * cancellation alike.
 */
package com.norvolix.mp3.ark.music.player.soundfile;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.norvolix.mp3.ark.music.player.SoundFile;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * Decodes an audio file into a SoundFile: WAV is read directly, every other format goes through
 * the platform's MediaExtractor and MediaCodec. Returns null when the listener stops the decode.
 */
public class SoundFileLoader {

    public static SoundFile create(String path, ProgressListener listener)
            throws IOException, SoundFile.InvalidInputException {
        File file = new File(path);
        if (!file.isFile())
            throw new FileNotFoundException(path);
        // The check ignores case under Locale.US, so "SONG.WAV" takes the WAV path. A WAV file
        // with another extension goes to the platform decoder.
        if (path.toLowerCase(Locale.US).endsWith(".wav"))
            return readWav(file, listener);
        return decode(file, listener);
    }

    private static SoundFile readWav(File file, ProgressListener listener)
            throws IOException, SoundFile.InvalidInputException {
        InputStream in = new BufferedInputStream(new FileInputStream(file), 65536);
        try {
            byte[] head = new byte[12];
            // The 12-byte header holds "RIFF", a size that is not used, and "WAVE".
            readFully(in, head, head.length);
            if (!"RIFF".equals(new String(head, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(head, 8, 4, "US-ASCII")))
                throw new SoundFile.InvalidInputException();
            int format = 0, channels = 0, rate = 0, bits = 0;
            long size;
            byte[] chunk = new byte[8];
            // Chunks are walked up to "data"; only "fmt " is read on the way.
            while (true) {
                readFully(in, chunk, 8);
                String id = new String(chunk, 0, 4, "US-ASCII");
                // Masking to long reads the size as unsigned, so a value above 2^31 - 1 does not
                // turn negative.
                size = le32(chunk, 4) & 0xffffffffL;
                if (id.equals("data"))
                    break;
                // A fmt chunk shorter than 16 bytes is skipped like any other chunk. Format stays
                // 0, and the check below then rejects the file.
                if (id.equals("fmt ") && size >= 16) {
                    byte[] fmt = new byte[(int) size];
                    readFully(in, fmt, fmt.length);
                    format = le16(fmt, 0);
                    channels = le16(fmt, 2);
                    // Standard fmt offsets: format at 0, channels at 2, sample rate at 4, bits per
                    // sample at 14.
                    rate = le32(fmt, 4);
                    bits = le16(fmt, 14);
                    if (format == 0xFFFE && size >= 26)
                        format = le16(fmt, 24); // WAVE_FORMAT_EXTENSIBLE names its real format here
                } else {
                    skipFully(in, size);
                }
                // RIFF pads odd-sized chunks to even length, so a 7-byte chunk is followed by one
                // pad byte that must be skipped.
                if ((size & 1) != 0)
                    skipFully(in, 1);
            }
            // Integer PCM of 8, 16, 24 or 32 bits is accepted, as is 32-bit float (format 3).
            // Anything else, or a missing channel count or rate, throws.
            boolean pcm = format == 1 && (bits == 8 || bits == 16 || bits == 24 || bits == 32);
            if (!(pcm || (format == 3 && bits == 32)) || channels <= 0 || rate <= 0)
                throw new SoundFile.InvalidInputException();
            int width = bits / 8;
            // count is in single samples, not frames, and a declared size larger than the file is
            // capped by the file length. Example: 24-bit stereo with size 1001 gives 333 samples,
            // trimmed to 332.
            long count = Math.min(size, file.length()) / width;
            short[] samples = new short[(int) (count - count % channels)];
            // Each block holds up to 4096 samples' worth of bytes.
            byte[] block = new byte[4096 * width];
            int length = 0;
            while (length < samples.length) {
                // want never exceeds the bytes still needed, so the last read stops at the end of
                // the sample array.
                int want = Math.min(block.length, (samples.length - length) * width);
                int got = readUpTo(in, block, want);
                // Trailing bytes that don't make a whole sample are dropped.
                for (int i = 0; i + width <= got; i += width)
                    samples[length++] = toShort(block, i, bits, format);
                if (got < want)
                    break; // the data chunk is shorter than it says
                if (listener != null && !listener.onProgress(length / (double) samples.length))
                    return null;
            }
            // length is trimmed again because a short data chunk can end partway through a frame.
            return new SoundFile(file.getPath(), rate, channels, samples, length - length % channels);
        } finally {
            in.close();
        }
    }

    private static SoundFile decode(File file, ProgressListener listener)
            throws IOException, SoundFile.InvalidInputException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getPath());
            MediaFormat format = null;
            // The first track whose MIME type starts with "audio/" is selected, and the loop stops
            // there.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                }
            }
            if (format == null)
                throw new SoundFile.InvalidInputException();
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // Duration and sample times are both in microseconds, so their ratio is the progress
            // fraction. A missing duration of 0 turns progress reporting off.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The array starts with room for 10 seconds and grows as output arrives. Example:
            // 44100 Hz stereo gives 882000 shorts.
            short[] samples = new short[rate * channels * 10];
            int length = 0;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    // Both dequeues wait at most 10 ms. A negative index just means try again, so
                    // the loop keeps alternating between feeding and draining.
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        int n = extractor.readSampleData(codec.getInputBuffer(index), 0);
                        // Once the extractor runs out, an empty buffer carries the end-of-stream
                        // flag and the loop only drains output after that.
                        if (n < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long time = extractor.getSampleTime();
                            codec.queueInputBuffer(index, 0, n, time, 0);
                            extractor.advance();
                            // Progress follows input timestamps, so it can near 1 before the
                            // decoder's output is fully drained.
                            if (listener != null && duration > 0
                                    && !listener.onProgress(Math.min(1.0, time / (double) duration)))
                                return null;
                        }
                    }
                }
                int index = codec.dequeueOutputBuffer(info, 10000);
                // The decoder's output format can differ from the container's, so the rate and
                // channel count passed to SoundFile come from here.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat out = codec.getOutputFormat();
                    channels = out.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    rate = out.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } else if (index >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    // Position and limit restrict the view to the valid bytes this output buffer
                    // reported.
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    // The output is read as 16-bit little-endian samples covering only that valid
                    // range.
                    ShortBuffer pcm = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    if (length + pcm.remaining() > samples.length)
                        samples = Arrays.copyOf(samples, Math.max(samples.length * 2, length + pcm.remaining()));
                    int n = pcm.remaining();
                    pcm.get(samples, length, n);
                    length += n;
                    // The buffer goes back to the codec after copying; false means it is not
                    // rendered.
                    codec.releaseOutputBuffer(index, false);
                    // The loop ends only when an output buffer carries the end-of-stream flag.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                        break;
                }
            }
            return new SoundFile(file.getPath(), rate, channels, samples, length - length % channels);
        } finally {
            if (codec != null)
                codec.release();
            extractor.release();
        }
    }

    private static short toShort(byte[] b, int i, int bits, int format) {
        if (format == 3) {
            // Float samples are clamped to [-1, 1] and scaled. Example: 0.5 becomes round(16383.5)
            // = 16384.
            float f = Float.intBitsToFloat(le32(b, i));
            return (short) Math.round(Math.max(-1f, Math.min(1f, f)) * 32767);
        }
        switch (bits) {
            case 8:
                // 8-bit WAV is unsigned and centred on 128. Example: 0 maps to -32768, 128 to 0
                // and 255 to 32512.
                return (short) (((b[i] & 0xff) - 128) << 8);
            case 16:
                return (short) le16(b, i);
            default: // 24 and 32 bits keep their top 16
                // The top two bytes are kept, and the signed high byte carries the sign. Example:
                // 24-bit bytes 00 34 12 give 0x1234.
                return (short) ((b[i + bits / 8 - 1] << 8) | (b[i + bits / 8 - 2] & 0xff));
        }
    }

    private static int le16(byte[] b, int i) {
        // Returns 0 to 65535; the (short) cast for 16-bit samples restores the sign.
        return (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8);
    }

    private static int le32(byte[] b, int i) {
        // Shifting the high half by 16 overflows into the sign bit, so this yields the signed
        // 32-bit value.
        return le16(b, i) | (le16(b, i + 2) << 16);
    }

    /**
     * read may return fewer bytes than asked, so it loops until want bytes arrive or the stream
     * ends. The count actually read is returned.
     */
    private static int readUpTo(InputStream in, byte[] b, int want) throws IOException {
        int got = 0;
        while (got < want) {
            int n = in.read(b, got, want - got);
            if (n < 0)
                break;
            got += n;
        }
        return got;
    }

    private static void readFully(InputStream in, byte[] b, int want) throws IOException {
        if (readUpTo(in, b, want) < want)
            throw new EOFException();
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            // skip may return 0 without being at the end. A single read tells a real end of stream
            // from a stall and moves on by one byte.
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0)
                    throw new EOFException();
                skipped = 1;
            }
            n -= skipped;
        }
    }
}

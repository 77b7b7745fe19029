/*
 * Drives the ringtone cutter end to end under Robolectric. makeWav writes a real 8000 Hz mono PCM
 * WAV into the public music folder, addToMediaStore registers it with the media provider that
 * setUp installs, and openCutter starts RingdroidEditActivity on a path and waits until loading
 * succeeds or reports an exception. drag sends a marker view a down, move and up sequence, so a
 * marker's position changes by exactly to minus from pixels. The tests then check the cut file's
 * length, the default ringtone, timed playback of the selection, platform decoding of compressed
 * audio, and how a malformed file is reported.
 */
package com.norvolix.mp3.ark.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RingtoneCutterTest {

    @Before
    public void setUp() {
        // Serves media store URIs through host.MediaStoreProvider under the "media" authority, so
        // the inserts, queries and ringtone lookups in these tests all reach one in-process table.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
    }

    /** A 16-bit mono WAV of a 440 Hz tone, seconds long at 8000 Hz. */
    static File makeWav(String name, double seconds) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File f = new File(dir, name);
        // The sample count truncates: 3 s gives n = 24000 and a 48044-byte file, and 0.1 s gives
        // 800 samples.
        int n = (int) (seconds * 8000);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the standard 44-byte little-endian header: the RIFF size is 36 plus the data
        // bytes, then a 16-byte fmt chunk for PCM (1), one channel, 8000 Hz, byte rate 16000 (8000
        // × 2), block align 2 and 16 bits, then the data chunk size 2n.
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++)
            b.putShort((short) (12000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    static RingdroidEditActivity openCutter(String path) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingdroidEditActivity.class).putExtra("path", path);
        RingdroidEditActivity a = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        // Polls for up to 250 rounds of 20 ms, about 5 s, until the waveform holds a sound file or
        // the info text reports an exception. Each round idles the main looper so that posted
        // results get delivered. On timeout it returns anyway, and the caller's assertions fail.
        for (int i = 0; i < 250 && !a.waveform.hasSoundFile() && !a.infoText.getText().toString().contains("Exception"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // All three events share y = 5 and the down time t and are 50 ms apart, so only the x
        // change (to minus from) moves the marker.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 5, 0));
    }

    /** Adds a file to the media store as the scanner would, returning its id. */
    static long addToMediaStore(File f, String title) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, f.getPath());
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, "Tester");
        v.put(MediaStore.Audio.Media.ALBUM, "Tests");
        // The duration is fixed at 3000 ms whatever the file holds; the returned id is parsed from
        // the inserted row's URI.
        v.put(MediaStore.Audio.Media.DURATION, 3000);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    @Test
    public void cutsTheSpanBetweenTheMarkersAndSetsItAsRingtone() throws Exception {
        File wav = makeWav("tone.wav", 3);
        addToMediaStore(wav, "Tone");
        CutterListActivity list = Robolectric.buildActivity(CutterListActivity.class).setup().get();
        // The list shows the single inserted row at position 0, and clicking it starts the cutter
        // with that file's path as the "path" extra.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), started.getComponent().getClassName());
        RingdroidEditActivity a = openCutter(started.getStringExtra("path"));
        // 3 s at 8000 Hz is 24 frames of 1024 samples; zoomed to fit 320 px, each frame is 8 px.
        assertEquals(192, a.waveform.maxPos());
        // The markers start at 0 and at the end, 192. Moving the start by +32 gives 32, and moving
        // the end by 104 − 200 = −96 gives 96.
        drag(a.startMarker, 100, 132);
        drag(a.endMarker, 200, 104);
        assertEquals(32, a.startPos);
        assertEquals(96, a.endPos);

        // Save opens a title dialog, and the accepted title becomes the file name in the public
        // ringtones folder.
        a.findViewById(R.id.save).performClick();
        AlertDialog titleDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) titleDialog.findViewById(R.id.edittext)).setText("Cut");
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File cut = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Cut.wav");
        // The span is 96 − 32 = 64 px. At 8 px per frame that is 8 frames of 1024 samples at 2
        // bytes each, plus the 44-byte header, giving 16428 bytes.
        assertEquals(44 + 8 * 1024 * 2, cut.length());

        // After the file is written a second dialog opens. Accepting it makes the new file the
        // default ringtone, whose URI must resolve to a row whose DATA is Cut.wav.
        AlertDialog setDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        setDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE);
        try (android.database.Cursor c = a.getContentResolver().query(ringtone,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(cut.getAbsolutePath(), c.getString(0));
        }

        // An end typed past the song's end: the file stops at the song's end, and so does its row.
        a.endText.requestFocus();
        a.endText.setText("99");
        a.findViewById(R.id.save).performClick();
        titleDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) titleDialog.findViewById(R.id.edittext)).setText("Long");
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File longCut = new File(cut.getParentFile(), "Long.wav");
        try (android.database.Cursor c = a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DURATION}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{longCut.getAbsolutePath()}, null)) {
            assertTrue(c.moveToFirst());
            // Data bytes divided by 16 give milliseconds, since 8 samples of 2 bytes make one ms
            // at 8000 Hz. The cut runs from the start marker at 4 frames (4096 samples) to the
            // song's last sample, 24000, which is 19904 samples or 2488 ms, and the media row's
            // duration must match.
            assertEquals(2488, (longCut.length() - 44) / 16);
            assertEquals(2488, c.getLong(0));
        }
    }

    @Test
    public void playbackOfTheSelectionStopsAtTheEndMarker() throws Exception {
        File wav = makeWav("tone.wav", 3);
        // ShadowMediaPlayer only prepares paths that have media info, here a 3000 ms length with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RingdroidEditActivity a = openCutter(wav.getPath());
        drag(a.startMarker, 100, 132);
        drag(a.endMarker, 200, 104);
        a.findViewById(R.id.play).performClick();
        assertTrue(a.isPlaying);
        // The end marker at 96 px is 12 frames, 12288 samples, so two virtual seconds runs past it
        // and the player must already have been paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The span ends at 1.536 s; the player is paused there, one update (50 ms) late at most.
        assertFalse(a.isPlaying);
        assertTrue(a.player.getCurrentPosition() <= 1536 + 50);
    }

    @Test
    public void setAsRingtoneOffersTheCutterForWavAndSetsOtherFormatsDirectly() throws Exception {
        File wav = makeWav("tone.wav", 1);
        File ogg = new File(wav.getParentFile(), "song.ogg");
        try (FileOutputStream out = new FileOutputStream(ogg)) {
            out.write(new byte[64]);
        }
        long oggId = addToMediaStore(ogg, "Song");
        CutterListActivity host = Robolectric.buildActivity(CutterListActivity.class).setup().get();

        // Formats other than WAV are set directly: the ringtone URI must be the ogg's row in the
        // media collection chosen for its path.
        MusicUtils.setAsRingtone(new Track(0, String.valueOf(oggId), "Song", "Tester", "0:03", ogg.getPath()), host);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(ogg.getPath()), oggId),
                RingtoneManager.getActualDefaultRingtoneUri(host, RingtoneManager.TYPE_RINGTONE));

        long wavId = addToMediaStore(wav, "Tone");
        MusicUtils.setAsRingtone(new Track(1, String.valueOf(wavId), "Tone", "Tester", "0:01", wav.getPath()), host);
        // For a WAV a dialog offers the cutter instead, and accepting it starts
        // RingdroidEditActivity on the same path.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(wav.getPath(), started.getStringExtra("path"));
    }

    @Test
    public void compressedFilesAreDecodedByThePlatformCodec() throws Exception {
        File mp3 = new File(makeWav("x.wav", 0.1).getParentFile(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write(new byte[64]);
        }
        // Declares a 1 s (1,000,000 µs) stereo MP3 track at 8000 Hz. Its 32000 bytes of PCM are
        // 8000 frames of two 16-bit channels.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 8000, 2);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000);
        byte[] pcm = new byte[8000 * 2 * 2];
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(mp3.getPath()), format, pcm);
        // The stand-in decoder passes its input through as PCM.
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        RingdroidEditActivity a = openCutter(mp3.getPath());
        // With 4096-byte input and output buffers the pass-through copies all 32000 bytes, so the
        // cutter counts 8000 samples per channel over two channels.
        assertEquals(8000, a.soundFile.getNumSamples());
        assertEquals(2, a.soundFile.getChannels());
    }

    @Test
    public void aFileThatIsNotWavShowsTheErrorAndStaysOpen() throws Exception {
        File bad = new File(makeWav("bad.wav", 0.1).getParentFile(), "bad2.wav");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // The file has a .wav name but no RIFF header.
            out.write("not a riff file at all".getBytes());
        }
        RingdroidEditActivity a = openCutter(bad.getPath());
        // The info text doubles as the failure message, so an unexpected error shows what was
        // displayed. The screen must not close on the error.
        assertTrue(a.infoText.getText().toString(), a.infoText.getText().toString().contains("InvalidInputException"));
        assertFalse(a.isFinishing());
    }
}

/*
 * Runs the ringtone cutter. onCreate wires the waveform, markers, text fields and buttons,
 * disables the controls that need a file, and starts a load thread behind a cancellable progress
 * dialog. Once loading is done, finishOpeningSoundFile sets the positions, prepares a MediaPlayer
 * for previews and enables the controls. From then on every touch, drag, fling, key step and
 * playback tick changes startPos, endPos, offset or flingVelocity and then calls updateDisplay,
 * which scrolls, places the markers and repaints. All positions are pixels at the current zoom, so
 * a zoom reloads them from the waveform.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The ringtone cutter. Decodes the file named by the "path" extra, shows its waveform between a
 * start and an end marker, plays the selection, and saves it as a WAV file that can be made the
 * default ringtone. Positions are waveform pixels at the current zoom.
 */
public class RingdroidEditActivity extends AppCompatActivity
        implements MarkerListener, WaveformListener, MediaPlayer.OnCompletionListener {

    String filePath;
    SoundFile soundFile;
    ProgressDialog progressDialog;
    TextView infoText;
    /**
     * Both are reset before the load thread starts, and onDestroy clears keepLoading.
     */
    boolean keepLoading;
    boolean loadCancelled;
    long lastProgressTime;
    Handler handler;
    Runnable timerRunnable;
    EditText startText;
    EditText endText;
    int startPos;
    int endPos;
    /**
     * Both are set to -1 when a file opens, a value no position takes because positions are
     * clamped to 0..maxPos.
     */
    int lastDisplayedStartPos;
    int lastDisplayedEndPos;
    WaveformView waveform;
    MarkerView startMarker;
    MarkerView endMarker;
    /**
     * updateDisplay hides a marker with alpha 0 when it scrolls off screen and posts a runnable to
     * show it again when it comes back.
     */
    boolean startVisible;
    boolean endVisible;
    boolean isPlaying;
    MediaPlayer player;
    /**
     * The playback bounds in milliseconds; updateDisplay pauses once the player reaches
     * playEndMsec.
     */
    int playStartMsec;
    int playEndMsec;
    /** Controls that need the decoded file; they stay off until it opens. */
    private static final int[] FILE_CONTROLS = {R.id.starttext, R.id.endtext, R.id.rew, R.id.play, R.id.ffwd,
            R.id.mark_start, R.id.mark_end, R.id.save, R.id.startmarker, R.id.endmarker};
    private Button playButton;
    private Runnable playbackUpdater;
    /**
     * The last waveform position at the current zoom; startPos and endPos stay within 0..maxPos.
     */
    private int maxPos;
    /**
     * Width of the waveform view in pixels, read again on every draw.
     */
    private int width;
    /**
     * The waveform position shown at the view's left edge.
     */
    private int offset;
    /**
     * The offset that updateDisplay eases towards when the view is neither flung nor dragged.
     */
    private int offsetGoal;
    /**
     * The fling's speed, negated from the gesture; it shrinks by 80 on each update until it is 0.
     */
    private int flingVelocity;
    private boolean touchDragging;
    /**
     * Set while markers move by key steps; while it is set, drawn() does not chase offsetGoal.
     */
    private boolean keyDown;
    private float touchStartX;
    /**
     * These are captured when a touch or marker press begins, so moves are measured from where the
     * gesture started.
     */
    private int touchInitialOffset;
    private int touchInitialStartPos;
    private int touchInitialEndPos;
    private long touchStartMsec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringdroid_edit);
        handler = new Handler();
        timerRunnable = new UpdateTimeRunnable(this);
        playbackUpdater = new UpdateRunnable(this);
        infoText = (TextView) findViewById(R.id.info);
        waveform = (WaveformView) findViewById(R.id.waveform);
        waveform.setListener(this);
        startMarker = (MarkerView) findViewById(R.id.startmarker);
        startMarker.setListener(this);
        endMarker = (MarkerView) findViewById(R.id.endmarker);
        endMarker.setListener(this);
        startVisible = true;
        endVisible = true;
        startText = (EditText) findViewById(R.id.starttext);
        startText.addTextChangedListener(new MarkerTextWatcher(this));
        endText = (EditText) findViewById(R.id.endtext);
        endText.addTextChangedListener(new MarkerTextWatcher(this));
        findViewById(R.id.rew).setOnClickListener(new RewindClickListener(this));
        playButton = (Button) findViewById(R.id.play);
        playButton.setOnClickListener(new PlayClickListener(this));
        findViewById(R.id.ffwd).setOnClickListener(new FastForwardClickListener(this));
        findViewById(R.id.mark_start).setOnClickListener(new SetStartMarkerClickListener(this));
        findViewById(R.id.mark_end).setOnClickListener(new SetEndMarkerClickListener(this));
        findViewById(R.id.save).setOnClickListener(new SaveAsClickListener(this));
        // These stay off until a file is open, so no control can act on a missing waveform or
        // player.
        setFileControlsEnabled(false);

        filePath = getIntent().getStringExtra("path");
        // Without a path there is nothing to edit, so the activity closes.
        if (filePath == null) {
            finish();
            return;
        }
        infoText.setText(new File(filePath).getName());
        // The load state is reset before the dialog shows and the thread starts.
        keepLoading = true;
        loadCancelled = false;
        lastProgressTime = 0;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.cutter_loading);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.show();
        // SoundFileLoadThread decodes the file and reports progress through LoadProgressListener.
        new SoundFileLoadThread(this, new LoadProgressListener(this)).start();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so any code that checks it sees that the activity is ending.
        keepLoading = false;
        // Drops every posted runnable, including the timer and playback updates, before the player
        // is released.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (player != null) {
            player.release();
            player = null;
        }
        isPlaying = false;
        super.onDestroy();
    }

    /** Runs on the UI thread once the load thread has decoded the file. */
    void finishOpeningSoundFile() {
        waveform.setSoundFile(soundFile);
        maxPos = waveform.maxPos();
        width = waveform.getMeasuredWidth();
        // The selection starts as the whole file, 0 to maxPos, scrolled to the start.
        startPos = 0;
        endPos = maxPos;
        offset = 0;
        offsetGoal = 0;
        flingVelocity = 0;
        touchDragging = false;
        lastDisplayedStartPos = -1;
        lastDisplayedEndPos = -1;
        // Locale.US keeps a dot as the decimal mark, so a 3.5 s file at 44100 Hz reads "name  3.50
        // s, 44100 Hz".
        infoText.setText(String.format(Locale.US, "%s  %.2f s, %d Hz", new File(filePath).getName(),
                soundFile.getDurationSeconds(), soundFile.getSampleRate()));
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            player.setOnCompletionListener(this);
        } catch (Exception e) {
            // The waveform and saving still work; only the preview is lost.
            if (player != null)
                player.release();
            player = null;
        }
        setFileControlsEnabled(true);
        updateDisplay();
        // The timer runnable is posted only once a file is open.
        handler.post(timerRunnable);
    }

    private void setFileControlsEnabled(boolean enabled) {
        for (int id : FILE_CONTROLS)
            findViewById(id).setEnabled(enabled);
    }

    String formatTime(int pos) {
        // Returns an empty string until a file is loaded; after that, 1.5 s reads "1.50".
        if (waveform == null || !waveform.hasSoundFile())
            return "";
        return String.format(Locale.US, "%.2f", waveform.positionToSeconds(pos));
    }

    private int trap(int pos) {
        // Clamps to 0..maxPos: with maxPos 1000, -5 becomes 0 and 1200 becomes 1000.
        return Math.max(0, Math.min(pos, maxPos));
    }

    private int trapOffset(int pos) {
        // The left edge stops half a view before maxPos, so the end can sit mid-screen: maxPos
        // 1000 and width 400 allow at most 800, and a shorter waveform keeps offset at 0.
        return Math.max(0, Math.min(pos, maxPos - width / 2));
    }

    /** Scrolls so that pos is on screen, if it is not already. */
    private void showPosition(int pos) {
        // While a touch drag is in progress the finger controls scrolling. Otherwise an off-screen
        // pos is centred: with offset 0, width 400 and pos 900, the goal is trapOffset(700).
        if (!touchDragging && (pos < offset || pos > offset + width))
            offsetGoal = trapOffset(pos - width / 2);
    }

    void updateDisplay() {
        // Nothing is drawn before a file is loaded.
        if (!waveform.hasSoundFile())
            return;
        if (isPlaying) {
            // The player's clock drives the playback cursor and the scroll that follows it.
            int now = player.getCurrentPosition();
            int pos = waveform.millisecsToPosition(now);
            waveform.setPlayback(pos);
            showPosition(pos);
            if (now >= playEndMsec) {
                handlePause();
            } else {
                // While playing, the display follows the player twenty times a second.
                handler.removeCallbacks(playbackUpdater);
                handler.postDelayed(playbackUpdater, 50);
            }
        }
        if (!touchDragging) {
            if (flingVelocity != 0) {
                // Each update moves by a thirtieth of the speed: at 2400 that is 80 pixels, and
                // the speed then drops to 2320.
                offset = trapOffset(offset + flingVelocity / 30);
                // The fling stops at either scroll limit, or once its speed is 80 or less.
                if (offset == 0 || offset == trapOffset(maxPos) || Math.abs(flingVelocity) <= 80)
                    flingVelocity = 0;
                else
                    flingVelocity -= Integer.signum(flingVelocity) * 80;
                // The goal follows the fling, so easing does not pull the view back afterwards.
                offsetGoal = offset;
            } else {
                // Eases towards the goal: a tenth of the way each frame, at least one pixel.
                int step = offsetGoal - offset;
                // Going from offset 100 to goal 300 takes a first step of 20, and a gap of 7 gives
                // a step of 1, so the offset always reaches the goal.
                if (Math.abs(step) > 10)
                    step /= 10;
                else
                    step = Integer.signum(step);
                offset += step;
            }
        }
        waveform.setParameters(startPos, endPos, offset);
        waveform.invalidate();

        // Centres the marker on its position: startPos 500, offset 300 and a marker 20 wide give x
        // 190.
        int startX = startPos - offset - startMarker.getWidth() / 2;
        // The marker counts as visible while any part of it lies within the view's width.
        if (startX + startMarker.getWidth() >= 0 && startX <= width) {
            if (!startVisible)
                handler.post(new EnableStartMarkerRunnable(this));
        } else if (startVisible) {
            // A hidden marker keeps being translated, so it reappears in the right place.
            startMarker.setAlpha(0f);
            startVisible = false;
        }
        startMarker.setTranslationX(startX);
        int endX = endPos - offset - endMarker.getWidth() / 2;
        if (endX + endMarker.getWidth() >= 0 && endX <= width) {
            if (!endVisible)
                handler.post(new EnableEndMarkerRunnable(this));
        } else if (endVisible) {
            endMarker.setAlpha(0f);
            endVisible = false;
        }
        endMarker.setTranslationX(endX);
    }

    /**
     * Plays from startPosition to the end marker, or to the file's end when it starts past the end
     * marker; while playing, it pauses instead.
     */
    void playFrom(int startPosition) {
        if (isPlaying) {
            handlePause();
            return;
        }
        if (player == null || !waveform.hasSoundFile())
            return;
        // If playback starts at 700 while endPos is 600, it runs to maxPos instead.
        playStartMsec = waveform.positionToMillisecs(startPosition);
        playEndMsec = waveform.positionToMillisecs(startPosition < endPos ? endPos : maxPos);
        player.seekTo(playStartMsec);
        player.start();
        isPlaying = true;
        playButton.setText(R.string.cutter_pause);
        // isPlaying is now true, so this update starts the 50 ms polling loop.
        updateDisplay();
    }

    private void handlePause() {
        // A player that has already stopped, for example at completion, is not paused again.
        if (player != null && player.isPlaying())
            player.pause();
        waveform.setPlayback(-1);
        isPlaying = false;
        playButton.setText(R.string.cutter_play);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The file ended before polling saw playEndMsec.
        handlePause();
        updateDisplay();
    }

    void focusMarker(MarkerView marker) {
        // Clearing keyDown lets drawn() resume easing towards the marker.
        keyDown = false;
        showPosition(marker == startMarker ? startPos : endPos);
        updateDisplay();
    }

    /** Keeps the end at or after the start, and playback stops at the new end. */
    void onEndMarkerMoved() {
        if (endPos < startPos)
            endPos = startPos;
        if (isPlaying)
            playEndMsec = waveform.positionToMillisecs(endPos);
        updateDisplay();
    }

    /**
     * Writes the selection to the ringtones folder as title.wav, adds it to the media store as a
     * ringtone and offers to make it the default ringtone.
     */
    void saveRingtone(String title) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        dir.mkdirs();
        // Characters not allowed in file names become underscores, so "a/b:c" becomes "a_b_c".
        String name = title.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        File out = new File(dir, name + ".wav");
        // A taken name gets a number: if tone.wav exists, the file becomes "tone 2.wav", then
        // "tone 3.wav".
        for (int i = 2; out.exists(); i++)
            out = new File(dir, name + " " + i + ".wav");
        double startSeconds = waveform.positionToSeconds(startPos);
        double endSeconds = waveform.positionToSeconds(endPos);
        long writtenMillis;
        try {
            writtenMillis = soundFile.writeWavFile(out, startSeconds, endSeconds);
        } catch (IOException e) {
            // A failed write ends the save with a toast, and nothing is added to the media store.
            Toast.makeText(this, getString(R.string.cutter_save_failed, e.getMessage()), Toast.LENGTH_LONG).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, out.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, out.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        // The length of the file written, which stops at the song's end.
        values.put(MediaStore.Audio.Media.DURATION, writtenMillis);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // The returned uri goes to RingtoneSetListener, which runs if the user picks the positive
        // button.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(out.getAbsolutePath()), values);
        new AlertDialog.Builder(this)
                .setTitle(R.string.cutter_saved_title)
                .setMessage(getString(R.string.cutter_saved_message, out.getName()))
                .setPositiveButton(R.string.cutter_set_ringtone, new RingtoneSetListener(this, uri))
                .setNegativeButton(R.string.cutter_not_now, null)
                .show();
    }

    // WaveformListener

    @Override
    public void touchStart(float x) {
        touchDragging = true;
        touchStartX = x;
        touchInitialOffset = offset;
        // A new touch stops any fling.
        flingVelocity = 0;
        touchStartMsec = SystemClock.uptimeMillis();
    }

    @Override
    public void touchMove(float x) {
        // Moving the finger left scrolls forward: with offset 100, a touch from x 300 to x 250
        // gives 150.
        offset = trapOffset((int) (touchInitialOffset + (touchStartX - x)));
        updateDisplay();
    }

    @Override
    public void touchEnd() {
        touchDragging = false;
        offsetGoal = offset;
        // A short touch is a tap: it seeks within the playing span, or plays from the tapped spot.
        if (SystemClock.uptimeMillis() - touchStartMsec < 300) {
            // The tapped position is the touch's starting x plus the current offset.
            int pos = (int) (touchStartX + offset);
            int msecs = waveform.positionToMillisecs(pos);
            // Outside the playing span playFrom runs, and it pauses instead if playback is already
            // running.
            if (isPlaying && msecs >= playStartMsec && msecs < playEndMsec)
                player.seekTo(msecs);
            else
                playFrom(pos);
        }
    }

    @Override
    public void fling(float velocity) {
        touchDragging = false;
        offsetGoal = offset;
        // Negated because a finger moving right scrolls towards the start.
        flingVelocity = (int) -velocity;
        updateDisplay();
    }

    @Override
    public void drawn() {
        // Each draw keeps the animation going: updateDisplay takes one easing or fling step, and
        // its invalidate leads to the next draw, until the goal is reached or the fling stops.
        width = waveform.getMeasuredWidth();
        if ((offsetGoal != offset && !keyDown) || flingVelocity != 0)
            updateDisplay();
    }

    @Override
    public void zoomIn() {
        waveform.zoomIn();
        afterZoom();
    }

    @Override
    public void zoomOut() {
        waveform.zoomOut();
        afterZoom();
    }

    private void afterZoom() {
        // Positions were pixels at the old zoom, so all of them are read back from the waveform.
        startPos = waveform.getStart();
        endPos = waveform.getEnd();
        maxPos = waveform.maxPos();
        offset = waveform.getOffset();
        offsetGoal = offset;
        updateDisplay();
    }

    // MarkerListener

    @Override
    public void onMarkersChanged() {
        keyDown = false;
        updateDisplay();
    }

    @Override
    public void onMarkersIdle() {
        keyDown = false;
        updateDisplay();
    }

    @Override
    public void onMarkerMovedLeft(MarkerView marker, int step) {
        keyDown = true;
        // Moving left never pulls the end before the start, while the start may move freely to 0.
        if (marker == startMarker)
            startPos = trap(startPos - step);
        else
            endPos = Math.max(startPos, trap(endPos - step));
        updateDisplay();
    }

    @Override
    public void onMarkerMovedRight(MarkerView marker, int step) {
        keyDown = true;
        // Moving right never pushes the start past the end.
        if (marker == startMarker)
            startPos = Math.min(endPos, trap(startPos + step));
        else
            endPos = trap(endPos + step);
        updateDisplay();
    }

    @Override
    public void onMarkerReleased(MarkerView marker) {
        touchDragging = false;
        if (marker == startMarker) {
            showPosition(startPos);
            updateDisplay();
        } else {
            showPosition(endPos);
            // Releasing the end marker also runs the end checks: the end stays at least the start,
            // and the playback bound is updated.
            onEndMarkerMoved();
        }
    }

    @Override
    public void onMarkerPressed(MarkerView marker, float x) {
        touchDragging = true;
        touchStartX = x;
        touchInitialStartPos = startPos;
        touchInitialEndPos = endPos;
    }

    @Override
    public void onMarkerDragged(MarkerView marker, float x) {
        // Measured from the press: if the start marker was pressed at x 100 with startPos 400 and
        // dragged to x 130, startPos becomes 430, capped at endPos.
        int delta = (int) (x - touchStartX);
        if (marker == startMarker)
            startPos = Math.min(endPos, trap(touchInitialStartPos + delta));
        else
            endPos = Math.max(startPos, trap(touchInitialEndPos + delta));
        updateDisplay();
    }

    @Override
    public void onMarkerFocused(MarkerView marker) {
        keyDown = false;
        showPosition(marker == startMarker ? startPos : endPos);
        // Redrawn shortly, once the focus change has settled.
        handler.postDelayed(new UpdateRunnable(this), 100);
    }

    @Override
    public void onMarkerEntered(MarkerView marker) {
    }
}

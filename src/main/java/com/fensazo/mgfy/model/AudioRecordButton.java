/*
 * Push-to-talk button run by three states: normal, recording and want to cancel. A long press
 * starts a MediaRecorder into the cache directory and opens DialogManager's dialog. Touch moves
 * then switch between the two active states, relabelling the button and dialog and calling the
 * listener on each switch. Every release stops the recorder, lets the elapsed time choose between
 * finished and short, and resets to normal, so the listener must be set before the first release.
 */
package com.fensazo.mgfy.model;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.utils.DialogManager;

import java.io.File;

/**
 * Hold to talk: a long press records the microphone to a file (onRecord), sliding off the button
 * wants to cancel (onCancel) and back on records again (onRecord). On release: onFinished for a
 * recording of at least MIN_SECONDS, onShort for a shorter one or none, then always onNormal.
 */
public class AudioRecordButton extends Button {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private static final int DISTANCE_Y_CANCEL = 50;
    private static final float MIN_SECONDS = 0.6f;

    private int mCurState = STATE_NORMAL;
    /**
     * Set by the long press and cleared on release; until it is set, moves leave the state alone.
     */
    private boolean mReady;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private AudioFinishRecorderListener mListener;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.recorder_normal);
        setOnLongClickListener(v -> {
            mReady = true;
            changeState(STATE_RECORDING);
            startRecord();
            return false;
        });
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    private void startRecord() {
        // Named by the current time in milliseconds, so each recording gets its own file.
        File file = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".amr");
        try {
            MediaRecorder recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The fields are set only after start() succeeds, so a failed start leaves mRecorder
            // null and stopRecord reports no recording.
            mRecorder = recorder;
            mFilePath = file.getAbsolutePath();
            mStartTime = SystemClock.elapsedRealtime();
            DialogManager.showRecordingDialog(getContext());
        } catch (Exception e) {
            // No microphone or no permission: nothing is recorded, and the release counts as short.
        }
    }

    private boolean stopRecord() {
        if (mRecorder == null) {
            return false;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio arrived yet.
        }
        // Released even when stop() threw, and cleared so a second release finds nothing to stop.
        mRecorder.release();
        mRecorder = null;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mReady) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Worked out before stopRecord. Example: a release 450 ms after start gives 0.45,
                // below MIN_SECONDS, so onShort fires; 1200 ms gives 1.2 and onFinished(1.2,
                // path).
                float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
                boolean recorded = stopRecord();
                // Cancelling wins over length: the dialog closes and neither onFinished nor
                // onShort fires; the file is not deleted here.
                if (mCurState == STATE_WANT_TO_CANCEL) {
                    DialogManager.dimissDialog();
                } else if (!recorded || seconds < MIN_SECONDS) {
                    DialogManager.tooShort();
                    mListener.onShort();
                } else {
                    DialogManager.dimissDialog();
                    mListener.onFinished(seconds, mFilePath);
                }
                // Runs on every release, recorded or not, so the next press starts from normal.
                mReady = false;
                mCurState = STATE_NORMAL;
                setText(R.string.recorder_normal);
                mListener.onNormal();
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean wantToCancel(int x, int y) {
        // Outside the width, or more than 50 px above or below the button. Example: on a 100 px
        // tall button, y = -60 cancels, y = -40 still records, and y = 160 cancels.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        // Only real transitions relabel and notify, so a run of moves within one state calls the
        // listener once.
        if (mCurState == state) {
            return;
        }
        mCurState = state;
        if (state == STATE_RECORDING) {
            setText(R.string.recorder_recording);
            DialogManager.recording();
            mListener.onRecord();
        } else {
            setText(R.string.recorder_want_cancel);
            DialogManager.wantToCancel();
            mListener.onCancel();
        }
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);

        void onNormal();

        void onRecord();

        void onCancel();

        void onShort();
    }
}

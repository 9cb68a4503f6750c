/*
 * A text field that takes barcode text delivered through the shared ScannerReceiver, writes it
 * into itself by replacing or appending, can play a sound, and reports the scan to an
 * OnScanListener. The receiver holds one listener at a time, so the field claims it when it gains
 * focus or registerScanListener is called, and drops it when it loses focus,
 * unregisterScanListener is called or it is detached while still the owner. Enter key releases and
 * IME next or done actions go to the same OnScanListener with isEnd false, carrying the typed text
 * instead of scanned data. XML attributes read in the two-argument constructor set the listen
 * flags, echo mode, separator and sound.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvoro.android.zsww.usualbiz.R;

/**
 * 带扫描枪的文本框,此类是增加了扫描枪输出模块
 */
public class EditTextScanner extends EditText {

    private static final String TAG = "EditTextScanner";

    /**
     * Kept for MediaPlayer.create in playSound.
     */
    private Context context;

    /**
     * Lets the anonymous listener pass this view to callbacks.
     */
    private EditTextScanner self = this;

    /**
     * Values match the integer echoMode attribute; any other value makes applyScanData leave the
     * text unchanged.
     */
    public static final int echoModeReplace = 0;// 替换
    public static final int echoModeAppend = 1;// 拼接
    private int echoMode = echoModeReplace;

    /**
     * When false, gaining focus does not claim the scanner listener, but losing focus still clears
     * it.
     */
    private boolean enableFocusListen = true;
    private boolean enableEditionListen = true;
    private boolean enableEnterListen = true;
    /**
     * When false the scan is not written into the field, yet the sound and OnScanListener still
     * run.
     */
    private boolean autoShowText = true;
    /**
     * Put between existing text and a new scan in append mode; null or empty means plain
     * concatenation.
     */
    private String split = null;
    private boolean enableSound = false;
    /**
     * Zero selects the bundled scan_sound resource in playSound.
     */
    private int soundResId =0;


    public EditTextScanner(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Makes this field the receiver's single listener and replaces whichever field held it, so a
     * field can get scans without having focus.
     */
    public void registerScanListener() {
        Log.d(TAG, "registerListener " + this);
        ScannerReceiver.getInstance().setListener(scanDataListener);

    }

    /**
     * Clears the receiver's listener even if another field currently holds it.
     */
    public void unregisterScanListener() {
        Log.d(TAG, "unregisterListener " + this);
        ScannerReceiver.getInstance().setListener(null);
    }

    @Override
    protected void onAttachedToWindow() {
        if (!isInEditMode()) {
            Log.d(TAG, "onAttachedToWindow  " + this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            Log.d(TAG, "onDetachedFromWindow  " + this);
            // Clears the listener only if this field still owns it, so detaching does not cut off
            // a field that took over.
            if (ScannerReceiver.getInstance().getListener() != null) {
                if (ScannerReceiver.getInstance().getListener() == scanDataListener) {
                    ScannerReceiver.getInstance().setListener(null);
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Order per scan is text, then sound, then callback with isEnd true, so the callback can read
     * the updated text.
     */
    ScannerReceiver.OnScanDataListener scanDataListener = new ScannerReceiver.OnScanDataListener() {
        @Override
        public void onReceiveScanData(String scanData) {
            applyScanData(scanData);
            if (enableSound) {
                playSound();
            }
            if (onScanListener!=null){
                onScanListener.onScan(self, scanData, true);
            }
        }
    };

    /**
     * Append example: text "A1", split "," and scan "B2" give "A1,B2"; with empty text the result
     * is "B2" with no leading separator. The cursor moves to the end in both modes.
     */
    private void applyScanData(String scanData) {
        if (!autoShowText){
            return;
        }
        if (echoMode == echoModeAppend) {
            StringBuilder sb = new StringBuilder(self.getText());
            if (!(TextUtils.isEmpty(sb.toString()) || TextUtils.isEmpty(split))) {
                sb.append(split);
            }
            sb.append(scanData);
            self.setText(sb.toString());
            self.setSelection(sb.length());

        } else if (echoMode == echoModeReplace) {
            self.setText(scanData);
            self.setSelection(self.length());
        }
    }


    /**
     * isEnd is true for scanner data and false for Enter or IME next/done with typed text.
     */
    public interface OnScanListener {
        void onScan(EditTextScanner editText, String text, boolean isEnd);

    }

    private OnScanListener onScanListener= null;

    public OnScanListener getOnScanListener() {
        return onScanListener;
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    /**
     * Raw callbacks that run before the scan-listener handling, whatever the enable flags are.
     */
    public interface OnEditorListener {
        void onKey(int actionId, KeyEvent keyEvent);

        void onEditorAction(int actionId);
    }

    OnEditorListener editorListener;


    public void setOnEditorListener(OnEditorListener editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * With editing listen on and a scan listener set, NEXT and DONE are consumed and the super
     * call is skipped, so default IME handling such as moving focus does not happen; other codes
     * fall through.
     */
    @Override
    public void onEditorAction(int actionCode) {
        if (editorListener!=null) {
            editorListener.onEditorAction(actionCode);
        }
        if (enableEditionListen){
            if (onScanListener != null) {
                if (actionCode == EditorInfo.IME_ACTION_NEXT || actionCode == EditorInfo.IME_ACTION_DONE) {
                    onScanListener.onScan(self, getText() == null ? null : getText().toString(), false);
                    return;
                }
            }
        }
        super.onEditorAction(actionCode);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!isInEditMode()) {
            Log.d(TAG, "onFocusChanged  " + this + "  focused:" + focused);
            if (enableFocusListen) {
                if (focused) {
                    ScannerReceiver.getInstance().setListener(scanDataListener);
                }
            }
            if (!focused) {
                ScannerReceiver.getInstance().setListener(null);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (editorListener!=null) {
            editorListener.onKey(keyCode, event);
        }
        if (enableEnterListen){
            if (onScanListener != null) {
                if (keyCode==KeyEvent.KEYCODE_ENTER){
                    onScanListener.onScan(self, getText()==null ? null : getText().toString(), false);
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Static, so a new scan from any field stops and releases the previous sound before starting
     * another.
     */
    private static MediaPlayer mediaPlayer;

    public void playSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if(soundResId==0){
                mediaPlayer = MediaPlayer.create(context, R.raw.scan_sound);
            } else {
                mediaPlayer = MediaPlayer.create(context, soundResId);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAutoshowText(boolean autoShowText) {
        this.autoShowText = autoShowText;
        invalidate();
    }

    /**
     * Affects only later scans; existing text is not rewritten.
     */
    public void setEchoMode(int echoMode) {
        this.echoMode = echoMode;
        invalidate();
    }

    public EditTextScanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Attributes missing from XML fall back to the same defaults as the field initialisers,
        // and the array is recycled in finally even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.EditTextScanner, 0, 0);
        if (a == null) {
            return;
        }
        try {
            this.enableFocusListen = a.getBoolean(R.styleable.EditTextScanner_enableFocusListen, true);
            this.enableEditionListen = a.getBoolean(R.styleable.EditTextScanner_enableEditionListen, true);
            this.enableEnterListen = a.getBoolean(R.styleable.EditTextScanner_enableEnterListen, true);
            this.autoShowText= a.getBoolean(R.styleable.EditTextScanner_autoShowText, true);
            this.echoMode= a.getInteger(R.styleable.EditTextScanner_echoMode, echoModeReplace);
            this.split =a.getString(R.styleable.EditTextScanner_split);
            this.enableSound =a.getBoolean(R.styleable.EditTextScanner_enableSound,false);
            this.soundResId =a.getResourceId(R.styleable.EditTextScanner_soundResId,0);
        } finally {
            a.recycle();
        }

    }

    public boolean getEnableEnterListen(){
        return enableEnterListen;
    }

    public int getEchoMode(){
        return echoMode;
    }

    public boolean getEnableEditionListen(){
        return enableEditionListen;
    }

    public String getSplit() {
        return split;
    }

    public boolean isEnableSound() {
        return enableSound;
    }

    public boolean getAutoShowText(){
        return autoShowText;
    }

    public void setEnableEditionListen(boolean enableEditionListen) {
        this.enableEditionListen = enableEditionListen;
    }

    public void setEnableEnterListen(boolean enableEnterListen) {
        this.enableEnterListen = enableEnterListen;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    public void setSplit(String split) {
        this.split = split;
    }
}

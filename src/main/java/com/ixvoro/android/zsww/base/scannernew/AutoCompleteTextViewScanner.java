/*
 * Autocomplete text field that takes scan data from the shared ScannerReceiver singleton while it
 * has focus. That singleton holds one listener, so gaining focus takes it over, and losing focus
 * or detaching releases it only if it is still this field's. Incoming data is written according to
 * echoMode, may play a sound, and then reaches the OnScanListener with isBroadCast true. Enter
 * key-up and the IME next/done actions report the current text with false instead. Behaviour flags
 * come from the ScannerStyleable XML attributes or the setters.
 */
package com.ixvoro.android.zsww.base.scannernew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.ixvoro.android.androidlibs.common.view.ScannerReceiver;

import com.ixvoro.android.zsww.usualbiz.R;

public class AutoCompleteTextViewScanner extends AutoCompleteTextView {
    private static final String mTag = "AutoCompleteTextViewScanner";
    /**
     * 清除原始字符串
     */
    public static final int MODE_CLEAR = 0;
    /**
     * 累加字符串
     */
    public static final int MODE_APPEND = 1;
    /**
     * 输入框实例
     */
    private AutoCompleteTextViewScanner mEdit = this;
    /**
     * 字符串追加模式
     */
    private int echoMode = MODE_CLEAR;
    /**
     * 是否启用监听扫码事件
     */
    private boolean enableScanListen = true;
    /**
     * 是否启用监听键盘事件
     */
    private boolean enableEditionListen = true;
    /**
     * 是否启用监听回车事件
     */
    private boolean enableEnterListen = true;
    /**
     * 是否自动显示/追加数据
     */
    private boolean autoshowText = true;
    /**
     * Kept so ring() can create the media player.
     */
    private Context mContext;
    /**
     * 数据分割符
     */
    private String split = null;

    /**
     * 是否开启声音
     */
    private boolean enableSound = false;

    /**
     * When null, Enter and IME actions fall back to the default handling.
     */
    private OnScanListener scanListener = null;

    /**
     * 构造
     *
     * @param context context
     */
    public AutoCompleteTextViewScanner(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 构造
     *
     * @param context context
     * @param attrs   attrs
     */
    public AutoCompleteTextViewScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 获取attrs的数据
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScannerStyleable, 0, 0);

        // Missing attributes leave the same defaults as the field initializers; an echoMode other
        // than 0 or 1 makes dealData leave the text untouched.
        try {
            enableScanListen = arr.getBoolean(R.styleable.ScannerStyleable_enableScanListen, true);
            enableEditionListen = arr.getBoolean(R.styleable.ScannerStyleable_enableEditionListen, true);
            enableEnterListen = arr.getBoolean(R.styleable.ScannerStyleable_enableEnterListen, true);
            autoshowText = arr.getBoolean(R.styleable.ScannerStyleable_autoShowText, true);
            echoMode = arr.getInteger(R.styleable.ScannerStyleable_echoMode, MODE_CLEAR);
            split = arr.getString(R.styleable.ScannerStyleable_split);
            enableSound = arr.getBoolean(R.styleable.ScannerStyleable_enableSound, false);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            arr.recycle();
        }
    }

    /**
     * 处理数据
     */
    private void dealData(String data) {
        // With autoshowText off the text stays unchanged, but the sound and the listener callback
        // still run.
        if (!autoshowText) {
            return;
        }

        if (echoMode == MODE_APPEND) {// 追加模式
            StringBuilder temp = new StringBuilder(mEdit.getText());
            // Example: text "A1", split ",", data "B2" gives "A1,B2"; empty text gives "B2"; a
            // null split gives "A1B2".
            if (!TextUtils.isEmpty(temp.toString()) && !TextUtils.isEmpty(split)) {
                temp.append(split);
            }
            temp.append(data);
            mEdit.setText(temp.toString());
            // Moves the caret to the end of the new text.
            mEdit.setSelection(temp.length());
        } else if (echoMode == MODE_CLEAR) {
            mEdit.setText(data);
            mEdit.setSelection(mEdit.getText().length());
        }

    }

    /**
     * 接收者实现类
     */
    private ScannerReceiver.OnScanDataListener receiverListener = new ScannerReceiver.OnScanDataListener() {

        @Override
        public void onReceiveScanData(String data) {
            dealData(data);
            // 播放声音
            if (enableSound) {
                ring();
            }
            // 监听器回调
            if (scanListener != null) {
                scanListener.onScan(mEdit, data, true);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Clears the singleton only if it still holds this field's listener, since another field
        // may have taken it since.
        if (enableScanListen && ScannerReceiver.getInstance().getListener()!=null &&  ScannerReceiver.getInstance().getListener().equals(receiverListener)) {
            ScannerReceiver.getInstance().setListener(null);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Consumes next/done when a listener is set, so the IME's default action does not run;
        // other actions, or no listener, go to super.
        if (enableEditionListen && scanListener != null && (actionCode == EditorInfo.IME_ACTION_NEXT
                || actionCode == EditorInfo.IME_ACTION_DONE)) {
            scanListener.onScan(mEdit, getText() == null ? null : getText().toString(), false);
        } else {
            super.onEditorAction(actionCode);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus replaces whatever listener the singleton held.
        if (enableScanListen && focused) {
            ScannerReceiver.getInstance().setListener(receiverListener);
        } else if (enableScanListen && receiverListener.equals(ScannerReceiver.getInstance().getListener())) {
            ScannerReceiver.getInstance().setListener(null);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the key-up of Enter is consumed here, and the text is reported as typed, with
        // isBroadCast false.
        if (enableEnterListen && scanListener != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            scanListener.onScan(mEdit, getText() == null ? null : getText().toString(), false);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Static, so one player is shared by every instance; the first ring creates it from that
     * instance's context.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * 播放声音
     */
    public void ring() {
        try {
            if (mediaPlayer == null)
                mediaPlayer = MediaPlayer.create(mContext, R.raw.scan_sound);
            // stop then prepare resets playback, so each scan plays the sound from the start; any
            // exception is printed, not thrown.
            mediaPlayer.stop();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否自动显示数据
     */
    public void setAutoshowText(boolean autoshowText) {
        this.autoshowText = autoshowText;
        // The new value only affects later scan data; the current text is not rewritten.
        invalidate();
    }

    /**
     * 设置数据追加模式
     */
    public void setEchoMode(int echoMode) {
        this.echoMode = echoMode;
        invalidate();
    }

    public int getEchoMode() {
        return echoMode;
    }

    public OnScanListener getOnScanListener() {
        return scanListener;
    }

    public String getSplit() {
        return split;
    }

    public boolean isAutoshowText() {
        return autoshowText;
    }

    public boolean isEnableEditionListen() {
        return enableEditionListen;
    }

    public boolean isEnableEnterListen() {
        return enableEnterListen;
    }

    public boolean isEnableSound() {
        return enableSound;
    }

    /**
     * Takes over the singleton regardless of focus or enableScanListen.
     */
    public void registerListener() {
        ScannerReceiver.getInstance().setListener(receiverListener);
    }

    public void setEnableEditionListen(boolean enableListenEdition) {
        this.enableEditionListen = enableListenEdition;
    }

    public void setEnableEnterListen(boolean enableListenEnter) {
        this.enableEnterListen = enableListenEnter;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    public void setOnScanListener(OnScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    /**
     * Clears whatever listener the singleton holds, even one set by another field.
     */
    public void unregisterListener() {
        ScannerReceiver.getInstance().setListener(null);
    }

}

/*
 * A text field that takes barcode data from the shared ScannerReceiver while it has focus and
 * writes it into its own text, either replacing the text or appending after a separator. Scanned
 * data, and typed text submitted with the soft keyboard's Next/Done action or the Enter key, are
 * passed to an OnScanListener2; its last argument is true only for scanner data. The
 * ScannerReceiver singleton holds one listener at a time, so each field claims that slot when it
 * gains focus and gives it up on blur or detach only if it still holds it.
 */
package com.ixvoro.android.v5.v5comm.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ixvoro.android.androidlibs.common.view.ScannerReceiver;
import com.ixvoro.android.v5.v5comm.R;

public class AutoCompleteTextViewScanner extends AutoCompleteTextView {

    /**
     * Points to this view, so the anonymous scanner receiver can pass the field itself to
     * OnScanListener2.
     */
    private AutoCompleteTextViewScanner editText;

    private static final String TAG = "AutoCompleteTextViewScanner";

    // 响应模式
    public static final int ECHO_REPLACE = 0;
    /**
     * In append mode a scan is added after the current text, with split between them when both are
     * non-empty; replace mode overwrites the text.
     */
    public static final int ECHO_APPEND = 1;

    private Context context;
    private int echoMode;
    private boolean receiverEnabled;
    private boolean editionListenEnabled;
    private boolean enterListenEnabled;
    private boolean autoShowText;
    /**
     * Null or empty means appended scans are joined with no separator.
     */
    private String split;
    private boolean soundEnabled;
    /**
     * Stays null when the view is built in a layout editor preview, because setupReceiver skips
     * creating it there.
     */
    private ScannerReceiver.OnScanDataListener receiver;
    private OnScanListener2 onScanListener;
    private static MediaPlayer mediaPlayer;

    /**
     * Fields first get the same defaults as the code-only constructor, then any attribute set in
     * XML overrides them; an attribute left out keeps that default, and a missing split stays
     * null.
     */
    public AutoCompleteTextViewScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = this;
        echoMode = ECHO_REPLACE;
        receiverEnabled = true;
        editionListenEnabled = true;
        enterListenEnabled = true;
        autoShowText = true;
        split = null;
        soundEnabled = false;
        onScanListener = null;
        this.context = context;

        setupReceiver();


        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.AutoCompleteTextViewScanner, 0, 0);
        try {
            this.receiverEnabled = a.getBoolean(R.styleable.AutoCompleteTextViewScanner_receiverEnabled, true);
            this.editionListenEnabled = a.getBoolean(R.styleable.AutoCompleteTextViewScanner_editionListenEnabled, true);
            this.enterListenEnabled = a.getBoolean(R.styleable.AutoCompleteTextViewScanner_enterListenEnabled, true);
            this.autoShowText = a.getBoolean(R.styleable.AutoCompleteTextViewScanner_autoShowText, true);
            this.echoMode = a.getInteger(R.styleable.AutoCompleteTextViewScanner_echoMode, ECHO_REPLACE);
            this.split = a.getString(R.styleable.AutoCompleteTextViewScanner_split);
            this.soundEnabled = a.getBoolean(R.styleable.AutoCompleteTextViewScanner_soundEnabled, false);
        } finally {
            // Recycling in finally returns the typed array even if reading an attribute throws.
            a.recycle();
        }
    }

    /**
     * A field made in code keeps the defaults: scanner, keyboard action and Enter listening all
     * on, replace mode, sound off, no split.
     */
    public AutoCompleteTextViewScanner(Context context) {
        super(context);
        editText = this;
        echoMode = ECHO_REPLACE;
        receiverEnabled = true;
        editionListenEnabled = true;
        enterListenEnabled = true;
        autoShowText = true;
        split = null;
        soundEnabled = false;
        onScanListener = null;
        this.context = context;
        setupReceiver();
    }

    /**
     * The receiver first writes the scan into the text, so the listener sees the field already
     * updated when it is called with fromScannerIntent true.
     */
    private void setupReceiver() {
        if (!isInEditMode()) {
            receiver = new ScannerReceiver.OnScanDataListener() {
                @Override
                public void onReceiveScanData(String scanData) {
                    insertScanData(scanData);
                    if (onScanListener != null) {
                        onScanListener.onScan(editText, scanData, true);
                    }
                }
            };
        }
    }

    /**
     * 设置是否自动显示文字
     *
     * @param autoshowText
     */
    public void setAutoshowText(boolean autoshowText) {
        this.autoShowText = autoshowText;
        this.invalidate();

    }

    /**
     * 设置反馈模式
     *
     * @param echoMode
     */
    public void setEchoMode(int echoMode) {
        this.echoMode = echoMode;
        this.invalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared slot only when it still holds this field's receiver, so another field
        // that claimed it on focus keeps receiving scans.
        if (receiverEnabled) {
            if (ScannerReceiver.getInstance().getListener() != null
                    && ScannerReceiver.getInstance().getListener().equals(receiver)) {
                ScannerReceiver.getInstance().setListener(null);
            }
        }
        super.onDetachedFromWindow();
    }


    /**
     * 软键盘动作监听
     *
     * @param actionCode
     */
    @Override
    public void onEditorAction(int actionCode) {
        if (editionListenEnabled) {
            if (actionCode == EditorInfo.IME_ACTION_NEXT
                    || actionCode == EditorInfo.IME_ACTION_DONE) {
                // The action is consumed only when a listener exists; without one, Next/Done fall
                // through to the default handling in super, such as moving focus.
                if (onScanListener != null) {
                    Editable editable = getText();
                    String content = editable != null ? editable
                            .toString() : null;

                    onScanListener.onScan(editText, content, false);

                    return;
                }
            }
        }

        super.onEditorAction(actionCode);

    }

    /**
     * 焦点监听，开始接收扫描结果。
     *
     * @param focused
     * @param direction
     * @param previouslyFocusedRect
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // receiverEnabled is read on each focus change, so changing it while focused leaves the
        // slot as it is until the next change.
        if (receiverEnabled) {
            if (focused) {
                ScannerReceiver.getInstance().setListener(receiver);
            } else if (ScannerReceiver.getInstance().getListener() == receiver) {
                ScannerReceiver.getInstance().setListener(null);
            }
        }
    }

    /**
     * enter键触发扫描事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (enterListenEnabled) {
            if (onScanListener != null) {
                // Enter's key-up is reported with fromScannerIntent false and consumed by
                // returning true, so super never handles it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Editable editable = getText();
                    String content = editable != null ? editable
                            .toString() : null;

                    this.onScanListener.onScan(editText, content, false);

                    return true;
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clears the slot whatever receiver holds it, including one set by another field.
     */
    public void releaseReceiver() {
        ScannerReceiver.getInstance().setListener(null);
    }

    /**
     * Claims the slot without checking focus or receiverEnabled; whichever call to setListener
     * comes last decides who gets scans.
     */
    public void startReceiving() {
        ScannerReceiver.getInstance().setListener(receiver);
    }

    public boolean isEditionListenEnabled() {
        return editionListenEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public int getEchoMode() {
        return echoMode;
    }

    public OnScanListener2 getOnScanListener() {
        return onScanListener;
    }

    public String getSplit() {
        return split;
    }

    public boolean isAutoShowText() {
        return autoShowText;
    }

    public boolean isEnterListenEnabled() {
        return enterListenEnabled;
    }

    /**
     * 是否监听软键盘动作
     *
     * @param enable
     */
    public void setEnableEditionListen(boolean enable) {
        this.editionListenEnabled = enable;
    }

    /**
     * 是enter键盘触发扫描事件
     *
     * @param enteredListener
     */
    public void setEnableEnterListen(boolean enteredListener) {
        this.enterListenEnabled = enteredListener;
    }

    public void setEnableSound(boolean enable) {
        this.soundEnabled = enable;
    }

    public void setOnScanListener(OnScanListener2 onScanListener) {
        this.onScanListener = onScanListener;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public interface OnScanListener2 {
        void onScan(EditText scannerInput, String content, boolean fromScannerIntent);
    }


    /**
     * 在editext中将内容显示出来
     *
     * @param scanData 扫描结果
     */
    private void insertScanData(String scanData) {

        // 如果是不现实文本
        if (!autoShowText)
            return;

        // Example: text "A1", split ",", scan "B2" gives "A1,B2"; with empty text the result is
        // just "B2", with no leading separator.
        if (echoMode == ECHO_APPEND) {
            StringBuilder sb = new StringBuilder(editText.getText());

            if (!TextUtils.isEmpty(sb.toString()) && !TextUtils.isEmpty(this.split))
                sb.append(split);

            sb.append(scanData);
            editText.setText(sb.toString());
            // 设定光标在文字的最后
            editText.setSelection(sb.length());
        } else if (echoMode == ECHO_REPLACE) {
            // The cursor is moved to the end in both modes; an echoMode other than the two
            // constants leaves the text unchanged.
            editText.setText(scanData);
            editText.setSelection(editText.getText().length());
        }
    }


}

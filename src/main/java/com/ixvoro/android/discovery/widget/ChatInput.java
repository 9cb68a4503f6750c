/*
 * The chat screen's bottom bar. It switches between three input modes: typing with the soft
 * keyboard, a "more" panel with camera, picture and location buttons, or no input. Separately, it
 * swaps a normal bar for an action bar used to delete selected messages. Keyboard height is
 * tracked per input method: it is loaded from KeyboardUtil at construction, measured in
 * onVisibleFrameChanged, and reloaded on input method changes. The more panel is sized to that
 * height so it can take the keyboard's place. Button actions go to the ChatView passed to
 * setChatView, and the context must be an Activity.
 */
package com.ixvoro.android.discovery.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.ixvoro.android.discovery.util.KeyboardUtil;
import com.ixvoro.android.discovery.util.PermissionUtils;

import java.util.List;

import app.res.discovery.ids.AnimIds;
import app.base.discovery.core.config.AppContext;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

public class ChatInput extends RelativeLayout implements View.OnClickListener {

    public enum InputMode {
        TEXT, MORE, NONE
    }

    public enum BottomMode {
        ACTION, NORMAL
    }

    private FrameLayout normalBar; // normal mode of bottom bar

    private LinearLayout actionLayout; // action bar to edit text msg content
    private ImageView expandButton;
    private EditText editText; // text msg editor

    private LinearLayout moreLayout; // more expand layout with camera/pic/loc button

    private BottomMode bottomMode = BottomMode.NORMAL; // current bottom mode
    private InputMode inputMode = InputMode.NONE; // current msg input mode

    private ChatView chatView;

    private LinearLayout bottomBar; // edit mode of bottom bar

    private LinearLayout menuLayout; // normal menu when user click expand button

    private TextView actionButton; // button to delete selected msgs

    private Window window;

    private InputMethodManager inputMethodManager;

    String currentInputMethod; // current input method

    /**
     * A value of 0 means no height is known for the current input method. leaveInputMode,
     * switchInputMode and the receiver all branch on that case.
     */
    int keyboardHeight = 0; // current input method keyboard height

    Animation inAnim, outAnim; // animation when switching views

    /**
     * Created and registered only by setChatView with a non-null view.
     */
    InputMethodReceiver inputMethodReceiver;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LayoutIds.chatInput, this, true);
        // initWindow must run before initViews, because initViews sizes the more panel from the
        // keyboardHeight that initWindow loads.
        initWindow();
        initViews();
    }

    /**
     * Undoes the current mode before switching. With a known keyboard height, the MORE panel is
     * made INVISIBLE rather than GONE so it keeps its space while the keyboard comes up;
     * resetMoreLayout later turns it GONE.
     */
    private void leaveInputMode(){
        switch (inputMode){
            case TEXT:
                // hide keyboard
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // clear text edit focus
                editText.clearFocus();
                break;
            case MORE:
                if (keyboardHeight != 0) {
                    moreLayout.setVisibility(View.INVISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    private boolean checkCameraPermission(Activity activity){
        String[] perms = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // The caller proceeds only when every permission is already granted. Each check has
        // its own request code: camera 4, storage 3, location 5.
        return PermissionUtils.checkPermissions(activity, 4, perms);
    }

    private boolean checkStoragePermission(Activity activity){
        String[] perms = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        return PermissionUtils.checkPermissions(activity, 3, perms);
    }

    private boolean checkLocationPermission(Activity activity){
        String[] perms = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        return PermissionUtils.checkPermissions(activity, 5, perms);
    }

    private void initViews() {
        inAnim = AnimationUtils.loadAnimation(getContext(), AnimIds.switchIn);
        outAnim = AnimationUtils.loadAnimation(getContext(), AnimIds.switchOut);

        normalBar = (FrameLayout) findViewById(MenuIds.normalBar);
        actionLayout = (LinearLayout) findViewById(MenuIds.actionLayout);
        expandButton = (ImageView) findViewById(MenuIds.expandButton);
        expandButton.setOnClickListener(this);

        ImageView emojiButton = findViewById(MenuIds.emojiButton);
        emojiButton.setOnClickListener(this);

        TextView audioButton = findViewById(MenuIds.audioButton);
        audioButton.setOnClickListener(this);

        editText = (EditText) findViewById(MenuIds.editText);
        // Focusing the editor, by a tap or by requestFocus, switches to TEXT mode, which closes
        // the more panel.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchInputMode(InputMode.TEXT);
                }
            }
        });

        moreLayout = (LinearLayout) findViewById(MenuIds.moreLayout);
        findViewById(MenuIds.cameraButton).setOnClickListener(this);
        findViewById(MenuIds.pictureButton).setOnClickListener(this);
        ImageButton locButton = findViewById(MenuIds.locationButton);
        locButton.setOnClickListener(this);
        // adapt keyboard height
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                moreLayout.getLayoutParams();
        // The panel is resized only when a height is known; otherwise it keeps the height from its
        // layout.
        if (keyboardHeight > 0) {
            params.height = keyboardHeight;
        }

        bottomBar = (LinearLayout) findViewById(MenuIds.bottomBar);
        actionButton = (TextView) findViewById(MenuIds.actionButton);
        actionButton.setOnClickListener(this);

        menuLayout = (LinearLayout) findViewById(MenuIds.menuLayout);
        ImageView actionCloseButton = findViewById(MenuIds.closeButton);
        actionCloseButton.setOnClickListener(this);

        window = ((Activity) getContext()).getWindow();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
    }

    private void initWindow(){
        window = ((Activity) getContext()).getWindow();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Resize mode makes the window's content shrink above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        currentInputMethod = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // Heights are stored per input method ID, since different keyboards have different
        // heights.
        keyboardHeight = KeyboardUtil.getKeyboardHeight(currentInputMethod);
    }

    private void switchInputMode(InputMode mode){
        // Returning early on an unchanged mode keeps leaveInputMode from undoing the mode that is
        // still active.
        if (mode == this.inputMode) return;

        leaveInputMode();
        inputMode = mode;
        switch (mode) {
            case TEXT:
                // If the panel is not the INVISIBLE placeholder, resize mode is restored here.
                // Otherwise the current flags stay until resetMoreLayout handles the placeholder.
                if (moreLayout.getVisibility() != View.INVISIBLE) {
                    // reset adjust flag
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                // request focus
                if (editText.requestFocus()) {
                    // open keyboard
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case NONE:
                moreLayout.setVisibility(View.GONE);
                break;
            case MORE:
                // With a known height, pan mode lets the panel appear where the keyboard was
                // without resizing the window. With height 0 the current flags are kept.
                if (keyboardHeight != 0) {
                    window.setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_ADJUST_PAN
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                moreLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on every frame change after the first. Only the INVISIBLE placeholder left by
     * leaveInputMode is acted on: the window goes back to resize mode, then the panel is set to
     * GONE.
     */
    void resetMoreLayout() {
        if (moreLayout.getVisibility() == View.INVISIBLE) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The sleep blocks the calling thread for 100 ms between the mode change and hiding
            // the panel.
            try {
                // pause briefly before hiding the more layout
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so code further up the call stack still sees the
                // interruption.
                Thread.currentThread().interrupt();
            }
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles keyboard switches. It reloads the stored height for the new input method and
     * rebuilds the layout when the height differs.
     */
    class InputMethodReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                // input method changed
                currentInputMethod = Settings.Secure.getString(getContext().getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);
                AppContext.getInstance();
                KeyboardUtil.onInputMethodChanged(currentInputMethod);
                int height = KeyboardUtil.getKeyboardHeight(currentInputMethod);
                // With a new height, the panel is hidden and resize mode restored. requestFocus
                // then triggers the focus listener, which switches to TEXT mode. The panel is
                // resized only if the new height is known.
                if (keyboardHeight != height) {
                    keyboardHeight = height;
                    moreLayout.setVisibility(View.GONE);
                    window.setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_ADJUST_RESIZE);
                    editText.requestFocus();
                    if (keyboardHeight != 0 && moreLayout.getLayoutParams().height != keyboardHeight) {
                        // adapt keyboard height
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                                moreLayout.getLayoutParams();
                        params.height = keyboardHeight;
                    }
                } else {
                    // With the same height, the panel is shown and the window is left unadjusted.
                    moreLayout.setVisibility(View.VISIBLE);
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }

            }
        }
    }

    /**
     * A non-null view registers a new receiver, and null unregisters the most recently registered
     * one, so calls should alternate between the two.
     */
    public void setChatView(ChatView view){
        if (view != null) {
            this.chatView = view;

            inputMethodReceiver = new InputMethodReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
            getContext().registerReceiver(inputMethodReceiver, intentFilter);
        } else {
            this.chatView = null;
            getContext().unregisterReceiver(inputMethodReceiver);
        }
    }

    public void setMenus(List<MenuModel> menuList) {
        if (menuLayout == null) return;

        // A null or empty list hides the expand button and shows the text input; a non-empty list
        // rebuilds the items and shows the menu.
        if (menuList != null && !menuList.isEmpty()) {
            // remove old menu items, keeping the first child
            menuLayout.removeViews(1, menuLayout.getChildCount() - 1);

            for (int i = 0; i < menuList.size(); i++) {
                MenuModel item = menuList.get(i);

                // Items with no child menus use the plain item layout; items with children use the
                // other layout. Either way, a click goes to chatView.onMenuClick.
                int layout = (item.menuChildModels == null || item.menuChildModels.size() == 0) ? LayoutIds.menuItem : LayoutIds.menuItemWithChildren;
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(layout,
                        menuLayout, false);
                textView.setText(item.name);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // chatView is read when the click happens, so setChatView must have run
                        // before then.
                        chatView.onMenuClick(item, v);
                    }
                });
                menuLayout.addView(textView);
            }
            switchViews(menuLayout, actionLayout);
        } else {
            expandButton.setVisibility(GONE);
            switchViews(actionLayout, menuLayout);
        }
    }

    public BottomMode getBottomMode() {
        return bottomMode;
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public Editable getText(){
        return editText.getText();
    }

    public void setInputMode(InputMode mode){
        switchInputMode(mode);
    }

    /**
     * Toggles actionButton. A length of 0 disables it, and any other value, such as 3, enables it.
     */
    public void setSendEnabled(int length){
        if (length == 0) {
            actionButton.setEnabled(false);
            actionButton.setClickable(false);
        } else {
            actionButton.setEnabled(true);
            actionButton.setClickable(true);
        }
    }

    public void setText(String text){
        editText.setText(text);
    }

    /**
     * The MIN_VALUE sentinel marks that no frame has been seen yet. The first call only records
     * this baseline.
     */
    int lastBottom = Integer.MIN_VALUE;

    // a shrinking visible frame gives the keyboard height
    public void onVisibleFrameChanged(Rect rect) {
        if (lastBottom == Integer.MIN_VALUE) {
            lastBottom = rect.bottom;
            return;
        }

        // lastBottom is set only on the first call, so each later frame is compared with that
        // first bottom. For example, a first bottom of 2000 and a new bottom of 1200 give a height
        // of 800. That height is saved for the current input method and applied to the panel.
        if (rect.bottom < lastBottom) {
            keyboardHeight = lastBottom - rect.bottom;
            KeyboardUtil.saveKeyboardHeight(currentInputMethod, keyboardHeight);

            ((LinearLayout.LayoutParams) moreLayout.getLayoutParams()).height = keyboardHeight;
        }

        // Also runs when the frame grows or stays the same, so an INVISIBLE placeholder is cleared
        // once the keyboard goes away.
        resetMoreLayout();
    }

    /**
     * ACTION shows the bottom bar in place of the normal bar; NORMAL reverses it. A repeated mode
     * does nothing.
     */
    public void setBottomMode(BottomMode mode) {
        if (mode == bottomMode)
            return;

        bottomMode = mode;
        switch (mode) {
            case ACTION:
                switchViews(bottomBar, normalBar);
                break;
            case NORMAL:
                switchViews(normalBar, bottomBar);
                break;
        }
    }

    /**
     * The outgoing view is hidden and then animated out, and the incoming view is animated in and
     * then shown. Every switch shares the same two Animation objects.
     */
    void switchViews(View in, View out) {
        out.setVisibility(GONE);
        out.startAnimation(outAnim);
        in.startAnimation(inAnim);
        in.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The context is cast to Activity here; permission checks and the delete dialog need it.
        Activity activity = (Activity) getContext();

        int id = v.getId();
        // Each check is a separate if. Only the location branch returns early.
        if (id == MenuIds.audioButton) {
            chatView.onAudioButtonClick();
        }
        if (id == MenuIds.emojiButton){
            // toggle the more layout
            setInputMode(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        }

        if (id == MenuIds.cameraButton) { // launch camera
            if (activity != null && checkCameraPermission(activity)) {
                chatView.launchCamera();
            }
        }
        if (id == MenuIds.pictureButton) { // launch picture selector
            if (activity != null && checkStoragePermission(activity)) {
                chatView.launchPictureSelector();
            }
        }
        if (id == MenuIds.locationButton) { // send location
            // Location sending is refused with a toast when the app has no location key, before
            // any permission is asked.
            if (TextUtils.isEmpty(AppContext.getInstance().getLocationKey())) {
                chatView.showToast("暂不支持发送地理位置");
                return;
            }
            if (activity != null && checkLocationPermission(activity)) {
                chatView.launchLocation();
            }
        }
        // Hides the keyboard and swaps the text input for the menu. The close button reverses this
        // and shows the expand button again.
        if (id == MenuIds.expandButton) {
            editText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            switchViews(menuLayout, actionLayout);
        }
        if (id == MenuIds.closeButton) {
            expandButton.setVisibility(VISIBLE);
            switchViews(actionLayout, menuLayout);
        }
        if (id == MenuIds.actionButton) {
            // show confirm dialog before delete
            new AlertDialog.Builder(activity)
                    .setMessage("是否确定删除？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface anInterface, int i) {
                            chatView.deleteSelectedMessages();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

}

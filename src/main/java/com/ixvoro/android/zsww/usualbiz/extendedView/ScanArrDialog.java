/*
 * Modal dialog that asks for a previous site in an autocomplete field and reports the outcome to a
 * ScanArrDialogDelegate. Constructors are protected; create is the public way to build one, and it
 * inflates the layout, wires both buttons to one click listener and fills suggestions from
 * SiteFilter. A site counts as chosen only when a row is picked from the drop-down, since any text
 * edit clears selectedSite. Scan checks the choice against the logged-in user's site and either
 * shows an error and stays open or returns the site and dismisses; Cancel returns null and
 * dismisses.
 */
package com.ixvoro.android.zsww.usualbiz.extendedView;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.FoundationRule;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.utils.SoundManager2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.site.AutoCompleteAdapter;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.usualbiz.R;

public class ScanArrDialog extends AlertDialog {

    private Context mContext;
    private ScanArrDialogDelegate delegate;
    private SoundManager2 mSoundManager;

    protected ScanArrDialog(@NonNull Context context) {
        super(context);
    }

    protected ScanArrDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ScanArrDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static ScanArrDialog create(Context context, @NonNull ScanArrDialogDelegate delegate) {
        ScanArrDialog sad = new ScanArrDialog(context);
        sad.mContext = context;
        sad.mSoundManager = SoundManager2.getInstance();
        // Not cancellable, so only the two buttons close it.
        sad.setCancelable(false);
        View dialogRootView = LayoutInflater.from(context).inflate(R.layout.acceptbiz_scan_arr_dialog, null);
        sad.btnScan = dialogRootView.findViewById(R.id.accept_biz_scan_arr_dialog_do_scan);
        sad.btnCancel = dialogRootView.findViewById(R.id.accept_biz_scan_arr_dialog_cancel);
        sad.atvSite = dialogRootView.findViewById(R.id.accept_biz_scan_arr_dialog_site);
        sad.setView(dialogRootView);
        sad.delegate = delegate;
        sad.btnScan.setOnClickListener(sad.clickListener);
        sad.btnCancel.setOnClickListener(sad.clickListener);
        sad.atvSite.setAdapter(new AutoCompleteAdapter<>(new SiteFilter()));
        sad.atvSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏键盘
                UiUtils.hideKeyboard(context, sad.atvSite);
                // AutoCompleteTextView replaces the text before calling this listener, so the
                // selection set here survives the text watcher's reset.
                sad.selectedSite = (SysSiteEntity) parent.getItemAtPosition(position);
            }
        });
        sad.atvSite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, typed or deleted, clears the choice, so Scan fails with the site error
                // until a row is picked again.
                sad.selectedSite = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sad.atvSite.setOnEditorActionListener(sad.editorActionListener);
        return sad;
    }

    private AppCompatAutoCompleteTextView atvSite;
    private Button btnScan;
    private Button btnCancel;
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // On Next or Done, committing a completion at position 0 picks the first drop-down row
            // when the popup is showing.
            if(actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                ((AppCompatAutoCompleteTextView)v).onCommitCompletion(new CompletionInfo(0, 0, null));

                // Returns false in both cases so the keyboard's default action still runs.
                return false;
            }
            return false;
        }
    };

    /**
     * 选中的站点
     */
    private SysSiteEntity selectedSite;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the scan button is treated as cancel.
            if(v.getId() == R.id.accept_biz_scan_arr_dialog_do_scan) {

                //校验上一站不能为空
                if(TextUtils.isEmpty(atvSite.getText())){
                    // Checks run in order: empty text, no picked site, missing own site, no
                    // settlement relation either way, same site; each failure returns early and
                    // keeps the dialog open.
                    setEditTextError(atvSite, "上一站不能为空");
                    mSoundManager.playSound(ConstDef.SOUND_ERROR);
                    return;
                }

                //校验站点存在
                if(selectedSite == null){
                    setEditTextError(atvSite, "站点信息有误");
                    mSoundManager.playSound(ConstDef.SOUND_ERROR);
                    return;
                }

                //取到本站点
                SysSiteEntity loginedUserSite = SiteFilter.getSiteByNameOrCode(UserUtil.getUser(mContext).ownerSiteCode);
                if(loginedUserSite == null) {
                    FoundationRule.siteNullPromot(mContext);
                    return;
                }

                // The relation passes if either path relates to the other, so both argument orders
                // are tried.
                String selectedSitePath = selectedSite.authorityTreePath;
                String loginedSitePath = loginedUserSite.authorityTreePath;
                //校验关系
                if(!SiteFilter.hasSettleRelationship(selectedSitePath, loginedSitePath)
                        && !SiteFilter.hasSettleRelationship(loginedSitePath, selectedSitePath)){
                    setEditTextError(atvSite, "站点与本站无结算关系");
                    mSoundManager.playSound(ConstDef.SOUND_ERROR);
                    return;
                }

                //校验上一站不能是本站
                if(selectedSite.getId() == loginedUserSite.getId()){
                    // Choosing the logged-in site itself is rejected last.
                    setEditTextError(atvSite, "上一站不能是扫描站点");
                    mSoundManager.playSound(ConstDef.SOUND_ERROR);
                    return;
                }

                //返回选中的站点
                delegate.dialogReturn(ScanArrDialog.this.selectedSite, true);
            } else {
                delegate.dialogReturn(null, false);
            }
            // Reached only after a successful scan or a cancel.
            ScanArrDialog.this.dismiss();
        }
    };

    /**
     * An empty message clears focus; any other requests focus so the error shows on the field, and
     * every call here passes non-empty text.
     */
    protected void setEditTextError(TextView editText, String errTxt){
        editText.setError(errTxt);
        if(TextUtils.isEmpty(errTxt)) {
            editText.clearFocus();
        }
        else{
            editText.requestFocus();
        }
    }

    /**
     * Receives the site with true after a successful scan, or null with false on cancel.
     */
    public interface ScanArrDialogDelegate {
        void dialogReturn(SysSiteEntity site, boolean enableEdit);
    }
}

/*
 * Screen for moving the signed-in user to another site and for revoking a pending move. It starts
 * by asking the presenter whether a request is pending. onChangeSiteState then shows the change
 * form when the result is null, or otherwise the revoke panel with the old and new sites. The
 * change button validates the site text and password, resolves the site locally and submits it
 * with the password encrypted. The revoke button sends back the id and lockVersion from the last
 * check. Each success triggers a new check, so after an action the layout reflects the server
 * state.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.changesite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.encrypt.RsaUtils;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.mine.ChangeSiteReqModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.CheckChangeSiteResModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.RevokeChangeSiteReqModel;
import com.google.android.material.textfield.TextInputLayout;

import route.Route;

@Route(path = "/mine/changeSite")
public class ChangeSiteActivity extends BaseActivity implements ChangeSiteContract.View {
    Toolbar toolbar;
    TextView changeOriginalTV;
    LinearLayout changeLayout;
    AutoCompleteTextView changeSiteNameEdit;
    TextInputLayout changeSiteNameInputLayout;
    EditText changePwdEdit;
    TextInputLayout changePwdInputLayout;
    Button changeBtn;
    TextView revokeOriginalTV;
    TextView revokeNewTV;
    Button revokeBtn;
    LinearLayout revokeLayout;

    /**
     * Last check result. Null means no request is pending, and it also makes the revoke button do
     * nothing.
     */
    private CheckChangeSiteResModel checkChangeSiteResModel;

    private ChangeSiteContract.Presenter presenter;

    public static void startPersonalActivity() {
        Router.buildPostcardFromPath("/mine/changeSite").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_site);
        toolbar = findViewById(R.id.activity_change_site_toolbar);
        changeOriginalTV = findViewById(R.id.activity_change_site_changeOriginalTV);
        changeLayout = findViewById(R.id.activity_change_site_changeLayout);
        changeSiteNameEdit = findViewById(R.id.activity_change_site_changeSiteNameEdit);
        changeSiteNameInputLayout = findViewById(R.id.activity_change_site_changeSiteNameInputLayout);
        changePwdEdit = findViewById(R.id.activity_change_site_changePwdEdit);
        changePwdInputLayout = findViewById(R.id.activity_change_site_changePwdInputLayout);
        changeBtn = findViewById(R.id.activity_change_site_changeBtn);
        revokeOriginalTV = findViewById(R.id.activity_change_site_revokeOriginalTV);
        revokeNewTV = findViewById(R.id.activity_change_site_revokeNewTV);
        revokeBtn = findViewById(R.id.activity_change_site_revokeBtn);
        revokeLayout = findViewById(R.id.activity_change_site_revokeLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
    }

    private void initView() {
        presenter = new ChangeSitePresenter(this);
        UserModel userModel = UserUtil.getUser(this);
        // Shows the current site as name(code), e.g. A(001).
        changeOriginalTV.setText(userModel.getSiteName() + "(" + userModel.ownerSiteCode + ")");
        changeBtn.setOnClickListener(onClickListener);
        revokeBtn.setOnClickListener(onClickListener);
        //变更站点
        changeSiteNameEdit.setAdapter(new SiteSelectorAdapter(this));
        // Picking a suggestion only moves focus back to the field. The change button later
        // resolves whatever text is in the field.
        changeSiteNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                changeSiteNameEdit.requestFocus();
            }
        });

        changeSiteNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On any editor action, this commits a completion at position 0. When the dropdown
                // is showing, AutoCompleteTextView treats that as picking the first suggestion.
                // Returning false lets the default action handling run too.
                changeSiteNameEdit.onCommitCompletion(new CompletionInfo(0, 0, null));
                return false;
            }
        });

        // The waiting view stays up until onChangeSiteState or onFail hides it.
        showWaitingView();
        presenter.checkChangeSiteRequest();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.activity_change_site_changeBtn) {
                String siteName = changeSiteNameEdit.getText().toString();
                if (TextUtils.isEmpty(siteName)) {
                    SystemUtils.showToast("请选择变更站点~~");
                    return;
                }
                String password = changePwdEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    SystemUtils.showToast("请输入密码~~");
                    return;
                }
                // The typed text is matched against the local site list. If there is no match,
                // nothing is sent, even though the field has text.
                SysSiteEntity siteEntity = SiteFilter.getSiteByNameOrCode(siteName);
                if (siteEntity == null) {
                    SystemUtils.showToast("未找到该站点~~");
                    return;
                }

                ChangeSiteReqModel req = new ChangeSiteReqModel();
                req.changeSiteCode = siteEntity.getCode();
                req.changeSiteId = siteEntity.getId();
                req.changeSiteName = siteEntity.getName();
                // Only the encrypted form of the password goes into the request, in udf1, produced
                // by RsaUtils with the constant string below.
                req.udf1 = RsaUtils.encrypt(password,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC855XltNFb9LA8ybFE6CJYxmXDBFBsCI+R/q6v5QZax5SIH3PTzY4dGrICDvuqC+k29N9U3gqHKUzBFfct2Zwxymv1Ms/Pr+EsLH/IyYGvSkfuZsZlrF+LcwVhSVgpsbSKi8Mpr2e0b+GQx1nIEzzPo3m2gptZP164+z+ZzZixwwIDAQAB");
                presenter.changeSiteRequest(req);
                showWaitingView();
            } else if (id == R.id.activity_change_site_revokeBtn) {
                // Without a check result there is no id to revoke, so the tap is ignored silently.
                if (checkChangeSiteResModel == null)
                    return;

                RevokeChangeSiteReqModel revokeChangeSiteReqModel = new RevokeChangeSiteReqModel();
                revokeChangeSiteReqModel.id = checkChangeSiteResModel.id;
                // Both values come from the most recent check result and are sent unchanged. Each
                // successful action re-checks, which refreshes them.
                revokeChangeSiteReqModel.lockVersion = checkChangeSiteResModel.lockVersion;
                showWaitingView();
                presenter.revokeChangeSiteRequest(revokeChangeSiteReqModel);
            }
        }
    };

    @Override
    public void onChangeSiteState(CheckChangeSiteResModel model) {
        checkChangeSiteResModel = model;
        hideWaitingView();
        // No request is pending, so the change form is shown and the password is cleared, so it is
        // not left in the field after a successful change.
        if (model == null) {
            changeLayout.setVisibility(View.VISIBLE);
            revokeLayout.setVisibility(View.GONE);
            changePwdEdit.setText(null);
        } else {
            changeLayout.setVisibility(View.GONE);
            revokeLayout.setVisibility(View.VISIBLE);
            revokeOriginalTV.setText(model.ownerSiteName + "(" + model.ownerSiteCode + ")");
            revokeNewTV.setText(model.changeSiteName + "(" + model.changeSiteCode + ")");
        }
    }

    @Override
    public void onChangeSiteSuccess() {
        // Nothing in the UI changes here. The follow-up check refreshes the panels and hides the
        // waiting view through onChangeSiteState.
        presenter.checkChangeSiteRequest();
    }

    @Override
    public void onRevokeChangeSiteSuccess() {
        // Same refresh as after a change, which brings back the change form once the server
        // reports no pending request.
        presenter.checkChangeSiteRequest();
    }

    @Override
    public void onFail(String message) {
        // Every failure path ends here, including the presenter's no-network check. The waiting
        // view is hidden and the message is shown as a toast.
        hideWaitingView();
        SystemUtils.showToast(message);
    }

    @Override
    protected String getActivityDesc() {
        return "切换网点";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}

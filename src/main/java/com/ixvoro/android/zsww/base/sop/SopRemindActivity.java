/*
 * Shows SOP processes passed as JSON in the intent inside a SopFragmentV2, and finishes with
 * RESULT_OK when the OK button or back is pressed. onCreate inflates the layout and adds the
 * fragment with a listener attached. The intent data is parsed and handed to the fragment only in
 * that listener's creation callback, so setSopData runs after the fragment exists. When the
 * must-all-read extra is true, closing is blocked by a message dialog for as long as the fragment
 * reports unread items.
 */
package com.ixvoro.android.zsww.base.sop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.sop.SopFragmentV2;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class SopRemindActivity extends BaseActivity {

    /**
     * Intent extra holding a JSON array of SopProcessVo.
     */
    public static final String INTENT_KEY_DATA = "sop_data";
    /**
     * Boolean intent extra; it defaults to false when absent.
     */
    public static final String INTENT_KEY_MUST_ALL_READ = "must_all_read";

    private List<SopProcessVo> sopList;


    Button btnOk;
    LinearLayout llSopFragmentContainer;

    SopFragmentV2 mSopFragment;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            endActivity();
        }
    };

    private boolean mQuitMustAllBeRead;

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void initFragment() {
        mSopFragment = create();
        mSopFragment.fragmentId = 1;
        // Applies any transactions still queued before this one is begun.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The tag is the fragmentId as text, here "1".
        ft.add(R.id.activity_sop_remind_fragment_container, mSopFragment, String
                .valueOf(mSopFragment.fragmentId));
        ft.show(mSopFragment);
        ft.commit();
        // commit only schedules the transaction, so setting the listener right after it still
        // precedes the fragment being attached.
        mSopFragment.fragmentActionListener = fragmentActionListener;
    }

    private BaseFragment.FragmentActionListener fragmentActionListener = new BaseFragment.FragmentActionListener() {
        @Override
        public void onFragmentCreated(BaseFragment fragment, int type) {
            // Loading waits for the fragment's creation signal; the type argument is not used.
            implement(SopRemindActivity.this);
        }
    };


    private SopFragmentV2 create() {
        SopFragmentV2 fragment = new SopFragmentV2();
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sop_remind);
        initView();
    }

    // 初始化UI
    private void initView() {
        btnOk = (Button) findViewById(R.id.activity_sop_remind_btn_ok);
        llSopFragmentContainer = (LinearLayout) findViewById(R.id.activity_sop_remind_fragment_container);
        btnOk.setOnClickListener(clickListener);
        initFragment();
    }

    private void loadSopRemind() {
        sopList = JsonUtils.fromJson(getIntent().getStringExtra(INTENT_KEY_DATA),
                new TypeReference<List<SopProcessVo>>() {
                });
        mSopFragment.setSopData(sopList);
        // Read after setSopData, and consulted only by endActivity.
        mQuitMustAllBeRead = getIntent().getBooleanExtra(INTENT_KEY_MUST_ALL_READ, false);
    }

    void endActivity() {
        // A non-empty info string from the fragment is shown as a message, and the activity stays
        // open.
        if (mQuitMustAllBeRead) {
            String info = mSopFragment.getUnReadSopInfo();
            if (!TextUtils.isEmpty(info)) {
                UiUtils.showMessageDialog(mContext, info, null);
                return;
            }
        }

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        endActivity();
    }

    static void implement(SopRemindActivity context) {
        // Static helper that the fragment listener uses to run loadSopRemind on the given
        // activity.
        context.loadSopRemind();
    }

}

/*
 * Screen that lists items waiting to be re-uploaded, with refresh, upload-all and long-press
 * delete. initView creates a ReUploadPresenter and requests the first data. Each user action then
 * shows the waiting view and calls the presenter, which answers through the ReuploadContract.View
 * callbacks that hide it again. The presenter's call clients reach the two services by the keys
 * this class registers in startReUploadActivity and removes in onDestroy.
 */
package com.ixvoro.android.zsww.view.reupload;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.problem.ReUploadModel;
import com.ixvoro.android.zsww.usualbiz.service.problem.ProblemCallServer;
import com.ixvoro.android.zsww.usualbiz.service.scan.GlobalServiceProvider;

import java.util.List;

import registry.ServiceRegistry;
import route.Route;

@Route(path = "/app/reUploadActivity")
public class ReUploadActivity extends BaseActivity implements ReuploadContract.View{

    /**
     * The presenter builds its two call clients with these keys, and its deleteItem compares a
     * model's uri with KEY_IMAGE_CARRIER to choose which service deletes it.
     */
    public static final String KEY_IMAGE_CARRIER = "PROBLEM_SERVICE";
    public static final String KEY_GLOBAL_SERVICE_PROVIDER = "GLOBAL_SERVICE_PROVIDER";

    ReuploadContract.Presenter presenter;

    Toolbar toolbar;
    RecyclerView recyclerView;
    Button reUploadBtn;

    /**
     * Only the re-upload button is handled. The waiting view is shown first so that onError or
     * onUploadSuccess can hide it when the presenter answers.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.activity_re_upload_reUploadBtn) {
                showWaitingView();
                presenter.uploadDatas();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_upload);
        // Views must be found before initView runs, because initView configures recyclerView and
        // the button listener calls the presenter it creates.
        toolbar = (Toolbar) findViewById(R.id.activity_re_upload_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.activity_re_upload_recyclerView);
        reUploadBtn = (Button) findViewById(R.id.activity_re_upload_reUploadBtn);
        reUploadBtn.setOnClickListener(clickListener);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    /**
     * Intentionally empty: this screen reads nothing from an incoming bundle.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }


    /**
     * An empty ReUploadAdapter is attached before the first request so onRequestDataSuccess and
     * onDeleteSuccess can cast getAdapter() to it. The presenter exists only after this method, so
     * every later presenter call depends on it having run.
     */
    private void initView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.recycler_view_divider));
        recyclerView.addItemDecoration(itemDecoration);
        ReUploadAdapter adapter = new ReUploadAdapter(this);
        recyclerView.setAdapter(adapter);
        presenter = new ReUploadPresenter(this);
        showWaitingView();
        presenter.requestData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item repeats the full two-source request; other items fall through to the
        // default handling, such as the home-up arrow.
        if (item.getItemId() == R.id.menu_wallet_refresh) {
            //刷新
            showWaitingView();
            presenter.requestData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers both services before navigating, so the presenter's call clients can reach them by
     * key. onDestroy unregisters them again, unless the activity is recreated for a configuration
     * change.
     */
    public static void startReUploadActivity(){
        ServiceRegistry.register(KEY_IMAGE_CARRIER, new ProblemCallServer());
        ServiceRegistry.register(KEY_GLOBAL_SERVICE_PROVIDER, new GlobalServiceProvider());
        Router.buildPostcardFromPath("/app/reUploadActivity").navigate();
    }

    /**
     * The presenter reports each failing call on its own, so this can run more than once for one
     * action. Each call shows a toast and hides the waiting view.
     */
    @Override
    public void onError(String message) {
        SystemUtils.showToast(message);
        hideWaitingView();
    }

    /**
     * The list is the presenter's merged allList. The adapter keeps that same instance rather than
     * a copy, which onDeleteSuccess relies on.
     */
    @Override
    public void onRequestDataSuccess(List<ReUploadModel> list) {
        hideWaitingView();
        ReUploadAdapter adapter = (ReUploadAdapter) recyclerView.getAdapter();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The message is the data string returned by the scan-side upload call; the image-side upload
     * reports nothing on success.
     */
    @Override
    public void onUploadSuccess(String message) {
        SystemUtils.showToast(message);
        hideWaitingView();
    }

    /**
     * Called from the adapter's delete confirmation dialog with the model bound to the
     * long-pressed row.
     */
    public void deleteItem(ReUploadModel model){
        showWaitingView();
        presenter.deleteItem(model);
    }

    @Override
    public void onDeleteSuccess(ReUploadModel model) {
        SystemUtils.showToast("删除成功");
        hideWaitingView();
        ReUploadAdapter adapter = (ReUploadAdapter) recyclerView.getAdapter();
        List<ReUploadModel> list = adapter.getDataList();
        // The adapter holds the presenter's allList instance itself, so this removal also changes
        // that list until the next requestData replaces it.
        if(list != null){
            list.remove(model);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in startReUploadActivity. A configuration change keeps them
        // for the recreated activity, which is not started through that method.
        if (!isChangingConfigurations()) {
            ServiceRegistry.unregister(KEY_IMAGE_CARRIER);
            ServiceRegistry.unregister(KEY_GLOBAL_SERVICE_PROVIDER);
        }
    }
}

/*
 * Shows a paged, searchable list of login sites for the signed-in user and lets them switch to
 * another site. onCreate builds the views, reads the current user, and loads the first page unless
 * the login type is "loginByPwd". loadData fetches pages of 50 into SiteListAdapter, and
 * resetQuery starts over from page 1 with the current keyword. Tapping a row goes through
 * changSite to a confirm dialog, then to startChangSite. That method runs three queued jobs in
 * order: switch the login on the server, refresh and store the user's menus, then restart the app.
 */
package com.ixvoro.android.zsww.usualbiz.view.changeloginsite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.service.SimpleKeyValueDbService;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.pageRecyclerView.PageRecyclerView;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.model.user.SelectLoginSite;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.ixvoro.android.zsww.usualbiz.service.newService.menu.MenuNewService;

import java.util.ArrayList;
import java.util.List;

public class SelectLoginSiteActivity extends BaseActivity {
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before loadData, because loadData reads etKeyword and tvLoading.
        // mCurrentUser must be set before checkLoginType reads it.
        setContentView(R.layout.activity_select_login_site);
        userService = new UserService();
        initView();

        mCurrentUser = UserUtil.getUser(mContext);
        if (checkLoginType())
            loadData();
    }

    UserService userService;
    TextView tvClose;
    public Button btnSearch;
    public EditText etKeyword;
    PageRecyclerView rvList;
    TextView tvLoading;

    private UserModel mCurrentUser;

    private void initView() {
        etKeyword = (EditText) findViewById(R.id.activity_select_login_site_keyword);
        btnSearch = (Button) findViewById(R.id.activity_select_login_site_btn_go);
        rvList = (PageRecyclerView) findViewById(R.id.activity_select_login_site_list);
        tvClose = (TextView) findViewById(R.id.activity_select_login_site_close_dialog);
        tvLoading = (TextView) findViewById(R.id.activity_select_login_site_tv_loading);

        btnSearch.setOnClickListener(clickListener);
        tvClose.setOnClickListener(clickListener);

        initRvList();
    }

    /**
     * Next page number to request. It starts at 1, moves up only after a page that still has named
     * sites, and goes back to 1 in resetQuery.
     */
    int page = 1;

    public SiteListAdapter adapter;

    /**
     * Returns false for the "loginByPwd" login type and shows a message whose button closes the
     * activity, so no data is loaded. Any other login type, including null, returns true.
     */
    private boolean checkLoginType() {
        if (mCurrentUser.loginType != null && mCurrentUser.loginType.equals("loginByPwd")) {
            UiUtils.showMessageDialog(
                    this.mContext,
                    "当前登录方式不支持切换登录站点",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
            );
            return false;
        } else {
            return true;
        }
    }

    void initRvList() {
        LinearLayoutManager rvLayout2 = new LinearLayoutManager(mContext);
        rvLayout2.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(rvLayout2);

        adapter = new SiteListAdapter();
        rvList.setAdapter(adapter);

        // When the list asks for more rows, it calls loadData. loadData uses the current page and
        // keyword, so the same search keeps going.
        rvList.setPageListener(view -> loadData());
        rvList.setPageListener(new PageRecyclerView.iPageListener() {
            @Override
            public void requestNextPage(PageRecyclerView pageRecycleView) {
                loadData();
            }
        });
    }


    /**
     * A blank keyword leaves userNameCN unset, so the query is not filtered by name. Otherwise
     * line breaks are stripped from the keyword before it is sent.
     */
    void loadData() {
        tvLoading.setVisibility(View.VISIBLE);
        showLoading("正在获取数据...");
        SelectLoginSite querReq = new SelectLoginSite();
        if (!TextUtils.isEmpty(etKeyword.getText())) {
            querReq.userNameCN = UiUtils.stripLineBreaks(etKeyword.getText());

        }
        querReq.currentPage = page;
        querReq.pageSize = 50;

        userService.getByLoginList(querReq, responseModel -> {
            tvLoading.setVisibility(View.GONE);
            dismissLoading();
            if (!responseModel.isSuccess) {
                ToastUtil.showShortToast(mContext, responseModel.serverMessage);
                return;
            }
            SelectLoginSite model = responseModel.responseData;
            if (model == null) {
                ToastUtil.showShortToast(mContext, "无可用的数据");
                return;
            }
            // only sites with a name are listed
            List<UserModel> zsdpModels = new ArrayList<>();
            List<UserModel> vos = model.voList;
            if (vos != null)
                for (UserModel vo : vos) {
                    if (TextUtils.isEmpty(vo.ownerSiteName))
                        continue;
                    zsdpModels.add(vo);
                }
            // If no named rows remain, hasMore is cleared and page stays the same, so the list
            // stops asking for further pages.
            if (zsdpModels.isEmpty()) {
                rvList.hasMore = false;
                return;
            }

            page++;

            adapter.addNewData(zsdpModels);
        });
    }

    /**
     * Restores hasMore, goes back to page 1 and empties the adapter before reloading. Otherwise
     * the results of a new search would be added after the old rows.
     */
    void resetQuery() {
        rvList.hasMore = true;
        page = 1;
        adapter.dataSourece.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == btnSearch.getId()) {
                UiUtils.hideKeyboard(mContext, etKeyword);
                resetQuery();
            } else if (view.getId() == tvClose.getId()) {
                finish();
            }
        }
    };

    class SiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<UserModel> dataSourece = new ArrayList<>();
        LayoutInflater mLayoutInflater;

        /**
         * Adds rows after the existing ones and redraws the whole list through the outer adapter
         * field, which holds this same instance.
         */
        public void addNewData(List<UserModel> models) {
            dataSourece.addAll(models);

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            View view = holder.itemView;
            // The position is stored as the view's tag so that itemClickListener can find the row
            // that was clicked.
            view.setTag(position);
            UserModel userMo = dataSourece.get(position);
            TextView tvName = (TextView) view.findViewById(R.id.listview_weixin_user_item_name);
            TextView tvLastUsed = (TextView) view.findViewById(R.id.listview_weixin_user_item_last_used);

            tvName.setText(String.format("%s %s",
                    userMo.ownerSiteCode,
                    userMo.ownerSiteName));
            // The "current site" label appears only when the row's userName equals the userName of
            // the user read in onCreate.
            if (getCurrentUser(SelectLoginSiteActivity.this) != null
                    && getCurrentUser(SelectLoginSiteActivity.this).userName.equals(userMo.userName)) {
                tvLastUsed.setText("当前站点");
                tvLastUsed.setVisibility(View.VISIBLE);
            } else {
                tvLastUsed.setVisibility(View.GONE);
            }
            view.setOnClickListener(itemClickListener);
        }

        public SiteListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = mLayoutInflater.inflate(R.layout.listview_weixin_user_item, parent, false);

            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
            };
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return dataSourece.size();
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads back the position stored by onBindViewHolder. Only clicks on the view
                // whose id is the row root layout lead to a site switch.
                int pos = (int) view.getTag();

                if (view.getId() == R.id.listview_weixin_user_item_root) {
                    changSite(pos);
                }
            }
        };
    }

    /**
     * If the chosen row has the current userName, a toast is shown and nothing happens. Otherwise
     * a confirm dialog names the target site.
     */
    private void changSite(int pos) {
        UserModel userMo = adapter.dataSourece.get(pos);
        if (userMo.userName.equals(mCurrentUser.userName)) {
            ToastUtil.showShortToast(mContext, "您已在选定的站点，没有必要切换");
            return;
        }

        String txt = String.format(
                "将切换到站点%s， APP会关闭所有打开的界面重新启动到菜单界面，是否继续",
                userMo.ownerSiteName);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both dialog buttons. The switch starts only when the dialog
                // reports BUTTON3, and any other button closes the activity.
                if (which == DialogInterface.BUTTON3) {
                    startSiteSwitch(SelectLoginSiteActivity.this, userMo);
                } else {
                    finish();
                }
            }
        };
        UiTool2.showComfirm(mContext, txt, onClickListener, onClickListener,
                "继续", "暂不", null);
    }

    /**
     * Each job ends by calling commitOne on success or terminate on failure. A failed site change
     * or menu refresh therefore stops the queue before the app restarts.
     */
    private void startChangSite(UserModel userMo) {
        TaskQueue2 taskQueue = new TaskQueue2();
        taskQueue.addJob2Pool("切换站点", false, poorItem -> {
            showLoading("正在切换请稍候...");
            SelectLoginSite req = new SelectLoginSite();
            // The server switches the login by the chosen row's id and userName. The response is
            // passed to LoginBiz.setUserAfterLoginSuccess to set the user.
            req.changeUserId = userMo.id;
            req.changeUserName = userMo.userName;
            userService.changeUserLogin(req, responseModel -> {
                dismissLoading();
                if (!responseModel.isSuccess) {
                    ToastUtil.showShortToast(mContext, responseModel.serverMessage);
                    taskQueue.terminate();
                    return;
                }

                LoginResModel responseData = responseModel.responseData;
                LoginBiz loginBiz = new LoginBiz(getApplicationContext());
                loginBiz.setUserAfterLoginSuccess(responseData, null, null);
                taskQueue.commitOne();
            });
        });
        // This job comes after the site change. refreshUserMenuInQueue reads the user again
        // through UserUtil instead of using mCurrentUser, so it sees what the first job stored.
        taskQueue.addJob2Pool("获取用户菜单", false, poorItem -> {
            refreshUserMenuInQueue(taskQueue);
        });
        // This job closes the activity first, then asks LoginBiz to restart the login activity. It
        // is the last job, so it runs only after both earlier jobs have committed.
        taskQueue.addJob2Pool("重启到菜单", false, poorItem -> {
            finish();
            LoginBiz loginBiz = new LoginBiz(getApplicationContext());
            loginBiz.restartLoginActivity(this);
            taskQueue.commitOne();
        });

        taskQueue.start();
    }


    /**
     * Fetches the menus of the current user and stores them locally.
     */
    private void refreshUserMenuInQueue(TaskQueue2 taskQueue) {
        // A missing user or user id ends the whole queue at once, with no request and no loading
        // indicator.
        UserModel user = UserUtil.getUser(mContext);
        if (user == null || user.id == null) {
            taskQueue.terminate();
            return;
        }
        MenuNewService m = new MenuNewService();
        showLoading("正在刷新菜单...");
        m.getMenusForUser(user.id, responseModel -> {
            dismissLoading();

            // booleanNotNull wraps isSuccess before it is tested. A failed response ends the
            // queue, so the restart job does not run.
            if (!UiTool2.booleanNotNull(responseModel.isSuccess)) {
                taskQueue.terminate();
                return;
            }

            // A null menu list is replaced with an empty one, so the stored JSON comes from an
            // empty list rather than null.
            if (responseModel.responseDataList == null) {
                responseModel.responseDataList = new ArrayList<>();
            }

            String key = "key_user_menu";
            String value = JsonUtils.toJson(responseModel.responseDataList);
            SimpleKeyValueDbService simpleKeyValueDbService = new SimpleKeyValueDbService();
            // The menus are saved as JSON under "key_user_menu" with insertOrUpdate, which
            // overwrites the menus stored for the previous site.
            simpleKeyValueDbService.insertOrUpdate(key, value, true);
            taskQueue.commitOne();
        });
    }

    static void changeSiteAt(SelectLoginSiteActivity selectLoginSiteActivity, int pos) {
        selectLoginSiteActivity.changSite(pos);
    }

    /**
     * The dialog listener in changSite calls this to reach the private startChangSite.
     */
    static void startSiteSwitch(SelectLoginSiteActivity selectLoginSiteActivity, UserModel userModel) {
        selectLoginSiteActivity.startChangSite(userModel);
    }

    /**
     * onBindViewHolder calls this to read mCurrentUser, the user loaded in onCreate, not the one
     * stored after a switch.
     */
    static UserModel getCurrentUser(SelectLoginSiteActivity selectLoginSiteActivity) {
        return selectLoginSiteActivity.mCurrentUser;
    }
}

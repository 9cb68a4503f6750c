/*
 * Shows the personal info screen: the principal of the user's own site, the saved receive address,
 * and entry points to change site, edit the address and manage receive accounts. onCreate binds
 * the views, creates the services and a TaskQueue2, and calls initView, which attaches clicks and
 * fills the principal, and then loadData, which queues the address fetch. The fetch callback
 * stores mAddressInfo and redraws the address block. The address editor is started for a result,
 * and a RESULT_OK reply runs loadData again.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.CantonBiz;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.canton.CommonCanton;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.mine.UserAcceptAddress;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;
import com.ixvoro.android.zsww.usualbiz.view.mine.changesite.ChangeSiteActivity;

import route.Route;
import androidx.annotation.Nullable;

/**
 * The route path here and the string used in startPersonalActivity must stay identical, since
 * navigation reaches this activity only by that path.
 */
@Route(path = "/mine/personalActivity")
public class PersonalActivity extends BaseActivity {
    /**
     * Request code for the address editor, matched in onActivityResult.
     */
    private static final int REQUEST_EDIT_ACCEPT_ADDRESS=99;

    MineService mineService;
    CantonBiz cantonBiz;

    Toolbar toolbar;
    ImageView headIV;
    LinearLayout headLayout;
    TextView belongSiteNameTV;
    LinearLayout belongSiteLayout;
    TextView belongPersonTV;
    TaskQueue2 taskQueue;
    LinearLayout llAddressContainer;
    ImageView ivAddressIcon;
    TextView tvName;
    TextView tvPhone;
    TextView tvAddess;
    LinearLayout llBankContainer;

    /**
     * Null when no address is saved or none has loaded yet. updateAcceptAddress switches to the
     * "add" layout in that case.
     */
    private UserAcceptAddress mAddressInfo;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A head click does nothing. A site change is refused with a dialog unless
            // asCellPhoneRegUser returns non-null. The address icon opens the editor, and the
            // accounts container opens BankAccountsActivity.
            int id = v.getId();
            if (id == R.id.activity_personal_headLayout) {
                //点击头像暂不处理
            } else if (id == R.id.activity_personal_belongSiteLayout) {
                //修改所属网点
                if (UserUtil.asCellPhoneRegUser(mContext) == null) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("只有手机注册用户允许变更站点操作")
                            .setPositiveButton("知道了", null).create().show();

                    return;
                }
                ChangeSiteActivity.startPersonalActivity();
            } else if(id==R.id.activity_person_address_icon){
                popAddressEditActivity();
            } else if(id==R.id.activity_personal_accounts_info_container){
                popBankInfo();
            }
        }
    };

    /**
     * The current address goes along as JSON only when one exists. Leaving the extra out puts the
     * editor into create mode.
     */
    void popAddressEditActivity(){
        Intent intent=new Intent(mContext, PersonalAddressEditActivity.class);

        if(mAddressInfo!=null){
            intent.putExtra(PersonalAddressEditActivity.INTENT_KEY_ADDRESS_INFO, JsonUtils.toJson(mAddressInfo));
        }
        startActivityForResult(intent,REQUEST_EDIT_ACCEPT_ADDRESS);
    }

    void popBankInfo(){
        Intent intent=new Intent(mContext, BankAccountsActivity.class);
        startActivity(intent);
    }

    /**
     * The loading dialog spans the request. On failure mAddressInfo keeps its previous value and
     * only a toast appears. commitOne is called on both the success and failure paths, so the job
     * is marked done either way.
     */
    private void getUserAcceptAddrInQueue(TaskQueue2 queue) {
        showLoading("正在获取收件地址...");
        mineService.getUserAcceptAddress( model -> {
            dismissLoading();

            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                queue.commitOne();
                return;
            }

            mAddressInfo=model.responseData;
            updateAcceptAddress();
            queue.commitOne();
        });
    }

    /**
     * Listeners are attached before the early returns, so clicks work even when the user or site
     * lookup fails. The principal text is filled only when both the user and the locally stored
     * site are found.
     */
    private void initView() {
        belongSiteLayout.setOnClickListener(onClickListener);
        headLayout.setOnClickListener(onClickListener);
        llAddressContainer.setOnClickListener(onClickListener);
        ivAddressIcon.setOnClickListener(onClickListener);
        llBankContainer.setOnClickListener(onClickListener);

        UserModel user = UserUtil.getUser(this);
        if (user == null) {
            return;
        }

        SysSiteEntity siteEntity = SysSiteDBService.findSite(user.ownerSiteId);
        if (siteEntity == null) {
            return;
        }
        belongPersonTV.setText(siteEntity.principal);
    }

    /**
     * Each call adds a new job and starts the queue. onCreate calls it, and onActivityResult calls
     * it again after a successful edit.
     */
    private void loadData() {
        taskQueue.addJob2Pool("加载收件地址",false,item->{
            getUserAcceptAddrInQueue(taskQueue);
        });
        taskQueue.start();
    }

    /**
     * Static entry point that navigates through the router by path instead of an explicit Intent.
     */
    public static void startPersonalActivity() {
        Router.buildPostcardFromPath("/mine/personalActivity")
                .navigate();
    }

    @Override
    protected String getActivityDesc() {
        return "个人信息";
    }

    @Override
    public void onReceiveBundle(Bundle bundle2) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        toolbar = (Toolbar) findViewById(R.id.activity_personal_toolbar);
        headIV = (ImageView) findViewById(R.id.activity_personal_headIV);
        headLayout = (LinearLayout) findViewById(R.id.activity_personal_headLayout);
        belongSiteNameTV = (TextView) findViewById(R.id.activity_personal_belongSiteNameTV);
        belongSiteLayout = (LinearLayout) findViewById(R.id.activity_personal_belongSiteLayout);
        belongPersonTV = (TextView) findViewById(R.id.activity_personal_belongPersonTV);
        llAddressContainer=findViewById(R.id.activity_person_address_container);
        ivAddressIcon=findViewById(R.id.activity_person_address_icon);
        tvName=findViewById(R.id.activity_person_address_name);
        tvPhone=findViewById(R.id.activity_person_address_phone);
        tvAddess=findViewById(R.id.activity_person_address_address);
        llBankContainer=findViewById(R.id.activity_personal_accounts_info_container);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mineService = new MineService();
        taskQueue = new TaskQueue2();
        cantonBiz = new CantonBiz();

        initView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so backing out of the editor does not reload the
        // address.
        if(resultCode!=Activity.RESULT_OK){
            return;
        }

        if(requestCode==REQUEST_EDIT_ACCEPT_ADDRESS){
            //reload all data

            loadData();
        }
    }

    /**
     * Two states: a null address hides the details and shows a plus icon for creating one;
     * otherwise the details are shown with an edit-pen icon.
     */
    private void updateAcceptAddress(){

        if(mAddressInfo==null){

            llAddressContainer.setVisibility(View.GONE);
            ivAddressIcon.setImageResource(com.ixvoro.android.zsww.base.R.drawable.icon_add_plus_creat_new);

            return;
        }

        llAddressContainer.setVisibility(View.VISIBLE);
        ivAddressIcon.setImageResource(com.ixvoro.android.zsww.base.R.drawable.ic_modify_edit_pen_write);

        tvName.setText(mAddressInfo.name);
        tvPhone.setText(mAddressInfo.phone);

        // Province, city, county and detail address are combined into one display string by
        // cantonBiz.
        String cantonDesc=cantonBiz.getCantonDesc(new CommonCanton(mAddressInfo.province, mAddressInfo.city, mAddressInfo.county,mAddressInfo.address));
        tvAddess.setText(cantonDesc);
    }
}

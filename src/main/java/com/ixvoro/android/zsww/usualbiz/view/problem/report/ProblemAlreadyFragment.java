/*
 * Shows the problem records registered by the current user from today's midnight onward, in a
 * paged list with pull-to-refresh and swipe-up load-more. getData fills the shared request model
 * and hands it to the presenter. The presenter answers through the View callbacks: setData
 * replaces or appends rows, and setDataError undoes a failed page advance. The isLoading flag and
 * currentPage field tie these steps together, and they keep overlapping page requests out. Tapping
 * a row fetches its attachments and opens a media viewer; tapping its reply control fetches
 * replies and lists them in a dialog.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.AttachModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.FileOriginType;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemAlreadyModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemNewVoModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemReplyModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:问题已建页面
 */
public class ProblemAlreadyFragment extends BaseFragment implements ProblemListContract.View {
    static final String TAG = "问题件";
    private static final int REQUEST_CODE_VIEW_MEDIA_DETAIL = 99;

    /**
     * 100 dp converted to pixels once, at class load, using the system display density; for
     * example, density 3.0 gives 300 px.
     */
    private static final int SWIPE_UP_DISTANCE = (int) (100 * Resources.getSystem().getDisplayMetrics().density);
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private ReplayAdapter replayAdapter;
    private ProblemAlreadyModel mReqModel;
    private ProblemListAlreadyAdapter adapter;
    /**
     * Page counter for load-more. Refresh resets it to 1, each load-more adds 1, and setDataError
     * steps it back when that page fails.
     */
    private int currentPage = 1;
    private ProblemListContract.Presenter presenter;
    //加载更多的手势监听
    private GestureDetectorCompat mLoadMoreGesture;
    /**
     * True while a list page request is in flight, so a second load-more cannot start; getData
     * sets it, and setData and setDataError clear it.
     */
    protected boolean isLoading = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.activity_problem_already, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_problem_already_swipe_refresh);
        recyclerView = (RecyclerView) layout.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_problem_already_recycler_View);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView calls getData, which uses it.
        this.presenter = new ProblemListActivityPresenter(this);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    //第一次请求
    @Override
    public void onFirstRequest() {

    }

    private void initView() {
        onFirstRequest();
        // Created before the first getData call, which writes its paging and filter fields.
        this.mReqModel = new ProblemAlreadyModel();
        replayAdapter = new ReplayAdapter(getContext());
        adapter = new ProblemListAlreadyAdapter(getActivity());
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_1);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ProblemAlreadyFragment.this.isLoading = true;
                // Page 1 makes setData replace the list rather than append to it.
                ProblemAlreadyFragment.this.currentPage = 1;
                getData(currentPage);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(ProblemAlreadyFragment.this.getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        getData(1);
        mLoadMoreGesture = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the finger travel since the previous onScroll call and is positive
                // for an upward drag, so one move step must exceed the threshold.
                if (!isLoading && distanceY > SWIPE_UP_DISTANCE) {
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();
                    // Load more only when the last row is fully visible; for example, 10 items
                    // with index 9 visible gives 10 - 9 = 1.
                    if (totalItemCount - lastItemPosition <= 1) {
                        isLoading = true;
                        currentPage = currentPage + 1;
                        getData(currentPage);
                    }
                }
                // Reports the event as unhandled, so the RecyclerView keeps its own scrolling.
                return false;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events reach the detector, and this returns false unless the detector
                // handles the event.
                return event.getAction() == MotionEvent.ACTION_MOVE && mLoadMoreGesture.onTouchEvent(event);
            }
        });
        adapter.setOnItemClickListener(new ProblemListAlreadyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                ProblemNewVoModel model = (ProblemNewVoModel) item;
                // originId with the GT_PROBLEM_NEW origin type identifies this problem's files;
                // the answer arrives in attachmentSuccess or attachmentFail.
                AttachModel attachModel = new AttachModel();
                attachModel.originId = model.id;
                attachModel.originType = FileOriginType.GT_PROBLEM_NEW;

                presenter.attachmentData(attachModel);
            }
        });

        adapter.setOnReplayClickListener(new ProblemListAlreadyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                ProblemNewVoModel model = (ProblemNewVoModel) item;
                AttachModel attachModel = new AttachModel();
                // Only problemId is set for the reply lookup, and the result comes back through
                // replySuccess or replyFail.
                attachModel.problemId = model.id;
                presenter.replyData(attachModel);
            }
        });
    }

    /**
     * Expects replayAdapter to be filled already, which replySuccess does just before calling
     * this; the row click handler is empty, so taps on rows do nothing extra.
     */
    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("回复详情");
        builder.setAdapter(replayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("关闭", null);
        builder.show();
    }

    //数据请求
    public void getData(int page) {
        // Rewrites the shared request model on every call. setData later reads its currentPage to
        // choose between replacing and appending, 10 rows per page.
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        adapter.setLoadingMore(true);
        this.mReqModel.registerStartTime = getTime();
        this.mReqModel.registerPersonId = UserUtil.getUser(getContext()).getUserId();
        this.mReqModel.pageSize = 10;
        this.mReqModel.currentPage = page;
        showLoading("正在请求数据");
        this.presenter.requestData(mReqModel);
    }

    //获取当天
    public Date getTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the media viewer reloads page 1 whatever the result code, while request
        // code 98 reloads only on RESULT_OK.
        if (requestCode == REQUEST_CODE_VIEW_MEDIA_DETAIL) {
            //当从图片预览返回的时候刷新
            getData(1);
        } else if (requestCode == 98) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            getData(1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setData(BaseResModel<ProblemNewVoModel> resModel) {
        dismissLoading();
        this.isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        adapter.setLoadingMore(false);
        // Page 1 always replaces the rows. For a later page, an empty or null list only shows a
        // toast, and a non-empty one is appended.
        if (mReqModel.currentPage == 1) {
            adapter.setData(resModel.responseDataList);
        } else if (resModel.getResponseDataList() == null || resModel.getResponseDataList().size() == 0) {
            SystemUtils.showToast("没有更多数据了");
        } else {
            adapter.appendData(resModel.responseDataList);
        }
    }

    @Override
    public void setDataError(String errorMsg) {
        // No message is shown; the loading state is cleared, and a failed later page is requested
        // again by the next load-more. The presenter also reports offline and transport errors of
        // attachment and reply requests here.
        dismissLoading();
        // Undoes only the advance of the page that just failed. For example, a load-more that
        // moves 2 to 3 and fails returns to 2, so the next swipe asks for 3 again. Attachment and
        // reply errors arrive with isLoading false and leave the page alone.
        if (this.isLoading && currentPage > 1 && currentPage == mReqModel.currentPage) {
            currentPage = currentPage - 1;
        }
        this.isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        adapter.setLoadingMore(false);
    }

    @Override
    public void attachmentSuccess(List<AttachmentModel> resultList) {
        dismissLoading();
        // Each attachment is converted to media info and sent to the viewer as JSON; when there is
        // nothing to show, a toast appears instead.
        List displayList = new ArrayList<>();
        for (AttachmentModel displayModel : resultList) {
            displayList.add(MediaSelector.getMediaInfoFromAttachmentModel(displayModel));
        }
        if (displayList.size() > 0) {
            Intent intent = new Intent(getContext(), MediaViewActivity.class);
            String data = JsonUtils.toJson(displayList);
            intent.putExtra(MediaViewActivity.DATA_PIC, data);
            // Request code 99 makes onActivityResult reload page 1 after the viewer closes.
            startActivityForResult(intent, REQUEST_CODE_VIEW_MEDIA_DETAIL);
        } else {
            SystemUtils.showToast("暂无可查看的附件");
        }

    }

    @Override
    public void attachmentFail(String errorMsg) {
        dismissLoading();
        SystemUtils.showToast(errorMsg);
    }

    @Override
    public void replySuccess(List<ProblemReplyModel> resModel) {
        dismissLoading();
        // A null or empty reply list shows a toast instead of an empty dialog.
        if (resModel != null && resModel.size() > 0) {
            replayAdapter.setData(resModel);
            showDialog();
        } else {
            SystemUtils.showToast("暂无回复内容");
        }
    }

    @Override
    public void replyFail(String errorMsg) {
        dismissLoading();
        SystemUtils.showToast(errorMsg);
    }

    @Override
    public void netError() {
        // Only the loading indicator is dismissed; isLoading, the refresh spinner and the list
        // footer keep their state.
        dismissLoading();
    }
}

/*
 * Home screen with a two-tab bottom bar that switches a single container between a menu fragment
 * and a "mine" fragment. setSelectView is the entry point: it first updates the tab visuals, then
 * shows the matching fragment, reusing it by tag or creating it, and hides every fragment shown
 * earlier. On a fresh start, onCreate binds the views, builds the tabs, selects tab 0, passes
 * needCheckMobile to the menu fragment and starts BackgroundService. A recreated instance finishes
 * at once instead. Pressing back twice within two seconds closes all activities.
 */
package com.ixvoro.android.zsww.view.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.widget.volumCalculator.TextViewAsBadgeUtil;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.mine.MineFragment;
import com.ixvoro.android.zsww.view.fragments.MenuFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import route.Route;

@Route(path = "/app/mainActivity")
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * Fragment tags let findFragment recover fragments the FragmentManager already holds instead
     * of adding duplicates.
     */
    private static final String TAG_MENU = "MenuFragment";
    private static final String TAG_MINE = "MineFragment";
    //    底部导航栏
    RelativeLayout firstTab;
    RelativeLayout myTab;

    ImageView firstImg;
    TextView firstTv;
    ImageView myImg;
    TextView myTv;
    TextView tvTodoCnt;


    //    两个Fragment
    private MenuFragment menuFragment;
    private BaseFragment myFragment;
    /**
     * Every fragment displayed so far, each once. displayFragment hides all of them except the
     * current one.
     */
    private List<Fragment> fragmentList = null;

    /**
     * Index last passed to changeTabSelectedState.
     */
    private int selectTab = 0;//被选中的Tab

    //    两个TabItem
    private ArrayList<BottomBarItem> mTabArr = null;

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected String getActivityDesc() {
        return null;
    }

    //    底部导航栏中的一个Tab
    static class BottomBarItem {
        /**
         * Milliseconds, as used by the view property animators.
         */
        private static final long ANIMATION_DURATION = 150L;
        private ImageView imageView;//图标
        private TextView textView;//Text
        private RelativeLayout relativeLayout;

        public BottomBarItem(RelativeLayout relativeLayout, ImageView imageView, TextView textView) {
            this.relativeLayout = relativeLayout;
            this.imageView = imageView;
            this.textView = textView;
        }

        //当被选中时
        public void setSelected(boolean selected) {
            relativeLayout.setSelected(selected);
            if (selected) {
                imageView.animate()
                        .setDuration(ANIMATION_DURATION)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .start();

                textView.animate()
                        .setDuration(ANIMATION_DURATION)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .start();
            } else {
                imageView.animate()
                        .setDuration(ANIMATION_DURATION)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .start();

                textView.animate()
                        .setDuration(ANIMATION_DURATION)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .start();
            }
        }

        public int getId() {
            return relativeLayout.getId();
        }
    }

    //    选择某一条tab的时候外界调用此变更状态
    public void setSelectView(int tagIndex) {
        // Indices of 3 or more are ignored. Tab indices follow mTabArr order: 0 is the menu tab, 1
        // is the mine tab.
        if (tagIndex >= 3) {
            return;
        }
        // The tab visuals change first, then the fragment swap is queued.
        changeTabSelectedState(tagIndex);
        changeFragmentSelectedState(tagIndex);
    }

    private void changeFragmentSelectedState(int tagIndex) {
        switch (tagIndex) {
            case 0:
                //menu
                if (menuFragment == null) {
                    // 先从 FragmentManager 中尝试直接获取 Fragment.
                    menuFragment = findFragment(TAG_MENU, MenuFragment.class);
                    // A newly built fragment records its tab index in fragmentId. A fragment found
                    // by tag keeps whatever fragmentId it already has.
                    if (menuFragment == null) {
                        menuFragment = new MenuFragment();
                        menuFragment.fragmentId = tagIndex;
                    }
                }
                displayFragment(menuFragment, TAG_MENU);
                break;
            case 1:
                // my
                if (myFragment == null) {
                    // 先从 FragmentManager 中尝试直接获取 Fragment.
                    myFragment = findFragment(TAG_MINE, MineFragment.class);
                    if (myFragment == null) {
                        myFragment = new MineFragment();
                        myFragment.fragmentId = tagIndex;
                    }
                }
                displayFragment(myFragment, TAG_MINE);
                break;
            default:
                break;
        }
    }

    private void displayFragment(Fragment fragment, String tag) {
        // Pending commits are flushed first so that isAdded and isVisible reflect earlier
        // switches. Without this, a quick second tap could queue adding a fragment that is still
        // waiting to be added.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragmentList.contains(fragment)) {
            fragmentList.add(fragment);
        }
        if (!fragment.isAdded()) { // 先判断是否被add过
            ft.add(R.id.main_activity_fragment_container, fragment, tag);//add到Activity中
        }
        // On a first add, isVisible is false, so show is queued along with add.
        if (!fragment.isVisible()) {
            ft.show(fragment);// 显示当前的fragment
        }
        // Hides every other fragment in the list, so exactly one fragment is left visible in the
        // container.
        for (Fragment f : fragmentList) {
            if (f != fragment) {
                ft.hide(f);
            }
        }
        // commit runs asynchronously. Calling it after the activity has saved its state throws.
        ft.commit();
    }

    /**
     * Returns null when no fragment has the tag or the fragment found is of another type. The
     * unchecked cast is reached only after isInstance has passed.
     */
    private <T extends Fragment> T findFragment(String TAGFragment, Class<T> cls) {
        Fragment found = getSupportFragmentManager().findFragmentByTag(TAGFragment);
        return found == null || !cls.isInstance(found) ? null : (T) found;
    }

    //更新两个TAB的状态
    private void changeTabSelectedState(int selectTag) {
        selectTab = selectTag;
        // Exactly the entry at selectTag is marked selected and all others are cleared. An
        // out-of-range index clears every tab.
        for (int i = 0; i < mTabArr.size(); i++) {
            if (i != selectTag) {
                this.mTabArr.get(i).setSelected(false);
            } else {
                this.mTabArr.get(i).setSelected(true);
            }
        }
    }


    /**
     * Tabs are added in index order: first tab 0, then tab 1. setSelectView(0) needs mTabArr and
     * fragmentList to exist, so both lists are created before it runs.
     */
    private void initView() {
        this.fragmentList = new LinkedList<>();
        this.mTabArr = new ArrayList<>();

        BottomBarItem item = new BottomBarItem(this.firstTab, this.firstImg, this.firstTv);
        this.mTabArr.add(item);

        item = new BottomBarItem(this.myTab, this.myImg, this.myTv);
        this.mTabArr.add(item);

        setSelectView(0);
        firstTab.setOnClickListener(clickListener);
        myTab.setOnClickListener(clickListener);
        tvTodoCnt.setVisibility(View.GONE);
    }

    /**
     * Maps each tab layout's view id to its tab index.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.activity_main_first_fragment_tab) {
                setSelectView(0);
            } else if (id == R.id.activity_main_my_fragment_tab) {
                setSelectView(1);
            }
        }
    };

    private long mLastBackPressedTime = 0;

    /**
     * mLastBackPressedTime starts at 0, so the first press always shows the hint. Example: a press
     * at 10,000 ms shows the hint, a press at 11,500 ms (1,500 ms later) closes everything, and a
     * press at 12,500 ms (2,500 ms later) would show the hint again and restart the window.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastBackPressedTime > 2000) {
            Toast.makeText(this, "再点击一次退出应用~~", Toast.LENGTH_SHORT).show();
            mLastBackPressedTime = currentTime;
            return;
        } else {
            // This is the ActivityManager imported from the route package, not the class in the
            // manager package.
            ActivityManager.getInstance().finishAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        firstTab = findViewById(R.id.activity_main_first_fragment_tab);
        myTab = findViewById(R.id.activity_main_my_fragment_tab);
        firstImg = findViewById(R.id.activity_main_firstImg);
        firstTv = findViewById(R.id.activity_main_firstTv);
        myImg = findViewById(R.id.activity_main_myImg);
        myTv = findViewById(R.id.activity_main_myTv);
        tvTodoCnt = findViewById(R.id.activity_main_first_todoCnt);
        // Returning here skips initView, so fragmentList, mTabArr and menuFragment stay null and
        // nothing below runs.
        if (savedInstanceState != null) { //因为内存被回收导致的重启
            finish();
            return;
        }
        initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean needCheckMobile = bundle.getBoolean("needCheckMobile");
            // menuFragment is non-null here because initView's setSelectView(0) has just found or
            // created it.
            menuFragment.setNeedMobile(needCheckMobile);
        }
        soundManager2.appendSound(mContext, com.ixvoro.android.zsww.base.R.raw.site_school_job);

        // 为保证后台服务正常运行时进行重启和开启
        BackgroundService.startServiceAuto(this);
        if (savedInstanceState != null) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // menuFragment is null only when onCreate finished before initView ran.
        if (menuFragment != null) {
            menuFragment.closeAdvertising();
        }
        super.onPause();
    }

    /**
     * Shows the count on the first tab's badge. initView hides that view at startup.
     */
    public void setToDoCount(int toDoCount) {
        TextViewAsBadgeUtil.setBadge(tvTodoCnt, toDoCount, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item, including the toolbar's up button, unhandled
        // here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

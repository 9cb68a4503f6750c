/*
 * Shows every member of a group in a vertical list sorted by sort key, with a letter side bar that
 * jumps to the first member under each letter. onCreate shows a loading dialog and requests the
 * members from the IM SDK. onSuccess or onError dismisses the dialog. onSuccess also wraps each
 * result in a GroupMemberProfile, asks StrangerProfileInfo for the profiles of members who are not
 * friends, and builds the letter index. When StrangerProfileInfo notifies this observer, update
 * re-sorts and re-indexes the same list. The side bar's touch callbacks read the letterPositions
 * map that buildLetterIndex fills, so jumps only work after the first index build.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.discovery.model.FriendshipInfo;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.StrangerProfileInfo;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.discovery.widget.quickSideBar.QuickSideBarTipsView;
import com.ixvoro.android.discovery.widget.quickSideBar.QuickSideBarView;
import com.ixvoro.android.discovery.widget.quickSideBar.listener.OnQuickSideBarTouchListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

/**
 * Acts as its own side-bar listener, member-request callback and StrangerProfileInfo observer, so
 * all three paths work on the same members list and letter index.
 */
public class GroupMemberActivity extends BaseActivity implements Observer, OnQuickSideBarTouchListener,
        TIMValueCallBack<List<TIMGroupMemberInfo>> {

    String                               groupId;
    String                               type;
    RecyclerView                         recyclerView;
    com.ixvoro.android.discovery.ui.profile.GroupMemberAdapter adapter;
    QuickSideBarView                     sideBar;
    QuickSideBarTipsView                 tipsView;
    /**
     * Letters handed to the side bar: 27 entries, A to Z and then "#" for members whose sort key
     * does not start with a letter.
     */
    List<String>                         letters         = Arrays.asList(
            "A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #".split(" "));
    /**
     * Member rows in display order; the adapter is built from this list, which is sorted and
     * cleared in place rather than replaced.
     */
    List<GroupMemberProfile>             members         = new ArrayList<>();
    /**
     * Maps a side-bar letter to the list position of the first member under it; letters with no
     * members have no entry.
     */
    HashMap<String, Integer>             letterPositions = new HashMap<>();

    /**
     * Moves the tip bubble to the touched letter and scrolls so that letter's first member sits at
     * the top of the list (offset 0); touching a letter with no members only moves the tip.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        tipsView.setText(letter, position, y);
        // 滚动RecyclerView到index位置
        if (letterPositions.containsKey(letter)) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(letterPositions.get(letter),
                    0);
        }
    }

    /**
     * Shows the letter tip while the side bar is touched and hides it, keeping its space, when the
     * touch ends.
     */
    @Override
    public void onTouchChanged(boolean visible) {
        tipsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_group_member);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The group id is needed by the member request below; the "id" key matches what
        // GroupProfileActivity puts in the intent.
        groupId = getIntent().getStringExtra("id");

        type = getIntent().getStringExtra("type");

        recyclerView = findViewById(MenuIds.recycler_view);
        // A LinearLayoutManager is required because onLetterChanged casts to it to scroll with an
        // offset.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new com.ixvoro.android.discovery.ui.profile.GroupMemberAdapter(members);
        recyclerView.setAdapter(adapter);

        // The dialog stays up until the member request answers through onSuccess or onError, both
        // of which dismiss it.
        LoadingDialog.showLoading(this, "加载中...");
        TIMGroupManager.getInstance().getGroupMembers(groupId, this);

        // sideBar must be set before onSuccess reaches buildLetterIndex, which hands it the letter
        // list.
        sideBar = findViewById(MenuIds.side_bar);
        tipsView = findViewById(MenuIds.tvLetter);
        //触摸点变化监听
        sideBar.setOnQuickSideBarTouchListener(this);

        // Registering here lets the stranger profiles requested in onSuccess trigger update;
        // onDestroy removes the registration.
        StrangerProfileInfo.getInstance().addObserver(this);

    }

    /**
     * Removing the observer stops the StrangerProfileInfo singleton from calling update on this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        members.clear();
        StrangerProfileInfo.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * On failure only the dialog is dismissed; the list stays empty and no index is built.
     */
    @Override
    public void onError(int code, String desc) {
        LoadingDialog.dismissLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when StrangerProfileInfo notifies. It calls getPersonalInfo on each member and ignores
     * the result, then re-sorts and re-indexes so the order and letters follow what the members
     * now report. Nothing happens before the first successful load.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(members != null && !members.isEmpty()){
            for (GroupMemberProfile member: members){
                member.getPersonalInfo();
            }
            buildLetterIndex();
        }
    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> memberInfos) {
        LoadingDialog.dismissLoading();
        // Earlier rows are dropped so a repeated answer replaces the list instead of appending to
        // it.
        members.clear();
        List<String> requestIds = new ArrayList<>();
        // A null answer leaves the list empty, and the dialog is already dismissed.
        if(memberInfos == null){
            return;
        }
        for (TIMGroupMemberInfo info: memberInfos) {
            members.add(new GroupMemberProfile(info));
            // Only non-friends are queued, because friends' profiles come from FriendshipInfo; for
            // example, three members of whom one is a friend send two ids.
            if (!FriendshipInfo.getInstance().isFriend(info.getUser())) {
                requestIds.add(info.getUser());
            }
        }
        // When these profiles arrive, StrangerProfileInfo notifies its observers, which runs
        // update and refreshes the order.
        StrangerProfileInfo.getInstance().getStrangerProfiles(requestIds);
        // Section headers are drawn by a decoration built from the adapter, and dividers are added
        // after it.
        com.ixvoro.android.discovery.widget.decoration.TitleItemDecoration titleItemDecoration = new com.ixvoro.android.discovery.widget.decoration.TitleItemDecoration(adapter);
        recyclerView.addItemDecoration(titleItemDecoration);
        recyclerView.addItemDecoration(new com.ixvoro.android.discovery.widget.DividerDecoration(this));
        buildLetterIndex();
    }

    /**
     * Sorts members, then records for each letter the position of its first member, filing every
     * non-letter first character under "#". For example, sorted sort keys starting with A, A, B
     * and 7 give A→0, B→2 and #→3. Each sort key needs at least one character because charAt(0) is
     * read. Finally it gives the side bar its letters and refreshes the adapter.
     */
    void buildLetterIndex() {
        Collections.sort(members);
        letterPositions.clear();
        int index = 0;
        String letter;
        for (GroupMemberProfile member : members) {
            //-- 存储每个字母第一次出现的位置, 首字符不是字母的归入"#"。
            letter = "" + member.getSortKey().charAt(0);
            // Only the first occurrence is stored, so later members with the same letter leave the
            // earlier position in place.
            if (!letterPositions.containsKey(letter) && com.ixvoro.android.discovery.util.LetterUtils.isLetter(letter)) {
                letterPositions.put(letter, index);
            } else if (!letterPositions.containsKey("#") && !com.ixvoro.android.discovery.util.LetterUtils.isLetter(letter)) {
                letterPositions.put("#", index);
            }
            index++;
        }
        sideBar.setLetters(letters);
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}

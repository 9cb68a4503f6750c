/*
 * Shows one list of friends and groups, read from the FriendshipInfo and GroupInfo singletons, in
 * a RecyclerView with section titles and dividers, and filters it as the user types in the search
 * box. loadContacts rebuilds and sorts the shared contacts list. It then hands the list to
 * filterContacts, which decides what the adapter shows and whether the empty view replaces the
 * list. A reload runs on every resume and whenever either singleton notifies this activity as an
 * Observer. initViews must run before any reload, because both methods use the views and adapter
 * it sets up.
 */
package com.ixvoro.android.discovery.ui.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.model.FriendshipInfo;
import com.ixvoro.android.discovery.model.GroupInfo;
import com.ixvoro.android.discovery.model.GroupProfile;
import com.ixvoro.android.discovery.model.ProfileSummary;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.SortKeyUtil;
import com.ixvoro.android.discovery.widget.DividerDecoration;
import com.ixvoro.android.discovery.widget.decoration.TitleItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

/**
 * 联系人（包括好友和群聊）
 */
public class ContactActivity extends BaseActivity implements Observer, View.OnClickListener {
    /**
     * Full sorted list of friends and groups, cleared and refilled in place by loadContacts; the
     * adapter receives this same list whenever the search text is empty.
     */
    List<ProfileSummary> contacts = new ArrayList<>();
    ContactAdapter adapter;
    EditText searchInput;

    RecyclerView recyclerView;
    TextView clearButton;

    /**
     * Takes the list's place when a non-empty search matches nothing.
     */
    TextView emptyView;

    @Override
    public void onClick(View v) {
        // Clearing the text fires the text watcher, which runs filterContacts with an empty key
        // and so restores the full list.
        if (v.getId() == MenuIds.searchClear) {
            clearButton.setVisibility(View.GONE);
            searchInput.setText(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.contactActivity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from both singletons so a destroyed screen is no longer notified
        // or reloaded.
        FriendshipInfo.getInstance().deleteObserver(this);
        GroupInfo.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, besides reloading on observer
        // notifications.
        loadContacts();
    }

    @Override
    public void update(Observable observable, Object object) {
        // Both sources lead to the same full reload; notifications from any other Observable are
        // ignored.
        if (observable instanceof FriendshipInfo) {
            loadContacts();
        } else if (observable instanceof GroupInfo) {
            loadContacts();
        }
    }

    /**
     * 过滤联系人
     */
    void filterContacts(String key) {

        // An empty or null key shows every contact and hides the empty view.
        if (TextUtils.isEmpty(key)) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setData(contacts);
            adapter.refresh();
            return;
        }
        List<ProfileSummary> summaries = new ArrayList<>();
        // The key is converted to the same sort-key form the profiles carry, so typed text is
        // compared in like form; contains is case-sensitive, and profiles whose sort key is null
        // never match.
        String keySpell = SortKeyUtil.toSortKey(key);
        for (ProfileSummary summary : contacts) {
            if (summary.getSortKey() != null && summary.getSortKey().contains(keySpell)) {
                summaries.add(summary);
            }
        }
        // When nothing matches, the adapter keeps its previous data and the list is only hidden.
        if (summaries.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(summaries);
            adapter.refresh();
        }
    }

    /**
     * 加载联系人
     */
    void loadContacts() {
        List<FriendProfile> friendProfiles = FriendshipInfo.getInstance().getFriendProfiles();
        List<GroupProfile> groupList = GroupInfo.getInstance().getGroupList();
        // Cleared first so repeated reloads do not duplicate entries; friends are added before
        // groups, and the sort below sets the final order.
        contacts.clear();
        if (!friendProfiles.isEmpty()) {
            contacts.addAll(friendProfiles);
        }
        if (!groupList.isEmpty()) {
            contacts.addAll(groupList);
        }
        Collections.sort(contacts, new Comparator<ProfileSummary>() {
            @Override
            public int compare(ProfileSummary o1, ProfileSummary o2) {
                //排序规则：
                //1、发现号
                //2、群
                //3、联系人
                if (o1.getType() == o2.getType()) {
                    // Profiles of the same type are ordered by sort key, ignoring case.
                    return o1.getSortKey().compareToIgnoreCase(o2.getSortKey());
                }
                // Any 发现号 profile comes before every other type; when only o2 is 发现号, control
                // falls through to the final else and returns 1.
                if (o1.getType() == FriendProfile.UserType.发现号) {
                    return -1;
                }

                // With o1 群 and o2 联系人 the result is -1, and the reverse pair returns 1, so the
                // final order is 发现号, then 群, then 联系人.
                if (o1.getType() == FriendProfile.UserType.群 &&
                        o2.getType() == FriendProfile.UserType.联系人) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // Reapplies the current search text so a reload keeps the user's filter.
        filterContacts(searchInput.getText().toString());
    }


    /**
     * 初始化视图
     */
    void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        searchInput = findViewById(MenuIds.searchInput);
        clearButton = findViewById(MenuIds.searchClear);
        recyclerView = findViewById(MenuIds.contactList);
        emptyView = findViewById(MenuIds.emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter();
        recyclerView.setAdapter(adapter);
        TitleItemDecoration headerItemDecoration = new TitleItemDecoration(adapter);
        recyclerView.addItemDecoration(headerItemDecoration);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        // Registered only after the views and adapter exist, since update leads through
        // loadContacts to filterContacts, which uses them.
        FriendshipInfo.getInstance().addObserver(this);
        GroupInfo.getInstance().addObserver(this);
        clearButton.setOnClickListener(this);
        // Keeps the keyboard closed when the screen opens, even though the search box is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while there is text, and every edit refilters
                // the list.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                filterContacts(s.toString());
            }
        });
    }
}

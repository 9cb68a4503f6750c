/*
 * Caches user profiles fetched from the IM friendship manager for users looked up by identifier,
 * exposed through a lazily created singleton. getStrangerProfiles drops identifiers already cached
 * and requests the rest; refresh requests one identifier without checking the cache. Both pass
 * this instance as the callback, so onSuccess replaces matching cached entries, appends the new
 * ones and notifies Observers. clear empties the list and drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.ixvoro.android.discovery.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

/**
 * Cache the profiles of all strangers to IM,
 * and get stranger profile by identify.
 */
public class StrangerProfileInfo extends Observable implements TIMValueCallBack<List<TIMUserProfile>> {

    private static final String TAG = "StrangerProfileInfo";

    /**
     * Created on first getInstance, which is synchronized; reset to null by clear.
     */
    private static volatile StrangerProfileInfo instance;
    private List<TIMUserProfile> strangerProfiles;

    private StrangerProfileInfo() {
        strangerProfiles = new ArrayList<>();
    }

    public synchronized static StrangerProfileInfo getInstance(){
        if (instance == null){
            instance = new StrangerProfileInfo();
        }
        return instance;
    }

    public void clear(){
        if (instance == null){
            return;
        }
        strangerProfiles.clear();
        // References obtained before clear still point to this now emptied object.
        instance = null;
    }

    /**
     * Retrieve the stranger profile by identify, null if not found.
     * @param identifier Stranger's identify.
     * @return TIMUserProfile
     */
    public TIMUserProfile getStrangerProfile(String identifier){
        if (TextUtils.isEmpty(identifier)){
            return null;
        }
        TIMUserProfile strangerProfile;
        // Linear scan returning the first profile whose identifier matches.
        for (Iterator<TIMUserProfile> iterator = strangerProfiles.iterator(); iterator.hasNext();){
            strangerProfile = iterator.next();
            if (identifier.equals(strangerProfile.getIdentifier())){
                return strangerProfile;
            }
        }

        return null;
    }

    /**
     * Get strangers' profile from server.
     * @param strangers Strangers' identify.
     */
    public void getStrangerProfiles(List<String> strangers){
        if (strangers == null || strangers.isEmpty()){
            return;
        }
        // Remove exist strangers' identify.
        for (TIMUserProfile profile: strangerProfiles){
            String identify = profile.getIdentifier();
            if (strangers.contains(identify)){
                strangers.remove(identify);
            }
        }
        if (strangers.isEmpty()){
            return;
        }

        // Result arrives asynchronously in onSuccess or onError.
        TIMFriendshipManager.getInstance().getUsersProfile(strangers, this);
    }

    @Override
    public void onError(int code, String desc) {
        // Failure is only logged; the cache is unchanged and Observers are not notified.
        Log.e(TAG, "getUsersProfile failed: " + code + " desc" + desc);
    }

    public void refresh(String stranger){
        if (TextUtils.isEmpty(stranger)){
            return;
        }
        List<String> strangers = new ArrayList<>();
        strangers.add(stranger);
        // Bypasses the cache check, forcing a re-fetch of this one profile.
        TIMFriendshipManager.getInstance().getUsersProfile(strangers, this);
    }

    @Override
    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
        Log.e(TAG, "getUsersProfile succ");

        // An empty or null response changes nothing and notifies nobody.
        if (timUserProfiles == null || timUserProfiles.isEmpty()){
            return;
        }

        // Remove the old profile.
        for (Iterator<TIMUserProfile> iterator = strangerProfiles.iterator(); iterator.hasNext();){
            TIMUserProfile profile = iterator.next();
            for (TIMUserProfile newProfile: timUserProfiles){
                if (TextUtils.equals(profile.getIdentifier(), newProfile.getIdentifier())){
                    iterator.remove();
                }
            }
        }

        strangerProfiles.addAll(timUserProfiles);
        // java.util.Observable only notifies after setChanged has been called.
        setChanged();
        notifyObservers();
    }

}

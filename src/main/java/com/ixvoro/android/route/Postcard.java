package com.ixvoro.android.route;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ixvoro.android.route.callback.RouteCallback;
import com.ixvoro.android.route.enums.NaviType;
import com.ixvoro.android.route.model.RouteMeta;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import androidx.annotation.Nullable;

/**
 * 比邮寄包裹物流通过路由模块跳转的目的地和携带参数
 * 路由模块接收了Postcard之后,找到对应的target,然后取出extras里面的参数传到userActivity
 * A postcard transport
 * A logistics receives a postcard each notice.
 * The destination and parameters of the logistics are all written on the postcard.
 * After receiving the parcel, the postcard of the logistics is opened,
 * and the courier company takes out the packages,the goods and the contact information.
 */
public final class Postcard extends RouteMeta {
    /**
     * uri to jump
     */
    private Uri uri;
    /**
     * Data that needs to be transmitted
     */
    private Bundle extras;
    /**
     * Tag object
     */
    private Object tag;
    /**
     * enter animation
     */
    private int enterAnim;
    /**
     * exit animation
     */
    private int exitAnim;
    /**
     * Intent flags, -1 means not set
     */
    private int flags = RouteBuildInfo.NO_FLAGS;

    /**
     * Path and group are null here, but extras is still an empty bundle, so the with* setters
     * never hit null.
     */
    public Postcard() {
        this(null, null);
    }

    /**
     * 设置进出动画
     * 跳转时若两个值不全为 0，则通过 {@link android.app.Activity#overridePendingTransition} 应用
     */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        // Zero for both means no transition. A non-zero pair is applied only when the navigating
        // context is an Activity.
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Postcard(String path, String group) {
        this(path, group, null);
    }

    public Postcard(String path, String group, Bundle bundle) {
        setPath(path);
        setGroup(group);
        // A null bundle becomes an empty one. A passed bundle is kept by reference, so later with*
        // calls write into the caller's bundle.
        this.extras = (bundle == null ? new Bundle() : bundle);
    }

    public Postcard(String path, String group, Uri uri, Bundle bundle) {
        setPath(path);
        setGroup(group);
        // Stores the uri only. Extras follow the same null rule as the three-argument constructor.
        withUri(uri);
        this.extras = (bundle == null ? new Bundle() : bundle);
    }

    public Uri getUri() {
        return uri;
    }

    public Postcard withUri(Uri uri) {
        this.uri = uri;
        return this;
    }
    /**
     * Set extras, ignored when null
     *
     * @param extra obj
     */
    public Postcard setExtras(Bundle extra) {
        // A non-null bundle replaces extras entirely, dropping values put earlier by with* calls.
        // Call this before them.
        if (extra != null){
            this.extras = extra;
        }

        return this;
    }

    public Object getTag() {
        return tag;
    }
    /**
     * 设置一个标识对象
     * @param tag obj
     */
    public Postcard withTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Set boolean
     *
     * @param key   tag
     * @param value boolean
     */
    public Postcard withBoolean(@Nullable String key,  boolean value) {
        // All with* setters write into the same extras and return this. A later put with the same
        // key overwrites the earlier value, whatever its type.
        extras.putBoolean(key, value);
        return this;
    }

    /**
     * Set byte
     *
     * @param key   tag
     * @param value byte
     */
    public Postcard withByte(@Nullable String key,  byte value) {
        extras.putByte(key, value);
        return this;
    }

    /**
     * Set short
     *
     * @param key   tag
     * @param value short
     */
    public Postcard withShort(@Nullable String key,  short value) {
        extras.putShort(key, value);
        return this;
    }

    /**
     * Set int
     *
     * @param key   tag
     * @param value int
     */
    public Postcard withInt(@Nullable String key,  int value) {
        extras.putInt(key, value);
        return this;
    }

    /**
     * Set long
     *
     * @param key   tag
     * @param value long
     */
    public Postcard withLong(@Nullable String key,  long value) {
        extras.putLong(key, value);
        return this;
    }

    /**
     * Set float
     *
     * @param key   tag
     * @param value float
     */
    public Postcard withFloat(@Nullable String key,  float value) {
        extras.putFloat(key, value);
        return this;
    }

    /**
     * Set double
     *
     * @param key   tag
     * @param value double
     */
    public Postcard withDouble(@Nullable String key,  double value) {
        extras.putDouble(key, value);
        return this;
    }

    /**
     * Set String
     *
     * @param key   tag
     * @param value String
     */
    public Postcard withString(@Nullable String key, @Nullable String value) {
        extras.putString(key, value);
        return this;
    }

    /**
     * Set char
     *
     * @param key   tag
     * @param value char
     */
    public Postcard withChar(@Nullable String key,  char value) {
        extras.putChar(key, value);
        return this;
    }

    /**
     * Set short array
     *
     * @param key   tag
     * @param value short array
     */
    public Postcard withShortArray(@Nullable String key, @Nullable short[] value) {
        extras.putShortArray(key, value);
        return this;
    }

    /**
     * Set float array
     *
     * @param key   tag
     * @param value float array
     */
    public Postcard withFloatArray(@Nullable String key, @Nullable float[] value) {
        extras.putFloatArray(key, value);
        return this;
    }


    /**
     * char array
     *
     * @param key   tag
     * @param value char array
     */
    public Postcard withCharArray(@Nullable String key, @Nullable char[] value) {
        extras.putCharArray(key, value);
        return this;
    }


    /**
     * byte array
     *
     * @param key   tag
     * @param value byte array
     */
    public Postcard withByteArray(@Nullable String key, @Nullable byte[] value) {
        extras.putByteArray(key, value);
        return this;
    }


    /**
     * Set intent flags
     *
     * @param flag flags
     */
    public Postcard withFlags(int flag) {
        // Replaces all intent flags. -1 restores default handling, while 0 counts as set and
        // suppresses the automatic NEW_TASK for non-Activity contexts.
        this.flags = flag;
        return this;
    }

    /**
     * Get intent flags
     * @return intent flags, -1 if not set
     */
    public int getFlags() {
        // -1 is the unset value that RouterCore checks before applying its own flags.
        return flags;
    }


    /**
     * Set Serializable
     *
     * @param key   tag
     * @param obj 要传的对象
     */
    public Postcard withSerializable(@Nullable String key, @Nullable Serializable obj) {
        extras.putSerializable(key, obj);
        return this;
    }
    /**
     * Set Parcelable
     *
     * @param key   tag
     * @param value parcelable
     */
    public Postcard withParcelable(@Nullable String key,  @Nullable Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    /**
     * parcelable array
     *
     * @param key   tag
     * @param value parcelable array
     */
    public Postcard withParcelableArray(@Nullable String key,  @Nullable Parcelable[] value) {
        extras.putParcelableArray(key, value);
        return this;
    }


    /**
     * parcelable array list
     *
     * @param key   tag
     * @param value parcelable array list
     */
    public Postcard withParcelableArrayList(@Nullable String key,  @Nullable ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * SparseArray
     *
     * @param key   tag
     * @param value SparseArray
     */
    public Postcard withSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value) {
        extras.putSparseParcelableArray(key, value);
        return this;
    }

    /**
     * Set Bundle
     *
     * @param key   tag
     * @param value Bundle
     */
    public Postcard withBundle(@Nullable String key, @Nullable Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    /**
     * add string array list into Bundle
     *
     * @param key   tag
     * @param value string array list
     */
    public Postcard withStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        extras.putStringArrayList(key, value);
        return this;
    }

    /**
     * add integer array list into Bundle
     *
     * @param key   tag
     * @param value integer array list
     */
    public Postcard withIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        extras.putIntegerArrayList(key, value);
        return this;
    }

    /**
     * add char squence array list into Bundle
     *
     * @param key   tag
     * @param value char sequence array  list
     */
    public Postcard withCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
        extras.putCharSequenceArrayList(key, value);
        return this;
    }

    /**
     * add char sequence ito bundle
     *
     * @param key   tag
     * @param value char sequence
     */
    public Postcard withCharSequence(@Nullable String key, @Nullable CharSequence value) {
        extras.putCharSequence(key, value);
        return this;
    }

    /**
     * add char sequence array into bundle
     *
     * @param key   tag
     * @param value char sequence array
     */
    public Postcard withCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        extras.putCharSequenceArray(key, value);
        return this;
    }


    /**
     * Get extras, put into the intent when navigating
     */
    public Bundle getExtras() {
        // Returns the live bundle. Changes made before navigating reach the intent, because it is
        // built from this bundle at navigate time.
        return extras;
    }

    /**
     * Get extras
     */
    public Bundle getExtrasBundle() {
        // Same object as getExtras.
        return extras;
    }

    /**
     * 进入动画
     * @return enterAnim
     */
    public int getEnterAnim() {
        return enterAnim;
    }
    /**
     * 退出动画
     * @return exitAnim
     */
    public int getExitAnim() {
        return exitAnim;
    }

    /************************************************
     *
     *                   NaviType
     *
     ***********************************************/
    /**
     * 进行页面跳转
     */
    public void navigate() {
        // A null context makes RouterCore fall back to the application context.
        navigate(null, null);
    }

    /**
     * 尝试页面跳转
     * 例如:在A页面跳转至B页面，用法postcard.navigate(A.this)
     *
     */
    public void navigate(Context context) {
        navigate(context, null);
    }

    /**
     * 带参数的页面跳转
     *
     * @param callback 设置路由监听(包括未被找到的监听)
     */
    public void navigate(Context context, RouteCallback callback) {
        // A request code of -1 means an ordinary start, never startActivityForResult.
        RouterCore.getInstance().navigate(context, NaviType.OPEN, this, -1, callback);
    }
    /**
     * 打开目标页面，并关闭当前栈顶页面
     */
    public void replace() {
        // The target is started first, and the top activity is finished afterwards.
        navigateReplace(null, null);
    }

    /**
     * 「使用context参数」打开新页面，将栈顶页面finish{@link Activity#finish()}
     *
     */
    public void replace(Context context) {
        navigateReplace(context, null);
    }

    /**
     * finish activities from the top of the stack one by one until the
     * destination activity is reached
     */
    public void rollback() {
        navigateRollback(null, null);
    }

    public void rollback(Context context) {
        navigateRollback(context, null);
    }

    public void navigateRollback(Context context, RouteCallback callback) {
        // Starts nothing. It finishes tracked activities above the oldest instance of the
        // destination class, or shows a toast if none is tracked.
        RouterCore.getInstance().navigate(context, NaviType.ROLLBACK, this, -1, callback);
    }

    /**
     * 打开目标页面，并将栈中原有的Activity全部finish
     */
    public void replaceAll() {
        replaceAll(null);
    }

    /**
     * 打开目标页面，并将栈中原有的Activity全部finish
     *
     */
    public void replaceAll(Context context) {
        navigateReplaceAll(context, null);
    }

    /**
     * @param context context, may be null
     * @param callback callback, may be null
     */
    public void navigateReplace(Context context, RouteCallback callback) {
        RouterCore.getInstance().navigate(context, NaviType.REPLACE, this, -1, callback);
    }

    /**
     * Navigate to a destination page and finish all activities in the stack
     *
     *
     * @param context context, may be null
     * @param callback set callback
     */
    public void navigateReplaceAll(Context context, RouteCallback callback) {
        // Every tracked activity is finished after the start, including the one that launched it.
        RouterCore.getInstance().navigate(context, NaviType.REPLACEALL, this, -1, callback);
    }

    /**
     * Description:  Use activity.onActivityResult to handle requestCode
     *
     * @param activity  activity
     * @param requestCode request code, startActivityForResult is used only when it is > 0
     */
    @SuppressWarnings("unused")
    public void navigateForResult(Activity activity, int requestCode) {
        navigateForResult(activity, requestCode, null);
    }

    public void navigateForResult(Activity activity, int requestCode, RouteCallback callback) {
        // Only a request code above 0 uses startActivityForResult, and then the activity is cast
        // and used directly. Zero or less takes the ordinary open path.
        RouterCore.getInstance().navigate(activity, NaviType.OPEN, this, requestCode, callback);
    }
    @Override
    public String toString() {
        return "Postcard " + super.toString();
    }

    /**
     * Source retention only, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker{}
}

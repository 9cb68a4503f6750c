/*
 * Requests runtime permissions through RxPermissions and reports one combined granted flag to a
 * callback. checkPermissions without names asks for a fixed set, adding BLUETOOTH_CONNECT on API
 * 31 and up, while the varargs overload asks for the names given. When permissions must be granted
 * by hand, a dialog can open this app's system settings page.
 */
package com.ixvoro.android.zsww.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionChecker {

    public interface PermissionCheckCallBack{
        void isPermissionGranted(boolean granted);
    }

    /**
     * Told true when the user chose to open settings and false when they chose to give up.
     */
    public interface ManuallyRequestPermission{
        void willGoSettingActivity(boolean willGo );
    }

    public void checkPermissions(Activity activity, PermissionCheckCallBack callBack){
        if (activity==null){
            // A null activity is reported as not granted, so callBack itself must not be null.
            callBack.isPermissionGranted(false);
            return;
        }

        List<String> permissionsList = new ArrayList<>(Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA
                , Manifest.permission.RECORD_AUDIO
        ));

        //安卓12 版本 新增了一个权限：蓝牙链接权限。
        int androidVersion = Build.VERSION.SDK_INT;
        // API 31 is Android 12, where BLUETOOTH_CONNECT became a runtime permission, so it is only
        // asked for from that version on.
        if(androidVersion >= 31){
            permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        RxPermissions rxPermissions = new RxPermissions(activity);
        // The request emits one boolean for the whole list, so a partial grant reaches the
        // callback as false.
        rxPermissions.request(permissionsList.toArray(new String[0])).subscribe(isAllGranted -> callBack.isPermissionGranted(isAllGranted));

    }

    public void manuallyRequestPermission(Context context, ManuallyRequestPermission manuallyRequestPermission){
        manuallyRequestPermission(context,manuallyRequestPermission,null);
    }

    /**
     * 手动请求拍照、录音等权限
     * */
    public void manuallyRequestPermission(Context context, ManuallyRequestPermission manuallyRequestPermission, String dialogMessage){
        // Null selects the default text, which lists location, storage, camera, audio and
        // Bluetooth, matching the fixed list in checkPermissions.
        if (dialogMessage==null){
            dialogMessage = String.format("app正常运行需要以下权限：\n%s \n%s \n%s \n%s \n%s",
                "您的位置(用于可能的纠纷判定)"
                ,"存储"
                ,"相机(用于拍摄条码和二维码)"
                ,"录音(用于拍摄问题件视频)"
                ,"蓝牙(打印机及电子秤)"
                );
        }
        new AlertDialog.Builder(context)
                .setMessage(dialogMessage)
                .setPositiveButton("打开设置界面", (dialog,which)->{
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                    // The callback fires right after the settings screen is launched, not after
                    // the user returns, so it cannot tell whether anything was granted.
                    manuallyRequestPermission.willGoSettingActivity(true);
                })
                .setNegativeButton("放弃",(dialog,which)->manuallyRequestPermission.willGoSettingActivity(false))
                .create().show();
    }

    public void checkPermissions(Activity activity, PermissionCheckCallBack callBack, String ... permission){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permission).subscribe(isAllGranted -> callBack.isPermissionGranted(isAllGranted));
    }
}

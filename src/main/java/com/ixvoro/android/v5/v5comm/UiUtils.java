/*
 * Small helpers for Android screens: text cleanup and formatting, EditText error and enabled
 * state, keyboard and focus, alert dialogs and view sizing. The dialog helpers share the static
 * dialogShowing flag: they set it before showing a dialog and only their built-in button listeners
 * or a failed show clear it, so a caller passing its own listener must clear it. Field error text
 * goes through toHtmlMessage, which treats the model "my_android" reported by DeviceUtils.getModel
 * differently. Most string helpers turn null into "", while cleanString returns null for null or
 * empty input.
 */
package com.ixvoro.android.v5.v5comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {
    /**
     * 提示对话框是否开启，若开启设为true
     */
    public static boolean dialogShowing = false;

    public static int getScreenHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    
    /**
     * 去掉换行符
     *
     * @param sequence 去除换行的字符串
     * @return 返回去掉换行的字符串
     */
    public static String stripLineBreaks(CharSequence sequence) {
        if (sequence == null) {
            return "";
        }

        if (TextUtils.isEmpty(sequence)) {
            return "";
        }

        // Trims first, then drops every CR and LF, so " a\r\nb " becomes "ab"; inner spaces stay.
        return sequence.toString().trim().replace("\r", "").replace("\n", "");
    }

    private static boolean isAsciiChar(char target)
    {
        // Division by 128 is zero only for code units 0 to 127, the ASCII range.
        return ((target / 128) == 0);
    }

    /**
     * 将Integer转为字符串
     */
    public static String formatInteger(final Integer integer) {
        if (integer == null) {
            return "";
        }
        // Formats with the default locale.
        return String.format("%d", integer);
    }

    public static String formatDouble(final Double dbl, final String frmat, final String defaultValue) {
        // defaultVal holds the format and strVal the fallback: formatDouble(3.14159, null, null)
        // gives "3.14", formatDouble(null, null, "-") gives "-".
        String defaultVal = (frmat == null ? "%.2f" : frmat);
        String strVal = (defaultValue == null ? "" : defaultValue);
        if (dbl == null) {
            return strVal;
        }

        return String.format(defaultVal, dbl);
    }

    public static String doubleToString(Double nullable)
    {
        // Uses Double.toString, so 2.0 gives "2.0" and 1e7 gives "1.0E7".
        return (nullable == null) ? "" : nullable + "";
    }

    public static double unboxDoubleOrZero(Double nullable)
    {
        return (nullable == null) ? 0 : nullable;
    }

    public static int getCharWidthCount(Editable charSequence)
    {
        if (charSequence == null) return 0;
        // Counts per UTF-16 unit: ASCII adds 1, anything else 2, so "ab中" gives 4 and a
        // surrogate-pair character also gives 4.
        char[] ca = charSequence.toString().toCharArray();
        int charWidth = 0;
        for (int i = 0; i < ca.length; i++) {
            if (isAsciiChar(ca[i])) {
                charWidth += 1;
            } else {
                charWidth += 2;
            }
        }

        return charWidth;

    }



    public static String stripNonAlphanumeric(CharSequence sequence) {
        if (sequence == null) {
            return "";
        }

        if (TextUtils.isEmpty(sequence)) {
            return "";
        }

        String str=sequence.toString();
        // Keeps only ASCII digits and letters: "AB-12 c" becomes "AB12c", and accented or CJK
        // letters are removed too.
        String regEx="[^0-9a-zA-Z]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * AutoCompleteTextView出错提示
     *
     * @param target 目标
     * @param text   错误信息
     */
    public static void setAutoCompleteError(final android.widget.AutoCompleteTextView target, final String text) {
        // Focus moves to the field so its error popup is shown.
        target.setError(toHtmlMessage(text));
        target.requestFocus();
    }

    /**
     * 设置EditText是否可编辑，不可编辑时文字显示为灰色
     */
    public static void setEditTextEnabled(final EditText target, final boolean enabled) {
        // A disabled field has no cursor and takes focus neither by key nor touch; only the gray
        // text marks it.
        if (target instanceof EditText) {
            target.setCursorVisible(enabled);
            target.setFocusable(enabled);
            target.setFocusableInTouchMode(enabled);
        }

        target.setTextColor(enabled ? Color.BLACK : Color.GRAY);
    }
    
    private final static String COLOR_BLACK_HEX = "#000000";


    /**
     * 将文字信息设置为HTML黑色
     */
    @SuppressWarnings("deprecation")
    private static String toHtmlMessage(final String msg) {
        // 将警告信息的格式改变
        if (DeviceUtils.getModel().equals("my_android")) {
            // Only the model named exactly "my_android" (equals, not the substring test of
            // isSpecialDevice) gets the text as given.
            return msg;
        } else {
            // toString() keeps the characters of the parsed HTML but not its color span, so the
            // result is plain text with tags in msg dropped and entities such as &amp; decoded; a
            // null msg becomes "null".
            return Html.fromHtml("<font color=\"" + COLOR_BLACK_HEX + "\">" + msg + "</font> ").toString();
        }
    }

    /**
     * 设置EditText的为HTML格式提示错误信息
     */
    public static void setEditTextError(final EditText target, final String msg) {
        // requestFocusFromTouch lets a field that is not focusable in touch mode still take focus.
        target.setError(toHtmlMessage(msg));
        target.requestFocusFromTouch();
    }

    /**
     * 隐藏软键盘
     *
     * @param context   上下文参数
     * @param editText  需要隐藏的editText
     */
    public static void hideKeyboard(final Context context, final View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When isActive() is false no input method is in use and nothing is hidden; the view only
        // supplies the window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 清除界面当前焦点
     */
    public static void clearFocus(final Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /**
     * 确认对话框
     */
    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener listenerSuccess, DialogInterface.OnClickListener listenerFailed) {
        // The confirm label goes on the neutral button through showDialogWithButtons, cancel on
        // the negative one.
        showDialogWithButtons(context, message, listenerSuccess, listenerFailed, "确定", "取消");
    }

    /**
     * 展示提示框信息
     */
    public static void showMessageDialog(final Context context, final String message, final DialogInterface.OnClickListener listener) {
        // No dialog, and dialogShowing stays unchanged, when the activity is finishing or
        // destroyed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        UiUtils.dialogShowing = true;
        // The handler runs on the main looper, so the dialog is built and shown on the UI thread
        // even when called from another thread.
        final Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                if (listener != null) {
                    builder.setNeutralButton("确定", listener);
                } else {
                    builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiUtils.dialogShowing = false;
                        }
                    });
                }

                builder.setMessage(message);
                Dialog dialog = builder.create();
                // Not cancelable: back press and outside touches do not close it, only the button
                // does.
                dialog.setCancelable(false);
                dialog.show();
            }
        };

        //创建一个消息加入主线程消息队列，由handler的handleMessage()显示对话框
        Message msg = new Message();
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * cleanString() : clean up the string
     */
    public static String cleanString(String string) {
        // Unlike the other helpers, null or empty input gives null.
        if (null == string || "".equals(string)) {
            return null;
        } else {
            // Each pattern is one control character: backspace, tab, CR, form feed and LF are
            // removed anywhere, then ends trimmed; "a\tb\n" becomes "ab".
            return string.replaceAll("\b", "").replaceAll("\t", "").replaceAll("\r", "").replaceAll("\f", "").replaceAll("\n", "").trim();
        }
    }

    /**
     * 前方补字符串
     *
     * @param originStr     原始字符串
     * @param finalLen      需要的最终长度
     * @param padStr        需要补的字符
     * @return 返回补全后的字符串
     */
    public static String padString(String originStr, int finalLen, String padStr) {
        // Null or empty originStr comes back unchanged.
        if (TextUtils.isEmpty(originStr)) return originStr;
        // restCount is how many pad characters go in front: padString("42", 5, "0") gives 5 - (2 +
        // 1) + 1 = 3 and "00042".
        int restCount = finalLen - (originStr.length() + padStr.length()) + 1;
        if (restCount <= 0) return originStr;
        StringBuilder str = new StringBuilder();
        // Appends whole copies of padStr: padString("1", 5, "ab") gives restCount 3, two copies,
        // "abab1"; padString("1", 4, "ab") gives restCount 2, one copy, "ab1".
        for (int i = 0; i < restCount; i += padStr.length()) {
            str.append(padStr);
        }
        str.append(originStr);

        return str.toString();
    }

    /**
     * 显示带按钮的提示框信息
     */
    public static void showDialogWithButtons(Context context, String message,
                                             DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener,
                                             String positive, String negative) {
        // A destroyed activity gets no dialog; isDestroyed needs API 17.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        // The default positive listener is given only for an Activity context; otherwise a null
        // listener is passed and the button closes the dialog without clearing dialogShowing.
        if (context instanceof Activity && positiveOnClickListener == null) {
            positiveOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UiUtils.dialogShowing = false;
                }
            };
        }
        if (negativeOnClickListener == null) {
            negativeOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UiUtils.dialogShowing = false;
                }
            };
        }
        dialogShowing = true;
        try {
            // The positive label goes on the neutral button. The dialog stays cancelable, so back
            // press closes it without calling either listener.
            Dialog dialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setNeutralButton(positive, positiveOnClickListener)
                    .setNegativeButton(negative, negativeOnClickListener).create();
            dialog.show();
        } catch (Exception ex) {
            // Any failure to build or show resets the flag.
            dialogShowing = false;
            ex.printStackTrace();
        }
    }

    /**
     * 始终隐藏软键盘
     *
     * @param target
     */
    public static void setSoftInputAdjustPan(final Activity target) {
        // Replaces the whole soft-input mode value, so only the always-hidden state is set and the
        // adjust part becomes unspecified.
        target.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * When the window draws under a translucent status bar, pads the content view by the status
     * bar height so nothing sits under it. Otherwise nothing changes.
     */
    public static void applyStatusBarPadding(final Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        // The height comes from the platform's own dimension; if it is absent the padding is left
        // alone.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId <= 0) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        // Adds to the current top padding, so calling twice pads twice.
        content.setPadding(content.getPaddingLeft(),
                content.getPaddingTop() + activity.getResources().getDimensionPixelSize(resId),
                content.getPaddingRight(), content.getPaddingBottom());
    }

    /**
     * 去掉所有空白字符后的条码或文本，null 时返回 ""
     */
    public static String getBarcodeOrTextWithoutSpaceChar(CharSequence sequence) {
        if (sequence == null) {
            return "";
        }
        // \s matches ASCII whitespace only: "12 34\t5" becomes "12345", while a no-break space
        // stays.
        return sequence.toString().replaceAll("\\s", "");
    }

    public static String emptyIfNull(String nullable) {
        return nullable == null ? "" : nullable;
    }

    /**
     * 根据所有子项计算并设置ListView的高度
     * @param listView 需要设置的listView
     * @param extra 最后一行添加的长度
     * @param maxHeight 设置最大长度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int extra, int maxHeight) {
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item view is made anew without a recycled view and measured with unspecified
            // width and height, giving its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds count - 1 dividers and extra: three 50 px items, a 2 px divider and extra 10 give
        // 150 + 4 + 10 = 164.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + extra;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        if(maxHeight>0 && params.height>maxHeight) {
            // A maxHeight of zero or less means no cap; with maxHeight 100 the 164 above becomes
            // 100.
            params.height = maxHeight;
        }

        // Setting the params makes the view request a new layout at the new height.
        listView.setLayoutParams(params);
    }




}

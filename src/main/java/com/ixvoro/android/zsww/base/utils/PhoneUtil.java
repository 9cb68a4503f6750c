/*
 * Collects static phone helpers for waybill contacts and site numbers: checking number formats,
 * turning numbers into dialer intents, and routing calls through PrivyPhoneService, whose query
 * result string is dialed. Waybill flows fetch contact records and offer a choice dialog
 * (integratedCallPhone or integratedCallPhone2, then makeNumberDialog, prepareToDial and
 * callVirtualPhone). Site flows fetch a site's numbers and list them (popSitePhoneDial).
 * Successful call flows end in startDial, which only opens the system dialer with the number
 * filled in. No fields are kept; service results arrive in callbacks that use the given Context.
 */
package com.ixvoro.android.zsww.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.privyphone.PrivatePhoneCallSo;
import com.ixvoro.android.zsww.base.model.privyphone.RecordTelPackage;
import com.ixvoro.android.zsww.base.model.sitephone.FlatSitePhoneNumberInfo;
import com.ixvoro.android.zsww.base.model.sitephone.SitePhoneInfo;
import com.ixvoro.android.zsww.base.newService.privy_phone.PrivyPhoneService;
import com.ixvoro.android.zsww.base.newService.site_phone.SitePhoneService;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.richtext.HighLightSpan;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    /**
     * Chooses which contact record integratedCallPhone and integratedCallPhone2 pick: CALL_SENDER
     * matches customerType "寄件人", CALL_ACCEPTOR matches "收件人".
     */
    public enum CallTypeEnum {
        CALL_SENDER, // 拨打寄件人
        CALL_ACCEPTOR,// 拨打收件人
    }

    /**
     * Passes the record's customerPhone and phoneAreaCode to callVirtualPhone; the record's own
     * code fields are not read, and the code and process arguments are used instead.
     */
    public static void prepareToDial(final Context context, final PrivyPhoneService privyPhoneService, final RecordTelPackage recordTelPackage, final String code, final String process) {
        // No contact at all is told like an empty number.
        if (recordTelPackage == null) {
            callVirtualPhone(context, privyPhoneService, null, code, null, process);
            return;
        }
        callVirtualPhone(context, privyPhoneService, recordTelPackage.customerPhone, code, recordTelPackage.phoneAreaCode, process);
    }

    /**
     * @param customerPhone     客户电话
     * @param code              运单号
     * @param process           运单流程码
     */
    private static void callVirtualPhone(final Context context, final PrivyPhoneService privyPhoneService, final String customerPhone, final String code, final String numberXAreaCode, final String process) {
        // An empty or null number stops here with a toast, before any request or loading
        // indicator; prepareToDial's null record also ends here.
        if (TextUtils.isEmpty(customerPhone)) {
            ToastUtil.showShortToast(context, "没有有效的联系方式");
            return;
        }

        // 建立包裹
        RecordTelPackage rtp = new RecordTelPackage();
        // The request's expressCode is the waybill code with the process code appended when
        // present. For example, code "A1" with process "P" gives "A1P"; without a process it
        // equals code.
        StringBuilder expressCode = new StringBuilder(code);
        if (!TextUtils.isEmpty(process)) {
            expressCode.append(process);
        }

        rtp.customerPhone = customerPhone;
        rtp.code = code;
        rtp.expressCode = expressCode.toString();
        rtp.process = process;
        rtp.numberXAreaCode = numberXAreaCode;

        // The loading indicator is only shown for BaseActivity contexts, and the callback
        // dismisses it under the same check before doing anything else.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading("请求IP电话...");
        }

        privyPhoneService.queryVirtualCustomerPhone(rtp, baseResModel -> {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissLoading();
            }

            // On failure, a server message that carries a URL is handled entirely by the link
            // dialog. Otherwise the message is toasted, and the exact text "请输入正确11位手机号" also
            // opens the editor so the user can correct the number and retry.
            if (!baseResModel.isSuccess) {

                if (checkReauireRealNameAuth(context, baseResModel.serverMessage)) {
                    return;
                }

                ToastUtil.showShortToast(context, baseResModel.serverMessage);

                if (baseResModel.serverMessage.equals("请输入正确11位手机号")) {
                    // The editor gets the already combined expressCode as its code and retries
                    // with a null process. The retried request therefore keeps the same
                    // expressCode, while its process field becomes null.
                    popPhoneNumberEditor(context, privyPhoneService, customerPhone, expressCode.toString(), numberXAreaCode, baseResModel.serverMessage);
                }

                return;
            }

            // A successful response carries the number to dial as a String in responseData.
            startDial(context, (String) baseResModel.responseData);
        });
    }

    /**
     * 消息中含有链接时弹框提示，确认后打开该链接
     */
    static boolean checkReauireRealNameAuth(final Context context, final String message) {
        // Matches the first http or https URL: a host of word characters and dashes with at least
        // one dot, optionally followed by a path of non-space characters.
        Pattern pattern = Pattern.compile("https?://[\\w-]+(\\.[\\w-]+)+(/\\S*)?");
        Matcher matcher = pattern.matcher(message);
        final String url;
        // When a URL is found, the dialog shows the message with every occurrence of that URL
        // removed, and its confirm button opens the URL with ACTION_VIEW. The true return tells
        // callers the message is already handled.
        if (matcher.find()) {
            url = matcher.group();
            UiUtils.showMessageDialog(context,
                    message.replace(url, ""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);
                        }
                    });

            return true;
        }
        // No URL means the caller should show the message itself.
        return false;
    }


    public static void startDial(Context context, String phone) {
        // Empty numbers are ignored without any message.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed. Any failure, such as no app handling the
            // intent, is printed and otherwise ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL); // 启动拨号界面
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCellPhoneNumberSimple(String phoneNumber, boolean mandatory) {
        // When mandatory is false, an empty or null number passes; otherwise the number must be
        // exactly 11 digits with nothing else.
        if (mandatory || !TextUtils.isEmpty(phoneNumber)) {
            String pattern = "^\\d{11}$";
            return Pattern.matches(pattern, phoneNumber);
        }
        return true;
    }

    /**
     * 将号码中的“-”转换为拨号时用于暂停的逗号
     */
    public static String convertPhoneForDial(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }

        // Each dash becomes three commas, which the dialer treats as pauses; for example
        // "0571-123" becomes "0571,,,123".
        String result = raw.replace("-", ",,,");

        return result;
    }

    /**
     * 检查电话号码是否符合要求
     */
    public static PhoneNumberCheckResult checkPhoneNumber(String phoneNumber, PhoneNumberCheckOptions options) {
        // With no options, a new PhoneNumberCheckOptions is used with allowMobileNumber switched
        // on; its other flags keep the defaults that class gives them.
        if (options == null) {
            options = new PhoneNumberCheckOptions();
            options.allowMobileNumber = true;
        }

        PhoneNumberCheckResult result = new PhoneNumberCheckResult();

        // An empty number passes unless isMandary is set.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (!options.isMandary) {
                result.isSuccess = true;
                return result;
            }

            result.errorMessage = "电话号码为空";
            return result;
        }

        // includePrivacyProtect skips all format checks and only bounds the length to 1..20
        // characters; the lower bound is already covered by the empty check above.
        if (options.includePrivacyProtect) {
            int length = phoneNumber.length();
            if (length < 1 || length > 20) {
                result.errorMessage = "电话号码不符合规则";
                return result;
            }

            result.isSuccess = true;
            return result;
        }

        // With autoDetect, the first character picks one checker and that checker's own error
        // message is returned. A number starting with any other character falls through to the
        // generic error.
        if (options.autoDetect) {
            if (phoneNumber.startsWith("1")) {
                return isMobileNumber(phoneNumber, options);
            } else if (phoneNumber.startsWith("0")) {
                return isFixNumber(phoneNumber, options);
            }
        } else {
            // Without autoDetect, the mobile format and then the fixed format are tried, each only
            // if allowed, and the first success wins. Their detailed errors are dropped in favour
            // of the generic message below.
            if (options.allowMobileNumber) {
                PhoneNumberCheckResult mobileRet = isMobileNumber(phoneNumber, options);
                if (mobileRet.isSuccess) {
                    return mobileRet;
                }
            }

            if (options.allowFixPhoneNumber) {
                PhoneNumberCheckResult fixRet = isFixNumber(phoneNumber, options);
                if (fixRet.isSuccess) {
                    return fixRet;
                }
            }
        }


        return new PhoneNumberCheckResult("电话号码不正确");
    }

    /**
     * Accepts 11 digits, optionally followed by one ',' or '-' and a digit-only extension, up to
     * 18 characters in all. For example, "12345678901" passes at length 11 and "12345678901-12"
     * passes. "12345678901-" fails for the missing extension, and "12345678901x1" fails on the
     * separator. The options argument is not read.
     */
    public static PhoneNumberCheckResult isMobileNumber(String phoneNumber, PhoneNumberCheckOptions options) {
        int length = phoneNumber.length();
        PhoneNumberCheckResult result = new PhoneNumberCheckResult();
        if (length < 11) {
            result.errorMessage = "号码不符合规则，必须大于等于11位";
            return result;
        }

        String top11position_number = phoneNumber.substring(0, 11); // 前11位，必须全是数字

        String allowChar = "0123456789";
        // The anchored class with + requires all 11 prefix characters to be digits; find() on an
        // anchored pattern acts as a full match.
        String headPattern = String.format("^([%s]+)$", allowChar);
        Pattern headReg = Pattern.compile(headPattern);
        Matcher mat = headReg.matcher(top11position_number);
        if (!mat.find()) {
            result.errorMessage = String.format("号码不符合规则，允许字符(%s)", allowChar.replace("\\", ""));
            return result;
        }

        if (length == 11) {
            result.isSuccess = true;
            return result;
        }

        if (length >= 12) {
            String testPos = phoneNumber.substring(11, 12);
            // The twelfth character must be a separator; contains on ",-" with a one-character
            // string accepts only ',' or '-'.
            if (!",-".contains(testPos)) {
                result.errorMessage = String.format("号码不符合规则，连接字符只能是(%s)", ",-");
                return result;
            }
        }

        if (length == 12) {
            result.errorMessage = "号码不符合规则，缺少分机号";
            return result;
        }

        // Everything after the separator must be digits. Because this check runs before the length
        // cap, a long extension with a bad character reports the character error first.
        if (length > 12) {
            String last = phoneNumber.substring(12);

            String lastPattern = String.format("^([%s]+)$", allowChar);
            Pattern lastReg = Pattern.compile(lastPattern);
            Matcher lastMatcher = lastReg.matcher(last);
            if (!lastMatcher.find()) {
                result.errorMessage = "号码不符合规则，后四位只能是数字";
                return result;
            }
        }

        // Caps total length at 18, so the extension after the 12-character prefix holds at most 6
        // digits.
        if (length > 18) {
            result.errorMessage = "号码不符合规则，手机号码不能超过18位";
            return result;
        }

        result.isSuccess = true;
        return result;
    }

    /**
     * Accepts 11 to 20 characters made only of digits, plus ',', '*', '#' and '-' when
     * allowSplitChar is set. Unlike isMobileNumber, these characters may appear anywhere and in
     * any order. The first character is not checked.
     */
    public static PhoneNumberCheckResult isFixNumber(String phoneNumber, PhoneNumberCheckOptions options) {

        PhoneNumberCheckResult result = new PhoneNumberCheckResult();
        int length = phoneNumber.length();
        if (length < 11 || length > 20) {
            result.errorMessage = "固定电话的号码长度必须在11~20位之间";
            return result;
        }

        String allowChar = "0123456789";
        if (options.allowSplitChar) {
            // The backslash escapes '*' inside the character class; the error message strips it,
            // so users see ",*#-".
            allowChar += ",\\*#-"; // 允许有分机号

        }
        String fix = String.format("^([%s]+)$", allowChar);
        Pattern headReg = Pattern.compile(fix);
        Matcher mat = headReg.matcher(phoneNumber);

        if (!mat.find()) {
            result.errorMessage = String.format("号码不符合规则，允许字符(%s)", allowChar.replace("\\", ""));
            return result;
        }

        result.isSuccess = true;
        return result;
    }

    /**
     * Requests a virtual number for one contact with no loading indicator, no area code and no
     * link dialog; any failure gives one fixed toast. expressCode follows the same
     * code-plus-process rule as callVirtualPhone.
     */
    public static void dialSiteContact(Context context, String customerPhone, String code, String process, String customerName) {
        if (TextUtils.isEmpty(customerPhone)) {
            return;
        }

        PrivyPhoneService service = new PrivyPhoneService();
        RecordTelPackage recordTelPackage = new RecordTelPackage();
        recordTelPackage.customerPhone = customerPhone;
        recordTelPackage.customerName = customerName;
        recordTelPackage.code = code;
        recordTelPackage.expressCode = TextUtils.isEmpty(process) ? code : code + process;
        recordTelPackage.process = process;

        service.queryVirtualCustomerPhone(recordTelPackage, baseResModel -> {
            if (!baseResModel.isSuccess) {
                ToastUtil.showShortToast(context, "外呼失败，请稍后重试");
                return;
            }

            startDial(context, (String) baseResModel.responseData);
        });
    }

    /**
     * 整合的拨打电话，按运单号查询，可以拨打寄件人、收件人
     */
    public static void integratedCallPhone(final Context context, final String code, final CallTypeEnum type) {
        // Looks up the waybill's contact records, then offers the chosen party's number through
        // makeNumberDialog with no process code. The callback dismisses a BaseActivity loading
        // indicator, which this method does not show itself.
        final PrivyPhoneService service = new PrivyPhoneService();
        service.listCustomerInfoBy(code, baseResModel -> {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissLoading();
            }

            if (!baseResModel.isSuccess) {
                ToastUtil.showShortToast(context, baseResModel.serverMessage);
                return;
            }

            List recordTels = baseResModel.responseDataList;
            // Fewer than two records counts as no match, even when a single record would fit the
            // requested side.
            if (recordTels == null || recordTels.size() < 2) {
                ToastUtil.showShortToast(context, "未找到匹配的联系方式");
                return;
            }

            RecordTelPackage findRecordTel = null;
            // The first record whose customerType matches the requested side is taken; if none
            // matches, the callback ends without any message.
            for (Object item : baseResModel.responseDataList) {
                RecordTelPackage recordTel = (RecordTelPackage) item;
                if (type == CallTypeEnum.CALL_SENDER && recordTel.customerType.equals("寄件人")) {
                    findRecordTel = recordTel;
                    break;
                } else if (type == CallTypeEnum.CALL_ACCEPTOR && recordTel.customerType.equals("收件人")) {
                    findRecordTel = recordTel;
                    break;
                }
            }

            if (findRecordTel != null) {
                makeNumberDialog(context, service, findRecordTel, code, null);
            }
        });
    }


    /**
     * Same flow as integratedCallPhone, but the lookup uses the query object, and its code and
     * process are passed on to the dial dialog, so the request's expressCode includes the process.
     */
    public static void integratedCallPhone2(final Context context, final PrivatePhoneCallSo so, final CallTypeEnum type) {
        final PrivyPhoneService service = new PrivyPhoneService();
        service.listCustomerInfoByProcess(so, baseResModel -> {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissLoading();
            }

            if (!baseResModel.isSuccess) {
                ToastUtil.showShortToast(context, baseResModel.serverMessage);
                return;
            }

            List recordTels = baseResModel.responseDataList;
            if (recordTels == null || recordTels.size() < 2) {
                ToastUtil.showShortToast(context, "未找到匹配的联系方式");
                return;
            }

            RecordTelPackage findRecordTel = null;
            for (Object item : baseResModel.responseDataList) {
                RecordTelPackage recordTel = (RecordTelPackage) item;
                if (type == CallTypeEnum.CALL_SENDER && recordTel.customerType.equals("寄件人")) {
                    findRecordTel = recordTel;
                    break;
                } else if (type == CallTypeEnum.CALL_ACCEPTOR && recordTel.customerType.equals("收件人")) {
                    findRecordTel = recordTel;
                    break;
                }
            }

            if (findRecordTel != null) {
                makeNumberDialog(context, service, findRecordTel, so.code, so.process);
            }
        });
    }

    /**
     * 生成拨打号码选择框
     */
    private static void makeNumberDialog(final Context context, final PrivyPhoneService privyPhoneService, final RecordTelPackage recordTel, final String code, final String process) {
        // Offers two choices: a recorded outbound call through the virtual-number service, and the
        // raw number highlighted in lightblue for direct dialing. The choices are told apart by
        // comparing the selected text with the fixed label, so any other selection is dialed as
        // is.
        int color = ContextCompat.getColor(context, R.color.lightblue);

        final String customerPhone = recordTel.customerPhone;
        if (TextUtils.isEmpty(customerPhone)) {
            ToastUtil.showShortToast(context, "没有有效的号码");
            return;
        }

        List<CharSequence> dataSource = new ArrayList<>();
        dataSource.add("一键外呼(有录音)");
        SpannableStringBuilder richLabel = new HighLightSpan(color).makeTextSpan(customerPhone, 0, customerPhone.length());
        dataSource.add(richLabel);

        new SingleChoiceAlertDialogBuilder<CharSequence>() {
            @Override
            protected CharSequence getText(CharSequence charSequence) {
                return charSequence;
            }
        }.create(context, "选择拨打方式", dataSource, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CharSequence>() {
            @Override
            public void onItemSelected(CharSequence s) {
                // Picking the label goes to prepareToDial with this record, which reuses its
                // customerPhone and phoneAreaCode. Picking the number opens the dialer straight
                // away with no service call.
                if (TextUtils.equals(s.toString(), "一键外呼(有录音)")) {
                    prepareToDial(context, privyPhoneService, recordTel, code, process);
                } else {
                    startDial(context, s.toString());
                }
            }
        }).show();
    }

    /**
     * Fetches a site's numbers and lists them in one dialog in a fixed order: customer service
     * numbers, then person-in-charge numbers, then IP extensions. A null siteId returns at once, a
     * failed request toasts the server message, and a null payload ends without a message.
     */
    public static void popSitePhoneDial(final Context context, Long siteId, final Boolean hideSalePhone) {
        if (siteId == null) {
            return;
        }

        final int color = ContextCompat.getColor(context, R.color.lightblue);
        SitePhoneService sitePhoneService = new SitePhoneService();
        sitePhoneService.getSitePhone(siteId, baseResModel -> {
            if (!baseResModel.isSuccess) {
                ToastUtil.showShortToast(context, baseResModel.serverMessage);
                return;
            }

            if (baseResModel.responseData == null) {
                return;
            }

            final List<FlatSitePhoneNumberInfo> phoneNumberList = new ArrayList<>();
            SitePhoneInfo responseData = (SitePhoneInfo) baseResModel.responseData;

            // 客服电话
            if (!TextUtils.isEmpty(responseData.phone)) {
                List<FlatSitePhoneNumberInfo> newNumbers = makeFlatPhoneNumber(responseData.phone, "客服");
                phoneNumberList.addAll(newNumbers);
            }

            // 负责人电话
            if (responseData.salePhone != null && !UiTool2.booleanNotNull(hideSalePhone)) {
                List<FlatSitePhoneNumberInfo> newNumbers = makeFlatPhoneNumber(responseData.salePhone, "负责人");
                phoneNumberList.addAll(newNumbers);
            }

            // IP电话
            if (responseData.hostNumber != null) {
                // Each extension becomes its own entry. The dialed number is hostNumber with the
                // extension appended directly; for example, host "400" and extension "12" dial
                // "40012". The label highlights only the extension and adds "(IP电话)" or the
                // remark.
                if (responseData.extension != null && responseData.extension.size() > 0) {
                    for (String ext : responseData.extension) {
                        String extensionName = "";
                        if (responseData.reMark != null) {
                            extensionName = String.format("(IP电话,%s)", responseData.reMark);
                        } else {
                            extensionName = "(IP电话)";
                        }
                        String richText = String.format("%s %s", ext, extensionName);
                        CharSequence displayText = new HighLightSpan(color).makeTextSpan(richText, 0, ext.length());
                        FlatSitePhoneNumberInfo numberInfo = new FlatSitePhoneNumberInfo(String.format("%s%s", responseData.hostNumber, ext), displayText);
                        phoneNumberList.add(numberInfo);
                    }
                }
            }

            // The dialog is shown even when no numbers were collected.
            new SingleChoiceAlertDialogBuilder<FlatSitePhoneNumberInfo>() {
                @Override
                protected CharSequence getText(FlatSitePhoneNumberInfo flatSitePhoneNumberInfo) {
                    return flatSitePhoneNumberInfo.displayText;
                }
            }.create(context, "拨打电话", phoneNumberList, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<FlatSitePhoneNumberInfo>() {
                @Override
                public void onItemSelected(FlatSitePhoneNumberInfo flatSitePhoneNumberInfo) {
                    String rawPhone = flatSitePhoneNumberInfo.phoneNumber;
                    // Dashes in the chosen number become comma pauses before dialing, so "0571-1"
                    // reaches the dialer as "0571,,,1".
                    String number = convertPhoneForDial(rawPhone);
                    startDial(context, number);
                }
            }).show();
        });
    }

    /**
     * Splits one configured field into entries labelled "number (title)". Only one separator is
     * used, and newline wins over comma when both appear, so "a,b\nc" gives "a,b" and "c". With
     * neither separator, one entry holds the whole field, in a fixed-size list from Arrays.asList
     * that callers only read through addAll.
     */
    private static List<FlatSitePhoneNumberInfo> makeFlatPhoneNumber(String phone, String title) {
        // 一个字段中可能配置多个号码，以`,`或`\n`做为分隔符
        String splitChar = null;
        if (phone.contains(",")) {
            splitChar = ",";
        }

        if (phone.contains("\n")) {
            splitChar = "\n";
        }

        if (splitChar == null) {
            return Arrays.asList(new FlatSitePhoneNumberInfo(phone, String.format("%s (%s)", phone, title)));
        }

        List<FlatSitePhoneNumberInfo> phoneNumberList = new ArrayList<>();
        for (String number : phone.split(splitChar)) {
            FlatSitePhoneNumberInfo phoneInfo = new FlatSitePhoneNumberInfo(number, String.format("%s (%s)", number, title));
            phoneNumberList.add(phoneInfo);
        }

        return phoneNumberList;
    }

    /**
     * Shows a dialog titled with the server message and prefilled with the rejected number. Its
     * call button retries the virtual-number request with the edited number and then closes the
     * dialog. The retry passes a null process, so expressCode must already contain any process
     * code.
     */
    public static void popPhoneNumberEditor(Context context, PrivyPhoneService service, String customerPhone, String expressCode,
                                            String numberXAreaCode, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_number_modify_and_dial, null);
        TextView tvTitle = view.findViewById(R.id.dialog_phone_number_modify_and_dial_title);
        EditText etCode = view.findViewById(R.id.dialog_phone_number_modify_and_dial_number);

        Button btnCall = view.findViewById(R.id.dialog_phone_number_modify_and_dial_call);

        tvTitle.setText(message);
        etCode.setText(customerPhone);

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_phone_number_modify_and_dial_call) {
                    String phone = UiUtils.stripLineBreaks(etCode.getText());
                    dialVirtualPhone(context, service, phone, expressCode, numberXAreaCode, null);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Forwards all arguments unchanged to callVirtualPhone, so the same empty-number check and
     * failure handling apply to the editor's retry.
     */
    static void dialVirtualPhone(Context context, PrivyPhoneService privyPhoneService, String phone,
                                 String expressCode, String numberXAreaCode, String process) {
        callVirtualPhone(context, privyPhoneService, phone, expressCode, numberXAreaCode, process);
    }
}

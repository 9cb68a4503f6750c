/*
 * Validates order data entered on the device before an order is created or dispatched, collecting
 * every problem it finds into an OrderItemCheckResult instead of stopping at the first one.
 * chkInput starts with chkForAddedValueService, which itself starts with the waybill-code check,
 * and each of these returns early only when the earlier stage already failed. After that, chkInput
 * adds checks for sender fields, cargo, package, money precision, special-item counts, dispatch
 * site status and special areas. chkAddedValueServiceInputForPrivateNet separately checks a
 * private-network product's required added services and conflicts between services. checkLimit
 * only reports which fields stay editable. Each call builds a fresh result, so the checker keeps
 * no state between calls.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.biz.IDentityRule;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.CodOrderType;
import com.ixvoro.android.zsww.base.model.SpecialItem;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionHandleType;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionInfo;
import com.ixvoro.android.zsww.base.utils.CommonTool;
import com.ixvoro.android.zsww.base.utils.MoneyUtil;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.usualbiz.biz.PrivateNetBiz;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityLinkVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityServiceVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description:下单或者派件的查验
 */
public class OrderItemChecker {


    //限制
    public OrderItemLimit checkLimit(OrderItemForAndroid m) {
        // Both flags start as true, and each order type clears at most one of them.
        OrderItemLimit re = new OrderItemLimit();
        CodOrderType orderType = m.getOrderType();
        // COD orders lock insurance and ALI_POW orders lock the payment fee; any other type, null
        // included, leaves both fields editable.
        if (orderType == CodOrderType.COD) {
            re.insureCanChange = false;
        } else if (orderType == CodOrderType.ALI_POW) {
            re.paymentFeeCanChange = false;
        }
        return re;
    }


    /**
     * 针对专网产品增值服务做的校验
     *
     * @param m               下单数据
     * @param productsVisible 专网产品列表数据
     * @param biz             专网逻辑工具类
     * @return 校验结果
     */
    public OrderItemCheckResult chkAddedValueServiceInputForPrivateNet(OrderItemForCreate m, List<NetworkProductVisibilityVo> productsVisible, PrivateNetBiz biz) {
        // Errors accumulate. Only a missing product returns early, because every later lookup
        // needs the selected product.
        OrderItemCheckResult result = new OrderItemCheckResult();
        NetworkProductVisibilityVo selectedPro = biz.findProductById(productsVisible, m.networkProductId);
        if (selectedPro == null) {
            result.add(OrderItemCheckError.NO_PRODUCT);
            return result;
        }
        /************揽件************/
        NetworkProductVisibilityLinkVo link = biz.getLink(selectedPro, PrivateNetBiz.LINK_NAME_PICK);
        // A product without a pick link skips the pickup checks entirely.
        if (link != null) {
            NetworkProductVisibilityServiceVo selectedBasePickService = biz.findPickBaseService(link.networkServiceList, m.pickupAddedNetworkServiceIdList);
            if (selectedBasePickService != null && selectedBasePickService.addedNetworkServiceVoList != null) {
                // A null pickup selection counts as empty, so every MUST service on the base pick
                // service is then reported as missing.
                List<Long> seletced = m.pickupAddedNetworkServiceIdList;
                if (seletced == null)
                    seletced = new ArrayList<>();
                // Each missing MUST service adds the same enum code plus its own detail message,
                // so two missing services give two codes and two messages.
                for (NetworkProductVisibilityServiceVo add : selectedBasePickService.addedNetworkServiceVoList) {
                    //必选的增值服务没有选择
                    if (add.type.equals("MUST") && seletced.contains(add.networkServiceId) == false) {
                        result.add(OrderItemCheckError.PRIVATE_NET_NOT_INCLUCE_MUST_ADDED_VALUE_SERVCE);
                        result.detailErrorMsg.add(String.format("缺少必选的提货增值服务:%s", add.networkServiceName));
                    }
                }
            }
        }

        /***********派件***********/
        NetworkProductVisibilityLinkVo linkDisp = biz.getLink(selectedPro, PrivateNetBiz.LINK_NAME_DISP);
        if (linkDisp != null) {
            // A missing dispatch base service is flagged, but checking goes on with the rest of
            // the dispatch link.
            if (m.networkServiceId == null) {
                result.add(OrderItemCheckError.PRIVATE_NET_NO_DISP_BASE_SERVICE);
            }
            NetworkProductVisibilityServiceVo selectedDispBase = biz.findBaseService(m.networkServiceId, linkDisp.networkServiceList);
            if (selectedDispBase != null && selectedDispBase.addedNetworkServiceVoList != null) {
                // Dispatch uses addedNetworkServiceIdList, while pickup used
                // pickupAddedNetworkServiceIdList; the two selections are checked independently.
                List<Long> seletced = m.addedNetworkServiceIdList;
                if (seletced == null)
                    seletced = new ArrayList<>();
                for (NetworkProductVisibilityServiceVo add : selectedDispBase.addedNetworkServiceVoList) {
                    //必选的增值服务没有选择
                    if ("MUST".equals(add.type) && seletced.contains(add.networkServiceId) == false) {
                        result.add(OrderItemCheckError.PRIVATE_NET_NOT_INCLUCE_MUST_ADDED_VALUE_SERVCE);
                        result.detailErrorMsg.add(String.format("缺少必选的派送增值服务:%s", add.networkServiceName));
                    }
                }
            }

            // This special-area conflict is only checked when the product has a dispatch link.
            if (m.specialServiceVo != null && !TextUtils.isEmpty(m.specialServiceVo.specialService)) {
                String special = m.specialServiceVo.specialService;
                List<String> specialkindaasSpecialAreaSevecrCodes = Arrays.asList("TOWN_DISPATCH", "SITE_DISPATCH", "COUNTY_DISPATCH");
                //当前地址属于特殊区域(镇上自提/站点自提/县城自提)，则不支持入户服务（增值服务）
                if (specialkindaasSpecialAreaSevecrCodes.contains(special)) {
                    boolean hasIndoor = biz.hasAddValueService(m, productsVisible, "BFR-ZZ-HOME");
                    if (hasIndoor) {
                        result.add(OrderItemCheckError.LIMITED_BOTH_SPECIAL_SERVICE_AND_INDOOR_ADD_VALUE_SERVICE);
                    }
                }
            }
        }

        //选择了床垫上楼但是，没有填入数量
        List<String> addValueCodes = m.addedServiceSubCodeList;
        if (addValueCodes == null) {
            addValueCodes = new ArrayList<>();
        }
        // hasMat turns on the count check only when the mattress-upstairs code is selected.
        boolean hasMat = addValueCodes.contains("BFR-ZZ-001-03");

        // matCountSum stays 0 when hasMat is false, so the total-amount comparison below cannot
        // fail from special items in that case.
        long matCountSum = 0;
        if (hasMat) {
            List<SpecialItem> specialItemVos = m.getSpecialItemVos();
            if (m.getSpecialItemVos() != null) {
                // This sums the amounts of all special items, not only mattresses, for example 2 +
                // 1 = 3.
                for (SpecialItem si : specialItemVos) {
                    matCountSum += UiTool2.longFromLong(si.getAmount());
                }
            }
            if (matCountSum == 0) {
                result.add(OrderItemCheckError.HAS_MAT_UPSTAIR_BUT_NOT_SELECT_MAT_COUNT);
            }
        }

        //床垫+其他件数不能比总件数多,或者床垫单独选的数量大于总件数也不行
        if (matCountSum > UiTool2.intFromInteger(m.amount, 0)) {
            result.add(OrderItemCheckError.AMOUNT_LESS_THEN_MATS);
        }

        //入户服务和COD业务不能同时选择
        //同时选择了入户 以及COD业务，则阻止提交
        if ((addValueCodes.contains("BFR-ZZ-HOME-01") || addValueCodes.contains("BFR-ZZ-HOME-02"))
                &&
                UiTool2.doubleFromDouble(m.codMoney) > 0) {
            result.add(OrderItemCheckError.INDOOR_SERVICE_CONFLICTS_WITH_COD_PAYMENT);
        }
        // Any DISCONTINUATION entry in the order's site exception list blocks the order.
        if(siteExceptionListHasDiscontinuation(m.siteExceptionInterceptionVoList)){
            result.add(OrderItemCheckError.DISP_SITE_OR_AREA_STOP_SERVICE);
        }

        return result;
    }

    /**
     * 校验包含 收件人电话的增值服务
     */
    public OrderItemCheckResult chkForAddedValueService(OrderItemForAndroid m, CheckType customerType) {
        // When the code is missing, the result holds only NO_CODE, and none of the field checks
        // below run.
        OrderItemCheckResult result = chkForWeightScan(m);
        if (!result.isCheckPassed()) {
            return result;
        }
        if (TextUtils.isEmpty(m.acceptAddress)) {
            result.add(OrderItemCheckError.NO_ACCEPT_ADDRESS);
        }

        if (m.getDispSiteId() == null) {
            result.add(OrderItemCheckError.NO_DISP_SITE);
        }

        if (TextUtils.isEmpty(m.acceptPerson)) {
            result.add(OrderItemCheckError.NO_ACCEPT_PERSON);
        }

        if (TextUtils.isEmpty(m.acceptPhone)) {
            result.add(OrderItemCheckError.NO_ACCCEPT_PHONE);
        }

        if (TextUtils.isEmpty(m.acceptCanton)) {
            result.add(OrderItemCheckError.INAVAILABLE_ACCEPT_ADDRESS);
        }

        // Options depend on isSpotOrder, so spot orders and other orders validate the phone
        // differently.
        PhoneNumberCheckOptions phoneOption = getPhoneCheckOption(m);

        //收件电话格式校验
        PhoneNumberCheckResult acceptCheck = PhoneUtil.checkPhoneNumber(m.acceptPhone, phoneOption);
        if (!acceptCheck.isSuccess) {
            result.add(OrderItemCheckError.ACCEPT_PHONE_UNAVAILABLE);
            result.detailErrorMsg.add("收件电话有误," + acceptCheck.errorMessage);
        }

        // Create orders require ids that depend on customerType. Any other OrderItemForAndroid
        // requires serviceModeId and productId no matter which type is passed.
        if (m instanceof OrderItemForCreate) {
            OrderItemForCreate createM = (OrderItemForCreate) m;
            if (customerType == CheckType.TRADITIONAL) {
                if (createM.basicServiceId == null) {
                    result.add(OrderItemCheckError.NO_SERVICE_MODE);
                }
                if (createM.productSnapshotId == null) {
                    result.add(OrderItemCheckError.NO_PRODUCT);
                }
            } else if (customerType == CheckType.PRIVATE_NETWORK) {
                if (createM.networkProductId == null) {
                    result.add(OrderItemCheckError.NO_PRODUCT);
                }
            }

        } else {
            if (m.serviceModeId == null) {
                result.add(OrderItemCheckError.NO_SERVICE_MODE);
            }
            if (m.productId == null) {
                result.add(OrderItemCheckError.NO_PRODUCT);
            }
        }

        // The valid amount range is 1 to 999, for example 0 gives NO_AMOUNT and 1000 gives
        // EXCEED_AMOUNT_999.
        if (m.amount == null || m.amount < 1) {
            result.add(OrderItemCheckError.NO_AMOUNT);
        }
        // A weight of zero counts as missing.
        if (m.weight == null || m.weight.doubleValue() == 0) {
            result.add(OrderItemCheckError.NO_WEIGHT);
        }
        if (m.actualWeight == null) {
            result.add(OrderItemCheckError.NO_PRODUCT);
        }

        if (MoneyUtil.isOverDigits(m.weight, 3)) {
            result.add(OrderItemCheckError.TOO_MANY_DIGTAL_WEIGHT);
        }

        if (m.amount != null && m.amount > 999) {
            result.add(OrderItemCheckError.EXCEED_AMOUNT_999);
        }

        // A null cubic and a non-positive cubic both give NO_CUBIC. The two conditions exclude
        // each other, so it is added at most once.
        if (m.cubic == null) {
            result.add(OrderItemCheckError.NO_CUBIC);
        }
        if (m.cubic != null && m.cubic.floatValue() <= 0) {
            result.add(OrderItemCheckError.NO_CUBIC);
        }
        if (MoneyUtil.isOverDigits(m.cubic, 3)) {
            result.add(OrderItemCheckError.TOO_MANY_DIGTAL_CUBIC);
        }

        return result;
    }

    /**
     * Checks only the waybill code, giving the first-stage result that chkForAddedValueService
     * extends.
     */
    private OrderItemCheckResult chkForWeightScan(OrderItemForAndroid m) {
        OrderItemCheckResult result = new OrderItemCheckResult();
        if (TextUtils.isEmpty(m.code)) {
            result.add(OrderItemCheckError.NO_CODE);
        }
        return result;
    }

    /**
     * Split characters and automatic detection are always on, while privacy protection depends on
     * the order source.
     */
    private PhoneNumberCheckOptions getPhoneCheckOption(OrderItemForAndroid m) {
        PhoneNumberCheckOptions option = new PhoneNumberCheckOptions();
        option.allowSplitChar = true;
        option.autoDetect = true;
        // A null isSpotOrder is not "2", so such orders get privacy protection switched on.
        if (!"2".equals(m.isSpotOrder)) {
            //揽件点下单，无需隐私保护电话，只需展示电话
            option.includePrivacyProtect = true;
        }
        return option;
    }


    /**
     * 下单支付时候的校验
     */
    public OrderItemCheckResult chkInput(OrderItemForCreate m, List<NetworkProductVisibilityVo> persionNetSer) {
        // A null list selects TRADITIONAL; any non-null list, even an empty one, selects
        // PRIVATE_NETWORK.
        OrderItemCheckResult result;

        if (persionNetSer == null)
            result = chkForAddedValueService(m, CheckType.TRADITIONAL);
        else
            result = chkForAddedValueService(m, CheckType.PRIVATE_NETWORK);

        // The checks below assume the basic fields passed, so any earlier failure is returned
        // alone.
        if (!result.isCheckPassed()) {
            return result;
        }

        // Money fields are held to two decimal places, matching the enum messages.
        final int MAX_DIGITAL = 2;//金额数位数

        //证件号码
        if (m.certificateTypeName != null && m.certificateTypeName.equals("居民身份证")) {
            IDentityRule rule = new IDentityRule();
            if (!rule.isValid(m.certificateNo, false)) {
                result.add(OrderItemCheckError.IDENTITY_NUMBER_UNAVAILABLE);
            }
        }

        //金额限制
        if (m.paymentFee != null) {
            // A fee can add both codes, for example a negative value that also has too many
            // decimals.
            if (MoneyUtil.isOverDigits(m.paymentFee.toString(), MAX_DIGITAL))
                result.add(OrderItemCheckError.TOO_MANY_DIGTAL_PAYMENT_FEE);
            if (m.paymentFee < 0)
                result.add(OrderItemCheckError.OUT_RANGE_PAYMENT_FEE);
        }


        //揽件点检查
        if ("2".equals(m.isSpotOrder)) {
            if (TextUtils.isEmpty(m.customerName)) {
                result.add(OrderItemCheckError.NO_SENDER_NAME);
            }
            if (TextUtils.isEmpty(m.sendAddress)) {
                result.add(OrderItemCheckError.NO_SEND_ADDRESS);
            }
            if (TextUtils.isEmpty(m.sendPhone)) {
                result.add(OrderItemCheckError.NO_SEND_PHONE);
            }
            // isSpotOrder is "2" here, so getPhoneCheckOption does not switch on privacy
            // protection for the sender phone.
            PhoneNumberCheckOptions option2 = getPhoneCheckOption(m);
            PhoneNumberCheckResult sendPhoneCheck = PhoneUtil.checkPhoneNumber(m.sendPhone, option2);
            if (!sendPhoneCheck.isSuccess) {
                result.add(OrderItemCheckError.SEND_PHONE_UNAVAILABLE);
                result.detailErrorMsg.add("寄件电话有误," + sendPhoneCheck.errorMessage);
            }
        }


        if (TextUtils.isEmpty(m.cargo)) {
            result.add(OrderItemCheckError.NO_CARGO);
        }

        if (TextUtils.isEmpty(m.pack)) {
            result.add(OrderItemCheckError.NO_PACKAGE);
        }
        if (m.insurance != null && MoneyUtil.isOverDigits(m.insurance.toString(), MAX_DIGITAL)) {
            result.add(OrderItemCheckError.TOO_MANY_DIGTAL_INSURANCE);
        }

        //总件数不能小于床垫的数量
        if (m.amount != null && m.weight != null)
            if (m.amount > 0)
                if (m.getSpecialItemVos() != null) {
                    int matTotal = 0;
                    for (SpecialItem si : m.getSpecialItemVos()) {
                        matTotal += si.getAmount();
                    }
                    if (matTotal > m.amount) {
                        result.add(OrderItemCheckError.AMOUNT_LESS_THEN_MATS);
                    }
                }

        //站点停用
        if (m.dispSiteId != null) {
            // The dispatch site is looked up in the local site database, and an unknown id is
            // reported as not in the site base.
            SysSiteEntity site = SysSiteDBService.findSite(m.dispSiteId);
            if (site == null) {
                result.add(OrderItemCheckError.DISP_SITE_NOT_IN_SITEBASE);
            } else {
                String bitCode = site.siteBit;
                // Bits 3 and 7 of siteBit are read as suspendTag and stopTag, and either one being
                // set flags the site.
                boolean suspendTag = CommonTool.getBitValueFromBitString(bitCode, 3);
                boolean stopTag = CommonTool.getBitValueFromBitString(bitCode, 7);
                if (suspendTag || stopTag) {
                    result.add(OrderItemCheckError.DISP_SITE_SUSPENDED);
                }
            }
        }

        // The special-area check runs only when the base dispatch service found for the product
        // has oldServiceId 1.
        NetworkProductVisibilityServiceVo service = new PrivateNetBiz().findBaseDispService(m.networkServiceId, m.networkProductId, persionNetSer);
        if (service != null && service.oldServiceId.longValue() == 1L) {
            SpeciaAreaBiz speciaAreaBiz = new SpeciaAreaBiz();
            //加载特殊服务属性列表
            speciaAreaBiz.parseSpeciaArea(m.specialAreaList);
            if (speciaAreaBiz.hasSpeciaArea) {
                if (m.specialAreaVo != null) {
                    if (TextUtils.isEmpty(m.specialAreaVo.dispatchDetailType)) {
                        result.add(OrderItemCheckError.SPECIA_AREA_DETAIL_TYPE_REQUIRED);
                    }
                } else {
                    result.add(OrderItemCheckError.SPECIA_AREA_DETAIL_TYPE_REQUIRED);
                }
            }
        }


        return result;
    }

    /**
     * A null or empty list gives false, and null entries are skipped. The first DISCONTINUATION
     * entry returns true without scanning the rest.
     */
    private boolean siteExceptionListHasDiscontinuation(List<SiteExceptionInfo> siteExceptionInterceptionVoList) {
        if (siteExceptionInterceptionVoList == null || siteExceptionInterceptionVoList.isEmpty()) return false;
        for (SiteExceptionInfo item : siteExceptionInterceptionVoList) {
            if (item == null) continue;
            if (item.handleType == SiteExceptionHandleType.DISCONTINUATION) {
                return true;
            }
        }
        return false;
    }

    /**
     * Non-static inner class, so creating one requires an OrderItemChecker instance. Every detail
     * message in this class is added together with an enum code, so isCheckPassed also covers the
     * details.
     */
    public class OrderItemCheckResult {
        List<OrderItemCheckError> erros = new ArrayList<>();
        List<String> detailErrorMsg = new ArrayList<>();

        public void add(OrderItemCheckError e) {
            erros.add(e);
        }

        //只针对软件控制出错的常量提示
        public boolean isCheckPassed() {
            return erros.isEmpty();
        }

        /**
         * Joins detail messages with CRLF and removes the trailing pair, so ["a","b"] becomes
         * "a\r\nb". No messages give "", and a single empty message stays "\r\n" because its
         * length is not above 2.
         */
        public String getFlatErrorMessage() {
            StringBuilder re = new StringBuilder();
            for (String erro : detailErrorMsg) {
                re.append(erro + "\r\n");
            }
            if (re.length() > 2) {
                re.delete(re.length() - 2, re.length());
            }
            return re.toString();
        }

        public boolean hasDetailErrorMsg() {
            return detailErrorMsg.size() > 0;
        }

    }

    /**
     * Each constant carries the user-facing text that getDesc returns. The constant name is what
     * the checks add to a result.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public enum OrderItemCheckError {
        NO_CODE("单号不能为空"),
        NO_ACCEPT_ADDRESS("地址不能为空"),
        INAVAILABLE_ACCEPT_ADDRESS("地址不能解析"),
        NO_DISP_SITE("派件站不能为空"),
        NO_ACCEPT_PERSON("请填写收件人"),
        NO_ACCCEPT_PHONE("请填写电话"),
        ACCEPT_PHONE_UNAVAILABLE("收件人电话无效"),
        NO_AMOUNT("请填写件数(至少1件)"),
        NO_WEIGHT("请填写重量"),
        EXCEED_AMOUNT_999("件数不能大于999"),
        NO_CUBIC("请填写体积"),
        NO_PRODUCT("产品类型未填写，或者当前重量/体积无匹配的产品类型"),
        TOO_MANY_DIGTAL_PAYMENT_FEE("到付金额只能保留小数点后2位"),
        OUT_RANGE_PAYMENT_FEE("到付金额超出范围"),
        NO_SENDER_NAME("寄件人必须填写"),
        NO_SEND_ADDRESS("寄件地址必须填写"),
        NO_SEND_PHONE("寄件人电话必须填写"),
        SEND_PHONE_UNAVAILABLE("寄件人电话无效"),
        NO_CARGO("请填写货物名称"),
        NO_PACKAGE("请填写包装信息"),
        TOO_MANY_DIGTAL_INSURANCE("保价额只能保留小数点后2位"),
        NOT_MATCH_UPSTAIRS_LARGE("大件和上楼费设置不匹配"),
        AMOUNT_LESS_THEN_MATS("总件数不能小于床垫等特殊品类的件数总和"),
        NO_SERVICE_MODE("请选择基础服务"),
        TOO_MANY_DIGTAL_WEIGHT("重量只能保留小数点后3位"),
        TOO_MANY_DIGTAL_CUBIC("体积只能保留小数点后3位"),
        DISP_SITE_NOT_IN_SITEBASE("派件站不在可选的列表里"),
        DISP_SITE_SUSPENDED("选择的派件站状态异常（暂停/退网/无法正常派送）"),
        DISP_SITE_OR_AREA_STOP_SERVICE("该站点或者目的地已经停发，请更换站点"),
        IDENTITY_NUMBER_UNAVAILABLE("身份证号码不正确"),
        PRIVATE_NET_NOT_INCLUCE_MUST_ADDED_VALUE_SERVCE("专网产品缺少必选的增值服务"),
        HAS_MAT_UPSTAIR_BUT_NOT_SELECT_MAT_COUNT("选择了床垫上楼，但没有添加床垫数量"),
        INDOOR_SERVICE_CONFLICTS_WITH_COD_PAYMENT("不能同时选择入户服务和COD业务"),
        PRIVATE_NET_NO_DISP_BASE_SERVICE("派送环节的基础服务不能为空"),
        SPECIA_AREA_DETAIL_TYPE_REQUIRED("需要选择特殊服务区域的派送类型"),
        LIMITED_BOTH_SPECIAL_SERVICE_AND_INDOOR_ADD_VALUE_SERVICE("当前地址属于特殊区域(镇上自提/站点自提/县城自提)，不支持入户服务(增值服务)"),
        ;


        OrderItemCheckError(String desc) {
            this.desc = desc;
        }

        private String desc;

        public String getDesc() {
            return desc;
        }

    }

    /**
     * 检测的类型
     */
    public enum CheckType {
        /**
         * Chooses which product and service ids chkForAddedValueService requires on create orders,
         * as set by chkInput from whether the product list is null.
         */
        TRADITIONAL,//传统
        PRIVATE_NETWORK//专网
    }

    /**
     * Non-static inner class returned by checkLimit. Both fields default to editable.
     */
    public class OrderItemLimit {
        //保价
        public boolean insureCanChange = true;
        //到付金额
        public boolean paymentFeeCanChange = true;
    }
}

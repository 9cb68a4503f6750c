/*
 * Shared constants: stored key names, lookup type names, numeric IDs for scan, service, product,
 * customer, code and problem types, upload and log category labels, and sound resource IDs. Most
 * are static final. Several are plain public static fields that any class can reassign while the
 * app runs, among them some problem-type IDs, some sound IDs, the provider authority, a site ID
 * and both lists. Code that reads those fields sees the value last written, not necessarily the
 * value set here.
 */
package com.ixvoro.android.zsww.base.biz;

import com.ixvoro.android.v5.v5comm.CommResources;
import com.ixvoro.android.zsww.base.R;

import java.util.Arrays;
import java.util.List;

import app.res.ResourceIds;

public class ConstDef {

    /**
     * The printer, weigher and scanner each have a key pair: a base string and a _NAME string.
     * Code matches on the string values, so renaming a value makes lookups under the old text
     * miss.
     */
    public static final String SPKEY_BLUETOOTH_PRINTER = "BluetoothPrinter";
    public static final String SPKEY_BLUETOOTH_PRINTER_NAME = "BluetoothType";

    //电子称评率设置蓝牙名称
    public static final String SPKEY_BLUETOOTH_WEIGHTOR = "BluetoothWeightor";
    public static final String SPKEY_BLUETOOTH_WEIGHTOR_NAME = "BluetoothWeightorName";

    //便携扫描枪 蓝牙名称
    public static final String SPKEY_BLUETOOTH_SCANNER = "PortableScanner";
    public static final String SPKEY_BLUETOOTH_SCANNER_NAME = "PortableScannerName";


    public static final String LOGIN_TYPE_PWD = "loginByPwd";
    /**
     * A JSON array literal of three objects, each with a numeric id, a two-digit code and a name.
     * Callers must parse it, and any edit must keep the escaped quotes balanced so it stays valid
     * JSON.
     */
    public static final String EMPLOYEE_TYPE = "[{\"id\":429,\"code\":\"06\",\"name\":\"网点-物流专员\"},"
            + "{\"id\":430,\"code\":\"07\",\"name\":\"网点-客服专员\"},"
            + "{\"id\":431,\"code\":\"08\",\"name\":\"网点-经理\"}]";
    public static final String PROBLEM_REGISTER_SOURCE = "problem_register_source";
    /**
     * Slash-prefixed two-segment path strings. Code that resolves them must use this exact text,
     * including each segment's spelling.
     */
    public static final String GLOBAL_SERVICE_ACCEPT_BIZ_SYNC = "/acceptBiz/GlobalServiceProvider";
    public static final String GLOBAL_SERVICE_SCAN_BIZ_SYNC = "/scznBiz/ScanUploadUtilService";

    public static final String PRINT_TAG_CARGO = "清点";  // 标签事宜类型, 取件签收后需要打印“清点”标签
    public static final String REQUEST_CODE = "REQUEST_CODE";
    public static final String PRIVACY_POLICY_URL = "https://t.parcel.example/webhtml/app-privacy-policy-v5.htm";
    public static final int POLICY_VERSION = 1;
    /**
     * Both base URLs end with "/", so relative paths joined to them need no leading slash.
     */
    public static final String TIANMA_MAP_BASE_URL_RELEASE = "https://kymap.parcel.example/";//天码地图release地址
    public static final String TIANMA_MAP_BASE_URL_TEST = "http://bfrkymap-test.parcel.example/";//天码地图dev环境测试地址
    /**
     * Counted in days. In milliseconds, 60 days is 60 × 86,400,000 = 5,184,000,000, which exceeds
     * int range, so do that math in long.
     */
    public static final int EXPIRE_DATE_BY_DAY = 60;//本地缓存有效期天数
    public static final String SDCARD_LOG_DIR = "BLogs";

    public static final String CODE_INFO_TYPE_LADING_REGISTER_FEE_SITE = "LADING_REGISTER_FEE_SITE";

    /**
     * The CODE_INFO_TYPE_* values do not always match their constant names. For example,
     * LOCATION_REPORT_CONFIG holds "ACTION_REPORT_CONFIG" and SPECIAL_BED_MAT_SEG holds
     * "SPECIAL_ITEM_MATTRESS_TYPE", so search by value when tracing where a type is used.
     */
    public static final String CODE_INFO_TYPE_CODE_SWITCH = "SWITCH";
    /**
     * The option keys also differ from their names; ENABLE_CHANGED_RETURNED_REMIND holds
     * "scan_option_enable_voice_remind". Keep every string exactly as written, spelling included,
     * so options saved earlier still match.
     */
    public static final String SCAN_OPTION_ENABLE_WEIGHTOR = "scan_option_enable_weightor";
    public static final String SCAN_OPTION_ENABLE_CHANGED_RETURNED_REMIND = "scan_option_enable_voice_remind";
    public static final String SCAN_OPTION_ENABLE_SOP_REMIND = "scan_option_enalbe_sop_remind";//SOP扫描提醒
    public static final String SCAN_OPTION_ENABLE_RECEIVE_FAIL_CHECK = "scan_option_enable_receive_fail_check";
    public static final String SCAN_OPTION_ENABLE_NOT_PAY_FREIGHT_FEE_REMIND = "scan_option_enable_not_pay_freight_fee_remind";
    public static final String SCAN_RESULT_MUTI = "scan_result_muti";

    public static final String CODE_INFO_TYPE_COdE_SIGN_ORDER_PRINT_ENCRYPT = "SIGN_ORDER_PRINT_ENCRYPT";//揽件签收加密的手机号
    public static final String CODE_INFO_TYPE_CODE_PICK_UP_ORDER_PRINT_ENCRYPT = "PICK_UP_ORDER_PRINT_ENCRYPT";//揽件列表加密的手机号
    public static final String CODE_INFO_TYPE_CODE_CHANGE_WEIGHT_PIC_LIMIT_GROUP = "CHANGE_WEIGHT_PIC_LIMIT_GROUP";//改重量寄件人上传图片限制登录人群
    public static final String CODE_INFO_TYPE_CODE_CHECK_ORDER_TYPE = "CHECK_ORDER_TYPE";//限行检测订单条码类型
    public static final String CODE_INFO_TYPE_CODE_INSURANCE_TYPE = "INSURANCE_TYPE";//取件登记上传
    public static final String CODE_INFO_TYPE_CODE_INSURANCE_NORMAL_WEIGHT = "INSURANCE_NORMAL_WEIGHT";//保价标准重量
    public static final String CODE_INFO_TYPE_CODE_SPECIAL_BED_MAT_SEG = "SPECIAL_ITEM_MATTRESS_TYPE";//床垫尺寸类型
    public static final String CODE_INFO_TYPE_CODE_SPECIAL_ITEM_TYPE = "SPECIAL_ITEM_TYPE";//特殊物品类型
    public static final String CODE_INFO_TYPE_CODE_CUSTOMER_BALANCE_TYPE = "CUSTOMER_BALANCE_TYPE";//取件登记客户结算 付款方式
    public static final String CODE_INFO_TYPE_CODE_SELF_REMITTANCE_BALANCE_TYPE = "SELF_REMITTANCE_BALANCE_TYPE";//取件登记自主汇款 付款方式
    public static final String CODE_INFO_TYPE_CODE_LOCATION_REPORT_CONFIG = "ACTION_REPORT_CONFIG";//流转状态
    public static final String CODE_INFO_TYPE_CODE_WEIGHT_CUBIC_RATE_LIMIT = "WEIGHT_CUBIC_RATE_LIMIT";//限制体积重量比
    public static final String CODE_INFO_TYPE_CODE_SHUTTLE_BUS_TYPE = "SHUTTLE_BUS_TYPE";//摆渡车
    public static final String CODE_INFO_TYPE_CODE_BANK_NAME_TYPE = "BANK_NAME_TYPE";//客户资料-银行名称
    public static final String CODE_INFO_TYPE_CODE_DISPATCH_MODE = "DISPATCH_MODE";//客户资料-派件方式
    public static final String CODE_INFO_TYPE_CODE_QUESTION_REPORT_TYPE = "QUESTION_REPORT_TYPE";//问题件上报问题件类型
    public static final String CODE_INFO_TYPE_CODE_ORDER_CHECK_EXCEPTION = "ORDER_CHECK_EXCEPTION";//问题件类型
    public static final String CODE_INFO_TYPE_CODE_ANDROID_SCANNER_MODEL = "ANDROID_SCANNER_MODEL";//android扫描枪机型
    public static final String CODE_INFO_TYPE_CODE_SIGN_PIC_LIMIT_CONFIG = "SIGN_PIC_LIMIT_CONFIG";//签回单压缩配置
    public static final String CODE_INFO_TYPE_CODE_UPSTAIRS_WEIGHT_PRINT_INFO = "UPSTAIRS_WEIGHT_PRINT_INFO";//加上楼费重量区间
    public static final String CODE_INFO_TYPE_CODE_LIMIT_ORIGIN = "CODE_REPEAT_GET_LIMIT_ORIGIN";//限制重复领取异步


    public static final String CODE_INFO_LIMIT_TYPE = "LIMIT_TYPE";//业务判断
    /**
     * Site-type IDs as primitive long, so comparing them with == compares numbers.
     */
    public static final long CODE_INFO_SITE_TYPE_L1 = 201L;
    public static final long CODE_INFO_SITE_TYPE_L2 = 111L;
    public static final long CODE_INFO_SITE_TYPE_LEVEL4 = 210L;


    //业务判断
    public static final int LIMIT_CODE_LENGTH = 23;
    public static final int LIMIT_CARNO_LENGTH = 50;
    public static final String SERVICE_GUARANTEE_PRIORITY = "PRIORITY"; //优先达
    public static final String SERVICE_GUARANTEE_HIGH_PRIORITY = "HIGH_PRIORITY";// 超高铁
    public static final String SERVICE_GUARANTEE_FIRST_ORDER = "FIRST_ORDER";// 特安达
    /**
     * Boxed Long, unlike the primitive long service types below it. Comparing two Long objects
     * with == compares references, so use equals or unbox one side.
     */
    public static final Long BALANCE_TYPE_FREIGHT_COLLECT = 31L;//付款方式 到付
    public static final long SERVICE_TYPE_DISPATCH = 57L;// 服务类型 派件
    public static final long SERVICE_TYPE_DC_DIRECT_DISPATCH = 2889L;// DC配送
    public static final long SERVICE_TYPE_MODE_DC_SELF_PICK = 346L;// DC自提
    public static final long SERVICE_TYPE_MODE_SITE_SELF_PICK = 347L;// 网点自提
    public static final String POD_SIGN_REQUIRED = "POD_SIGN_REQUIRED"; // 派件签收 纸质签收 必填

    /**
     * Chinese text values. Any comparison with them depends on the exact characters.
     */
    public static final String TRANSORDER_UN_FINISH_IN_MODIFY = "更改单未完结";
    public static final String TRANSORDER_UN_FINISH_IN_RETURN = "退件未完结";

    public static final String CUS_DELIVERY_CONFIRMSTATUS_WAIT_CONFIRM = "WAIT_CONFIRM";  //客户待确认的配送单

    /**
     * The UPLOAD_TYPE_* values are mostly Chinese labels, but UPLOAD_TYPE_GT_OPERATE_LOG is an
     * uppercase identifier, so the group shares a prefix but not a format.
     */
    public static final String UPLOAD_TYPE_COMMON_PICTURE = "通用图片"; // 上传图片 登记问题件 拍照
    public static final String UPLOAD_TYPE_PROBLEM_VIDEO = "问题件视频"; // 视频
    public static final String UPLOAD_TYPE_RECEIPT = "回单图片"; // 上传图片 拍件、回单  派件、回单拍照 开单拍照
    public static final String UPLOAD_TYPE_SCAN = "扫描"; // 上传图片 拍件、回单   拍件、回单  不传图默认1张
    public static final String UPLOAD_TYPE_ACCEPT = "签收图片"; // 上传图片 签收图片
    public static final String UPLOAD_TYPE_PROBLEM_PICTURE = "差错图片"; // 上传图片 状态流转 差错拍照
    public static final String UPLOAD_TYPE_WEIGHTOR = "称重"; // 上传图片 称重
    public static final String UPLOAD_TYPE_ALIPAY_EXCEPTION = "支付异常图片"; // 上传图片 支付异常
    public static final String UPLOAD_TYPE_GT_OPERATE_LOG = "GT_OPERATE_LOG"; // 作业记录日志


    public static final String UPLOAD_TYPE_POD_SIGNATURE = "回单签章图片"; // 回单签章图片，上传图片ZS时，记得需要作业对象传订单
    /**
     * The product type IDs are all boxed Long, so the same equals-versus-== rule applies.
     */
    public static final Long PRODUCT_TYPE_ID_ECOMM = 1700L; // 产品类型  1700 ecomm
    public static final Long PRODUCT_TYPE_ID_CBD = 832L;
    public static final Long PRODUCT_TYPE_ID_NORMAL = 90L;
    public static final String SIGN_PICTURE_TYPE_CAMERA = "Camera";//拍照签收
    public static final String SIGN_PICTURE_TYPE_HAND_WRITING = "HandWriting";//手写签收
    /**
     * Customer grade IDs are boxed Long as well.
     */
    public static final Long CUSTOM_GRADE_NOMAL = 1162L; // 客户等级 普通

    public static final Long CUSTOM_GRADE_VIP = 1127L; // 客户等级 vip
    public static final Long CUSTOM_GRADE_GLOAB_VIP = 1159L; // 客户等级 全球购
    /**
     * DISPATCH and SEND are primitive long while ARRIVE and WARE_HOUSE are boxed Long, so one
     * group mixes both kinds and each comparison must suit its type.
     */
    public static final long SCAN_TYPE_DISPATCH = 106L; // 扫描类型 派件
    public static final long SCAN_TYPE_SEND = 104L; // 扫描类型 发件
    public static final Long SCAN_TYPE_ARRIVE = 105L; // 扫描类型 到件
    public static final Long SCAN_TYPE_WARE_HOUSE = 108L; // 扫描类型 入库
    public static final String APP_TYPE_ANDROID = "ANDROID"; // APP类型 ANDROID

    /**
     * Primitive long code-type IDs. This class holds no mapping between them and
     * BarCodeRule.OrderType.
     */
    public static final long CODE_TYPE_ID_RECEIPT = 72L;// 回单
    public static final long CODE_TYPE_ID_MAIN_ORDER = 69L;// 主单
    public static final long CODE_TYPE_ID_SUB_ORDER = 73L;// 子单

    /**
     * Not final, unlike most neighbouring IDs, so any class can reassign these problem-type IDs
     * while the app runs.
     */
    public static Long PROBLEM_TYPE_DETAIL_DEAL_PICTURE = 869L; // 图片/证据
    public static Long PROBLEM_TYPE_DETAIL_OVER_WEIGHT_CUBIC = 1174L;     // 重泡货
    public static Long PROBLEM_TYPE_DETAIL_DISPATCH_LATER = 1175L;       // 派件延误

    public static Long PROBLEM_TYPE_DETAIL_VIDEO_DESC = 3325L;  //视频

    /**
     * Status strings in uppercase, matched exactly as written.
     */
    public static final String ACCEPT_STATUS_ALL_SIGNED = "ALL_SIGNED";//已签收
    public static final String ACCEPT_STATUS_PARTIAL_SIGNED = "PARTIAL_SIGNED";// 部分签收
    public static final String ACCEPT_STATUS_UNSIGNED = "UNSIGNED";//未签收
    public static final String APP_ANONYMOUS_SIGN_NAME = "请见电子面单"; // 匿名签收
    public static final String RECEIPT_ELECTRONIC_RETURN = "拍照上传"; // 回单带回方式
    public static final String SITE_ATTR_DIRECT_DISPATCH = "DIRECT_DISPATCH";
    public static final String SITE_ATTR_JOIN = "JOIN";// 联盟网点标签
    public static final String SITE_ATTR_INNER_DIRECT = "INNER_DIRECT";// 内部直营网点标签
    public static final long SITE_TYPE_DC = 110L;
    /**
     * Lowercase marker strings, distinct from the uppercase status values above.
     */
    public static final String UPLOAD_ERROR_RETRY = "inner";//再次重试
    public static final String UPLOAD_ERROR_NOT_RETRY = "rejected";//不再重试
    //OSS文件上传相关
    public static final String BS_LOG_TYPE = "BS_LOG_TYPE";
    public static final String BS_LOG_TYPE_SERVICE_CALL_LOG = "SERVICE_CALL";
    //使用时长
    public static final String BS_LOG_TYPE_USAGE = "USAGE";
    //使用次数统计
    public static final String BS_LOG_TYPE_EVENT_COUNT = "EVENT_COUNT";
    //H5 加载失败日志
    public static final String BS_LOG_TYPE_H5_EXCEPTION = "H5_LOAD_FAIL";
    //接单接口耗时
    public static final String BS_LOG_TYPE_ACCEPT_SUBMIT = "ACCEPT_SUBMIT";
    //h5日志
    public static final String BS_LOG_TYPE_H5_LOG = "H5_LOG";
    //二维码显示记录
    public static final String BS_LOG_TYPE_QRCODE_SHOW = "QRCODE_SHOW";
    /**
     * 接口耗时
     */
    public static final String BS_LOG_TYPE_NETWORK_SERVICE_TIME_COST = "NetworkTimeCost";
    //截图上传类型
    public static final String BS_LOG_TYPE_PICTURE_UPLOADING = "PICTURE_UPLOADING";
    /**
     * Chinese role labels, compared by exact text like the other Chinese constants here.
     */
    public static final String CALL_TYPE_SENDER = "寄件人";
    public static final String CALL_TYPE_ACCEPTER = "收件人";
    public static final String HOME_SERVICE_TYPE_HOME_DECORATION = "HOME_DECORATION";
    public static final String HOME_SERVICE_TYPE_UNPACKING = "UNPACKING";
    public static final String CERTIFICATE_TYPE_IDENTITY = "居民身份证";
    public static final String COD_CASH_PAY_CLOSE_MONEY_TYPE = "COD_CASH_PAY_CLOSE_MONEY_TYPE";//设置限制收款类型
    public static final String SCAN_CODE_LENGTH_LIMIT = "scan_code_length_limit";
    public static final String SOP_CASE_DISP_SCAN_SOP = "SCAN_SOP";//配送扫描SOP
    public static final String SOP_CASE_DISP_LIST = "DISP_LIST";//配送列表sop
    public static final String ORDER_ALI_SERVICE_TYPE_LAZADA = "LAZADA_PICKUP";//接入单据lazada标识
    public static final String SERVICE_TYPE_DISP_INSTALL = "DISP_INSTALL";//配送安装单标识
    public static final String ACCEPT_CHECK_NO_SCAN_ARR = "无到件";
    public static final String ACCEPT_CHECK_NO_SCAN_DISP = "无派件";
    public static final String ACCEPT_CHECK_NO_DISP_PROXY_APPLY = "未申请代派";
    public static final String ACCEPT_CHECK_NO_RECEIPT_DEAL = "未处理回单";
    /**
     * Not final, while the two problem-source IDs after it are.
     */
    public static Long PROBLEM_SOURCE_SUB_ORDEER = 839L;
    public static final Long PROBLEM_SOURCE_NORMAL = 846L;//正常问题件
    public static final Long PROBLEM_SOURCE_ACCEPT_EXCEPTIONAL = 847L;//客户接单异常
    //播放声音
    public static final int SOUND_BEEP = ResourceIds.Raw.beep;
    // 错误提示音
    public static final int SOUND_ERROR = R.raw.zsv5alert;
    public static int SOUND_SPECIAL_SERVICE_REQUIRED = R.raw.tsfwyq;
    public static int SOUND_DUPLICATED_SCAN = R.raw.sdhcf;//重复
    public static int SOUND_OTHER = CommResources.XmlIds.other;
    public static int SOUND_UNFINISH = R.raw.unfinishoder;
    public static String fileProviderAuthority = "com.ixvoro.android.v5.zsww";
    /**
     * Not final and boxed, so it can be reassigned and needs equals for comparisons between Long
     * objects.
     */
    public static Long SITE_ID_BSKY = 7651838L;//华南区域部 广油网点ID

    /**
     * Arrays.asList returns a fixed-size list. set works, but add or remove throws
     * UnsupportedOperationException, and the field itself can also be reassigned.
     */
    public static List<Integer> payQrCodeSeq = Arrays.asList(2, 0, 1, 3);

    public static String H5_SETTINGP_REFIX = "H5_Setting";

    /**
     * SOP process IDs, all boxed Long.
     */
    public static final Long SOP_MAIN_PROCESS_ID_PICK_UP_RECEIVE = 3311L;
    public static final Long SOP_SUB_PROCESS_ID_PICK_UP_RECEIVE = 3315L;
    public static final Long SOP_SUB_PROCESS_ID_PICK_UP_UPLOAD = 3316L;
    /**
     * An int rather than a long, unlike most ID constants here, so values of other types must be
     * converted before comparing.
     */
    public static final int VALUE_SERVICE_FRAGILE_CODE_ID = 649;//值增服务易碎品id
    /**
     * Another fixed-size Arrays.asList list; contains matches only exact Chinese status text.
     */
    public static List<String> POD_DISP_PRINT_REQUIRED_STATUS = Arrays.asList("派方待返", "派方已退","中心已退", "中心已收", "寄方已收");//POD单打印配置

}

/*
 * Turns the detail items configured for a problem type into a PTDPack that tells the report form
 * what to ask for: photos, responsible sites, remarks, a sub-order, actual weight and volume, a
 * dispatch date or a video. getProblemTypeDetail passes every item through each match method in
 * turn. Each method looks at valueId, detailTypeId or detailTypeCode and sets a flag or appends to
 * a list in the pack. The other public methods turn submitted detail values back into display
 * strings or parse a JSON list of problem types.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.TransorderInfoModel;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ProblemTypeFilterBiz {


    /**
     * Holds the valueIds already added as picture items during the current getProblemTypeDetail
     * call. HashSet accepts null, so once a picture item with a null valueId is added,
     * matchPicturGroup ignores every later item whose valueId is null.
     */
    HashSet<Long> pictureDupChkPool = new HashSet<>();

    /**
     * 获得问题件工单提报页面,问题件类型需要提报的内容
     */
    public PTDPack getProblemTypeDetail(List<ProblemTypeNewDetailModel> inputList, TransorderInfoModel transorderInfo) {
        //过滤出一些需要的内容
        PTDPack pack = new PTDPack();
        // Clearing here makes each call start with no known pictures. Without it, ids left from an
        // earlier call would suppress the photo items of this one.
        pictureDupChkPool.clear();
        // Every item goes through all eight matchers, so one item can set several fields. Where a
        // field is written more than once, such as a hint or videoTitle, the last matching item
        // wins.
        for (ProblemTypeNewDetailModel ptd : inputList) {
            matchPicturGroup(pack, ptd);
            matchReceiver(pack, ptd, transorderInfo);//判断收件人
            matchProcessRequirement(pack, ptd);
            matchRegisterRemark(pack, ptd);
            matchSuborder(pack, ptd);
            matchOverWeightCubic(pack, ptd);
            matchDispatchLater(pack, ptd);
            matchVideoRequired(pack, ptd);
        }

        return pack;
    }

    /**
     * 处理拍照的类型
     */
    private void matchPicturGroup(PTDPack pack, ProblemTypeNewDetailModel ptd) {
        List<ProblemTypeNewDetailModel> picturePTD = pack.picturePTD;
        if (pictureDupChkPool.contains(ptd.valueId)) {
            return;//有重复的id，跳过;
        }
        if ("PROBLEM_PICTURE_TYPE".equals(ptd.detailTypeCode)) {
            picturePTD.add(ptd);
            pictureDupChkPool.add(ptd.valueId);
        } else { //再扫描一次，有时候图片类型不匹配，但是确实是拍照项
            // An item counts as a picture item either by its PROBLEM_PICTURE_TYPE code or, failing
            // that, by carrying the PROBLEM_TYPE_DETAIL_DEAL_PICTURE value id.
            if (ptd.valueId != null && ptd.valueId.equals(ConstDef.PROBLEM_TYPE_DETAIL_DEAL_PICTURE)) {
                picturePTD.add(ptd);
                pictureDupChkPool.add(ptd.valueId);
            }
        }
    }

    /**
     * 收件人类型
     */
    private void matchReceiver(PTDPack pack, ProblemTypeNewDetailModel ptd, TransorderInfoModel transorderInfo) {
        //过滤出所有可能的收件人
        if (ptd.valueId == null || transorderInfo == null) {
            return;
        }
        // Value ids 857, 858 and 859 each add one receiver, built from the matching site id and
        // name on the transport order and tagged with property id 838, which getReceiverDesc
        // filters on. A repeated value id adds a duplicate receiver. Value id 860 adds no receiver
        // and only sets needLastScanSite.
        if (857L == ptd.valueId.longValue()) {//责任人:揽件网点
            //揽件网点
            ProblemNewDetailModel receiver = new ProblemNewDetailModel();
            receiver.valueId = transorderInfo.sendSiteId;
            receiver.problemPropertyId = 838L;
            receiver.value = transorderInfo.sendSiteName;
            pack.receivers.add(receiver);
        } else if (858L == ptd.valueId.longValue()) {//责任人:收件网点
            ProblemNewDetailModel receiver = new ProblemNewDetailModel();
            receiver.valueId = transorderInfo.dispSiteId;
            receiver.problemPropertyId = 838L;
            receiver.value = transorderInfo.dispSiteName;
            pack.receivers.add(receiver);
        } else if (859L == ptd.valueId.longValue()) {//责任人：揽件上级操作分拨
            ProblemNewDetailModel receiver = new ProblemNewDetailModel();
            receiver.valueId = transorderInfo.sendParentId;
            receiver.problemPropertyId = 838L;
            receiver.value = transorderInfo.sendParentName;
            pack.receivers.add(receiver);
        } else if (860L == ptd.valueId.longValue()) {//最后一次操作网点
            pack.needLastScanSite = true;//需要扫最后一次的网点id
        }
    }

    /**
     * 工单加工要求
     */
    private void matchProcessRequirement(PTDPack pack, ProblemTypeNewDetailModel ptd) {
        // Value ids 869 and 870 set separate flags. A prompt is copied only when it is non-empty,
        // so a later item with an empty prompt does not clear a hint set earlier.
        if (ptd.valueId != null && ptd.valueId.equals(869L)) {
            pack.processImageRequired = true;
        }

        if (ptd.valueId != null && ptd.valueId.equals(870L)) {
            pack.processRemarkRequired = true;
            if (!StringUtils.isEmpty(ptd.prompt)) {
                pack.processRemarkHint = ptd.prompt;
            }
        }
    }

    /**
     * 工单提报要求
     */
    private void matchRegisterRemark(PTDPack pack, ProblemTypeNewDetailModel ptd) {
        if (ptd.valueId == null) {
            return;
        }
        if (868L == ptd.valueId.longValue()) {
            pack.remarkRequired = true;
            if (!StringUtils.isEmpty(ptd.prompt)) {
                pack.remarkHint = ptd.prompt;
            }
        }
    }

    /**
     * 是否需要关联子单
     */
    private void matchSuborder(PTDPack pack, ProblemTypeNewDetailModel ptd) {
        if (ptd.detailTypeId == null) {
            return;
        }
        if (ConstDef.PROBLEM_SOURCE_SUB_ORDEER.equals(ptd.detailTypeId)) {
            pack.subOrderRequired = true;
        }
    }

    /**
     * 是否需要实际重量体积
     */
    private void matchOverWeightCubic(PTDPack pack, ProblemTypeNewDetailModel ptd) {
        if (ptd.valueId == null) {
            return;
        }
        if (ConstDef.PROBLEM_TYPE_DETAIL_OVER_WEIGHT_CUBIC.equals(ptd.valueId)) {
            pack.actualWeightCubicNeeded = true;
        }
    }

    /**
     * 是否延迟揽件
     */
    private void matchDispatchLater(PTDPack pack, ProblemTypeNewDetailModel ptd) {
        if (ptd.valueId == null) {
            return;
        }
        if (ConstDef.PROBLEM_TYPE_DETAIL_DISPATCH_LATER.equals(ptd.valueId)) {
            pack.dispatchDateNeeded = true;
        }
    }

    /**
     * 是否需要视频
     */
    private void matchVideoRequired(PTDPack pack, ProblemTypeNewDetailModel ptd) {
        if (ptd.valueId == null) {
            return;
        }
        if (ConstDef.PROBLEM_TYPE_DETAIL_VIDEO_DESC.equals(ptd.valueId)) {
            pack.videoRequired = true;
            // videoTitle takes the item's value even when that value is null.
            pack.videoTitle = ptd.value;
        }
    }


    /**
     * 下发预计揽件时间
     */
    public String getDispatLaterDateDesc(List<ProblemNewDetailModel> problemNewTypeDetailModels) {
        // Returns the value of the first entry whose problemPropertyId equals
        // PROBLEM_TYPE_DETAIL_DISPATCH_LATER, the constant that matchDispatchLater compares with
        // valueId. Returns null when no entry matches. The list must not be null.
        for (ProblemNewDetailModel one : problemNewTypeDetailModels) {
            if (one.problemPropertyId != null && one.problemPropertyId.equals(ConstDef.PROBLEM_TYPE_DETAIL_DISPATCH_LATER)) {
                return one.value;
            }
        }
        return null;
    }

    /**
     * 关联子单的描述,去掉前缀code后以分号分隔
     */
    public String getSuborderDesc(List<ProblemNewDetailModel> problemNewTypeDetailModels, String code) {
        StringBuilder sb = new StringBuilder();
        for (ProblemNewDetailModel one : problemNewTypeDetailModels) {
            if (one.problemPropertyId != null && ConstDef.PROBLEM_SOURCE_SUB_ORDEER.equals(one.problemPropertyId)) {
                // Values that are empty or no longer than code are skipped. For the rest, the
                // first code.length() characters are dropped without checking that they equal
                // code. Example: code "SO" with values "SO12" and "SO34" gives "12;34".
                if (StringUtils.isEmpty(one.value) || one.value.length() <= code.length()) {
                } else {
                    sb.append(one.value.substring(code.length()));
                    sb.append(";");
                }
            }
        }
        // Removes the trailing ";" left after the last value. If nothing was appended, the method
        // returns "".
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    public String getReceiverDesc(List<ProblemNewDetailModel> problemNewTypeDetailModels) {
        StringBuilder sb = new StringBuilder();
        for (ProblemNewDetailModel one : problemNewTypeDetailModels) {
            // Only entries tagged 838, the tag matchReceiver uses, are looked up as sites. An
            // entry whose site is not found is left out without any notice.
            if (one.problemPropertyId != null && one.problemPropertyId.equals(838L)) {
                SysSiteEntity site = SysSiteDBService.findSite(Long.valueOf(UiTool2.longFromLong(one.valueId)));
                if (site != null) {
                    String desc = String.format("%s,", site.name);
                    sb.append(desc);
                }
            }
        }
        // Drops the final comma, so two found sites named A and B give "A,B".
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * 解析问题件类型列表,checkOnly为true时只返回选中的类型
     */
    public List<ProblemTypeNewModel> getProblemTypesFromTag(String result, boolean checkOnly) {
        // The whole JSON array is parsed first. When checkOnly is false, the parsed list is
        // returned as is. Otherwise a new list is returned that holds only the items with isCheck
        // set, in their original order.
        List<ProblemTypeNewModel> dataList = JsonUtils.fromJson(result, new TypeReference<List<ProblemTypeNewModel>>() {
        });
        if (!checkOnly) {
            return dataList;
        }
        List<ProblemTypeNewModel> newList = new ArrayList<>();
        for (ProblemTypeNewModel model : dataList) {
            if (model.isCheck) {
                newList.add(model);
            }
        }

        return newList;
    }


    /**
     * A non-static inner class, so it can only be created through a ProblemTypeFilterBiz instance.
     * getProblemTypeDetail fills a fresh one on each call, with every flag false and both lists
     * empty at the start.
     */
    public class PTDPack {

        /**
         * 需要拍照的项目
         */
        public List<ProblemTypeNewDetailModel> picturePTD = new ArrayList<>();

        /**
         * 是否需要最后一个网点
         */
        public boolean needLastScanSite = false;


        /**
         * 责任人
         */
        public List<ProblemNewDetailModel> receivers = new ArrayList<>();

        /**
         * 是否需要工单加工
         */
        public boolean processImageRequired = false;

        /**
         * 是否需要加工备注
         */
        public boolean processRemarkRequired = false;
        /**
         * Stays null unless an item with value id 870 carries a non-empty prompt. remarkHint
         * follows the same rule for value id 868.
         */
        public String processRemarkHint = null;

        /**
         * 是否需要提报备注
         */
        public boolean remarkRequired = false;
        public String remarkHint = null;

        /**
         * 是否需要关联子单
         */
        public boolean subOrderRequired = false;


        /**
         * 是否需要确认重量和体积
         */
        public boolean actualWeightCubicNeeded = false;

        /**
         * 是否需要推荐揽件日期
         */
        public boolean dispatchDateNeeded = false;


        /**
         * 视频提示
         */
        public boolean videoRequired = false;
        public String videoTitle;

    }

}

/*
 * Builds OrderReprintVo records that describe reprints and reports them in batches through
 * ReprintService.createSubOrderReprintBatch. fillRePrint copies order, site and user fields into
 * one record; reportReprintMainOrder builds one record per order with code type 69, while
 * reportReprintSubItems sends records built elsewhere. In both report methods success is silent
 * and failure shows the server message as a short toast.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Context;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.model.OrderReprintVo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;

import java.util.ArrayList;
import java.util.List;

public class OrderReprintReporter {

    ReprintService reprintService = new ReprintService();

    /**
     * subCode depends on codeTypeId: 73 and 72 take batchCode, 69 takes the order's code, and any
     * other value leaves it unset. codeTypeId must not be null, because it is unboxed for the
     * comparisons.
     */
    public void fillRePrint(OrderItemForAndroid orderItem, OrderReprintVo vo, Long codeTypeId, String batchCode, UserModel userModel) {
        if (codeTypeId == 73) {
            vo.setSubCode(batchCode);
        } else if (codeTypeId == 69) { //运单号
            vo.setSubCode(orderItem.code);
        } else if (codeTypeId == 72) { //打包号
            vo.setSubCode(batchCode);
        }

        vo.codeTypeId = codeTypeId;
        vo.setCode(orderItem.getCode());
        // The print-center fields come from the user's site, the site doing the reprint, not from
        // the order.
        vo.setPrintCenterId(userModel.getSiteId());
        vo.setPrintCenterCode(userModel.getSiteCode());
        vo.setPrintCenterName(userModel.getSiteName());

        // Dispatch, inlet and outlet fields are copied from the order's dispatch site and parent
        // centers.
        vo.setDispSiteId(orderItem.getDispSiteId());
        vo.setDisSiteCode(orderItem.getDispSiteCode());
        vo.setDisSiteName(orderItem.getDispSiteName());

        vo.setInletCenterId(orderItem.getSendParentId());
        vo.setInletCenterName(orderItem.getSendParentName());

        vo.setOutletCenterId(orderItem.getDispParentId());
        vo.setOutletCenterName(orderItem.getDispParentName());
        vo.setAcceptAddress(orderItem.getAcceptAddress());
        vo.setOperatePerson(userModel.getUserNameCN());
        vo.setSendSiteId(orderItem.sendSiteId);
        vo.setSendSiteCode(orderItem.sendSiteCode);
        vo.setSendSiteName(orderItem.sendSiteName);
        vo.setReMark("zsww");
    }

    /**
     * 上报主单补打
     */
    public void reportReprintMainOrder(Context context, List<OrderItemForAndroid> itemList) {

        // The user is read once and shared by every record in the batch.
        UserModel userModel = UserUtil.getUser(context);

        List<OrderReprintVo> reprintList = new ArrayList<>();
        for (OrderItemForAndroid order : itemList) {
            OrderReprintVo rePrintVo = new OrderReprintVo();
            // With code type 69 the null batchCode is never read, so subCode becomes the order's
            // own code.
            fillRePrint(order, rePrintVo, 69L, null, userModel);
            reprintList.add(rePrintVo);
        }

        // All records go in one batch call.
        reprintService.createSubOrderReprintBatch(reprintList, serviceResult -> {
            if (!serviceResult.isSuccess) {
                ToastUtil.showShortToast(context, serviceResult.serverMessage);
            }
        });

    }

    public void reportReprintSubItems(Context context, List<OrderReprintVo> reprintVoList) {
        // An empty list sends no request.
        if (reprintVoList.size() == 0) {
            return;
        }

        reprintService.createSubOrderReprintBatch(reprintVoList, serviceResult -> {
            if (!serviceResult.isSuccess) {
                ToastUtil.showShortToast(context, serviceResult.serverMessage);
            }
        });
    }
}

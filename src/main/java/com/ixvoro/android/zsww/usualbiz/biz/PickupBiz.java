/*
 * Derives which pickup actions the screen may offer for one pickup order. getActionOptions fills a
 * fresh PickAction whose flags all start false, sets only those allowed by the order's pickup
 * status, and returns early with just the Lazada flag when the order is already marked as
 * action-selected.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickUpStatuses;

public class PickupBiz {
    public class PickAction {
        public boolean canChangeWeight;
        public boolean canReject;
        public boolean canPickLater;
        public boolean canUpload;
        public boolean canPick;
        public boolean canPrint;
        public boolean canSelect;
        public boolean showUpload;
        public boolean isLazada;
    }
    public PickAction getActionOptions(PickOrderInfo pickOrderInfo) {
        PickAction action = new PickAction();
        // Set before the early return so the Lazada flag survives even for action-selected orders.
        if("LAZADA_PICKUP".equals(pickOrderInfo.aliServiceType)){
            action.isLazada = true;
        }
        if (UiTool2.booleanNotNull(pickOrderInfo.actionSelected)) {
            return action;
        }

        PickUpStatuses status = pickOrderInfo.pickUpStatus;
        if (status == PickUpStatuses.WAIT_PICK_UP) {
            action.canPick = true;
            action.canReject = true;
        } else if (status == PickUpStatuses.PICKING) {
            action.canPrint = true;
            // Upload is hidden for orders with caPickupService; Lazada orders show it but enable
            // it only when pickupCheckStatus is PASS_CHECK; other orders show it while canUpload
            // stays false.
            if (UiTool2.booleanNotNull(pickOrderInfo.caPickupService)) {
                action.showUpload = false;
            } else if(action.isLazada){

                action.showUpload = true;
                if("PASS_CHECK".equals(pickOrderInfo.pickupCheckStatus)){
                    action.canUpload = true;
                } else {
                    action.canUpload = false;
                }

            } else {
                action.showUpload = true;
            }
            action.canChangeWeight = true;
            action.canReject = true;
            action.canPickLater = true;
        } else if (status == PickUpStatuses.FINISH) {
            // Finished orders can only be printed; any other status keeps every flag false.
            action.canPrint = true;
        }
        return action;
    }
}

/*
 * Holds two print toggles: whether the waybill number can be edited and whether the save button
 * shows. Each public field is read and written directly by its getter and setter.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * 打印相关的可配置项
 */
public class PrintSettings {
    public boolean OrderNumberEditable; // 运单是否可编辑
    public boolean ShowSaveButton; // 是否展示保存按钮

    public boolean isOrderNumberEditable() {
        return OrderNumberEditable;
    }

    public void setOrderNumberEditable(boolean orderNumberEditable) {
        OrderNumberEditable = orderNumberEditable;
    }

    public boolean isShowSaveButton() {
        return ShowSaveButton;
    }

    public void setShowSaveButton(boolean showSaveButton) {
        ShowSaveButton = showSaveButton;
    }
}

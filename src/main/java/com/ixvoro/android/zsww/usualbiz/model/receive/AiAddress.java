/*
 * Plain holder for a recipient's name, phone, address parts at two levels, detailed address and a
 * file path.
 */
package com.ixvoro.android.zsww.usualbiz.model.receive;

public class AiAddress {
    // 姓名
    public String username;
    // 电话
    public String telPhone;
    // 镇、街道（乡级）
    public String address;
    // 村（社区）
    public String canton;
    // 详细地址（门牌号等）
    public String addressDetail;
    public String filePath;
}

/*
 * Lists the print templates, each pairing a key string such as "100_76" with a Chinese
 * description; there is no lookup by key, so callers compare getTemplate() themselves.
 */
package com.ixvoro.android.bsprinter.common;

public enum BTTemplate {
    TEMPLATE_100_76("100_76", "100_76订单模板"),
    TEMPLATE_130_76("130_76", "130_76Northwind模板"),
    TEMPLATE_130_76_1("130_76_1", "130_76通用模板"),
    TEMPLATE_130_76_BOTTOM("130_76_BOTTOM", "130_76底单模板"),
    TEMPLATE_160_76("160_76", "160_76订单模板"),
    TEMPLATE_180_76("180_76", "180_76订单模板"),
    TEMPLATE_100_76_RECEIPT_01("100_76_RECEIPT_01", "100_76回单");

    private String template;
    private String desc;

    BTTemplate(String template, String desc) {
        this.template = template;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getTemplate() {
        return template;
    }
}

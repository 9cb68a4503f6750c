/*
 * A mutable holder for one special-goods line: a goods type and a weight segment, each as id plus
 * name, the segment's two bounds and a piece count, all boxed and all null until set through the
 * setters.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * One special-goods line of an order: its goods type, its weight segment and how many pieces.
 */
public class SpecialItem {
    /**
     * 特殊物品类型 id
     */
    private Long typeId;
    /**
     * 特殊物品类型
     */
    private String type;
    /**
     * 重量段类型 id
     */
    private Long segmentTypeId;
    /**
     * 重量段类型
     */
    private String segmentType;
    /**
     * 重量段起点 (kg)
     */
    private Integer segmentStart;
    /**
     * 重量段终点 (kg)
     */
    private Integer segmentEnd;
    /**
     * 件数
     */
    private Long amount;

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getSegmentTypeId() {
        return segmentTypeId;
    }

    public void setSegmentTypeId(Long segmentTypeId) {
        this.segmentTypeId = segmentTypeId;
    }

    public String getSegmentType() {
        return segmentType;
    }

    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }

    /**
     * Boxed Integer, so an unset bound returns null and auto-unboxing it into an int throws
     * NullPointerException; this class does not compare start with end.
     */
    public Integer getSegmentStart() {
        return segmentStart;
    }

    public void setSegmentStart(Integer segmentStart) {
        this.segmentStart = segmentStart;
    }

    public Integer getSegmentEnd() {
        return segmentEnd;
    }

    public void setSegmentEnd(Integer segmentEnd) {
        this.segmentEnd = segmentEnd;
    }

    /**
     * Same boxing as the bounds: read it as Long and check for null before using it as a count.
     */
    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }
}

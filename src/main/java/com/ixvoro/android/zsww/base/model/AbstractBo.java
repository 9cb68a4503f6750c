/*
 * Base for business objects: a shared id, a lockVersion that starts at 0, an operateType and four
 * spare text fields.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * 抽象类
 *
 */
public abstract class AbstractBo {
    public Long id;
    public Long lockVersion =0L;

    public OperateType operateType;

    /** 预留字段 */
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;

}

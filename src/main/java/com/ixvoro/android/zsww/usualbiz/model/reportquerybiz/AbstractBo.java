/*
 * Base entity with an id, an operation type, a lock version starting at 0 and four spare string
 * fields.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

/** 所有实体基类
 */
public abstract class AbstractBo {
    public Long id;
    public OperateType operateType;

    //乐观锁标记
    public Long lockVersion = 0L;

    //用来保存查询条件,扩展用字段
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
}

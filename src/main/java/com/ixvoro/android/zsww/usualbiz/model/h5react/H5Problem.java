package com.ixvoro.android.zsww.usualbiz.model.h5react;

import java.util.Date;

/**
 * Description: 和H5约定的问题件信息的实体类
 */

public class H5Problem {
    public Long id;
    public Date registerTime; //问题登记时间
    public Long problemSource;	//问题件来源
    public String problemTypeName; //问题件种类
    public String parentTypeName; //问题父类别 仅滞留登记需要传入 可不传
    public String registerRemark; //问题登记原因
    public String code;           //单号
    public String remark;       //登记备注
    /**
     * A primitive boolean, so a missing value reads as false, which means not deletable.
     */
    public boolean canDelete;   //问题件是否可删除
}

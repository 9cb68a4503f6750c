package com.ixvoro.android.zsww.usualbiz.model;

import java.util.List;

/**
 * Description:大问题实体
 */

public class ProblemTypeModel {

    /**
     * platformId : 1
     * parentName : img_code_01_weipeng
     * sortIndex : 1
     * parentId : 1
     * rankId : 1
     * sourceId : 1
     * source : img_code_01_weipeng
     * rankName : img_code_01_weipeng
     * name : 哪部分损坏
     * id : 3
     * code : img_code_01_weipeng
     */

    public Long platformId;
    public String parentName;
    /**
     * Boxed Long, so it can be null; sorting must handle a missing index.
     */
    public Long sortIndex;
    public Long parentId;
    public Long rankId;
    public Long sourceId;
    public String source;
    public String rankName;
    // 大问题类型名称
    public String name;
    public Long id;
    public String code;
    // 数量
    public int count;

    /**
     * Starts null, while count is primitive and starts at 0. Nothing keeps the two consistent.
     */
    public List<ProblemTypeDetailModel> problemTypeDetailVoList;

    /**************** 验货拍照 ****************/
    public ProcessType processType;
}

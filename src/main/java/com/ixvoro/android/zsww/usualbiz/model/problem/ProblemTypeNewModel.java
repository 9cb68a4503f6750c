/*
 * Data holder for one problem type, linked to its parent by parentId, with rank, resolution method
 * and its detail list, plus a check flag and a count.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;

import java.util.List;

public class ProblemTypeNewModel {
    public Long id;
    public Long parentId;
    public String name;
    public String code;
    public Long platformId;
    public String source;
    public Long sourceId;
    public Long sortIndex;
    public String parentName;
    public Long rankId;
    public String rankName;
    public String processType;//解决方式
    public List<ProblemTypeNewDetailModel> problemTypeDetailVoList;
    /**
     * The primitive isCheck and count default to false and zero, unlike the Long fields, which
     * default to null.
     */
    public boolean isCheck;
    public int count;
}

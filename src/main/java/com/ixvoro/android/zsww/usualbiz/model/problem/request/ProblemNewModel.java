/*
 * Holds one problem record for the app and converts it to and from the local ProblemNewEntity.
 * fromProblemEntity builds a model from a stored entity, and toProblemNewEntity builds an entity
 * from a model. Both keep the detail rows as a JSON string in strproblemNewDetailVos. Both also
 * pack six fields (the two ipPhoneSound fields, fingerPrint, videoPath, problemTypeName and
 * parentTypeName) into a JSON object stored in udf2. The key names written by toProblemNewEntity
 * must match the ones setExtProperties reads, or those fields are lost on the next load.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.request;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemNewReportVo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplyVo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemStatus;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

public class ProblemNewModel {
    public String code;
    public List<String> subCodeList;
    //图片地址
    public List<AttachmentModel> attachmentFileVoList;
    public List<Long> problemTypeIdList;
    public List<ProblemReplyVo> problemReplyVoList;
    public List<ProblemNewDetailModel> problemNewDetailVos;
    public Boolean canReply;
    public Long processSiteId;
    public String processSiteName;
    public String processSiteCode;
    public String acceptSites;
    public String dealStatus;
    public Long id;
    public String weight;
    public Double actualWeight;
    public String cubic;
    public String amount;
    public Double actualCubic;
    public Date registerTime;
    public String inputType;
    public String uploadSource;
    public String registerPersonName;
    public String dispSiteName;
    public Long processorId;
    public String processorName;
    public String sendSiteName;
    public String registerSiteCode;
    public String registerSiteName;
    public String problemTypeName;
    public Long registerPersonId;
    public Long valueId;
    public Boolean canProblemReport;
    public ProblemNewReportVo problemNewReportVo;
    //差错原因
    public String errorType;
    //处理结果
    public String processRemark;
    //客户签收情况
    public String signStatus;

    public String scanCode;
    public ProblemStatus processStatus;
    public Date processTime;
    public Boolean showFinishCheckBox;

    public Long registerSiteId;
    public Date firstSaveTime;

    public String reMark;
    public Date uploadTime;
    public String localPictures;
    public String registerRemark;
    public String gpsJson;
    public String errorMsg;

    public Boolean urgent;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    /**
     * Starts at 0L rather than null, so a new model carries version 0 unless a conversion sets
     * another value.
     */
    public Long lockVersion = 0l;

    /**
     * 存储在本地字段 (udf2)
     */
    public String tag;
    public String parentTypeName;
    public String fingerPrint;      //企业指纹口令
    public String ipPhoneSound;     //短信语音内容
    public String ipPhoneSoundUrl;  //短信语音URL
    public String videoPath;        //视频路径

    /**
     * Copies the matching fields with a general convert, then fills the parts the convert does not
     * cover: the detail list parsed from its JSON string, the six udf2 fields, and the entity's
     * id.
     */
    public static ProblemNewModel fromProblemEntity(ProblemNewEntity entity) {
        ProblemNewModel model = JsonUtils.convert(entity, ProblemNewModel.class);
        model.problemNewDetailVos = V5JsonUtils.fromJson(entity.strproblemNewDetailVos, new TypeReference<List<ProblemNewDetailModel>>() {
        });
        // This runs after the convert, so the values read from udf2 replace whatever the convert
        // set for these six fields, problemTypeName included.
        model.setExtProperties(entity.udf2);
        // Keeps the local row id apart from the id field, which the convert fills separately.
        model.entityId = entity.id;
        return model;
    }

    // 从 udf2 中的 JSON 读取本地扩展字段
    private void setExtProperties(String strExt) {
        // When udf2 is null, the six fields keep the values the convert gave them.
        if (strExt == null)
            return;

        try {
            JSONObject jobj = new JSONObject(strExt);
            ipPhoneSound = UiTool2.getValueFromJSONObject(jobj,"ipPhoneSound");
            ipPhoneSoundUrl = UiTool2.getValueFromJSONObject(jobj,"ipPhoneSoundUrl");

            fingerPrint = UiTool2.getValueFromJSONObject(jobj,"fingerPrint");
            videoPath = UiTool2.getValueFromJSONObject(jobj,"videoPath");
            problemTypeName = UiTool2.getValueFromJSONObject(jobj,"problemTypeName");
            parentTypeName = UiTool2.getValueFromJSONObject(jobj,"parentTypeName");
        } catch (JSONException e) {
            // A parse failure in the constructor leaves all six fields unchanged. A failure
            // partway through leaves the fields read so far set.
            e.printStackTrace();
        }
    }

    /**
     * Set only by fromProblemEntity; a model built any other way has null here.
     */
    public Long entityId;

    /**
     * The reverse of fromProblemEntity: a general convert, then the detail list written out as
     * JSON, then the six fields packed into udf2.
     */
    public ProblemNewEntity toProblemNewEntity() {
        ProblemNewEntity entity = JsonUtils.convert(this, ProblemNewEntity.class);
        entity.strproblemNewDetailVos = V5JsonUtils.toJson(problemNewDetailVos);

        // org.json drops a key when put is given null, so null fields are simply absent from the
        // stored JSON.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("ipPhoneSound", ipPhoneSound);
            jobj.put("ipPhoneSoundUrl", ipPhoneSoundUrl);
            jobj.put("fingerPrint", fingerPrint);
            jobj.put("videoPath", videoPath);
            jobj.put("problemTypeName", problemTypeName);
            jobj.put("parentTypeName", parentTypeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Assigned after the convert, so any udf2 value the model carried is replaced by this JSON
        // object, even when the object is empty.
        entity.udf2 = jobj.toString();
        return entity;
    }
}

/*
 * Records and checks read state for SOP process lists using one of two schemes, chosen by
 * isOldVerserionSop. If the first entry has no networkSopVo, a key built by getSopKey is stored in
 * the local key-value store, and the row's presence means the list was read. Otherwise each
 * entry's networkSopVo.hasRead flag is set and checked in memory only. setSopRead and
 * sopHasRead(prefix, list, poNo) choose the scheme the same way, so a stored key is found again
 * only when the prefix, the first entry's mainProcessId and poNo all match.
 */
package com.ixvoro.android.zsww.base.sop;

import com.ixvoro.android.zsww.base.greendao.entity.SimpleKeyValueEntity;
import com.ixvoro.android.zsww.base.greendao.service.SimpleKeyValueDbService;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;

import java.util.Date;
import java.util.List;

public class SopBiz {

    /**
     * 基础服务
     */
    public static final String NETWORK_SERVICE_TYPE_BASIC = "BASIC_SERVICE";

    /**
     * 增值服务
     */
    public static final String NETWORK_SERVICE_TYPE_ADDED_VALUE = "ADDED_SERVICE";

    SimpleKeyValueDbService simpleKeyValueDbService = new SimpleKeyValueDbService();

    public String getSopAttachmentKey(AttachmentModel attachmentModel) {
        // One key per attachment id; for example, id 42 gives "SopAttachment_42".
        return String.format("SopAttachment_%s", attachmentModel.id);
    }

    public String getSopKey(String prefix, Long mainProcessId, String poNo){
        // For example, prefix "A", mainProcessId 7 and poNo "P1" give "Sop_A_7_P1"; a null
        // argument is formatted as the text "null".
        return String.format("Sop_%s_%s_%s", prefix, mainProcessId, poNo);
    }

    /**
     * A null or empty list counts as old version, and only the first element is inspected.
     */
    public boolean isOldVerserionSop(List<SopProcessVo> sopData){
        return (sopData == null || sopData.size() == 0)? true:(sopData.get(0).networkSopVo == null);
    }

    /**
     * Inserts a row only once; an existing row is left untouched here, so its createTime changes
     * only when sopHasRead(key) refreshes it.
     */
    public void setRead(String key){
        SimpleKeyValueEntity entity = simpleKeyValueDbService.getForKey(key);
        if (entity != null){
            return;
        }
        entity = new SimpleKeyValueEntity();
        entity.key1 = key;
        entity.createTime = new Date();
        simpleKeyValueDbService.insert(entity, null);
    }

    public void setSopRead(String prefix, List<SopProcessVo> sopList, String poNo, boolean intoProcess){
        if (sopList == null || sopList.size() == 0) {
            return;
        }
        SopProcessVo sopProcess = sopList.get(0);

        if (isOldVerserionSop(sopList)){//老版本数据
            setRead(getSopKey(prefix, sopProcess.mainProcessId, poNo));
        }else{
            // In the new scheme flags are set only when intoProcess is true, and only on these
            // in-memory objects; nothing is written to the store.
            if (intoProcess) {
                for (SopProcessVo contentProcess : sopList) {
                    if (contentProcess.networkSopVo == null) {
                        continue;
                    }
                    contentProcess.networkSopVo.hasRead = true;
                }
            }
        }
    }

    /**
     * A successful check also rewrites createTime to now, so each lookup refreshes the record's
     * timestamp.
     */
    public boolean sopHasRead(String key){
        SimpleKeyValueEntity entity = simpleKeyValueDbService.getForKey(key);
        if (entity != null){
            entity.createTime = new Date();
            simpleKeyValueDbService.update(entity);//更新最后改变时间
            return true;
        }
        return false;
    }

    public boolean sopHasRead(String prefix, List<SopProcessVo> sopList, String poNo){
        if (sopList == null || sopList.size() == 0) {
            // A null or empty list is reported as read.
            return true;
        }

        if (isOldVerserionSop(sopList)){//老版本数据
            String key = getSopKey(prefix, sopList.get(0).mainProcessId, poNo);
            return sopHasRead(key);
        }else{
            // Entries without networkSopVo are skipped; the list counts as read only if no
            // remaining entry has hasRead false.
            for (SopProcessVo processVo : sopList) {
                if (processVo.networkSopVo == null)
                    continue;

                if (!processVo.networkSopVo.hasRead)
                    return false;
            }
            return true;
        }
    }

}

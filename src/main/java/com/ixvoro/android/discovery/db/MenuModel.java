/*
 * Describes one menu node, with Jackson annotations mapping its JSON fields and nested children,
 * and flattens a node tree into rows for menumodel.
 */
package com.ixvoro.android.discovery.db;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class MenuModel {

    public long CID;

    public String parentId;

    @JsonProperty
    public String appId;

    @JsonProperty
    public String id;

    @JsonProperty
    public String name;

    @JsonProperty
    public int type;

    @JsonProperty
    public String data;

    @JsonProperty("children")
    public List<MenuModel> menuChildModels;

    /**
     * Walks the tree depth-first, setting appId and parentId on each node in place: for root A
     * with children B and C, the result is [A, B, B's descendants, C], with B and C given A's id
     * as parent.
     */
    public  List<MenuModel> buildForDB(String parentCode, String appCode){
        List<MenuModel> menuModelList =new ArrayList<>();
      this.appId=appCode;
       this.parentId=parentCode;
       menuModelList.add(this);
        if (menuChildModels != null && menuChildModels.size() != 0) {
            for (MenuModel menuChildModel :menuChildModels) {
              menuModelList.addAll( menuChildModel.buildForDB(this.id,appCode));
            }
        }
        return menuModelList;
    }
}

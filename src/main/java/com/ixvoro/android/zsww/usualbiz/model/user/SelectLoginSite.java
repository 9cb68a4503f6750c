/*
 * Paged query and result for choosing a login site. It holds the name filter, the page number and
 * size, the returned users, and the id and name of the user to change to.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

import com.ixvoro.android.zsww.base.model.UserModel;

import java.util.List;

public class SelectLoginSite {

    public String userNameCN;
    public Integer currentPage;
    public Integer pageSize;
    public List<UserModel> voList;
    public Long changeUserId;
    public String changeUserName;
}

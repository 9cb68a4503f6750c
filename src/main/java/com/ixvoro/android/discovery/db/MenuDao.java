/*
 * Room access to the cached official-account chat menus, stored and cleared per app id.
 */
package com.ixvoro.android.discovery.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The chat menus of the official accounts, cached per app id.
 */
@Dao
public interface MenuDao {
    /**
     * A row clashing with a stored one replaces it rather than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMenuModelList(List<MenuModel> list);

    @Query("delete from menumodel where appId =?")
    void deleteMenusByAppId(String appId);

    /**
     * Returns one parent's menu items for the app, or an empty list when none match.
     */
    @Query("select * from menumodel where appId =? and parentId =? order by parentId ASC ")
    List<MenuModel> getMenuList(String appId, String parId);
}

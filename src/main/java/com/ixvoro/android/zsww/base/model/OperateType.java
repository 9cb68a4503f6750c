package com.ixvoro.android.zsww.base.model;

/**
  * @ClassName: OperateType 
  * @Description: 操作存储类型
  *
 */
public enum OperateType {
	/**
	 * NONE marks no operation. AbstractBo leaves operateType null by default.
	 */
	NONE,UPDATE, DELETE, SEARCH, INSERT;
}

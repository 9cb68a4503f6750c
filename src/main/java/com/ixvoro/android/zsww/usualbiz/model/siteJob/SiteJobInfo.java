package com.ixvoro.android.zsww.usualbiz.model.siteJob;

import java.util.Date;
import java.util.List;

/**
 * 车次信息
 */

public class SiteJobInfo {

    //车次ID
    public Long id;
    //关联班次ID
    public Long scheduleId;
    //班次序号
    public Long scheduleSeqNum;
    //车次类型(接件/交件)
    public SiteJobDispatchType type;
    //集团点ID
    public Long hubId;
    //集团点名称
    public String hubName;
    //集团点代码
    public String hubCode;
    //网点ID
    public Long siteId;
    //网点名称
    public String siteName;
    //网点代码
    public String siteCode;
    //预计到达网点时间
    public Date arriveDate;
    //预计离开网点时间
    public Date leaveDate;
    //实际到达网点时间
    public Date actualArriveDate;
    //实际离开网点时间
    public Date actualLeaveDate;
    //创建时间
    public Date createdTime;
    //最后操作时间
    public Date updatedTime;
    //创建人ID
    public Long creatorId;
    //创建人姓名
    public String creatorName;
    //车辆ID(空代表不在车表中)
    public Long vehicleId;
    //车牌号
    public String licensePlate;
    //车辆类型
    public String vehicleType;
    //司机Id(空代表不在车表中)
    public Long driverId;
    //司机姓名
    public String driverName;
    //司机电话
    public String driverMobile;
    //车次状态
    public SiteJobStatus jobStatus;
    //是否为网点车次
    public Boolean currentSite;
    //班次CODE
    public String scheduleCode;
    //车次类型(正班/加班)
    public CargoBoardJobType jobType;
    //车次CODE
    public String code;
    //网点简称code
    public String shortCode;
    //频次ID
    public Long frequencyId;
    //班次派车频次1,2,3...
    public String frequencyRateDispatch;
    //远程扫描到达网点出勤情况
    public AttendanceStatus inAttendanceStatus;
    //远程扫描离开网点出勤情况
    public AttendanceStatus outAttendanceStatus;
    //到达扫描员工姓名
    public String inScanUserName;
    //离港扫描员工姓名
    public String outScanUserName;
    //计划出发时间
    public Date dispatchingDate;

    //父网点名称
    public String siteParentName;
    //调度时的备注
    public String remark;

    //创建方
    public CargoBoardCreateType createType;

    //车次并车合车时关联信息
    //被合车次的调度申请id
    public List<Long>  mergeCarApplyIds;
    //合车车次网点名称
    public String mergeCarSiteNames;

}

/*
 * Manages a two-level WAN connection table for ONUs: level-0 rows hold slot, PON and ONU, and each
 * has its own level-1 rows of WAN settings. When data loads, rows are added or a cell is edited,
 * afterEdit runs on level-1 cells. It narrows the connection-type and NAT choices by WAN mode,
 * rejects rows that share both connection type and VLAN ID, and sets which columns are editable.
 * modeCountMap holds per-mode row counts, taken in updateData whenever isNeededUpdated is set
 * (initially, and after each successful read from device). beforeSend compares current counts
 * against that baseline and the license headroom, except on listed device or board types.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.biz.anm.extrahandle.ontcfg.LT1WanServiceExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.license.ILicenseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * WAN链接的额外处理类
 */

public class WanLinkBusinessHandler extends DefaultHandler {
    
    /* 第0层表格 **/
    /** 槽位号 **/
    public static final int SLOT = 0;
    /** 端口号 **/
    public static final int PON = 1;
    /** ONU **/
    public static final int ONU = 2;
    
    /* 第1层表格 **/
    /** WAN ID **/
    public static final int WAN_ID = 0;
    /** WAN 名称 **/
    public static final int WAN_NAME = 1;
    /** WAN模式 **/
    public static final int WAN_MODE = 2;

    /** WAN 连接类型 **/
    public static final int WAN_CONN_TYPE = 3;
    /** WAN VLAN ID **/
    private static final int WAN_VLAN_ID = 4;
    /** COS **/
    private static final int WAN_COS = 5;
    /** NAT使能 **/
    private static final int WAN_NAT_ENABLE = 6;
    /** 获取地址方式 **/
    private static final int WAN_DSP = 7;
    /** IP地址 **/
    private static final int WAN_IP_ADDRESS = 8;
    /** 子网掩码 **/
    private static final int WAN_IP_SUBNET = 9;
    /** 网关 **/
    private static final int WAN_GATEWAY = 10;
    /** 首选DNS配置 **/
    private static final int WAN_MASTER_DNS = 11;
    /** 备选DNS配置 **/
    private static final int WAN_SLAVE_DNS = 12;
    /** PPPoE代理 **/
    private static final int WAN_PPPOE_PROXY = 13;
    /** PPPoE用户名 **/
    private static final int WAN_PPPOE_USERNAME = 14;
    /** PPPoE密码 **/
    private static final int WAN_PPPOE_PASSWORD = 15;
    /** PPPoE服务名 **/
    private static final int WAN_PPPOE_NAME = 16;
    /** PPPoE模式 **/
    private static final int WAN_PPPOE_MODE = 17;
    /**QOS使能**/
    private static final int WAN_QOS_ENABLE = 18;
    
    /** TR069类型 **/
    public static final int TR069 = 0;
    /** Internet类型 **/
    public static final int INTERNET = 1;
    /** TR069_Internet类型 **/
    public static final int TR069_INTERNET = 2;
    /** 其它类型 **/
    public static final int OTHER = 100;
    
    /** Router **/
    private static final int ROUTER = 1;
    /** Bridge **/
    private static final int BRIDGE = 0;

    /** IPTV应用列表 **/
    private static final List<Integer> IPTV_MODE = Arrays.asList(3, 6);
    /** VOIP应用列表 **/
    private static final List<Integer> VOIP_MODE = Arrays.asList(4);
    /** INTERNET应用列表 **/
    private static final List<Integer> INTERNET_MODE = Arrays.asList(1);
    
    /**
     * Baseline row count per mode list, keyed by the constant lists themselves. List keys compare
     * by content, and the three lists have different contents, so they never collide.
     * checkUserCount unboxes the stored value, so updateData must have filled this map before
     * beforeSend runs.
     */
    private Map<List<Integer>, Integer> modeCountMap = new HashMap<List<Integer>, Integer>();
    
    //控制在界面数据更新时获取ITV/LAN用户数
    private boolean isNeededUpdated = true;
    @Override
    public int[] getConfigIds() {
        
        return new int[]{2612};
    }
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        // Passes the level-0 column positions of slot, PON and ONU; the result of super.preHandle
        // is returned unchanged.
        this.initQueryObjectData(SLOT, PON, ONU);
        return rtnValue;
    }
    

    @Override
    public boolean updateData() {
        super.updateData();
        // Re-runs afterEdit on every cell of table 1 so select lists, editability and VLAN checks
        // are reapplied to freshly loaded data. afterEdit's return value is ignored, so a failing
        // row does not stop the loop. With 4 rows of 19 columns this makes 76 calls, and each call
        // also scans every row.
        for(int i = 0; i < this.getTableRowCount(1); i++){
            for(int j = 0; j < this.getTableColCount(1); j++){
                afterEdit(1, i, j);
            }
        }
        //IPTV/VOIP/LAN用户数初始化
        if(isNeededUpdated) {
            // The baseline is taken only once per read, so later updateData calls keep it. Rows
            // the user adds afterwards show up as growth in checkUserCount. Example: 3 IPTV rows
            // at read time, then 2 rows added with mode 6, gives a current count of 5 against a
            // baseline of 3.
            modeCountMap.put(IPTV_MODE, this.getDiffrentModelCount(IPTV_MODE));
            modeCountMap.put(VOIP_MODE, this.getDiffrentModelCount(VOIP_MODE));
            modeCountMap.put(INTERNET_MODE, this.getDiffrentModelCount(INTERNET_MODE));
            isNeededUpdated = false;
        }
        return true;
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        super.afterAddNewRows(tableIndex, rowCount);
        // Same full sweep as in updateData; tableIndex and rowCount do not limit it, so every
        // table-1 cell is revisited after any addition.
        for(int i = 0; i < this.getTableRowCount(1); i++){
            for(int j = 0; j < this.getTableColCount(1); j++){
                afterEdit(1, i, j);
            }
        }
        return true;
    }
    
    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        super.beforeEdit(tableIndex, curRow, curCol);
        // The return values of both super.beforeEdit and setConnType are discarded, so editing is
        // never blocked here.
        setConnType(tableIndex, curRow, curCol);
        return true;
    }

    /**
     * Adjusts the connection-type and NAT choices for one row from its WAN mode. It returns false
     * only when the mode uniqueness check fails. For any other table index it does nothing and
     * returns true.
     */
    private boolean setConnType(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 1) {
            NodeDataBean modeBean = this.getNodeDataBean(tableIndex, curRow, WAN_MODE);
            long value = this.getNodeLongValue(modeBean);
            // Both selectors are first reset to their full two-choice lists. A row whose mode
            // moves away from 0 or 2 thus regains Bridge and enable; otherwise the narrowing from
            // an earlier call would stay.
            this.setCellSelectPair(tableIndex, curRow, WAN_CONN_TYPE, ResourceManager
                    .getBundle(WanLinkBusinessHandler.class).getString("router"), 1, ResourceManager
                    .getBundle(WanLinkBusinessHandler.class).getString("bridge"), 0);
            this.setCellSelectPair(tableIndex, curRow, WAN_NAT_ENABLE, ResourceManager
                    .getBundle(WanLinkBusinessHandler.class).getString("disable"), 0, ResourceManager
                    .getBundle(WanLinkBusinessHandler.class).getString("enable"), 1);      
            
            // A row with no mode yet keeps the full lists and skips the uniqueness check.
            if(modeBean.getValue() == null){
                return true;
            }
            
            // Mode 0 leaves Router (1) as the only connection type and disable (0) as the only NAT
            // choice. selectFirstValue then picks that sole entry in each cell.
            if (value == 0) {
                this.setCellSelectPair(tableIndex, curRow, WAN_CONN_TYPE, ResourceManager
                        .getBundle(WanLinkBusinessHandler.class).getString("router"), 1);
                this.selectFirstValue(tableIndex, curRow, WAN_CONN_TYPE);
                // 该模式下连接类型只能为Router，NAT只能为禁用
                this.setCellSelectPair(tableIndex, curRow, WAN_NAT_ENABLE, ResourceManager
                        .getBundle(WanLinkBusinessHandler.class).getString("disable"), 0);
                
                this.selectFirstValue(tableIndex, curRow, WAN_NAT_ENABLE);
            } else if (value == 2) {
                // Mode 2 forces Router but leaves both NAT options available.
                this.setCellSelectPair(tableIndex, curRow, WAN_CONN_TYPE, ResourceManager
                        .getBundle(WanLinkBusinessHandler.class).getString("router"), 1);
                this.selectFirstValue(tableIndex, curRow, WAN_CONN_TYPE);
            }
            
            // isLongUnique receives the WAN_MODE column, errorInfo, the values 0 and 2 and the
            // shouldBeOnlyOne text. When it returns false, afterEdit stops before the VLAN check
            // and the editability updates.
            if(!this.isLongUnique(tableIndex, curRow, WAN_MODE,errorInfo,Arrays.asList(0, 2), 
                    ResourceManager.getBundle(WanLinkBusinessHandler.class).getString("shouldBeOnlyOne"))){
            	return false;
            }
            
        }
        
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The superclass result is kept and returned at the end. The method returns false early
        // when setConnType fails or a VLAN clash is found, and then no editability is changed for
        // the row.
        boolean result = super.afterEdit(tableIndex, curRow, curCol);
        if(!setConnType(tableIndex, curRow, curCol)){
        	return false;
        }
        
        if(tableIndex==1){
            
            // Compares the edited row's connection type and VLAN ID with every other row; rows
            // whose type or VLAN is null are skipped. Example: rows 0 and 2 both Router (1) with
            // VLAN 100 gives routerModeHasSameVlan. The same VLAN with different connection types
            // passes.
            NodeDataBean curConnTypeBean = this.getNodeDataBean(tableIndex, curRow, WAN_CONN_TYPE);
            NodeDataBean curIdBean = this.getNodeDataBean(tableIndex, curRow, WAN_VLAN_ID);
            long curMode = this.getNodeLongValue(curConnTypeBean);
            long curId = this.getNodeLongValue(curIdBean);
            
            for(int i = 0; i < this.getTableRowCount(tableIndex); i++){
                if(i != curRow){
                    NodeDataBean connTypeBean = this.getNodeDataBean(tableIndex, i, WAN_CONN_TYPE);
                    NodeDataBean idBean = this.getNodeDataBean(tableIndex, i, WAN_VLAN_ID);
                    
                    if(connTypeBean.getValue() == null || idBean.getValue() == null){
                        continue;
                    }
                    
                    long mode = this.getNodeLongValue(connTypeBean);
                    long id = this.getNodeLongValue(idBean);
                    
                    if(curMode == mode && curId == id){
                        if(curMode == 0){
                          //bridge模式下相同的vlanid
                        	this.errorInfo.add(ResourceManager.getBundle(WanLinkBusinessHandler.class)
                                    .getString("bridgeModeHasSameVlan"));
                          return false;
                        }else if(curMode == 1){
                            //router模式下相同的vlanid
                        	this.errorInfo.add(ResourceManager.getBundle(WanLinkBusinessHandler.class)
                                      .getString("routerModeHasSameVlan"));
                            return false;
                        }
                    }
                }
            }
        }
        
        if (tableIndex == 1) {
            
            // The connection type is read again here because setConnType may just have narrowed it
            // to Router.
            NodeDataBean connBean = this.getNodeDataBean(tableIndex, curRow, WAN_CONN_TYPE);
            long value = this.getNodeLongValue(connBean);
            
            /**
             * 连接类型为Bridge时，只有VLAN ID、COS和QOS使能可修改
             */
            if(value == BRIDGE){
                // Bridge rows lock every column from VLAN ID to the end, then unlock only VLAN ID,
                // COS and QoS enable. Columns before VLAN ID are never touched.
                for(int col = WAN_VLAN_ID; col < this.getTableColCount(1); col++){
                    this.setEditable(tableIndex, curRow, col, false);
                }
                this.setEditable(tableIndex, curRow, WAN_VLAN_ID, true);
                this.setEditable(tableIndex, curRow, WAN_COS, true);
                this.setEditable(tableIndex, curRow, WAN_QOS_ENABLE, true);
            }else{
                // Any connection type other than Bridge (0) first unlocks every column from VLAN
                // ID onward. The address method then locks some again. An address method other
                // than 0, 1 or 2 leaves everything unlocked.
                for(int col = WAN_VLAN_ID; col < this.getTableColCount(1); col++){
                    this.setEditable(tableIndex, curRow, col, true);
                }
                
                NodeDataBean curDspBean = this.getNodeDataBean(tableIndex, curRow, WAN_DSP);
                long dsp = this.getNodeLongValue(curDspBean);
                // 0 is treated as DHCP: the static-address and PPPoE columns are locked.
                if(dsp == 0){
                    /**
                     * 获取地址方式为dhcp时 不可编辑：IP地址、子网掩码、网关、首选域名值、备选域名值、PPPoE代理、
                     * PPPoE用户名、PPPoE密码、PPPoE服务名、PPPoE模式
                     */
                    this.setEditable(tableIndex, curRow, WAN_IP_ADDRESS, false);
                    this.setEditable(tableIndex, curRow, WAN_IP_SUBNET, false);
                    this.setEditable(tableIndex, curRow, WAN_GATEWAY, false);
                    this.setEditable(tableIndex, curRow, WAN_MASTER_DNS, false);
                    this.setEditable(tableIndex, curRow, WAN_SLAVE_DNS, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_PROXY, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_USERNAME, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_PASSWORD, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_NAME, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_MODE, false);
                    
                }else if(dsp == 1){
                    /**
                     * 获取地址方式为静态时，不可编辑 ：PPPoE代理、PPPoE用户名、PPPoE密码、PPPoE服务名、
                     * PPPoE模式 配置项
                     */
                    this.setEditable(tableIndex, curRow, WAN_IP_ADDRESS, true);
                    this.setEditable(tableIndex, curRow, WAN_IP_SUBNET, true);
                    this.setEditable(tableIndex, curRow, WAN_GATEWAY, true);
                    this.setEditable(tableIndex, curRow, WAN_MASTER_DNS, true);
                    this.setEditable(tableIndex, curRow, WAN_SLAVE_DNS, true);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_PROXY, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_USERNAME, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_PASSWORD, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_NAME, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_MODE, false);
                    
                }else if(dsp == 2){
                    /**
                     * 获取地址方式为PPPoE时，不可编辑项：IP地址、子网掩码、网关、首选域名值、备选域名值
                     */
                    this.setEditable(tableIndex, curRow, WAN_IP_ADDRESS, false);
                    this.setEditable(tableIndex, curRow, WAN_IP_SUBNET, false);
                    this.setEditable(tableIndex, curRow, WAN_GATEWAY, false);
                    this.setEditable(tableIndex, curRow, WAN_MASTER_DNS, false);
                    this.setEditable(tableIndex, curRow, WAN_SLAVE_DNS, false);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_PROXY, true);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_USERNAME, true);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_PASSWORD, true);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_NAME, true);
                    this.setEditable(tableIndex, curRow, WAN_PPPOE_MODE, true);
                    
                }
            }
        }
        
        return result;
    }
    
    

    @Override
    public boolean beforeRead(boolean readFromDevice) {
      boolean rtnValue = super.beforeRead(readFromDevice);
      // Only a successful read from the device re-arms the baseline. Other reads keep the old
      // counts, so additions made since the last device read are still counted.
      if(rtnValue && readFromDevice) {
        isNeededUpdated = true;
      }
      return rtnValue;
    }
    
    

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The &= chain runs every check even after one has failed, so all license messages are
        // gathered and shown together. Only IPTV and Internet counts are checked here.
        boolean rtnValue  = true;     
        List<String> errorList = new ArrayList<String>();
        rtnValue &= super.beforeSend(sendToDevice, rows);
        if(!isSpecialDev()){
            rtnValue &= checkUserCount(errorList,IPTV_MODE);
            rtnValue &= checkUserCount(errorList,INTERNET_MODE);
            // The gathered messages are handed to handErrorMag in one call, once both checks have
            // run.
            this.handErrorMag(errorList);
        }
        return rtnValue;
    }
    
    /**
     * 检查ITV用户数或LAN用户数
     * 
     * @return 新增用户数未超过license剩余可用数时为true
     */
    private boolean checkUserCount(List<String> errorList,List<Integer> mode) {
        // Growth since the baseline is compared with the license headroom, which is the license
        // maximum (false) minus the current usage (true). Example: max 100 and usage 98 give
        // headroom 2, so adding 3 rows fails. A shrinking count gives negative growth and always
        // passes.
        boolean rtnValue  =true;
        //获取当前应用类型为相应动态的用户数
        int curUserCount = getDiffrentModelCount(mode);
        //与之前获取到的ITV/LAN用户数进行比对，并计算新增ITV/LAN用户数量
        int addCount = curUserCount - modeCountMap.get(mode);
        // Takes the license service from the NetBeans default Lookup and expects one to be
        // registered.
        ILicenseInfo info = (ILicenseInfo) Lookup.getDefault().lookup(ILicenseInfo.class);
        long licMaxUserCount = 0;
        long licCurUserCount = 0;
        //用于在license检测未通过时显示消息
        String msg = "";
        // The mode list is matched by content. A list equal to none of the three constants leaves
        // both limits at 0, so any growth above zero fails.
        if (IPTV_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxIPTVUserCount(false);
            licCurUserCount = info.getLicenseMaxIPTVUserCount(true);
            msg = "licenseIPTVLimit";
        }else if(VOIP_MODE.equals(mode)) {
            licMaxUserCount = info.getLicenseMaxVOIPUserCount(false);
            licCurUserCount = info.getLicenseMaxVOIPUserCount(true);
            msg = "licenseVOIPUserLimit";
        }else if(INTERNET_MODE.equals(mode)){
            licMaxUserCount = info.getLicenseMaxLANUserCount(false);
            licCurUserCount = info.getLicenseMaxLANUserCount(true);
            msg = "licenseLanUserLimit";
        }
        
        //剩余ITV/LAN用户数
        long licAddLimit  = licMaxUserCount - licCurUserCount;
        //若当前添加的ITV/LAN用户数批次超过可用数，则弹出提示消息，并终止保存数据操作
        if(addCount > licAddLimit && addCount > 0){
            // The message key is resolved against LT1WanServiceExtraHandle's resources, not this
            // class's, so the keys must exist there.
            errorList.add(ResourceManager.getMessage(
                    LT1WanServiceExtraHandle.class, msg));
            rtnValue = false;
        }
        return rtnValue ;
    }

    /**
     * 获取当前应用类型为相应值的个数
     * 
     * @param wanModes 要统计的应用类型
     * @return wanModeCount 相应应用类型在当前界面总数
     */
    private int getDiffrentModelCount(List<Integer> wanModes) {
        //返回应用类型相同的个数
        int wanModeCount = 0;
        //获取当前设备的第0层表格中的所有数据
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        //获得当前设备的槽位号与端口号的数量
        int mainTableRowCount = tableDataBean.getRowCount();
        
        /**
         * 遍历所有槽位号与端口号的已有WAN链接信息的ONU，累加相同应用类型的个数
         */
        for (int mainRow = 0; mainRow < mainTableRowCount; mainRow++) {
            //获取当前ONU的第1层表格中的所有WAN链接数据
            int subTableRowCount = getTableRowCount(1, new int[] { mainRow});
            // Counts rows under every level-0 row, meaning all ONUs on the page, not just the one
            // being edited.
            for (int subRow = 0; subRow < subTableRowCount; subRow++) {
                //获取当前WAN链接中的应用类型数据
                NodeDataBean wanModeNode = this.getNodeDataBean(1, subRow, WAN_MODE,
                        new int[]{mainRow});
                // Rows whose mode is unset give null and are not counted. Example: modes 3, 6 and
                // 1 under one ONU and 6 under another give 3 for IPTV_MODE.
                Long wanModeVal = this.getLongValue(wanModeNode);
                if(wanModeVal != null && wanModes.contains(wanModeVal.intValue())){
                    wanModeCount ++;
                }
            }
        }
        // Zero when level 0 has no rows or none match.
        return wanModeCount;
    }

    /**
     * 判断是否为特殊设备（按网元类型或单板类型）
     */
    private boolean isSpecialDev() {
      // A match on either the network-element type list or the board-type list exempts the send
      // from the license user-count checks.
      List<Integer> neBeans = Arrays.asList(115, 219, 300);
      List<Integer> boardBeans = Arrays.asList(9621, 9622, 9632, 9633, 9638, 10123, 10124, 9688,8107);
      return neBeans.contains(business.getNeType()) || boardBeans.contains(business.getBoardType());
    }
}

/*
 * Static helpers for three jobs: remembering sent commands, reading configuration pages, and
 * testing whether an address is unicast. Command records live in LocalStorage under the key
 * "SendCommandInfo", and every add or lookup reloads the whole list from there, so nothing is
 * cached in memory. Each profile reader builds a BusinessBean from an NE id and a page index,
 * reads the page from the database through queryCfgPageData, and flattens the rows of the first
 * table into arrays. Each queryCfgPageData variant finds IBusinessHelper through Lookup on every
 * call. isUnicastGeneralIP splits a typed address string, and for IPv6 it hands addresses whose
 * first twelve bytes are zero to the numeric IPv4 check.
 */
package com.welmerex.biz.anm;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.LocalStorage;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.anm.biz.CommandInfo;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class BizAnmUtil {

    private static Logger logger = Logger.getLogger(BizAnmUtil.class);

    /**
     * Keeps at most one record per (neId, cmdCode) pair: any stored record with the same pair is
     * dropped before the new bean is appended, and the whole list is then written back. If loading
     * fails, the list starts empty, so the save stores only the new bean.
     */
    public static void addCommandInfo(CommandInfo bean) {

        List<CommandInfo> beans = getCommandInfos();
        List<CommandInfo> delBeans = new ArrayList<CommandInfo>();
        for (CommandInfo cmdInfo : beans) {
            if (cmdInfo.getNeId() == bean.getNeId()
                    && cmdInfo.getCmdCode() == bean.getCmdCode()) {
                delBeans.add(cmdInfo);
            }
        }
        beans.removeAll(delBeans);

        beans.add(bean);
        saveSendCmdTime(beans);
    }

    /**
     * Reloads the stored list on each call and returns the first record matching both neId and
     * cmdCode, or null when none matches or storage cannot be read.
     */
    public static CommandInfo getCommandInfo(int neId, int cmdCode) {

        List<CommandInfo> beans = getCommandInfos();
        for (CommandInfo cmdInfo : beans) {
            if (cmdInfo.getNeId() == neId && cmdInfo.getCmdCode() == cmdCode) {
                return cmdInfo;
            }
        }
        return null;
    }

    /**
     * A failed save is logged with its message only and is not rethrown, so callers cannot tell
     * that the record was not kept.
     */
    private static void saveSendCmdTime(List<CommandInfo> cmdInfoList) {

        LocalStorage localStorage = new LocalStorage();

        try {
            localStorage.save(cmdInfoList, "SendCommandInfo");
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
    }

    /**
     * Load errors are logged and swallowed, and a null result is replaced by a new empty list, so
     * callers never get null and can add to the list directly.
     */
    private static List<CommandInfo> getCommandInfos() {

        List<CommandInfo> beans = null;

        LocalStorage localStorage = new LocalStorage();

        try {
            // Unchecked cast: it assumes the key was written by saveSendCmdTime with a list of
            // CommandInfo.
            beans = (List<CommandInfo>) localStorage.load("SendCommandInfo");
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        if (beans == null) {
            beans = new ArrayList<CommandInfo>();
        }
        return beans;
    }

    /**
     * Reads the page from the database. Rows with fewer than two fields are skipped. Rows with
     * fewer than seven fields give one element, field 1 as text. Longer rows give five elements:
     * field 1 as text, then fields 3 to 6. Field 2 is not used.
     */
    public static List<Object[]> getQinqProfileByNeId(int neId, int pageIndex) throws IceException, QueryException {
        List<Object[]> qinqList = new ArrayList<Object[]>();

        BusinessBean bean = new BusinessBean();

        // The NE id fills both the NE and the object fields, and the page index selects the
        // configuration page.
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(pageIndex);

        PageDataBean pageData = new PageDataBean();
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData(true, bean, pageData);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            String errorMsg = ResourceManager.getMessage(BizAnmUtil.class, "queryQinqErrorMsg");
            // The error is handed to ExceptionUtils first; if that call returns, the caller gets
            // an empty list, just as when the page has no tables.
            ExceptionUtils.handleErrorCode(errorMsg, errorCode);

            return qinqList;
        }

        if (pageData.getTableSize() == 0) {
            return qinqList;
        }

        // Only the first table of the page is read; any further tables are ignored.
        TableDataBean tableDataBean = pageData.getTableDatas().get(0);

        NodeDataBean nodeDataBean = tableDataBean.getNodeData();
        int rows = nodeDataBean.getChildCount();

        for (int row = 0; row < rows; row++) {
            NodeDataBean vlan = nodeDataBean.getChildAt(row);
            if (vlan == null || vlan.getChildCount() < 2) {
                continue;
            }

            Object[] objects = null;
            if (vlan.getChildCount() < 7) {
                objects = new Object[1];
                objects[0] = vlan.getChildAt(1).getValue().toString();
            } else {
                objects = new Object[5];
                objects[0] = vlan.getChildAt(1).getValue().toString();
                objects[1] = vlan.getChildAt(3).getValue();
                objects[2] = vlan.getChildAt(4).getValue();
                objects[3] = vlan.getChildAt(5).getValue();
                objects[4] = vlan.getChildAt(6).getValue();
            }

            qinqList.add(objects);
        }

        return qinqList;
    }
    
    /**
     * Skips rows with fewer than three fields and gives one element per row: field 2 as a string.
     * A row whose field 2 node or value is null is still added, as a one-slot array holding null.
     */
    public static List<Object[]> getQinqProfileV4ByNeId(int neId, int pageIndex) throws IceException, QueryException {
        List<Object[]> qinqList = new ArrayList<Object[]>();

        BusinessBean bean = new BusinessBean();

        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(pageIndex);

        PageDataBean pageData = new PageDataBean();
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData(true, bean, pageData);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            String errorMsg = ResourceManager.getMessage(BizAnmUtil.class, "queryQinqErrorMsg");
            ExceptionUtils.handleErrorCode(errorMsg, errorCode);

            return qinqList;
        }

        if (pageData.getTableSize() == 0) {
            return qinqList;
        }

        TableDataBean tableDataBean = pageData.getTableDatas().get(0);

        NodeDataBean nodeDataBean = tableDataBean.getNodeData();
        int rows = nodeDataBean.getChildCount();

        for (int row = 0; row < rows; row++) {
            NodeDataBean vlan = nodeDataBean.getChildAt(row);
            if (vlan == null || vlan.getChildCount() < 3) {
                continue;
            }

            Object[] objects = null;
            objects = new Object[1];
            NodeDataBean vlanBean = vlan.getChildAt(2);
            
            if(vlanBean != null && vlanBean.getValue() != null){
                objects[0] = vlanBean.getValue().toString();
            }
            
            qinqList.add(objects);
        }

        return qinqList;
    }
    
    /**
     * Skips rows with fewer than three fields and pairs field 2 (first constructor argument) with
     * field 1 (second), both as strings. If either node or value is null, the row is still added
     * as a one-slot array holding null.
     */
    public static List<NameValue[]> getQinqProfileItemByNeId(int neId, int pageIndex) throws IceException, QueryException {
        List<NameValue[]> qinqList = new ArrayList<NameValue[]>();

        BusinessBean bean = new BusinessBean();

        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(pageIndex);

        PageDataBean pageData = new PageDataBean();
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData(true, bean, pageData);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            String errorMsg = ResourceManager.getMessage(BizAnmUtil.class, "queryQinqErrorMsg");
            ExceptionUtils.handleErrorCode(errorMsg, errorCode);

            return qinqList;
        }

        if (pageData.getTableSize() == 0) {
            return qinqList;
        }

        TableDataBean tableDataBean = pageData.getTableDatas().get(0);

        NodeDataBean nodeDataBean = tableDataBean.getNodeData();
        int rows = nodeDataBean.getChildCount();

        for (int row = 0; row < rows; row++) {
            NodeDataBean vlan = nodeDataBean.getChildAt(row);
            if (vlan == null || vlan.getChildCount() < 3) {
                continue;
            }

            NameValue[] objects = null;
            objects = new NameValue[1];
            NodeDataBean vlanIdBean = vlan.getChildAt(1);
            NodeDataBean vlanNameBean = vlan.getChildAt(2);
            
            if(vlanIdBean != null && vlanIdBean.getValue() != null && vlanNameBean != null && vlanNameBean.getValue() != null){
                objects[0] = new NameValue(vlanNameBean.getValue().toString(),vlanIdBean.getValue().toString());
            }
            
            qinqList.add(objects);
        }

        return qinqList;
    }
    
    /**
     * Copies every non-null row whole: each array is as long as that row's field count, so its
     * length can differ from row to row, and a row with no fields gives an empty array. A column
     * whose node or value is null stays null.
     */
    public static List<Object[]> getVlanProfileV4ByNeId(int neId, int pageIndex) throws IceException, QueryException {
        List<Object[]> vlanList = new ArrayList<Object[]>();

        BusinessBean bean = new BusinessBean();

        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(pageIndex);

        PageDataBean pageData = new PageDataBean();
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData(true, bean, pageData);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            String errorMsg = ResourceManager.getMessage(BizAnmUtil.class, "queryQinqErrorMsg");
            ExceptionUtils.handleErrorCode(errorMsg, errorCode);

            return vlanList;
        }

        if (pageData.getTableSize() == 0) {
            return vlanList;
        }

        TableDataBean tableDataBean = pageData.getTableDatas().get(0);

        NodeDataBean nodeDataBean = tableDataBean.getNodeData();
        int rows = nodeDataBean.getChildCount();

        for (int row = 0; row < rows; row++) {
            NodeDataBean rowDataBean = nodeDataBean.getChildAt(row);
            if (rowDataBean != null ) {
                int fieldCount = rowDataBean.getChildCount();
                Object[] data = new Object[fieldCount];
                for(int col=0;col<fieldCount;col++){
                    NodeDataBean childAt = rowDataBean.getChildAt(col);
                    if(childAt != null && childAt.getValue() != null){
                        data[col] = childAt.getValue();
                    }
                }
                vlanList.add(data);
            }
        }

        return vlanList;
    }
    
    /**
     * Pairs field 1 (first constructor argument) with field 0 (second). Unlike
     * getQinqProfileItemByNeId, a row is added only when both nodes and both values are present,
     * so the list holds no null elements.
     */
    public static List<NameValue[]> getVlanProfileItemByNeId(int neId, int pageIndex) throws IceException, QueryException {
        List<NameValue[]> vlanList = new ArrayList<NameValue[]>();

        BusinessBean bean = new BusinessBean();

        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(pageIndex);

        PageDataBean pageData = new PageDataBean();
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData(true, bean, pageData);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            String errorMsg = ResourceManager.getMessage(BizAnmUtil.class, "queryQinqErrorMsg");
            ExceptionUtils.handleErrorCode(errorMsg, errorCode);

            return vlanList;
        }

        if (pageData.getTableSize() == 0) {
            return vlanList;
        }

        TableDataBean tableDataBean = pageData.getTableDatas().get(0);

        NodeDataBean nodeDataBean = tableDataBean.getNodeData();
        int rows = nodeDataBean.getChildCount();

        for (int row = 0; row < rows; row++) {
            NodeDataBean vlan = nodeDataBean.getChildAt(row);
            if (vlan == null) {
                continue;
            }

            NameValue[] objects = null;
            objects = new NameValue[1];
            NodeDataBean vlanIdBean = vlan.getChildAt(0);
            NodeDataBean vlanNameBean = vlan.getChildAt(1);
            
            if(vlanIdBean != null && vlanIdBean.getValue() != null && vlanNameBean != null && vlanNameBean.getValue() != null){
                objects[0] = new NameValue(vlanNameBean.getValue().toString(),vlanIdBean.getValue().toString());
            
                vlanList.add(objects);
            }
            
        }

        return vlanList;
    }

    public static ErrorCode queryCfgPageData(boolean isFromDatabase, BusinessBean businessBean, PageDataBean outPageData) {
        // Passes isWriteUpdate as false; that flag only affects device reads.
        return queryCfgPageData(isFromDatabase, false, businessBean, outPageData);
    }

    public static ErrorCode queryCfgPageData(boolean isFromDatabase, boolean isWriteUpdate, BusinessBean businessBean, PageDataBean outPageData) {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        // Every read uses the client info built from 0.
        ClientInfoBean info = ClientInfoFactory.create(0);

        ErrorCode errorCode = null;
        if (isFromDatabase) {
            errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, outPageData);
        } else {
            // isWriteUpdate goes only to the device read, and the fresh ConfigErrorMessage is not
            // kept, so any detail it gathers is lost.
            errorCode = businessHelper.readDeviceConfiguration(info, businessBean, outPageData, isWriteUpdate, new ConfigErrorMessage());
        }
        return errorCode;
    }

    public static PageElement queryCfgPageElement(BusinessBean businessBean) {

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        // The page element comes back exactly as the helper returns it, with no error code to
        // check.
        return businessHelper.readPageElement(businessBean);
    }

    /**
     * Always reads from the database and reports failure as null rather than an ErrorCode, so
     * callers must test for null.
     */
    public static PageDataBean queryCfgPageData(BusinessBean businessBean) {

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        ClientInfoBean info = ClientInfoFactory.create(0);

        PageDataBean newPageData = new PageDataBean();
        ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            return newPageData;
        } else {
            return null;
        }
    }
    
    /**
     * 判断全网唯一地址是否为单播地址
     * <p>ipv4支持格式: ipv4;ip/mask
     * <p>ipv6支持格式: ipv6;ip/mask
     * 
     * @return true 是单播地址<br>false 不是单播地址
     * */
    public static boolean isUnicastGeneralIP(String generalIP){
        
        if (generalIP == null || generalIP.trim().isEmpty()) {
            return false;
        }
        
        // The input must contain a ';' after the type, because strArr[1] is read without checking
        // the array length.
        String[] strArr = generalIP.split(";");
        
        String typeStr = strArr[0].toUpperCase();
        
        String ipStr;
        
        // This tests whether "IPV4" ends with the type, so any suffix of it, such as "V4", also
        // selects this branch.
        if("IPV4".endsWith(typeStr)){
            strArr = strArr[1].split("/");
            ipStr = strArr[0];
            
            return isUnicastIPv4(ipStr);
        }else if("IPV6".endsWith(typeStr)){
            // Any "/mask" part is split off and dropped; only the address before it is tested.
            strArr = strArr[1].split("/");
            ipStr = strArr[0];
            
            // The 16 address bytes: indexes 0 to 11 are tested for zero and 12 to 15 are copied as
            // the last four address bytes.
            byte[] ipBytes = IPUtil.ipv6ToBytes(ConfigUtils.getFullIPv6(ipStr));
            
            //全球单播地址
            if ((ipBytes[0] & (byte)(255-31)) == (byte)32) {
                // The mask 255-31 = 224 keeps the top three bits of the first byte, and 32 means
                // those bits read 001.
                return true;
            }
            
            //是链路本地地址
            if (ipBytes[0] == (byte)254 && (ipBytes[1] & (byte)(255-63)) == (byte)128) {
                // The first byte must be 254, and the mask 255-63 = 192 keeps the top two bits of
                // the second byte, which must read 10 (128).
                return true;
            }
            
            // An address that is neither global nor link-local counts as unicast only if its first
            // twelve bytes are all zero; the last four are then checked as IPv4.
            boolean isIPv4 = true;
            
            for (int i=0;i<12;i++){
                if(ipBytes[i] != 0){
                    isIPv4 = false;
                    break;
                }
            }
            
            if(isIPv4){
                // The four trailing bytes are turned into one number so the same range check used
                // for dotted strings can be applied.
                long ipv4Value = ConfigUtils.bytesToLong(Arrays.copyOfRange(ipBytes, 12, 16));
                
                return isUnicastIPv4(ipv4Value);
            }else{
                return false;
            }
        }else{
            // Types other than the IPv4 and IPv6 forms give false.
            return false;
        }
    }
    
    /**
     * 增强设备全网唯一地址的判断<br>
     * ipv4单播地址
     * <p>1.0.0.1----127.255.255.254  A类地址
     * <p>128.0.0.1---191.255.255.254 B类地址
     * <p>192.0.0.1---223.255.255.254 C类地址
     * 
     * @param ipv4String ipv4格式
     * @return 是否是单播地址{@code true 是}
     * */
    public static boolean isUnicastIPv4(String ipv4String){
        
        // The string is converted with the same ConfigUtils.ipv4ToLong used for the range bounds,
        // so both sides of each comparison share one numbering.
        long ipValue = ConfigUtils.ipv4ToLong(ipv4String);
        
        return isUnicastIPv4(ipValue);
        
    }
    
    /**
     * 数字ipv4转换之后校验
     */
    public static boolean isUnicastIPv4(long ipv4Value){
        
        long minA = ConfigUtils.ipv4ToLong("1.0.0.1");
        long maxA = ConfigUtils.ipv4ToLong("127.255.255.254");
        
        if (ipv4Value >= minA && ipv4Value <= maxA) {
            return true;
        }
        
        long minB = ConfigUtils.ipv4ToLong("128.0.0.1");
        long maxB = ConfigUtils.ipv4ToLong("191.255.255.254");
        
        if (ipv4Value >= minB && ipv4Value <= maxB) {
            return true;
        }
        
        long minC = ConfigUtils.ipv4ToLong("192.0.0.1");
        long maxC = ConfigUtils.ipv4ToLong("223.255.255.254");
        
        if (ipv4Value >= minC && ipv4Value <= maxC) {
            return true;
        }
        
        // Reached for values outside all three ranges.
        return false;
    }
    
}

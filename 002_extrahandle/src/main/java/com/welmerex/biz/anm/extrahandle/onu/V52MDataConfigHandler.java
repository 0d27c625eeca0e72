/*
 * Shapes config 720, a 2M table (table 0) whose rows each own a sub-table (table 1). updateData
 * reads config 719 and turns each of its rows' 16-bit masks into 2M numbers to fill each 2M row's
 * interface name. It then numbers the first three sub-rows and unpacks a control byte into five
 * boolean columns, which preHandle styled as check boxes. beforeSend packs those booleans back
 * into one byte in the LINK_CTRL column before data goes out. afterEdit keeps link IDs unique and
 * limits, per interface name, how often certain link types and path states occur.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.component.util.TimeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

public class V52MDataConfigHandler extends DefaultHandler {
    /**
     * Column indexes of table 0; updateData treats row r as 2M number r + 1.
     */
    private static final int M2_NO = 0;
    private static final int INTERFACE_NAME = 1;
    private static final int M2_LINK_ID = 2;
    private static final int CRC = 3;
    private static final int M2_TYPE = 4;

    /**
     * Column indexes of the sub-table rows (table 1); LINK_CTRL to PSTN hold one packed byte in
     * loaded and sent data but five booleans while being edited.
     */
    private static final int TIME_NO = 0;
    private static final int CPATH_ID = 1;
    private static final int CPATH_STATUS = 2;
    private static final int LINK_CTRL = 3;
    private static final int PROTECT = 4;
    private static final int BCC = 5;
    private static final int CTRL = 6;
    private static final int PSTN = 7;


    /**
     * M2_TYPE values that afterEdit allows at most once per interface name.
     */
    private static final int PRIMARY_LINK = 3;
    private static final int ONCE_LINK = 1;

    /**
     * CPATH_STATUS values that afterEdit allows at most once per interface name, counted over
     * every sub-row of every 2M row sharing that name.
     */
    private static final int BACKUP = 1;
    private static final int ACTIVE = 3;
    @Override
    public int[] getConfigIds() {
        return new int[]{720};
    }

    @Override
    public boolean preHandle() {
        // The base preHandle runs before the styles are set, and its result is returned unchanged.
        boolean rtnValue = super.preHandle();
        // The five flag columns of table 1 become boolean fields, matching the Boolean values
        // updateData writes there.
        getFieldElement(1, LINK_CTRL).setStyle(FieldStyle.BOOLEAN);
        getFieldElement(1, PROTECT).setStyle(FieldStyle.BOOLEAN);
        getFieldElement(1,BCC).setStyle(FieldStyle.BOOLEAN);
        getFieldElement(1,CTRL).setStyle(FieldStyle.BOOLEAN);
        getFieldElement(1,PSTN).setStyle(FieldStyle.BOOLEAN);

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        // The base load runs first and its result is ignored; the steps below rewrite table 0 and
        // its sub-tables in place.
        super.updateData();
        IBusinessHelper businessHelper;
        BusinessBean businessBean;
        PageDataBean pageDataBean;
        ErrorCode errorCode;

        // Config 719 is read for the same NE and object as this page into a fresh PageDataBean; a
        // failed read shows its alert and returns false before any cell is changed.
        businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        businessBean = new BusinessBean();
        pageDataBean = new PageDataBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getObjectID());
        businessBean.setConfigID(719);
        errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
        ErrorCodeUtil.showAlertMsg(errorCode);

        if (!ErrorCodeUtil.isSuccess(errorCode)){
            return false;
        }

        TableDataBean v5DataBean = pageDataBean.getTableData(0);


        // Both maps are keyed by 719 row index: map holds the 2M numbers that row covers,
        // v5NameMap holds its column-0 text.
        Map<Integer,List<Integer>> map = new HashMap<Integer, List<Integer>>();

        Map<Integer, String> v5NameMap = new HashMap<Integer, String>();

        for(int i = 0;i<getTableRowCount(v5DataBean);i++){

            //先获取表二数据，根据第二表的数据构造V5连接与2s的关系模型
            NodeDataBean valueBean = getSecondNodeBean(v5DataBean,i,TIME_NO,CPATH_ID);
            // Column 0 of the same 719 row supplies the name that is later copied into every 2M
            // row it covers.
            NodeDataBean v5NameBean = getNodeDataBean(v5DataBean,i,TIME_NO);
            long value = getNodeLongValue(valueBean);
            // Example: a mask of 0x8001 gives "1000000000000001", the loop finds indexes 0 and 15,
            // and the list becomes [1, 16].
            String binary = Long.toBinaryString(value);
            binary = TimeUtil.align(binary, 16);
            // each set bit of the 16-bit mask, counted from the left, is a 2M number (1-16)
            List<Integer> list = new LinkedList<Integer>();
            // Each pass finds the leftmost remaining '1', records its position plus one and clears
            // it, so numbers come out ascending; passes after the last '1' add nothing.
            for (int j=0;j<16;j++){
                int index = binary.indexOf("1");
                if(index>=0){
                    list.add(index+1);
                    binary = binary.replaceFirst("1","0");
                }

            }
            map.put(i, list);
            v5NameMap.put(i, getNodeStringValue(v5NameBean));
        }

        // Fills each 2M row's interface name from whichever 719 row's list contains that row's
        // number, its index plus one.
        for(int row = 0;row < getTableRowCount(0); row++){
            NodeDataBean nameDataBean  = getNodeDataBean(0,row,INTERFACE_NAME);
            int currentM2No = row+1;
            boolean exist = false;
            for(Map.Entry<Integer,List<Integer>> entry:map.entrySet()){
                List<Integer> rowM2List = entry.getValue();
                if(rowM2List == null){
                    continue;
                }
                // When several 719 rows claim the same number, each match overwrites the name, so
                // the entry the HashMap visits last wins.
                if(rowM2List.contains(currentM2No)){
                    nameDataBean.setValue(v5NameMap.get(entry.getKey()));
                    exist = true;
                }
            }
            // A 2M row that no 719 row claims gets a null name, clearing any earlier value.
            if(!exist){
                nameDataBean.setValue(null);
            }


            // Sub-rows 0, 1 and 2 of each 2M row get 0, 1 and 2 in their TIME_NO column, whatever
            // that row's sub-row count is.
            NodeDataBean time16DataBean = getSecondNodeBean(row,0,TIME_NO);
            NodeDataBean time15DataBean = getSecondNodeBean(row,1,TIME_NO);
            NodeDataBean time31DataBean = getSecondNodeBean(row,2,TIME_NO);
            time16DataBean.setValue(0);
            time15DataBean.setValue(1);
            time31DataBean.setValue(2);
        }

        //填充第三个字段

        for(int firstRow = 0;firstRow < getTableRowCount(0); firstRow++){
            NodeDataBean rootNode = getSecondTableNode(firstRow);

            for(int secondRow=0;secondRow<getSecondTableRowCount(rootNode);secondRow++){
                NodeDataBean linkCtrlBean = getSecondNodeBean(firstRow,secondRow,LINK_CTRL);
                NodeDataBean protectBean = getSecondNodeBean(firstRow,secondRow,PROTECT);
                NodeDataBean bccBean = getSecondNodeBean(firstRow,secondRow,BCC);
                NodeDataBean ctrlBean = getSecondNodeBean(firstRow,secondRow,CTRL);
                NodeDataBean pstnBean = getSecondNodeBean(firstRow,secondRow,PSTN);
                // The packed byte sits in the LINK_CTRL column, and the cast keeps only its low 8
                // bits. Example: 0x12 (00010010) makes linkCtrl and ctrl true and the other three
                // false.
                byte value = (byte) getNodeLongValue(linkCtrlBean);

                boolean linkCtrl =  (value&(byte)Integer.parseInt("00010000", 2))>0;
                boolean protect = (value&(byte)Integer.parseInt("00001000", 2))>0;
                boolean bcc = (value&(byte)Integer.parseInt("00000100", 2))>0;
                boolean ctrl = (value&(byte)Integer.parseInt("00000010", 2))>0;
                boolean pstn = (value&(byte)Integer.parseInt("00000001", 2))>0;

                // LINK_CTRL can be overwritten with its own flag here because all five bits were
                // already taken from the local byte.
                linkCtrlBean.setValue(linkCtrl);
                protectBean.setValue(protect);
                bccBean.setValue(bcc);
                ctrlBean.setValue(ctrl);
                pstnBean.setValue(pstn);

            }
        }

        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The base step runs first and its result is ignored; packing covers every sub-row of
        // every 2M row, not only the rows passed in.
        super.beforeSend(sendToDevice, rows);

        for(int firstRow = 0;firstRow < getTableRowCount(0); firstRow++){
            NodeDataBean rootNode = getSecondTableNode(firstRow);

            for(int secondRow=0;secondRow<getSecondTableRowCount(rootNode);secondRow++){
                NodeDataBean linkCtrlBean = getSecondNodeBean(firstRow,secondRow,LINK_CTRL);
                NodeDataBean protectBean = getSecondNodeBean(firstRow,secondRow,PROTECT);
                NodeDataBean bccBean = getSecondNodeBean(firstRow,secondRow,BCC);
                NodeDataBean ctrlBean = getSecondNodeBean(firstRow,secondRow,CTRL);
                NodeDataBean pstnBean = getSecondNodeBean(firstRow,secondRow,PSTN);

                // A packed byte that updateData never unpacked is sent as it was read.
                if(linkCtrlBean.getValue() != null && !(linkCtrlBean.getValue() instanceof Boolean)){
                    continue;
                }

                // Each true flag becomes a marker (4, 3, 2, 1, or 0 for PSTN), and each false or
                // missing flag becomes null.
                if(linkCtrlBean.getValue() instanceof Boolean && (Boolean)linkCtrlBean.getValue()){
                    linkCtrlBean.setValue(4);
                }else{
                    linkCtrlBean.setValue(null);
                }
                if(protectBean.getValue() instanceof Boolean && (Boolean)protectBean.getValue()){
                    protectBean.setValue(3);
                }else {
                    protectBean.setValue(null);
                }
                if(bccBean.getValue() instanceof Boolean && (Boolean)bccBean.getValue()){
                    bccBean.setValue(2);
                }else{
                    bccBean.setValue(null);
                }
                if(ctrlBean.getValue() instanceof Boolean && (Boolean)ctrlBean.getValue()){
                    ctrlBean.setValue(1);
                }else{
                    ctrlBean.setValue(null);
                }
                if(pstnBean.getValue() instanceof Boolean && (Boolean)pstnBean.getValue()){
                    pstnBean.setValue(0);
                }else{
                    pstnBean.setValue(null);
                }

                // The first four markers are positive, so a value above zero marks a set flag;
                // PSTN's marker is 0, so its bit is tested by a non-null value instead.
                long linkCtrlValue = getNodeLongValue(linkCtrlBean);
                long protectValue = getNodeLongValue(protectBean);
                long bccValue = getNodeLongValue(bccBean);
                long ctrlValue = getNodeLongValue(ctrlBean);
                getNodeLongValue(pstnBean);

                // Example: with LINK_CTRL and PSTN checked and the rest unchecked, value is
                // 00010000 | 00000001 = 17.
                int value = 0;

                if(linkCtrlValue>0){
                    value = value | (byte) Integer.parseInt("00010000", 2);
                }
                if(protectValue>0){
                    value = value | (byte) Integer.parseInt("00001000", 2);
                }
                if(bccValue>0){
                    value = value | (byte) Integer.parseInt("00000100", 2);
                }
                if(ctrlValue>0){
                    value = value | (byte) Integer.parseInt("00000010", 2);
                }
                if(pstnBean.getValue() != null ){
                    value = value | (byte) Integer.parseInt("00000001", 2);
                }

                // The packed byte goes back into LINK_CTRL, the column updateData unpacks it from,
                // and the other four flag columns are cleared to null.
                linkCtrlBean.setValue(value);
                protectBean.setValue(null);
                bccBean.setValue(null);
                ctrlBean.setValue(null);
                pstnBean.setValue(null);


            }
        }

        return true;
    }



    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // While isIsBeforeSend() is true, no check runs and the base afterEdit is skipped.
        if(isIsBeforeSend()){
            return true;
        }
        boolean result = super.afterEdit(tableIndex, curRow, curCol);

        // For a link ID edit, the new ID must differ from every non-null ID in the other rows of
        // table 0, with IDs compared after narrowing to int.
        if(tableIndex == 0 && curCol == M2_LINK_ID){
            Set<Integer> idList = new HashSet<Integer>();
            PageDataBean pageDataBean = getPageData();
            TableDataBean tableData = pageDataBean.getTableData(tableIndex);
            for(int row = 0;row< getTableRowCount(tableData);row++){
                if(row == curRow){
                    continue;
                }

                NodeDataBean m2Name = getNodeDataBean(tableIndex,row,INTERFACE_NAME);
                NodeDataBean m2LinkId = getNodeDataBean(tableIndex,row,M2_LINK_ID);
                if(m2LinkId.getValue() == null){
                    continue;
                }
                getNodeStringValue(m2Name);
                long linkId = getNodeLongValue(m2LinkId);
                idList.add((int)linkId);
            }

            NodeDataBean currentIdBean = getNodeDataBean(tableIndex,curRow,curCol);
            // Clearing the ID is accepted and returns true without taking the base result.
            if(currentIdBean.getValue() == null){
                return true;
            }
            long currentId = getNodeLongValue(currentIdBean);
            // A duplicate ID adds the linkIdExist message and returns false.
            if(idList.contains((int)currentId)){
                errorInfo.add(ResourceManager.getBundle(V52MDataConfigHandler.class).getString("linkIdExist"));
                return false;
            }
        }
        else if(tableIndex == 0 && curCol == M2_TYPE){
            // For a type edit, rows are grouped by interface name, skipping unnamed rows, and each
            // group may hold at most one ONCE_LINK and one PRIMARY_LINK. Example: types [3, 1, 2]
            // pass, [3, 3] fail.
            Map<String,List<Integer>> map = new HashMap<String, List<Integer>>();
            PageDataBean pageDataBean = getPageData();
            TableDataBean tableData = pageDataBean.getTableData(tableIndex);
            for(int row = 0;row< getTableRowCount(tableData);row++){
                NodeDataBean m2Name = getNodeDataBean(tableIndex,row,INTERFACE_NAME);
                NodeDataBean m2Type = getNodeDataBean(tableIndex,row,M2_TYPE);
                String name = getNodeStringValue(m2Name);
                if(name == null || name.isEmpty()){
                    continue;
                }
                long type = getNodeLongValue(m2Type);
                MapUtils.putToMap(name, (int) type,map);
            }

            for(Map.Entry<String,List<Integer>> entry:map.entrySet()){
                List<Integer> typeList = entry.getValue();
                int oncceLinkCount = 0;
                int primaryLinkCount = 0;
                for(Integer type:typeList){
                    if(type==ONCE_LINK){
                        oncceLinkCount++;
                    }
                    if(type==PRIMARY_LINK){
                        primaryLinkCount++;
                    }

                }
                // The first name over either limit adds oneInterfaceOnePrimaryLink and returns
                // false, so later names go unchecked.
                if(oncceLinkCount>1 || primaryLinkCount >1){
                    errorInfo.add(ResourceManager.getBundle(V52MDataConfigHandler.class).getString("oneInterfaceOnePrimaryLink"));
                    return false;
                }
            }

        }
        else if(tableIndex == 1 && curCol == CPATH_STATUS){
            // For a path status edit, error messages are reset first, then every sub-row's status
            // is grouped under its 2M row's interface name, skipping unnamed rows.
            resetErrorInfo();

            Map<String,List<Integer>> map = new HashMap<String, List<Integer>>();
            PageDataBean pageDataBean = getPageData();
            TableDataBean tableDataBean = pageDataBean.getTableData(0);
            for(int firstRow = 0;firstRow< getTableRowCount(tableDataBean);firstRow++){
                // The sub-row count is taken from this 2M row's own sub-table.
                for(int secondRow=0;secondRow < getSecondTableRowCount(getSecondTableNode(firstRow)); secondRow++){
                    NodeDataBean m2Name = getNodeDataBean(0,firstRow,INTERFACE_NAME);
                    NodeDataBean cpathBean = getSecondNodeBean(firstRow,secondRow,CPATH_STATUS);

                    String name = getNodeStringValue(m2Name);
                    if(name == null || name.isEmpty()){
                        continue;
                    }
                    long path = getNodeLongValue(cpathBean);
                    MapUtils.putToMap(name, (int) path,map);



                }
            }

            for(Map.Entry<String,List<Integer>> entry:map.entrySet()){
                List<Integer> typeList = entry.getValue();
                int bakupCount = 0;
                int activeCount = 0;
                for(Integer type:typeList){
                    if(type== BACKUP){
                        bakupCount++;
                    }
                    if(type==ACTIVE){
                        activeCount++;
                    }

                }
                // Each name may carry at most one BACKUP and one ACTIVE path across all its
                // sub-rows; the first name over either limit adds oneInterfaceOneBackupLink and
                // returns false. Example: statuses [3, 1] pass, [1, 1] fail.
                if(bakupCount>1 || activeCount >1){
                    errorInfo.add(ResourceManager.getBundle(V52MDataConfigHandler.class).getString("oneInterfaceOneBackupLink"));
                    return false;
                }
            }
        }

        // When no check fails, the base afterEdit result decides.
        return result;
    }
}

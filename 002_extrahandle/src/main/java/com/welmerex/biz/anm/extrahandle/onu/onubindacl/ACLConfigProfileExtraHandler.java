/*
 * Validates and drives the ACL rule sub-table (table 1) of config 6116. beforeSend runs validateIP
 * over the rule rows of each selected main row, or of every main row when none is selected, and
 * calls the base send check only if all of them pass. beforeEdit and afterEdit work as a pair
 * through ipModeEditFlag: starting an edit of the IP mode column sets it, and finishing that edit
 * clears the row's start and end IPs and gives both cells new IP cell models for the chosen mode.
 * Editing column 1 turns editing of the rule's later columns on or off.
 */
package com.welmerex.biz.anm.extrahandle.onu.onubindacl;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.FixedLengthIPCellModel;

import java.util.ArrayList;
import java.util.List;

public class ACLConfigProfileExtraHandler extends AbstractExtraHandle {
    
    private static final int IP_MODE_COL = 5;
    private static final int START_IP_COL = 6;
    private static final int END_IP_COL = 7;
    
    /**
     * Set only by beforeEdit on the IP mode column and cleared by afterEdit, so the IPs are wiped
     * only after a user edit of the mode, not when afterEdit is called on its own.
     */
    private boolean ipModeEditFlag = false;

    @Override
    public int getConfigId() {
        return 6116;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        boolean rtnValue = true;

        // 处理选中的行，未选中时处理全部行
        if(rows == null || rows.length == 0){
            int mainTableRows = getPageData().getTableData(0).getRowCount();
            for(int i = 0; i < mainTableRows; i++){
                // Each main row's node in table 1 holds that row's rule rows as child nodes.
                NodeDataBean subTableNode = getNodeDataBean(1, i);
                List<NodeDataBean> rowDataNodes = subTableNode.getNodes();
                // The &= still evaluates validateIP for every row, so errors are reported for all
                // rows, not just the first failing one.
                rtnValue &= validateIP(i, rowDataNodes);
            }
        }else{
            for(int i : rows){
                NodeDataBean subTableNode = getNodeDataBean(1, i);
                List<NodeDataBean> rowDataNodes = subTableNode.getNodes();
                rtnValue &= validateIP(i, rowDataNodes);
            }
        }

        // The base class check runs only when every checked row passed.
        return rtnValue && super.beforeSend(sendToDevice, rows);
    }
    
    private boolean validateIP(int mainRow, List<NodeDataBean> rowDataNodes){

        List<String> errList = new ArrayList<String>();
        boolean rtnValue = true;

        for(NodeDataBean rowNode : rowDataNodes){
            // Mode 1 means both IPs must contain IPV6 and any other value means IPV4; the check
            // compares against the upper-cased IP text.
            int ipType = Integer.parseInt(rowNode.getChildAt(IP_MODE_COL).getValue().toString());
            String ipMode;
            if(ipType == 1){
                ipMode = "IPV6";
            }else{
                ipMode = "IPV4";
            }
            String startIP = objToIP(rowNode.getChildAt(START_IP_COL).getValue());
            String endIP = objToIP(rowNode.getChildAt(END_IP_COL).getValue());
            // 当开始和结束IP都为空时直接跳过
            if(startIP.equals("") && startIP.equals(endIP)){
                continue;
            }
            if((startIP.equals("") && !endIP.equals("")) || (!startIP.equals("") && endIP.equals(""))){
                String tipMsg = ResourceManager.getMessage(
                        this.getClass(), "eitherBeNull");
                errList.add(tipMsg
                        .replace("{mainRow}", (mainRow + 1) + "")
                        .replace("{slaveRow}", (rowDataNodes.indexOf(rowNode) + 1) + ""));
                rtnValue = false;
                continue; //继续校验下一轮
            }
            if(!startIP.toUpperCase().contains(ipMode) && !startIP.equals("")){
                String tipMsg = ResourceManager.getMessage(
                        this.getClass(), "ipModeErr");
                errList.add(tipMsg
                        .replace("{mainRow}", (mainRow + 1) + "")
                        .replace("{slaveRow}", (rowDataNodes.indexOf(rowNode) + 1) + "")
                        .replace("{slaveCol}", START_IP_COL + ""));
                rtnValue = false;
            }
            if(!endIP.toUpperCase().contains(ipMode) && !endIP.equals("")){
                String tipMsg = ResourceManager.getMessage(
                        this.getClass(), "ipModeErr");
                errList.add(tipMsg
                        .replace("{mainRow}", (mainRow + 1) + "")
                        .replace("{slaveRow}", (rowDataNodes.indexOf(rowNode) + 1) + "")
                        .replace("{slaveCol}", END_IP_COL + ""));
                rtnValue = false;
            }

            // Both IPs are non-empty here. ipToByte drops their first five characters before
            // parsing, so each must be at least that long.
            byte[] startBytes = ipToByte(startIP, ipType);
            byte[] endBytes = ipToByte(endIP, ipType);

            for(int i = 0; i < startBytes.length; i++){
                int startInt = Byte.toUnsignedInt(startBytes[i]);
                int endInt = Byte.toUnsignedInt(endBytes[i]);
                if(startInt < endInt){
                    break;
                }else if(startInt > endInt
                        || (startInt == endInt && (i == startBytes.length -1))){
                    String tipMsg = ResourceManager.getMessage(
                            this.getClass(), "startLarger");
                    errList.add(tipMsg
                            .replace("{mainRow}", (mainRow + 1) + "")
                            .replace("{slaveRow}", (rowDataNodes.indexOf(rowNode) + 1) + ""));
                    rtnValue = false;
                    break;
                }
            }
        }

        // All messages for one main row are reported together in a single call.
        if(!errList.isEmpty()){
            handErrorMag(errList);
        }

        return rtnValue;
    }
    
    private String objToIP(Object value){
        if(value != null){
            return value.toString();
        }else{
            return "";
        }
    }
    
    private byte[] ipToByte(String ip, int ipType){
        if(ipType == 1){
            return IPUtil.ipv6ToBytes(ip.substring(5));
        }else{
            return IPUtil.ipv4ToBytes(ip.substring(5));
        }
    }
    
    // 编辑完成后（更新IP单元格模型和可编辑状态）
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        
        if (tableIndex == 1) {
            if (curCol == IP_MODE_COL) // IP MODE
            {
                NodeDataBean sIPNode = getNodeDataBean(1, curRow, START_IP_COL);
                NodeDataBean eIPNode = getNodeDataBean(1, curRow, END_IP_COL);
                if (ipModeEditFlag) {
                    sIPNode.setValue(null);
                    eIPNode.setValue(null);
                    ipModeEditFlag = false;
                }
                // Fresh IP cell models replace the old ones on every mode edit. A mode value of 0
                // sets IP type 1 on both models; any other value sets type 2.
                sIPNode.getAtrribute().setCellModel(new FixedLengthIPCellModel());
                FixedLengthIPCellModel sIPcellModel = (FixedLengthIPCellModel)sIPNode.getAtrribute().getCellModel();
                eIPNode.getAtrribute().setCellModel(new FixedLengthIPCellModel());
                FixedLengthIPCellModel eIPcellModel = (FixedLengthIPCellModel)eIPNode.getAtrribute().getCellModel();
                NodeDataBean ipModeNode = getNodeDataBean(1, curRow, curCol);
                long ipMode = (long) (ipModeNode.getValue());
                if (ipMode == 0) {
                    sIPcellModel.setIpType(1);
                    eIPcellModel.setIpType(1);
                } else {
                    sIPcellModel.setIpType(2);
                    eIPcellModel.setIpType(2);
                }
            }
            if (curCol == 1)  // 控制ACL RULE Enable编辑
            {
                NodeDataBean enableNode = getNodeDataBean(1, curRow, curCol);
                Long enable = (Long)(enableNode.getValue());
                TableElement subTableElement = getPageElement().getTableElement(1);
                // A rule enable value of 0 locks columns 2 through the last field of that row; any
                // other value unlocks them.
                if (enable == 0) {
                    for (int i = 2; i < subTableElement.getFieldCount(); i++) {
                        getNodeDataBean(1, curRow, i).setEditable(false);
                    }
                } else {
                    for (int i = 2; i < subTableElement.getFieldCount(); i++) {
                        getNodeDataBean(1, curRow, i).setEditable(true);
                    }
                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 1) {
            if (curCol == IP_MODE_COL){
                ipModeEditFlag = true;
            }
        }
        return super.beforeEdit(tableIndex, curRow, curCol);
    }
}

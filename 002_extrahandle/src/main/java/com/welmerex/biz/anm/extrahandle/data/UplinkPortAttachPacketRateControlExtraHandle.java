/*
 * Manages packet rate control for uplink ports on configs 1229, 1230, 1875 and 1231. Main table 0
 * has a port per row, and sub-table 1 has rows per packet type with an enable column and a CIR
 * column. preHandle fills the port list outside global config and caches the NE's VOLT state.
 * updateData then sets CIR editability from the enable value and, on VOLT devices with more than
 * one VOLT, from port membership and sharing mode. afterEdit and beforeSend clear CIR for disabled
 * rows. New main rows outside general config get three sub-rows preset to packet types 0, 1 and 2.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class UplinkPortAttachPacketRateControlExtraHandle extends AbstractExtraHandle  {
    
    /**
     * Used only to log exceptions from the VOLT reads in preHandle.
     */
    private Logger logger = Logger.getLogger(UplinkPortAttachPacketRateControlExtraHandle.class);
    /**
     *  自身配置:
     *  0行0列表示端口选择
     */
    private final static int PORT_COL = 0;
    /**
     *  引用端口列表：
     *  0行0列表示报文类型选择
     */
    private final static int PACKET_TYPE_COL = 0;
    /**
     *  1行1列表示单播限速模式选择
     */
    private final static int ENABLE_DISABLE_COL = 1;
    /**
     *  1行2列表示单播限速CIR列
     */
    private final static int SPEED_COL = 2;
    
    /**
     * Looked up once when the handler is built and used for VOLT membership and reads.
     */
    private IVoltHelper voltHelper =
            Lookup.getDefault().lookup(IVoltHelper.class);
    
    /**
     * Stays false until preHandle runs on a VOLT-capable device, so the VOLT step in updateData is
     * skipped before then, and voltBeans is never touched while it is null.
     */
    private boolean isSupportVolt = false;
    private boolean isPhysicalVolt = false;
    private boolean isBusinessVolt = false;
    /**
     * Maps an uplink number to its sharing mode, where 0 means exclusive.
     */
    private Map<Integer, Integer> uplinkSharingModes;
    private VOLTInfoBean voltInfo;
    private List<VOLTInfoBean> voltBeans;
    /**
     * Maps an uplink number to the port bean whose board and port numbers are checked against the
     * current VOLT.
     */
    private Map<Integer, PortBean> uplinkPortBeans;
    @Override
    public int[] getConfigIds() {
        return new int[] { 1229, 1230, 1875, 1231};
    }
    
    /**
     * 业务配置界面发送前处理 当单播限速为disable时，CIR自动置为null
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Works only when sending to the device. It walks every sub-row under every main row, and
        // an enable value that is not a Boolean leaves CIR untouched.
        if (sendToDevice) {
            // 主表的行数
            int tableCount = getTableRowCount(0);
            for (int i = 0; i < tableCount; i++) {
                // 每个表的行数
                int rowCount = getTableRowCount(1, i);
                for (int j = 0; j < rowCount; j++) {
                    NodeDataBean enableNode =
                            getNodeDataBean(1, j, 1, i);
                    Object enableValue = enableNode.getValue();
                    if (enableValue instanceof Boolean) {
                        boolean enable =
                                (Boolean) enableValue;
                        if (!enable) {
                            NodeDataBean speedNode =
                                    getNodeDataBean(1, j, 2, i);
                            speedNode.setValue(null);
                        }
                    }
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
    
    /**
     * 编辑表中的单元格此方法调用: 单播限速列中值为0时，cir列字段自动为空，并更新cir列的可编辑状态
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Reacts only to the enable column of sub-table 1. A value equal to 0L clears CIR in that
        // row, and updateCellEditableStatus then receives the cell, 0L and column 2.
        if (1 == tableIndex) {
            // 单播限速列的操作时
            if (curCol == ENABLE_DISABLE_COL) {
                NodeDataBean engotiattionNode =
                        getNodeDataBean(1, curRow, curCol);
                boolean enable =
                        engotiattionNode.getValue().equals(0L);
                if (enable) {
                    getNodeDataBean(1, curRow, SPEED_COL).setValue(
                            null);
                }
               updateCellEditableStatus(tableIndex, curRow, curCol, Long.valueOf(0L), 2, 2);
            }
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Outside general config, when rowCount is 0, the base afterAddNewRows is called a second
        // time and that second result is returned.
        boolean retValue =  super.afterAddNewRows(tableIndex, rowCount);
        if (!business.isGeneralConfig()) {
            if (rowCount == 0) {
                return super.afterAddNewRows(tableIndex, rowCount);
            }
            if (tableIndex == 0) {
                int size = getTableRowCount(0);
                if (rowCount > 0) {
                    // New rows sit at the end; for example, size 5 and rowCount 2 give rows 3 and
                    // 4.
                    for (int row = size - rowCount; row < size; row++ ) {
                        List<NodeDataBean> subNodes =
                                createDefaultRowData(getTableElement(1),
                                        3);
                        for (int i = 0; i < 3; i++ ) {
                            // Each of the three sub-rows gets its packet type (0, 1 or 2) as an
                            // Integer in column 0.
                            subNodes.get(i).getChildAt(0).setValue(Integer.valueOf(i));
                        }
                        getNodeDataBean(1, row).setNodes(subNodes);
                    }
                } 
            }
            
        }
        
        return retValue;
    }
    
    @Override
    public boolean updateData() {
        // Always returns true and does not call the base updateData.
        boolean rtnValue = true;
        int mainRowsCount = getTableRowCount(0);
        for (int mainRow = 0; mainRow < mainRowsCount; mainRow++) {
            int subRowsCount = getTableRowCount(1, mainRow);
            for (int subRow = 0; subRow < subRowsCount; subRow++) {
                NodeDataBean enableNode = getNodeDataBean(1, subRow,
                        ENABLE_DISABLE_COL, mainRow);
                NodeDataBean speadNode = getNodeDataBean(1,
                        subRow, SPEED_COL, mainRow);
                // CIR stays editable unless enable equals 0L, and a disabled row also loses its
                // CIR value.
                boolean enable = !(enableNode.getValue().equals(0L));
                speadNode.setEditable(enable);
                if (!enable) {
                    speadNode.setValue(null);
                }
            }
            
            /* Enable/disable the uplink speed and status based on VOLT membership and shared/exclusive mode */
            if (isSupportVolt && voltInfo != null && voltBeans.size() > 1) {
                int portValue = getPortValue(mainRow);
                if (isVoltUplinkNo(portValue)) {
                    boolean isContains = isVoltContainsUplink(portValue);
                    boolean isEnable = isVoltUplinkEnable(portValue);
                    
                     for ( int subRow = 0; subRow < subRowsCount; subRow++ ) { 
                         NodeDataBean enableNode = getNodeDataBean(1, subRow, ENABLE_DISABLE_COL,mainRow);
                         NodeDataBean speadNode = getNodeDataBean(1, subRow, SPEED_COL,mainRow); 
                         enableNode.setEditable((isContains && isEnable)); 
                         speadNode.setEditable((isContains && isEnable)); 
                     }                     
                }                
            }
        }
        return rtnValue;
    }
    
    private int getPortValue(int mainRow) {
        // An empty port cell gives -1, which isVoltUplinkNo rejects, so that row skips the VOLT
        // step.
        Long portValue = getTableLongValue(0, mainRow, PORT_COL);
        if ( portValue != null )  {
            return portValue.intValue();
        }
        return -1;
    }
    
    private boolean isVoltContainsUplink (int uplinkNo) {
        // Without VOLT info or a port map the port counts as contained, but a port missing from
        // the map counts as not contained.
        if (voltInfo != null && uplinkPortBeans != null) {
            PortBean upLinkBean = uplinkPortBeans.get(uplinkNo);
            if (upLinkBean == null) {
                return false;
            } else {
                return voltHelper.isContainPort(voltInfo,  upLinkBean.getBoardNo(),  upLinkBean.getPortNo());
            }
        } else {
            return true;
        }
    }
    
    private boolean isVoltUplinkEnable(int uplinkNo) {
    	// A missing map or mode leaves the port enabled.
    	if (uplinkSharingModes == null) {
			return true;
		}
		Integer sharinMode = uplinkSharingModes.get(uplinkNo);
		if (sharinMode == null) {
			return true;
		}
		// 0: 独占模式
		boolean isExclusive = (sharinMode == 0);
		// In exclusive mode (0) only a business VOLT may edit; in any other mode only a physical
		// VOLT may.
		if (isExclusive) {
			return isBusinessVolt;
		} else {
			return isPhysicalVolt;
		}

    }
    
    private boolean isVoltUplinkNo ( int uplinkNo ){
        // Numbers 1 to 50 and anything above 1100 count as uplinks; for example, 0, 51 and 1100 do
        // not.
        if ( uplinkNo > 0 && uplinkNo <= 50) {
            return true;
        }
        if ( uplinkNo > 1100 ) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // Global config makes field (0, 2) editable and stops rows being added to sub-table 1.
        // Other types fill the port list, and any errors go to handErrorMag.
        if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
            FieldElement element = getFieldElement(0, 2);

            element.setEditable(true);
            getTableElement(1).setCanAddRow(false);

        } else {
            rtnValue = rtnValue & (setPorts(errorList));
        }
        handErrorMag(errorList);
        // The VOLT state is read for every config type, including global config.
        isSupportVolt = NeObjectUtil.isSupportVolt(business.getNeType());
        voltBeans = new ArrayList<VOLTInfoBean>();
        if (isSupportVolt) {
            try {
                int neId = business.getNeID();
                uplinkSharingModes = AnmObjectAccess.getVoltUplinkSharingModes(neId);
                isPhysicalVolt = NeObjectUtil.isPhysicalVolt(neId);
                isBusinessVolt = NeObjectUtil.isBusinessVolt(neId);
                voltInfo = voltHelper.getCurrentVOLTInfo(NeObjectUtil.getNEBean(neId));
                uplinkPortBeans = AnmObjectAccess.getUpLinkPortBeans(neId);
                ErrorCode errorCode = voltHelper.readVOLTInfo(ClientInfoFactory.create(0), neId,
                        voltBeans, new ConfigErrorMessage());
                // A failed read empties voltBeans, so the more-than-one check in updateData fails.
                // After an exception, fields assigned before it keep their values.
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    voltBeans.clear();
                }
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        }
        return rtnValue;
    }
    /**
     * The port list comes from the NE. On an exception the error text is added to errorList and
     * false is returned with the port list unchanged.
     */
    public boolean setPorts(List<String> errorList) {
        Map<Integer, String> uplinkMap = null;
        FieldElement fieldElement = getFieldElement(0, PORT_COL);
        int neId = business.getNeID();
        try {
            uplinkMap = AnmObjectAccess.getUpLinkPortsWithEthernetAllPorts(neId);   
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class,
                    "qureyUplinkPortErrorMsg")
                    + msg;
            errorList.add(errorMsg);
            return false;
        }
        
        List<SelectItem>  selectItems= new ArrayList<SelectItem>();
        if ( uplinkMap != null ) {
            for (Map.Entry<Integer, String> entry:uplinkMap.entrySet()) {
                String name = entry.getValue();
				// Keys are widened to Long because getPortValue reads the port cell as a Long.
				Long value = (long)entry.getKey();
                selectItems.add(new SelectItem(name,value));
            }
        }
       
        AbstractCellModel cellModel = fieldElement.getCellModel();
       
        // The items are applied only when the port field already has a SelectCellModel; a null map
        // gives it an empty list.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(selectItems);
        }

        return true;
    }

}

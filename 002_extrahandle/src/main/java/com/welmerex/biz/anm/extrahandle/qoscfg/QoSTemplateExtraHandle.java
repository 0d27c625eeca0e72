/*
 * Adds per-row rules to the QoS template configuration table: the field layout is adjusted, cells
 * are enabled or disabled from other cells, and DSCP values are checked against the ethernet type.
 * The framework calls preHandle to set up columns and the uplink port lists, updateData when the
 * page loads, afterEdit after each cell edit and beforeSend before sending. The column fields hold
 * device-configuration indices, and getColNum shifts each by two in other configuration types.
 * updateData and afterEdit call the same editability helpers, so loaded rows and edited rows
 * follow the same rules.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * QoS配置业务模板配置处理模块中的参数流标签配置扩展校验类
 */
public class QoSTemplateExtraHandle extends AbstractExtraHandle {
    
    // 列表框索引
    private int tableIndex1 = 0;
    
    // 模板名称
    private int qosTemplateNameCol = 0;
    // 以太网类型
    private int ethernetTypeCol = 10;
    // Cmd命令码
    private int cmdCodeCol = 15;
    // 限速率
    private int rateLimitCol = 16;
    // DSCP
    private int dscpCol = 18;
    // 流镜像标签
    private int flowMirrorCol = 19;
    // 镜像流原端口
    private int flowPortCol = 20;
    // 镜像流新端口
    private int newPortCol = 21;

    @Override
    public int getConfigId() {
        return 1253;
    }  

    /**
     * The IP mask indices are raw positions and do not go through getColNum. They default to 6 and
     * 8 and become 4 and 6 in general configuration, which matches getColNum's two-column shift.
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        int srcIpMaskCol = 6;
        int dstIpMaskCol = 8;
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            business.setIncrementalType(IncrementalType.SINGLE_DATA);
            // A failed port query only adds a message to errorList, because getUpLinkPorts always
            // returns true, so preHandle still succeeds.
            rtnValue &= getUpLinkPorts(errorList);
            srcIpMaskCol = 4;
            dstIpMaskCol = 6;
        }

        // In global template mode, column 1 of table 0 is the template name. It is limited to 0–20
        // letters, digits or underscores and given a localized tooltip.
        if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            FieldElement nameCol = getFieldElement(0, 1);
            StringCellModel cellModel = (StringCellModel) nameCol.getCellModel();
            cellModel.setPatternStr("[0-9A-Za-z\\_]{0,20}");
            nameCol.getAttribute().setTooltip(ResourceManager.getMessage(this.getClass(), "toolTip"));
        }
        
        // 设置源IP地址掩码以及目的IP地址掩码的列宽
        FieldElement srcIpMask = getFieldElement(0, srcIpMaskCol);
        srcIpMask.setColumnWidth(120);
        FieldElement dstIpMask = getFieldElement(0, dstIpMaskCol);
        dstIpMask.setColumnWidth(120);

        // Collected messages, such as a failed port query, go to the base class's handErrorMag
        // before returning.
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean updateData() {
        // With no table data there is nothing to lock or re-evaluate, so the base behaviour
        // applies.
        if (getPageData().getTableDatas().size() <=0) {
            return super.updateData();
        }
        
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1) ;
        int rowCount = tableDataBean.getRowCount();
        // For every loaded row, the template name is made read-only and the Cmd code and flow
        // mirror rules run again, so stored values get the same enabled cells that an edit would
        // produce. It returns true without calling super.
        for (int row = 0; row < rowCount; row++) {
            setColEditable(tableIndex1, row, getColNum(qosTemplateNameCol), false);
            handCmdCodeConfEdit(tableIndex1, row);
            handFlowMirrorConfEdit(tableIndex1, row);
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        if (tableIndex == tableIndex1) {
            // curCol is compared with converted indices. In template mode an edit at column 17
            // matches cmdCodeCol (15 + 2).
            if (getColNum(cmdCodeCol) == curCol) {
                rtnValue &= handCmdCodeConfEdit(tableIndex, curRow);
            } else if (getColNum(flowMirrorCol) == curCol) {
                rtnValue &= handFlowMirrorConfEdit(tableIndex, curRow);
            } else if (getColNum(dscpCol) == curCol) {
                Long dscp = getTableLongValue(tableIndex, curRow, curCol, 
                        new int[] { getSelectMainRow() });
                Long ethType = getTableLongValue(tableIndex, curRow, 
                        getColNum(ethernetTypeCol), new int[] { getSelectMainRow() });
                
                // A DSCP value needs ethernet type 2048. For example, dscp=10 with ethType null or
                // 34525 fails, dscp=10 with 2048 passes, and a null DSCP always passes.
                if (dscp != null && (ethType == null || (ethType != null 
                                && ethType.longValue() != 2048L))) {
                    errorList.add(ResourceManager.getMessage(this.getClass(), "dscpTip"));
                    rtnValue = false;
                }
                
            }
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        
        // Every row of table 0 is checked, whatever the sendToDevice and rows arguments say. Each
        // failing row adds its own copy of the same message, so the list can hold duplicates.
        for (int row = 0; row < getTableRowCount(0, new int[0]); row++) {
            Long dscp = getTableLongValue(0, row, getColNum(dscpCol), 
                    new int[] { getSelectMainRow() });
            Long ethType = getTableLongValue(0, row, getColNum(ethernetTypeCol),
                    new int[] { getSelectMainRow() });
            if (dscp != null && (ethType == null || (ethType != null 
                            && ethType.longValue() != 2048L))) {
                errorList.add(ResourceManager.getMessage(this.getClass(), "dscpTip"));
                rtnValue = false;
            }
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /**
     * 获取uplink端口，并设置给流镜像端口字段的下拉框
     * @param errorList 错误消息集合
     * @return 是否成功
     */
    private boolean getUpLinkPorts(List<String> errorList) {
        boolean rtnValue = true;
        // 获取neID
        int neId = business.getNeID();
        // 查询后台端口，若出错则将错误信息加入错误列表
        String errorMsg = "";
        // portMap stays null when the query throws, and the lists then hold only the blank item.
        Map<Integer, String> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(this.getClass(), "qureyUplinkPortErrorMsg") 
                    + msg;
        }
        
        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
            errorMsg = "";
        }
        
        // 第一项为空选项
        List <SelectItem> ports = new ArrayList<SelectItem>();
        // The first item has an empty label and the value 65535, so a port cell can be left unset.
        ports.add(new SelectItem("", Integer.valueOf(65535)));  
        // 将端口id和名称设置到下拉列表中
        if (portMap != null) {
            // Items follow the iteration order of the returned map.
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                Integer value = entry.getKey();
                ports.add(new SelectItem(name, value));
            }
        }
        
        FieldElement flowPortFieldElement = getFieldElement(tableIndex1, getColNum(flowPortCol));
        AbstractCellModel cellModel = flowPortFieldElement.getCellModel();
        // Both port columns receive the same list object. A column whose cell model is not a
        // SelectCellModel is skipped without a message.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(ports);
        }  
        
        FieldElement newPortFieldElement = getFieldElement(tableIndex1, getColNum(newPortCol));
        AbstractCellModel cellModel2 = newPortFieldElement.getCellModel();
        if (cellModel2 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel2;
            selectCellModel.setItems(ports);
        } 
        
        return rtnValue;
    }
    
    /**
     * 处理cmd码字段编辑后，对需要编辑的项进行设置
     * @param tableIndex 表序号
     * @param curRow 所在行
     * @return 是否成功
     */
    private boolean handCmdCodeConfEdit(int tableIndex, int curRow) {
        boolean rtnValue = true;
        // 获取Cmd码
        Long cmdValue = getTableLongValue(tableIndex, curRow, getColNum(cmdCodeCol), new int[0]);
        // 是否可编辑
        boolean eanbled = cmdValue == null 
                || (cmdValue != null && cmdValue.longValue() != 1L);

        // The rate-limit and DSCP column indices are passed as the two bounds given to
        // setColsEditable: 16 and 18, or 18 and 20 in template mode.
        setColsEditable(tableIndex, curRow, getColNum(rateLimitCol), getColNum(dscpCol), eanbled);
       
        return rtnValue;
    }
    
    /**
     * 处理流镜像标签字段编辑后，对需要编辑的项进行设置
     * @param tableIndex 表序号
     * @param curRow 所在行
     * @return 是否成功
     */
    private boolean handFlowMirrorConfEdit(int tableIndex, int curRow) {
        boolean rtnValue = true;
        // 获取流镜像标签
        Boolean flowMirrorValue = getTableBooleanValue(tableIndex, curRow, 
                getColNum(flowMirrorCol));
        // 是否可编辑
        boolean eanbled = flowMirrorValue != null && flowMirrorValue;
        
        // The original-port and new-port columns always share the same editable state.
        setColEditable(tableIndex, curRow, getColNum(flowPortCol), eanbled);
        setColEditable(tableIndex, curRow, getColNum(newPortCol), eanbled);
        return rtnValue;
    }

    /**
     * The template name index is returned raw (0) and is not passed through getColNum.
     */
    public int[] getTemplateCols() {
        return new int[] { qosTemplateNameCol };
    }

    /**
     * 获取列序号，若为设备配置则为原列号，否则列号加2
     * @param col 列号
     * @return 列号
     */
    private int getColNum(int col) {
        int globalCol; 
        // Non-general types gain two leading columns. For example, dscpCol 18 becomes 20, while
        // general configuration keeps 18.
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            globalCol = col;
        } else {
            globalCol = col + 2;
        }
        
        return globalCol;
    }
}

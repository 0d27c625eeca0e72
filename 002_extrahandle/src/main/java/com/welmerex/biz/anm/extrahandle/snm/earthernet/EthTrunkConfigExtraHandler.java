/*
 * Extra handler for the trunk configuration pages under both trunk config ids. On display, the
 * ports column is formatted through toCustomString with the business's NE type. In create mode,
 * preHandle makes the first column editable and limits its range to "(1~8)" on non-S5800 devices.
 * Editing the mode column toggles whether the upper-limit column can be edited. beforeSend checks
 * that the lower limit (column 3) is below the upper limit. It then converts each switch-index
 * column into a logical index written to the column after it. beforeDelete runs the same
 * conversion.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SwitchIndexCellModel;

import java.util.ArrayList;
import java.util.List;

public class EthTrunkConfigExtraHandler extends SwitchInterfaceListExtraHandle {
    
    /** PORTS_COL 聚合的端口列 */
    public final static int PORTS_COL = 7;
    /** MODE_COL 聚合的模式列 */
    public final static int MODE_COL = 2;
    /** UPPER_COL 聚合的上限列 */
    public final static int UPPER_COL = 4;
    
    public int[] getConfigIds() {
        // Registers this handler for both the 4800 and the 5800 trunk configuration ids.
        return new int[] {17409,17228};
    }
    
    public int[] getConvertColumns(){
        // Only the ports column goes through convertOnDisplay's custom formatting.
        return new int[]{PORTS_COL};
    }
            
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if(column == PORTS_COL){
            return toCustomString(business.getNeType() ,orginalValue.toString());
        }
        return super.convertOnDisplay(orginalValue, row, column);
    }
    
    /**
     * 编辑后动作,创建时模式为1则上限列可编辑,否则不可编辑
     * 
     * @param tableIndex
     *            表格索引
     * @param curRow
     *            当前行
     * @param curCol
     *            当前列
     * @return boolean
     */
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	
        // The mode value is always read from row 0 of table 0, whatever curRow is.
        if (curCol == MODE_COL) {
            if (business.getConfigType() == ConfigType.SWITCH_CREATE) {

                Object data = getNodeDataBean(0, 0, MODE_COL).getValue();
                
                if (data != null) {
                    int myData = Integer.parseInt(data.toString());
                    // Mode 1 makes the upper-limit column editable and any other number locks it;
                    // a null mode leaves it unchanged.
                    if (myData == 1) {
                        getFieldElement(0, UPPER_COL).setEditable(true);
                    } else {
                        getFieldElement(0, UPPER_COL).setEditable(false);
                    }
                }

            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * 预处理,创建时第一列可编辑,非5800设备限定取值范围
     * 
     * @return boolean
     */
    public boolean preHandle() {
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            // The first column is editable only in create mode and keeps its default in other
            // modes.
            getFieldElement(0, 0).setEditable(true);
            if(!SnmObjectAccess.isS5800(business.getNeType())){
                AbstractCellModel cellModel = getFieldElement(0, 0).getCellModel();
                // The cast to Object lets the instanceof and cast to SwitchIndexCellModel compile
                // from the AbstractCellModel static type.
                if((Object) cellModel instanceof SwitchIndexCellModel){
                    SwitchIndexCellModel model = ((SwitchIndexCellModel) (Object) cellModel);
                    model.setRange("(1~8)");
                }
            }
        }
        return super.preHandle();
    }
    
    /**
     * 下发前方法，检查下限、上限值是否合法
     * @return boolean
     */
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            // Column 3 is taken as the lower limit and UPPER_COL as the upper limit, both from row
            // 0.
            Object dataLower = getNodeDataBean(0, 0, 3).getValue();
            Object dataUpper = getNodeDataBean(0, 0, UPPER_COL).getValue();            
            if(dataLower != null && dataUpper != null){
                // Equal values also fail. For example, lower 4 and upper 4 stop the send, while
                // lower 2 and upper 8 pass.
                if(( Integer.parseInt(dataLower.toString())) >= (Integer.parseInt(dataUpper.toString())) ){
                    getErrorInfo().add(ResourceManager.getBundle(EthTrunkConfigExtraHandler.class).getString("limitError"));
                    return false;
                }
            }else{
                // A missing limit records an error but does not return false, so the method goes
                // on to the conversion.
                getErrorInfo().add(ResourceManager.getBundle(EthTrunkConfigExtraHandler.class).getString("limitEmpty"));
            }          
            // In create mode only row 0 is converted, whatever rows were passed in.
            return convertInterfaceData(0, new int[] {0});
        }
        // In other modes the given rows are converted, or every row when rows is null or empty.
        return convertInterfaceData(0, rows);
    }
    
    /**
     * 删除前
     */
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        // The conversion result is ignored, so the delete always proceeds.
        convertInterfaceData(tableIndex, rows);
        return true;
    }
    
    /**
     * 将交换机索引列的值转换为逻辑索引，写入其后一列的下发数据。
     * @param tableIndex
     * @param rows
     * @return
     */
    private boolean convertInterfaceData(int tableIndex, int[] rows) {
        // Collects the columns styled as switch indexes that have a conversion type greater than
        // 0.
        List<FieldElement> fieldElements = getPageElement().getTableElement(tableIndex).getFieldElements();
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        List<Integer> covertCols = new ArrayList<Integer>();
        for (int i = 0; i < fieldElements.size(); i++) {
            FieldElement fieldElement = fieldElements.get(i);
            int convert = fieldElement.getConverType();
            if (fieldElement.getStyle() == FieldStyle.SWITCH_INDEX && convert > 0) {
                covertCols.add(new Integer(i));
            }
        }
        
        int tableRowCount = 0;
        if(rows == null || rows.length == 0){
            // With no rows given, the count is always taken from table 0, whatever tableIndex is.
            tableRowCount = getTableRowCount(0);
        }else{
            tableRowCount = rows.length;
        }
        
        // 这里不能看就按rows的顺序转换,因为数据从一维到二维数组, row行列已经改变了
        for(Integer covertCol : covertCols.toArray(new Integer [] {})){
            for (int i = 0; i < tableRowCount; i++) {
                // Maps the loop position to a real row: the position itself when no rows were
                // given, otherwise the selected row index.
                int row = (rows == null || rows.length == 0) ? i : rows[i];
                NodeDataBean dataBean = tableDataBean.getNodeData(row, covertCol);
                
                // An empty value stops the whole conversion with false. Cells already converted
                // keep their written values.
                if(dataBean.getValue() == null || "".equals(dataBean.getValue().toString())){
                    getErrorInfo().add(ResourceManager.getBundle(EthTrunkConfigExtraHandler.class).getString("trunkNullError"));
                    return false;
                }
                
                FieldElement fieldElement = getPageElement().getTableElement(tableIndex).getFieldElement(covertCol);
                int convert = fieldElement.getConverType();
                
                if((Object) fieldElement.getCellModel() instanceof SwitchIndexCellModel){
                    SwitchIndexCellModel switchIndexCellModel = (SwitchIndexCellModel) (Object) fieldElement.getCellModel();
                    SwitchInterfaceInfo switchInterfaceInfo = new SwitchInterfaceInfo();
                    switchInterfaceInfo.setNeType(switchIndexCellModel.getInterfaceInfo().getNeType());
                    switchInterfaceInfo.setType(convert);
                    // 这几种类型直接按编号设置，其余按逻辑索引解析
                    if (convert == 2
                            || convert == 5
                            || convert == 4
                            || convert == 3) {
                        switchInterfaceInfo.setVirtualnum(Integer.parseInt(dataBean
                                .getValue().toString()));
                    } else {
                        switchInterfaceInfo = switchIndexCellModel.getConverter().logicIndexToInfo(
                                switchInterfaceInfo, Long.parseLong(dataBean.getValue()
                                        .toString()));
                    }
                    // The logical index is written into the column after the source column. For
                    // example, value "3" in column 0 with type 2 yields a virtual number of 3, and
                    // the converter's result is stored in column 1 of that row.
                    long interfaceData = switchIndexCellModel.getConverter().phycalToLogicIndex(
                            switchInterfaceInfo);
                    NodeDataBean sendDataBean = tableDataBean.getNodeData(row, covertCol + 1);
                    sendDataBean.setValue(interfaceData); 
                }
            }
        }
        return true;
    }
}

/*
 * Configuration extension for the device-level mirror group table, with one row per group.
 * preHandle captures the port choices from column 1. initConfigData swaps in a renderer that shows
 * the TPID in column 4 as "standard" or a 0x hex string. instanceCreateDialog collects the
 * existing group IDs and hands both lists to AddL2MirrorGroupConfigDialog. updateData and
 * beforeSend use the type in column 2 to lock and clear, or require, the VLAN and TPID of each
 * row, except in SWITCH_CREATE mode.
 */
package com.welmerex.biz.anm.extrahandle.snm.reliablemanage;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.core.model.custom.CustomNumberCellModel;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

/**
 * 镜像组管理（设备级）配置扩展
 * 
 *  
 */
public class L2MirrorGroupConfigExtraHandle extends SwitchInterfaceListExtraHandle {
    
    /**
     * Port choices taken from column 1's select model in preHandle. They stay null if that column
     * does not use a SelectCellModel.
     */
    private List<Serializable> items;
    
    /** 镜像组ID*/
    private List<Integer> groupIds = new ArrayList<Integer>();
    
    @Override
    public int getConfigId() {
        return 17383;
    }
    
    @Override
    public boolean preHandle() {
        
        // Table 0, column 1 is the port column; initInterfaceCol prepares it before its cell model
        // is read for the item list.
        FieldElement portElement = this.getPageElement().getFieldElement(0, 1);
        initInterfaceCol(portElement);
        AbstractCellModel cellModel = portElement.getCellModel();
        if(cellModel instanceof SelectCellModel){
            SelectCellModel model = (SelectCellModel) cellModel;
            items = model.getItems();
        }
        return super.preHandle();
    }
    
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        
        //将TPID转换为标准的和0x开头的字符串
        if(business.getConfigType() == ConfigType.GENERAL_CONFIG){
            FieldElement fieldElement = this.getPageElement().getFieldElement(0, 4);
            fieldElement.setCellModel(new CustomNumberCellModel(){
                public TableCellRenderer getCellRenderer() {
                return new DefaultTableRenderer() {  
                    @Override  
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                boolean hasFocus, int row, int column) {
                        if(value != null && !value.toString().isEmpty()){
                            // The stored value must be decimal text, or parseInt throws here while
                            // rendering.
                            int parseInt = Integer.parseInt(value.toString());
                            if(parseInt == 33024){
                                value = "standard";
                            }else{
                               value = "0x"+Integer.toHexString(parseInt);
                            }
                        }
                        
                        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    }
                };  
                }
            });
        }
        
    }
    
    @Override
    public DefaultStandardDialog instanceCreateDialog(GeneralConfigComponent component) {
        // Collects the distinct group IDs from column 0 of every row. For example, rows with 2, 2
        // and 4 give [2, 4]. The dialog rejects any ID already in this list.
        groupIds.clear();
        for (int row = 0; row < this.getTableRowCount( 0); row++) {
            NodeDataBean groupNode = this.getPageData().getTableData(0).getNodeData(row, 0);
            groupNode = this.getNodeDataBean(0, row, 0);
            int groupId = Integer.parseInt(groupNode.getValue().toString());
            if(!groupIds.contains(groupId)){
                groupIds.add(groupId);
            }
        }
        return new AddL2MirrorGroupConfigDialog(component, items, groupIds);
    }
    
    @Override
    public boolean updateData() {

        // In SWITCH_CREATE mode the rows are left untouched.
        if (this.business.getConfigType() == ConfigType.SWITCH_CREATE) {
            return true;
        }
        
        TableDataBean tableData = this.getPageData().getTableData(0);
        for (int row = 0; row < this.getTableRowCount(0); row++) {
            // Column 2 holds the group type. A type 0 (local) row has its VLAN and TPID cleared
            // and locked, and any other type makes them editable.
            NodeDataBean groupTypeNode = tableData.getNodeData(row, 2);
            NodeDataBean vlanNode = tableData.getNodeData(row, 3);
            NodeDataBean tpidNode = tableData.getNodeData(row, 4);
            
            int typeId = Integer.parseInt(groupTypeNode.getValue().toString());
            if(typeId == 0){
                vlanNode.setEditable(false);
                vlanNode.setValue(null);
                tpidNode.setEditable(false);
                tpidNode.setValue(null);
            }else{
                vlanNode.setEditable(true);
                tpidNode.setEditable(true);
            }
        }
        return super.updateData();
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // In SWITCH_CREATE mode the checks are skipped and true is returned without calling super.
        if (this.business.getConfigType() == ConfigType.SWITCH_CREATE) {
            return true;
        }
        
        // Each type 1 (remote) row must have both a VLAN and a TPID. The first empty one stops the
        // send, with the 1-based row number put into the message, so row index 2 is reported as
        // row 3.
        for (int row = 0; row < this.getTableRowCount(0); row++) {
            NodeDataBean typeNode =  this.getNodeDataBean(0, row, 2);
            NodeDataBean vlanNode = this.getNodeDataBean(0, row, 3);
            NodeDataBean tpidNode = this.getNodeDataBean(0, row, 4);
            
            int typeId = Integer.parseInt(typeNode.getValue().toString());
            if(typeId == 1){
                if(vlanNode.getValue() == null || vlanNode.getValue().toString().isEmpty()){
                    handErrorMag(ResourceManager.getMessage(this.getClass(), "nullValueCheck1").replace("{row}",row+1+""));
                    return false;
                }
                if(tpidNode.getValue() == null || tpidNode.getValue().toString().isEmpty()){
                    handErrorMag(ResourceManager.getMessage(this.getClass(), "nullValueCheck2").replace("{row}",row+1+""));
                    return false;
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
}

/*
 * Sets up the DHCPv6 relay table so that column 5 is edited through a dialog and column 1 gets an
 * IPv6 server address dialog. startEdit loads the cell's current text into the dialog. afterEdit
 * on template column 4 locks column 5 when the template is 1 and otherwise unlocks it with a new
 * dialog model. Both startEdit and afterEdit return true without calling the base class.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.dev.dialog.DHCPv6RelayPropertyParameterConfigurationDialog;
import com.welmerex.biz.anm.extrahandle.dev.dialog.IPv6ServeraddressDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * dhcpv6中继属性参数配置
 */
public class DHCPv6RelayPropertyParameterConfigurationExtraHandle extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5886;
    
    /**
     * Column index that gets the IPv6 server address dialog in afterEdit; it is compared with
     * curCol for any table.
     */
    private int ipv6ServerAddress = 1;
    
    private int dhcpv6rRealayFormatTemplateCol = 4;
    
    private int dhcpv6RelayFormatCol = 5;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        FieldElement userDefinedFormatElement = getFieldElement(0, dhcpv6RelayFormatCol);
        userDefinedFormatElement.setStyle(FieldStyle.DIALOG);
        // Starts with an empty dialog; startEdit fills it from the cell before each edit.
        userDefinedFormatElement.setCellModel(new DHCPv6RelayPropertyParameterConfigurationDialog(""));
        return super.preHandle();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == dhcpv6RelayFormatCol) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, getSelectMainRow());
            if (nodeDataBean != null && field.getCellModel() != null
                    && field.getCellModel() instanceof DHCPv6RelayPropertyParameterConfigurationDialog) {
                DHCPv6RelayPropertyParameterConfigurationDialog cellModel = (DHCPv6RelayPropertyParameterConfigurationDialog) field
                        .getCellModel();
                // An empty cell opens the dialog with an empty string rather than null.
                if (nodeDataBean.getValue() != null) {
                    cellModel.initData(nodeDataBean.getValue().toString());
                } else {
                    cellModel.initData("");
                }
            }
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        //当选择模板ID为1时，5、DHCPV6 中继格式只读；当选择模板ID大于1时，DHCPV6 中继格式可编辑
        if (tableIndex == 0 && curCol == dhcpv6rRealayFormatTemplateCol) {
            Long dhcpv6Template = getTableLongValue(0, curRow, dhcpv6rRealayFormatTemplateCol);
            //1时 5不可编辑
            if (Long.valueOf(1).equals(dhcpv6Template)) {
                setColEditable(0, curRow, dhcpv6RelayFormatCol, false);
            }else{
                setColEditable(0, curRow, dhcpv6RelayFormatCol, true);
                FieldElement userDefinedFormatElement = getFieldElement(0, dhcpv6RelayFormatCol);
                userDefinedFormatElement.setStyle(FieldStyle.DIALOG);
                // Each such edit replaces the column's model with a fresh dialog.
                userDefinedFormatElement.setCellModel(new DHCPv6RelayPropertyParameterConfigurationDialog(""));
            }
        }
        
        NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
        if(curCol == ipv6ServerAddress){
            // The dialog is attached only to the edited node, and only if that node has no cell
            // model yet, so an existing model is kept.
            if(node != null && node.getAtrribute().getCellModel() == null){
                node.getAtrribute().setCellModel(new IPv6ServeraddressDialog());
            }
        }
        return true;
    }
}

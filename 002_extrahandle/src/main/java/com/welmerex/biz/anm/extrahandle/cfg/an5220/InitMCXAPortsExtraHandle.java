/*
 * Adjusts the port column of the first table on a configuration page after the base class has
 * built the page data. For board types 8100 and 8108 it caps the row count, turns the port field
 * into an editable drop-down and fills the drop-down with that board's ports. Any other board type
 * keeps the base setup. Subclasses name the port column and decide whether a PON port is offered.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public abstract class InitMCXAPortsExtraHandle extends AbstractExtraHandle {

    /**
     * Column index of the port field within table 0.
     */
    protected abstract int getPortCol();

    /**
     * When true on board 8100, adds a PON entry and allows five rows instead of four.
     */
    protected abstract boolean supportPonPort();

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bizBean) {
        super.initConfigData(pageData, pageElement, bizBean);
        if (bizBean.getBoardType() == 8100) {
            getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
            // The row limit equals the number of selectable ports: four GE ports, plus PON when it
            // is supported.
            getTableElement(0).setMaxrows(supportPonPort() ? 5 : 4);
            FieldElement portField = getFieldElement(0, getPortCol());

            /** 将Port列的输入方式改为“选择” 并根据单板类型分别设置下拉列表 */
            portField.setStyle(FieldStyle.SELECT);
            // Subtracting the masked bit clears only bit 0x80 and leaves every other bit as it
            // was: 0x83 becomes 0x03, while 0x03 stays 0x03.
            int displayType = portField.getDisplayType();
            // 去掉域的只读属性
            portField.setDisplayType(displayType - (displayType & 0x80));

            List<SelectItem> portItems = new ArrayList<SelectItem>();
            if (supportPonPort()) {
                portItems.add(new SelectItem("PON", 1));
            }
            portItems.add(new SelectItem("GE1", 3));
            portItems.add(new SelectItem("GE2", 4));
            portItems.add(new SelectItem("GE3", 5));
            portItems.add(new SelectItem("GE4", 6));

            // An existing select model is reused and only its items are replaced; any other cell
            // model is swapped for a new select model.
            AbstractCellModel portCellModel = portField.getCellModel();
            if (portCellModel instanceof SelectCellModel) {
                ((SelectCellModel) portCellModel).setItems(portItems);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(portItems);
                portField.setCellModel(selectCellModel);
            }
        } else if (bizBean.getBoardType() == 8108) {
            getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
            getTableElement(0).setMaxrows(4);
            FieldElement portField = getFieldElement(0, getPortCol());

            /** 将Port列的输入方式改为“选择” 并根据单板类型分别设置下拉列表 */
            portField.setStyle(FieldStyle.SELECT);
            int displayType = portField.getDisplayType();
            // 去掉域的只读属性
            portField.setDisplayType(displayType - (displayType & 0x80));

            List<SelectItem> portItems = new ArrayList<SelectItem>();
            portItems.add(new SelectItem("XE1", 1));
            portItems.add(new SelectItem("XE2", 2));
            portItems.add(new SelectItem("GE1", 3));
            portItems.add(new SelectItem("GE2", 4));

            AbstractCellModel portCellModel = portField.getCellModel();
            if (portCellModel instanceof SelectCellModel) {
                ((SelectCellModel) portCellModel).setItems(portItems);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(portItems);
                portField.setCellModel(selectCellModel);
            }
        }
    }
}

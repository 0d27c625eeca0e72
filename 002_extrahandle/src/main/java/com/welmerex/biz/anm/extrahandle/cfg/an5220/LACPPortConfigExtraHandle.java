/*
 * Customizes the page for config id 5528 on board types 8100 and 8108 after the base class has set
 * it up. It limits table 0 to four rows, makes the port field in column 4 editable and gives it a
 * drop-down of four ports chosen by board type. Unlike InitMCXAPortsExtraHandle, it sets neither
 * the field style nor the initial row type.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class LACPPortConfigExtraHandle extends AbstractExtraHandle {
    private static final int PORT_COL = 4;
    private static final int CONFIGID = 5528;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bizBean) {
        super.initConfigData(pageData, pageElement, bizBean);
        // Any other board type keeps the base configuration unchanged.
        if (bizBean.getBoardType() == 8100 || bizBean.getBoardType() == 8108) {
            getTableElement(0).setMaxrows(4);
            FieldElement portField = getFieldElement(0, PORT_COL);
            // 去掉域的只读属性
            int displayType = portField.getDisplayType();
            // Clears only bit 0x80: a display type of 0x81 becomes 0x01.
            portField.setDisplayType(displayType - (displayType & 0x80));

            List<SelectItem> portItems = new ArrayList<SelectItem>();
            if (bizBean.getBoardType() == 8100) {
                portItems.add(new SelectItem("GE1", 3));
                portItems.add(new SelectItem("GE2", 4));
                portItems.add(new SelectItem("GE3", 5));
                portItems.add(new SelectItem("GE4", 6));

            } else if (bizBean.getBoardType() == 8108) {
                portItems.add(new SelectItem("XE1", 1));
                portItems.add(new SelectItem("XE2", 2));
                portItems.add(new SelectItem("GE1", 3));
                portItems.add(new SelectItem("GE2", 4));
            }

            // Reuses an existing select model and replaces its item list, or else swaps the cell
            // model for a new select model.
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

/*
 * For config ids 5363, 5364 and 5365, finds the on-screen configuration component before the page
 * is handled, adjusts the second table for two board types, and hides the main table after a send.
 * preHandle locates the workspace tab whose title equals the config name, descending into the
 * selected page of a nested JTabbedPane. It keeps that component if it is a
 * GeneralConfigComponent. afterSend then selects table 1 and hides the west side of the split
 * pane. isMainTableHidden becomes true only once the west component is actually hidden, so later
 * sends retry until then.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class HideMainTableExtraHandle extends AbstractExtraHandle {

    private boolean isMainTableHidden = false;
    private GeneralConfigComponent configComponent;
    private int clockSourceNameCol = 0;

    @Override
    public int[] getConfigIds() {
        int[] ids = { 5363, 5364, 5365 };
        return ids;
    }

    @Override
    public boolean preHandle() {
        TabbedContainer bizTab = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getCurrentInnerWorkSpace();
        Component component = this.getTabSelectedComponent(bizTab);
        if (component instanceof GeneralConfigComponent) {
            configComponent = (GeneralConfigComponent) component;
        }

        // For board types 0x2569 and 4031, table 1 is capped at 15 rows for config 5364 and at 14
        // rows for the other ids, and the clock source column is trimmed.
        if (business.getBoardType() == 0x2569 || business.getBoardType() == 4031) {
            TableElement subTableElement = getTableElement(1);
            if (business.getConfigID() == 5364) {
                subTableElement.setMaxrows(15);
            } else {
                subTableElement.setMaxrows(14);
            }
            handleClockSourceNameCol();
        }
        return super.preHandle();
    }

    /**
     * Rebuilds the select items of column clockSourceNameCol in table 1 without the items at
     * positions 8, 9 and 16 to 21; positions past the end of the list are ignored. With 22 items,
     * 14 remain. A cell model that is not a SelectCellModel is left unchanged.
     */
    private void handleClockSourceNameCol() {
        FieldElement fieldElement = getFieldElement(1, clockSourceNameCol);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            List<Serializable> items = selectCellModel.getItems();
            List<Serializable> newItems = new ArrayList<>();
            List<Integer> removeIndex = Arrays.asList(8, 9, 16, 17, 18, 19, 20, 21);
            for (int i = 0; i < items.size(); i++) {
                if (removeIndex.contains(i)) {
                    continue;
                }
                newItems.add(items.get(i));
            }
            selectCellModel.setItems(newItems);
        }
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        if (!isMainTableHidden) {
            this.hideMainTable();
        }
        return super.afterSend(isSendSuccess, type);
    }

    private void hideMainTable() {
        // If preHandle found no component, nothing is hidden and the flag stays false.
        if (configComponent == null) {
            return;
        }
        if (configComponent.getTableSize() > 0) {
            configComponent.setSelectTable(1);
        }
        Splitpane splitpane = configComponent.getContent();
        if (splitpane != null) {
            Component west = splitpane.getWestComponent();
            if (west != null) {
                west.setVisible(false);
                isMainTableHidden = true;
            }
        }
    }

    /**
     * Returns null when no tab title matches the config name. Otherwise it returns the tab's
     * component, or the selected page of a JTabbedPane found inside it.
     */
    private Component getTabSelectedComponent(TabbedContainer tab) {
        Component component = null;
        int count = tab.getTabCount();
        for (int i = 0; i < count; i++) {
            if (tab.getModel().getTab(i).getText().equals(business.getConfigName())) {
                component = tab.getModel().getTab(i).getComponent();
                break;
            }
        }

        if (component == null) {
            return null;
        }
        JTabbedPane subTab = MiscUtils.lookupChild(component, JTabbedPane.class);

        if (subTab != null) {
            return subTab.getSelectedComponent();
        }

        return component;
    }

}

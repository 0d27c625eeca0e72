/*
 * Shows the open-station state records held in OpenStationCache in a sortable table. The
 * constructor builds the model and table once, and refreshTable, which OpenStationTopComponent
 * calls after its data load, copies the cache's state map into that model. The top component
 * reference is only stored and returned here.
 */
package com.welmerex.biz.anm.openstation;

import com.welmerex.biz.anm.openstation.table.OpenStationStateModel;
import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 开局状态列表面板
 * 
 * 
 */
public class OpenStationStateTablePanel extends JPanel {

    /**
     * 开局状态model
     */
    private OpenStationStateModel openStationStateModel;

    /**
     * 开局状态列表
     */
    private SortableTable sortableTable;

    private OpenStationTopComponent openStationTopComponent;

    public OpenStationTopComponent getOpenStationTopComponent() {
        return openStationTopComponent;
    }

    public void setOpenStationTopComponent(
            OpenStationTopComponent openStationTopComponent) {
        this.openStationTopComponent = openStationTopComponent;
    }

    public OpenStationStateTablePanel() {
        initComponent();
    }

    // 初始化组件
    private void initComponent() {
        setLayout(new BorderLayout());
        add(getTableComponent(), BorderLayout.CENTER);
    }

    private JPanel getTableComponent() {
        // 创建开局状态Model后添加到列表中
        openStationStateModel = new OpenStationStateModel();
        sortableTable = TableFactory.createSortalble();
        sortableTable.setModel(openStationStateModel);
        // The table panel gets an empty title and no toolbar buttons.
        return JPanelFactory.createTablePanel(sortableTable, "", new JButton[0]);
    }

    /**
     * 刷新列表
     */
    public void refreshTable() {
        Map<Integer, OpenStationRecordBean> stateMap = OpenStationCache
                .getStateMap();
        Vector<OpenStationRecordBean> openStationRecordBeans = new Vector<OpenStationRecordBean>();
        // Records are collected in the map's key iteration order; an empty map yields an empty
        // table.
        for (int neId : stateMap.keySet()) {
            openStationRecordBeans.add(stateMap.get(neId));
        }
        // The same vector goes to setStateBeans and addObjects before the change event fires, so
        // the table redraws from the new content.
        openStationStateModel.setStateBeans(openStationRecordBeans);
        openStationStateModel.addObjects(openStationRecordBeans);
        openStationStateModel.fireTableDataChanged();
    }
}

/*
 * Dialog for building rows of page table 0 that isolate one source port, chosen in a combo box,
 * from a set of chosen ports. Each row holds the source port index (child 0), one selected port
 * index (child 1) and a flag (child 2). When creating, every selected port gives two rows, with
 * flag 2 then flag 1. When editing, initEditData loads the source port from column 0 and the
 * earlier port set from column 3, and getEditeTableData compares them with the current selection
 * to build delete rows (flag 4) and create pairs. validateData requires a source port and, outside
 * edit mode, one that has no row yet.
 */
package com.welmerex.biz.anm.extrahandle.snm.dialog;

import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class AddPortSingleIsolationDialog extends AbstractMutilPortSelectDialog {

    /**
     * Source port chooser, filled from allInterfaceStr; it is disabled while editing.
     */
    private JComboBox targetPortBox;

    /**
     * Display string of the source port, set by initEditData when editing and read from the combo
     * box when checking or creating.
     */
    private String targetPort;

    /**
     * Logical index of the source port, written into child 0 of every row this dialog builds.
     */
    private long targetPortIndex;

    /**
     * Column in table 0 holding the source port index of each existing row.
     */
    private static final int INDEX_COL = 0;

    /**
     * Column in table 0 holding the isolated ports as a hex string.
     */
    private static final int PORTS_COL = 3;

    public AddPortSingleIsolationDialog(GeneralConfigComponent component) {
        super(component);
    }

    public AddPortSingleIsolationDialog(GeneralConfigComponent component, boolean isEdit) {
        super(component, isEdit);
    }

    @Override
    public JComponent createTopContent() {
        // In edit mode, setSelectedItem needs targetPort, so initEditData must already have run.
        targetPortBox = JComboboxFactory.createCombobox(allInterfaceStr);
        if (isEdit) {
            // 编辑模式只能显示
            targetPortBox.setEnabled(false);
            targetPortBox.setSelectedItem(targetPort);
        }
        JLabel label = JLabelFactory.createLabel(resource.getString("sourcePort"));
        label.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu", "7dlu, p");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints tcc = new CellConstraints();
        builder.add(label, tcc.xy(2, 2));
        builder.add(targetPortBox, tcc.xy(4, 2));
        builder.add(JLabelFactory.createRequiredLabel(), tcc.xy(5, 2));
        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        return builder.getPanel();
    }

    @Override
    public boolean validateData() {
        // A null combo means createTopContent has not run; a null item means nothing has been
        // chosen.
        if (targetPortBox == null || (targetPortBox != null && targetPortBox.getSelectedItem() == null)) {
            JideOptionPaneFactory.createDetailsDialog(resource.getString("emptyPort"));
            return false;
        } else if (!checkGroupNumber()) {
            JideOptionPaneFactory.createDetailsDialog(resource.getString("usedPort"));
            return false;
        } else {
            return super.validateData();
        }
    }

    @Override
    public void initEditData() {
        // Uses the first selected view row, converted to a model index; with no selection, rows[0]
        // throws.
        FHTable table = component.getSelectTable();
        int rows[] = table.getSelectedRows();
        int row = table.convertRowIndexToModel(rows[0]);

        TableDataBean tableDataBean = component.getDataBox().getPageData().getTableData(0);

        String portIndex = tableDataBean.getNodeData(row, INDEX_COL).getValue().toString();
        // The info object carries only the NE type. With the index, it lets the converter resolve
        // the port and then the display string, so the disabled combo can select the matching
        // item.
        SwitchInterfaceInfo switchIndexInfo = new SwitchInterfaceInfo();
        switchIndexInfo.setNeType(dataBox.getBusiness().getNeType());
        // 将portIndex转换为portString
        targetPortIndex = Long.parseLong(portIndex);
        targetPort = converter.logicIndexToString(converter.logicIndexToInfo(switchIndexInfo, targetPortIndex));

        // Decodes the hex port set into strings, which are kept as the old selection for
        // getEditeTableData.
        String interfaceString = tableDataBean.getNodeData(row, PORTS_COL).getValue().toString();
        List<String> selectedStrings = SnmObjectAccess.parseHexToListStrings(dataBox.getBusiness().getNeType(),
                interfaceString, converter);
        seletedIntfaceStr = new String[selectedStrings.size()];
        selectedStrings.toArray(seletedIntfaceStr);
    }

    private boolean checkGroupNumber() {
        // 非编辑模式下才进行检查
        if (!isEdit) {
            // As a side effect, stores the chosen port and its index in the fields before the
            // duplicate scan.
            targetPort = targetPortBox.getSelectedItem().toString();
            targetPortIndex = getInterfaceIndex(targetPort);
            SwitchInterfaceInfo switchIndexInfo = new SwitchInterfaceInfo();
            switchIndexInfo.setNeType(dataBox.getBusiness().getNeType());
            TableDataBean tableDataBean = dataBox.getPageData().getTableData(0);
            for (int i = 0; i < tableDataBean.getRowCount(); i++) {
                NodeDataBean nodeDataBean = tableDataBean.getNodeData(i, INDEX_COL);
                // targetPortIndex is boxed to a Long, so a match needs the cell to hold a Long of
                // the same value.
                if (nodeDataBean.getValue().equals(targetPortIndex)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void getCreateTableData(TableDataBean createDataBean) {
        // Reads the combo again so the rows use the current choice even when validation did not
        // set the fields.
        targetPort = targetPortBox.getSelectedItem().toString();
        targetPortIndex = getInterfaceIndex(targetPort);
        // Two rows per selected port: with 2 ports there are 4 rows, and i/2 maps rows 0,1 to port
        // 0 and rows 2,3 to port 1.
        int rowCount = listSelected.getModel().getSize() * 2;
        List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(dataBox.getPageElement()
                .getTableElement(0), createDataBean, rowCount, dataBox.getBusiness());
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = newRowDataBeans.get(i);
            String interfaceStr = listSelected.getModel().getElementAt(i / 2).toString();
            // Unlike the group dialog, child 0 holds the fixed source port and child 1 the
            // selected port.
            nodeDataBean.getChildAt(0).setValue(targetPortIndex);
            nodeDataBean.getChildAt(1).setValue(getInterfaceIndex(interfaceStr));
            // 设置flag
            if (i % 2 == 0) {
                nodeDataBean.getChildAt(2).setValue(2);
            } else {
                nodeDataBean.getChildAt(2).setValue(1);
            }
        }
        createDataBean.getNodeData().setNodes(newRowDataBeans);
    }

    @Override
    public void getEditeTableData(TableDataBean createDataBean, TableDataBean deleteDataBean) {
        // 取得编辑前已配置的端口
        List<String> seletedOld = Arrays.asList(seletedIntfaceStr);
        // 需要创建的端口
        List<String> needCreate = new ArrayList<String>();
        // 需要删除的端口
        List<String> needDelete = new ArrayList<String>();
        // 现在所有被选择的item
        List<String> seletedNew = new ArrayList<String>();

        // Records the current selection and marks ports that are not in the old selection for
        // creation.
        int rowCount = listSelected.getModel().getSize();
        for (int i = 0; i < rowCount; i++) {
            String interfaceStr = listSelected.getModel().getElementAt(i).toString();
            if (!seletedOld.contains(interfaceStr)) {
                needCreate.add(interfaceStr);
            }
            seletedNew.add(interfaceStr);
        }

        // Old ports missing from the new selection become deletions; old {A,B} and new {B,C} give
        // needDelete {A} and needCreate {C}.
        for (String string : seletedOld) {
            if (!seletedNew.contains(string)) {
                needDelete.add(string);
            }
        }
        // 创建需要删除的行
        List<NodeDataBean> deleteRowDataBeans = ConfigUtils.createNewRowDataBean(dataBox.getPageElement()
                .getTableElement(0), deleteDataBean, needDelete.size(), dataBox.getBusiness());

        // One delete row per removed port with flag 4; targetPortIndex comes from initEditData,
        // because checkGroupNumber skips its update in edit mode.
        for (int i = 0; i < deleteRowDataBeans.size(); i++) {
            NodeDataBean nodeDataBean = deleteRowDataBeans.get(i);
            String interfaceStr = needDelete.get(i);
            nodeDataBean.getChildAt(0).setValue(targetPortIndex);
            nodeDataBean.getChildAt(1).setValue(getInterfaceIndex(interfaceStr));
            nodeDataBean.getChildAt(2).setValue(4);
        }

        // 创建需要增加的行
        List<NodeDataBean> createRowDataBeans = ConfigUtils.createNewRowDataBean(dataBox.getPageElement()
                .getTableElement(0), createDataBean, needCreate.size() * 2, dataBox.getBusiness());

        // Two rows per added port: needCreate {C} gives row 0 (C, flag 2) and row 1 (C, flag 1),
        // both paired with the source port.
        for (int i = 0; i < createRowDataBeans.size(); i++) {
            NodeDataBean nodeDataBean = createRowDataBeans.get(i);
            String interfaceStr = needCreate.get(i / 2);
            nodeDataBean.getChildAt(0).setValue(targetPortIndex);
            nodeDataBean.getChildAt(1).setValue(getInterfaceIndex(interfaceStr));
            if (i % 2 == 0) {
                nodeDataBean.getChildAt(2).setValue(2);
            } else {
                nodeDataBean.getChildAt(2).setValue(1);
            }
        }

        // Each bean's node list is replaced with its rows; an empty diff leaves both lists empty.
        deleteDataBean.getNodeData().setNodes(deleteRowDataBeans);
        createDataBean.getNodeData().setNodes(createRowDataBeans);

    }

}

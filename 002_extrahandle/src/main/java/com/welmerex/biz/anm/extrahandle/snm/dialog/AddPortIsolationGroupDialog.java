/*
 * Dialog for building rows of page table 0 that put a set of chosen ports into one numbered
 * isolation group. Each row holds a port index (child 0), the group number (child 1) and a flag
 * (child 2). When creating, every selected port gives two rows, with flag 2 then flag 1. When
 * editing, initEditData reads the group number and its earlier ports from the selected table row;
 * getEditeTableData then compares them with the current selection and builds delete rows (flag 4)
 * and create pairs. groupNum is set only in initEditData, so in edit mode that call must come
 * before createTopContent and getEditeTableData.
 */
package com.welmerex.biz.anm.extrahandle.snm.dialog;

import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 增加端口隔离组对话框
 * 
 */
public class AddPortIsolationGroupDialog extends AbstractMutilPortSelectDialog {

    /**
     * Group number entry; it is created only in createTopContent, so validateData treats a null
     * field as empty.
     */
    private JTextField idField;

    /**
     * Group number of the edited row, read from column 3; it fills the disabled field and becomes
     * child 1 of every edit row.
     */
    private String groupNum;

    public AddPortIsolationGroupDialog(GeneralConfigComponent component) {
        super(component);
    }

    public AddPortIsolationGroupDialog(GeneralConfigComponent component, boolean isEdit) {
        super(component, isEdit);
    }

    /**
     * Returns false when, outside edit mode, the typed text equals the toString of column 3 in any
     * row of table 0. The match is on strings, so the text must equal the stored value's string
     * form exactly.
     */
    private boolean checkGroupNumber() {
        // 非编辑模式下才进行检查
        if (!isEdit) {
            TableDataBean tableDataBean = dataBox.getPageData().getTableData(0);
            for (int i = 0; i < tableDataBean.getRowCount(); i++) {
                NodeDataBean nodeDataBean = tableDataBean.getNodeData(i, 3);
                if (nodeDataBean.getValue().toString().equals(idField.getText())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void getCreateTableData(TableDataBean createDataBean) {
        // Relies on validateData having rejected an empty field, since parseInt throws on empty
        // text.
        Integer id = Integer.parseInt(idField.getText());
        // Two rows per selected port: with 3 ports there are 6 rows, and i/2 maps rows 0,1 to port
        // 0, rows 2,3 to port 1 and rows 4,5 to port 2.
        int rowCount = listSelected.getModel().getSize() * 2;
        List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(dataBox.getPageElement()
                .getTableElement(0), createDataBean, rowCount, dataBox.getBusiness());
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = newRowDataBeans.get(i);
            String interfaceStr = listSelected.getModel().getElementAt(i / 2).toString();
            nodeDataBean.getChildAt(0).setValue(getInterfaceIndex(interfaceStr));
            nodeDataBean.getChildAt(1).setValue(id);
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
        // 取得编辑前组内已配置的端口
        List<String> seletedOld = Arrays.asList(seletedIntfaceStr);
        // 需要创建的端口
        List<String> needCreate = new ArrayList<String>();
        // 需要删除的端口
        List<String> needDelete = new ArrayList<String>();
        // 现在所有被选择的item
        List<String> seletedNew = new ArrayList<String>();

        // Records the whole current selection and marks ports that were not configured before as
        // needing creation.
        int rowCount = listSelected.getModel().getSize();
        for (int i = 0; i < rowCount; i++) {
            String interfaceStr = listSelected.getModel().getElementAt(i).toString();
            if (!seletedOld.contains(interfaceStr)) {
                needCreate.add(interfaceStr);
            }
            seletedNew.add(interfaceStr);
        }

        // Ports that were configured before but are no longer selected must be deleted; old {A,B}
        // and new {B,C} give needDelete {A} and needCreate {C}.
        for (String string : seletedOld) {
            if (!seletedNew.contains(string)) {
                needDelete.add(string);
            }
        }
        // 创建需要删除的行
        List<NodeDataBean> deleteRowDataBeans = ConfigUtils.createNewRowDataBean(dataBox.getPageElement()
                .getTableElement(0), deleteDataBean, needDelete.size(), dataBox.getBusiness());

        // One delete row per removed port, carrying the original group number and flag 4.
        for (int i = 0; i < deleteRowDataBeans.size(); i++) {
            NodeDataBean nodeDataBean = deleteRowDataBeans.get(i);
            String interfaceStr = needDelete.get(i);
            nodeDataBean.getChildAt(0).setValue(getInterfaceIndex(interfaceStr));
            nodeDataBean.getChildAt(1).setValue(Integer.parseInt(groupNum));
            nodeDataBean.getChildAt(2).setValue(4);
        }

        // 创建需要增加的行
        List<NodeDataBean> createRowDataBeans = ConfigUtils.createNewRowDataBean(dataBox.getPageElement()
                .getTableElement(0), createDataBean, needCreate.size() * 2, dataBox.getBusiness());

        // Same two-row pattern as getCreateTableData, applied only to newly added ports;
        // needCreate {C} gives row 0 (C, flag 2) and row 1 (C, flag 1).
        for (int i = 0; i < createRowDataBeans.size(); i++) {
            NodeDataBean nodeDataBean = createRowDataBeans.get(i);
            String interfaceStr = needCreate.get(i / 2);
            nodeDataBean.getChildAt(0).setValue(getInterfaceIndex(interfaceStr));
            nodeDataBean.getChildAt(1).setValue(Integer.parseInt(groupNum));
            if (i % 2 == 0) {
                nodeDataBean.getChildAt(2).setValue(2);
            } else {
                nodeDataBean.getChildAt(2).setValue(1);
            }
        }

        deleteDataBean.getNodeData().setNodes(deleteRowDataBeans);
        createDataBean.getNodeData().setNodes(createRowDataBeans);

    }

    @Override
    public JComponent createTopContent() {
        // The field's range of 1 to 28 matches the "(1-28)" tip label added beside it.
        idField = TextFieldFactory.createNumberRangeTipTextField(1L, 28L);

        // The group number cannot change while editing; the field just shows the value that
        // initEditData loaded.
        if (isEdit) {
            idField.setEnabled(false);
            idField.setText(groupNum);
        }

        JLabel label = JLabelFactory.createLabel(resource.getString("group"));
        JLabel labelTip = JLabelFactory.createLabel("(1-28)");
        label.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
        FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu", "7dlu, p");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints tcc = new CellConstraints();
        builder.add(label, tcc.xy(2, 2));
        builder.add(idField, tcc.xy(4, 2));
        builder.add(JLabelFactory.createRequiredLabel(), tcc.xy(5, 2));
        builder.add(labelTip, tcc.xy(6, 2));
        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        return builder.getPanel();
    }

    @Override
    public boolean validateData() {
        // A null field means createTopContent has not run yet.
        if (idField == null || (idField != null && idField.getText().isEmpty())) {
            JideOptionPaneFactory.createDetailsDialog(resource.getString("emptyId"));
            return false;
        } else if (!checkGroupNumber()) {
            JideOptionPaneFactory.createDetailsDialog(resource.getString("usedId"));
            return false;
        } else {
            return super.validateData();
        }

    }

    @Override
    public void initEditData() {
        // Uses the first selected view row, converted to a model index so that sorting or
        // filtering does not pick the wrong row; with no selection, rows[0] throws.
        FHTable table = component.getSelectTable();
        int rows[] = table.getSelectedRows();
        int row = table.convertRowIndexToModel(rows[0]);

        TableDataBean tableDataBean = component.getDataBox().getPageData().getTableData(0);
        groupNum = tableDataBean.getNodeData(row, 3).getValue().toString();

        // Column 4 holds the group's ports as a hex string; it is decoded into port strings, which
        // are kept as the old selection for the edit comparison.
        String interfaceString = tableDataBean.getNodeData(row, 4).getValue().toString();
        List<String> selectedStrings = SnmObjectAccess.parseHexToListStrings(dataBox.getBusiness().getNeType(),
                interfaceString, converter);
        seletedIntfaceStr = new String[selectedStrings.size()];
        selectedStrings.toArray(seletedIntfaceStr);
    }
}

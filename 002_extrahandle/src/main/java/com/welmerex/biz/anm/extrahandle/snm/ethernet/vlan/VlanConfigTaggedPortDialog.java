/*
 * Dialog cell model that edits a port's tagged VLAN list as text such as "1,3-5,10". getPanel
 * builds a one-row form and fills the text field from column taggedCol of the selected row in
 * table 0 of the shared config component, decoding a byte value through GreenNetConfigUtil.
 * validate checks the text and, if it passes, stores it in vlanList at the selected row;
 * doOkAction then passes the text to setData. Every lookup uses the table's current selected row,
 * so with no selection the index is -1 and the list lookups throw.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VlanConfigTaggedPortDialog extends DefaultDialogCellModel {

    /**
     * Index of the child in a row node that holds the VLAN value.
     */
    private final int taggedCol;
    /**
     * Holds one entry per table row and is indexed by the selected row. The caller's list is
     * stored as is, so writes here change that list.
     */
    private List<String> vlanList;
    private final String title;
    private JTextField taggedPortVlan;
    private final GeneralConfigComponent generalConfigComponent;

    public VlanConfigTaggedPortDialog(String title,
            List<String> taggedPortVlanList, GeneralConfigComponent component,
            int vlanCol) {
        this.title = title;
        this.vlanList = taggedPortVlanList;
        this.generalConfigComponent = component;
        this.taggedCol = vlanCol;
    }

    public void doCancelAction() {

    }

    public Object doOkAction() {
        // A String goes through setData unchanged, and its result is not used here.
        this.setData(taggedPortVlan.getText());
        return super.doOkAction();

    }

    public Object getData() {
        // Returns the selected row's entry; the set call writes the same value back.
        String str = vlanList.get(getSelectIndex());
        vlanList.set(getSelectIndex(), str);
        return str;
    }

    public String getDialogTitle() {

        return title;
    }

    /**
     * 获取选择到的行数
     * @return
     */
    private int getSelectIndex() {
        return generalConfigComponent.getTable(0).getSelectedRow();
    }

    public JPanel getPanel() {
        // Columns are margin, label, growing text field, required mark and range hint, separated
        // by 7dlu gaps; the single row sits between 10dlu spacers.
        FormLayout layout = new FormLayout("7dlu,p,7dlu,p:grow,7dlu, p, 7dlu",
                "10dlu, p, 10dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints tcc = new CellConstraints();
        taggedPortVlan = new JTextField();
        JLabel taggedPortLabel = JLabelFactory.createLabel("VlanList");
        taggedPortVlan.setToolTipText("Ex:1,3-5,10");
        JLabel vlanListlabelTip = JLabelFactory.createLabel("(1-4094)");
        // Must follow the creation of taggedPortVlan, since initData sets its text.
        initData(taggedCol);
        builder.add(taggedPortLabel, tcc.xy(2, 2));
        builder.add(taggedPortVlan, tcc.xy(4, 2));
        builder.add(JLabelFactory.createRequiredLabel(), tcc.xy(5, 2));
        builder.add(vlanListlabelTip, tcc.xy(6, 2));
        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        return builder.getPanel();
    }

    public Object setData(Object value) {
        // Byte values are decoded to VLAN text and strings pass through; anything else, null
        // included, gives null.
        if (value instanceof byte[]) {
            return GreenNetConfigUtil.vlanListToVlanStr2(
                    (byte[]) value, ((byte[]) value).length);
        } else { 
            if (value instanceof String) { 
                return value;
            }
        }
        return null;
    }

    public boolean validate() {
        // Only text that passes the check is written back to vlanList; a failed check leaves the
        // list as it was.
        if (checkVlanStr()) {
            int selectedRow = generalConfigComponent.getTable(0).getSelectedRow();
            vlanList.set(selectedRow, taggedPortVlan.getText());
            return true;
        }
        return false;
    }

    private void initData(int vlanCol) {
        int selectedRow = generalConfigComponent.getTable(0).getSelectedRow();
        // The selected view row is used directly as an index into table 0's node list.
        NodeDataBean rowNode = generalConfigComponent.getDataBox()
                .getTableData(0).getNodeData().getNodes().get(selectedRow);
        NodeDataBean vlanNode = rowNode.getChildAt(vlanCol);
        Object vlanValue = vlanNode.getValue();
        String dataStr = new String();
        if (vlanValue instanceof byte[]) {
            dataStr = GreenNetConfigUtil.vlanListToVlanStr2((byte[]) vlanValue,
                    ((byte[]) vlanValue).length);
        } else {
            if (vlanValue instanceof String) {
                dataStr = (String) vlanValue;
            }
        }
        taggedPortVlan.setText(dataStr);
    }

    private boolean checkVlanStr() {
        String str = taggedPortVlan.getText();
        // Empty text passes with no further checks.
        if ((str.equals("")) || (str == null)) {
            return true;
        }
        // Text that convertToByte cannot convert shows an input error dialog; otherwise the ids
        // must lie in 1 to 4094.
        if (GreenNetConfigUtil.convertToByte(str) == null) {
            JideOptionPaneFactory.createDetailsDialog(ResourceManager
                    .getMessage(this.getClass(), "inputError"));
            return false;
        } else {
            return GreenNetConfigUtil.checkVlanStr(str, 1, 4094);
        }
    }

    public int getDialogHeight() {
        return 140;
    }

    public int getDialogWidth() {
        return 500;
    }
}

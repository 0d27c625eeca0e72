/*
 * Root of the inspection template tree. Its table has one row for each of the OLT, MDU and EMS
 * check types, showing how many templates of that type the owning tree component's
 * ProfileDataProvider holds. Rows map to the fixed object ids 200, 300 and 400, and the root
 * itself reports id 100. It has no buttons and returns empty table and popup menu paths.
 */
package com.welmerex.biz.anm.autoinspection.profile.nodes;

import com.welmerex.biz.anm.autoinspection.InspectionConst;
import com.welmerex.biz.anm.autoinspection.profile.ProfileDataProvider;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.interfaces.anm.inspection.CheckType;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;

import org.openide.util.NbBundle;

/**
 * 模版的跟节点
 */
public class InspectionRootNode extends AbstractRootNode {

    /**
     * Supplies the root label, the two column headers and the three row labels.
     */
    private ResourceBundle bundle = NbBundle.getBundle(InspectionRootNode.class);
    public static final ImageIcon ICON = InspectionConst.ICON_PROFILE_ROOT;

    public InspectionRootNode(AbstractTreeTopComponent tc) {
        super(tc);

        // The tree shows the localized "root" text as this node's label.
        setUserObject(bundle.getString("root"));
    }

    protected JTable createNodeTable(AbstractTreeTcTableModel nodeTableModel) {
        JTable nodeTable = TableFactory.createTable(nodeTableModel);
        // Sorting stays off so rows keep the fixed OLT, MDU, EMS order that getObjectIdByRow
        // relies on.
        nodeTable.setAutoCreateRowSorter(false);
        return nodeTable;
    }

    public String getTableMenuPath() {
        return "";
    }

    public AbstractTreeTcTableModel getTableModel() {

        // The cast assumes the tree component's provider is a ProfileDataProvider; any other
        // provider throws ClassCastException here.
        ProfileDataProvider dataProvider = (ProfileDataProvider) getTc().getDataProvider();
        //每一种类型模板的个数
        int oltSize = dataProvider.getAllTemplBeansByType(CheckType.OLT_CHECK).size();
        int mduSize = dataProvider.getAllTemplBeansByType(CheckType.MDU_CHECK).size();
        int emsSize = dataProvider.getAllTemplBeansByType(CheckType.EMS_CHECK).size();

        String[] columnNames = new String[]{
            bundle.getString("type"), bundle.getString("total"),
        };
        Object[][] data = new Object[][]{
            {bundle.getString("node.OLTTemplRoot"), String.valueOf(oltSize), },
            {bundle.getString("node.MDUTemplRoot"), String.valueOf(mduSize), },
            {bundle.getString("node.EMSTemplRoot"), String.valueOf(emsSize), }
        };

        final String[] colunmName = columnNames;
        // Maps a row position to a fixed id: row 0 (OLT) gives 200, row 1 (MDU) gives 300 and row
        // 2 (EMS) gives 400. Any other row gives 0.
        return new AbstractTreeTcTableModel(data, colunmName) {
            @Override
            public int getObjectIdByRow(int row) {
                if (0 == row) {
                    return 200;
                } else if (1 == row) {
                    return 300;
                } else if (2 == row) {
                    return 400;
                }
                return 0;
            }
        };
    }

    public int[] getColumnWidth() {
        // Widths for the type and total columns, in header order.
        return new int[]{200, 50};
    }

    public JButton[] getButtons() {
        return new JButton[0];
    }

    public Icon getIcon() {
        return ICON;
    }

    public String getPopupMenuPath() {
        return "";
    }

    public int getId() {
        return 100;
    }
}

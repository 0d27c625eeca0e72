/*
 * Root of the ONU port tree, shown as a two-column table of port kinds with the number of ports of
 * each kind. Each kind appears only when the provider has ports of it: LAN, voice and E1 counts
 * come from list sizes, and CATV counts as 1 when present. The row-to-kind mapping is kept in a
 * parallel list and turned into negative object ids, which select the child node for a row.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * 根节点
 *
 */
public class ONURootNode extends AbstractRootNode {

    private ResourceBundle bundle = ResourceManager.getBundle(ONURootNode.class);
    /**
     * The header has two columns, and every data row built in getTableModel has two cells to
     * match.
     */
    private String[] columnNames = new String[]{bundle.getString("portKind"), bundle.getString("number")};

    /**
     * 建立根节点
     *
     * @param tc tree top component
     */
    public ONURootNode(AbstractTreeTopComponent tc) {
        super(tc);
    }

    /**
     * 本节点不需要右键
     *
     * @return
     */
    public String getTableMenuPath() {
        return null;
    }

    /**
     * 本节点需要维护的 table model
     *
     * @return
     */
    public AbstractTreeTcTableModel getTableModel() {
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        Vector<Object[]> vecData = new Vector<Object[]>();
        // vecKinds is appended together with vecData, so entry i gives the kind of table row i. It
        // is final because the anonymous model below reads it.
        final Vector<Integer> vecKinds = new Vector<Integer>();

        if (!dataProvider.getLstLanPorts().isEmpty()) {
            vecData.add(new Object[]{bundle.getString("node.lanRoot"), dataProvider.getLstLanPorts().size()});
            vecKinds.add(0);
        }
        if (!dataProvider.getLstVoicePorts().isEmpty()) {
            vecData.add(new Object[]{bundle.getString("node.voiceRoot"), dataProvider.getLstVoicePorts().size()});
            vecKinds.add(1);
        }
        if (!dataProvider.getLstE1Ports().isEmpty()) {
            vecData.add(new Object[]{bundle.getString("node.e1Root"), dataProvider.getLstE1Ports().size()});
            vecKinds.add(2);
        }
        if (dataProvider.getCatvPort() != null) {
            vecData.add(new Object[]{bundle.getString("node.catv"), 1});
            vecKinds.add(3);
        }

        // The array is sized from the rows actually added, so absent kinds leave no blank rows.
        Object[][] data = new Object[vecData.size()][columnNames.length];
        vecData.toArray(data);
        return new AbstractTreeTcTableModel(data, columnNames) {

            /**
             * 数字代表不同的类型
             *
             * @param row
             * @return
             */
            @Override
            public int getObjectIdByRow(int row) {
                // The id depends on the port kind shown in the row. CATV gives -4, and any row
                // past the last gives 0.
                int kind = (row >= 0 && row < vecKinds.size()) ? vecKinds.get(row) : -1;
                // For example, with no LAN ports but voice ports present, row 0 has kind 1 and
                // returns -2.
                if (kind == 0) {
                    return -1; //代表 lan节点
                } else if (kind == 1) {
                    return -2; //代表voip节点
                } else if (kind == 2) {
                    return -3; //e1类型节点
                }
                else if(kind == 3){
                    return -4;
                }
                return 0; //无意的选择的根节点
            }
        };
    }

    /**
     * 显示列的宽度设置
     *
     * @return
     */
    public int[] getColumnWidth() {
        // Widths for the two columns, port kind and count.
        return new int[]{100, 30};
    }

    public JButton[] getButtons() {
        return new JButton[0];
    }

    public Icon getIcon() {
        return IconFactory.getImageIcon("resource/image/ct/lo.png");
    }

    public String getPopupMenuPath() {
        return null;
    }

    public int getId() {
        // Id 0 is the same value getObjectIdByRow returns for a row with no known kind.
        return 0;
    }
}

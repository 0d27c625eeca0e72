/*
 * Shows each LAN port that has stream rate limit rules as one table row with the port name and its
 * rule count, read from the provider's stream rate data when the model is built. The row-to-port
 * map lets the table give a port sequence as each row's object id, which is how a row leads to
 * that port's rule.
 */
package com.welmerex.biz.anm.onuport.rule.nodes;

import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractTableNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;

import lanmeza.onuport.ONUPortStreamRateLimitData;
import lanmeza.onuport.ONUPortStreamRateLimitRule;

public class LanStreamGrpNode extends AbstractTableNode {
    /**
     * Used by RootNode as the object id of the stream row, kept negative so it stays apart from
     * port sequences.
     */
    public static final int NODE_TYPE = -3;
    /**
     * The bundle is loaded for LanACLGrpNode, so the texts are shared with the ACL group node.
     */
    private ResourceBundle bundle = ResourceManager
            .getBundle(LanACLGrpNode.class);
    private String[] columnNames = {
            bundle.getString("portNo"),
            bundle.getString("ruleCnt") };
    /**
     * Which port sequence each table row shows, written during getData.
     */
    private Map<Integer, Integer> mapRowId = new HashMap<Integer, Integer>();

    public LanStreamGrpNode() {
        super();
        setUserObject(bundle.getString("node.streamRoot"));
    }

    @Override
    public String getTableMenuPath() {
        return null;
    }

    @Override
    public AbstractTreeTcTableModel getTableModel() {
        ONURuleDataProvider dataProvider = (ONURuleDataProvider) getDataProvider();
        return new AbstractTreeTcTableModel(
                getData(dataProvider), columnNames) {

            @Override
            public int getObjectIdByRow(int row) {
                if (mapRowId.containsKey(row)) {
                    return mapRowId.get(row);
                }
                // 0 is returned for a row that was never mapped.
                return 0;
            }
        };
    }

    private Object[][] getData(ONURuleDataProvider dataProvider) {
        ONUPortStreamRateLimitData streamData = dataProvider.getStreamRateData();
        // No rules means zero rows but the same two columns.
        if (streamData.portRules == null) {
            return new Object[0][columnNames.length];
        }

        Object[][] data = new Object[streamData.portRules.length][columnNames.length];

        int i = 0;
        for (ONUPortStreamRateLimitRule portRule : streamData.portRules) {
            data[i] = new Object[columnNames.length];
            // The port list is 0-based and portSeq is 1-based, so portSeq 2 reads the name at
            // index 1.
            data[i][0] = (dataProvider.getLstLanPorts()
                    .get(portRule.portSeq - 1)).getPortName();
            data[i][1] = portRule.numberOfRules + bundle.getString("cnt");
            // Lets getObjectIdByRow turn row i back into this port's sequence.
            mapRowId.put(i, (int) portRule.portSeq);
            i++;
        }

        return data;
    }

    @Override
    public int[] getColumnWidth() {
        return new int[] { 80, 240 };
    }

    @Override
    public JButton[] getButtons() {
        return new JButton[0];
    }

    @Override
    public Icon getIcon() {
        return IconFactory.getImageIcon("com/welmerex/biz/anm/icons/lan_root.png");
    }

    @Override
    public String getPopupMenuPath() {
        return null;
    }

    @Override
    public int getId() {
        return NODE_TYPE;
    }

}

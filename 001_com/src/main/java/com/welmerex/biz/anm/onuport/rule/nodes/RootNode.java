/*
 * Builds the top-level summary table, giving one row for each rule kind the device supports along
 * with the total number of rules of that kind. Totals are the sums of numberOfRules over every
 * port in the provider's ACL, QoS and stream rate data. A row appears only when the provider
 * reports support for that kind, and each row's object id is the matching group node's NODE_TYPE,
 * which is how a selected row leads to that group.
 */
package com.welmerex.biz.anm.onuport.rule.nodes;

import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTcTableModel;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;

import lanmeza.onuport.ONUPortACLRule;
import lanmeza.onuport.ONUPortQosRule;
import lanmeza.onuport.ONUPortStreamRateLimitRule;

public class RootNode extends AbstractRootNode {
    private ResourceBundle bundle = ResourceManager.getBundle(RootNode.class);
    private String[] columnNames = {
            bundle.getString("ruleKind"),
            bundle.getString("number") };

    public RootNode(AbstractTreeTopComponent tc) {
        super(tc);
    }

    @Override
    public String getTableMenuPath() {
        return null;
    }

    @Override
    public AbstractTreeTcTableModel getTableModel() {
        // All counts are recomputed from the provider every time a model is requested.
        ONURuleDataProvider dataProvider = (ONURuleDataProvider) getDataProvider();
        Vector<Object[]> vecData = new Vector<Object[]>();
        int aclRuleCnt = 0, qosRuleCnt = 0, streamCnt = 0;
        // Missing data or rule arrays leave that kind's total at 0.
        if (dataProvider.getAclData() != null
                && dataProvider.getAclData().portRules != null) {
            for (ONUPortACLRule rule : dataProvider.getAclData().portRules) {
                aclRuleCnt += rule.numberOfRules;
            }
        }
        if (dataProvider.getQosData() != null
                && dataProvider.getQosData().portRules != null) {
            for (ONUPortQosRule rule : dataProvider.getQosData().portRules) {
                qosRuleCnt += rule.numberOfRules;
            }
        }
        if (dataProvider.getStreamRateData() != null
                && dataProvider.getStreamRateData().portRules != null) {
            for (ONUPortStreamRateLimitRule rule : dataProvider
                    .getStreamRateData().portRules) {
                // Only stream rules are checked for null entries; a null ACL or QoS entry would
                // not be skipped.
                if (rule != null) {
                    streamCnt += rule.numberOfRules;
                }
            }
        }

        // Row indices depend on which kinds are supported: if ACL is unsupported, QoS lands at row
        // 0 and maps to -2.
        final Map<Integer, Integer> mapRowId = new HashMap<Integer, Integer>(3);
        if (dataProvider.isbSurpportACL()) {
            vecData.add(new Object[] {
                    bundle.getString("node.aclRoot"), aclRuleCnt });
            // The index of the row just added is size minus one.
            mapRowId.put(vecData.size() - 1, LanACLGrpNode.NODE_TYPE);
        }

        if (dataProvider.isbSurpportQos()) {
            vecData.add(new Object[] {
                    bundle.getString("node.qosRoot"), qosRuleCnt });
            mapRowId.put(vecData.size() - 1, LanQosGrpNode.NODE_TYPE);
        }

        if (dataProvider.isbSurpportStream()) {
            vecData.add(new Object[] {
                    bundle.getString("node.streamRoot"), streamCnt });
            mapRowId.put(vecData.size() - 1, LanStreamGrpNode.NODE_TYPE);
        }

        // The array is sized to the number of rows actually added, between 0 and 3.
        final Object[][] data = new Object[vecData.size()][columnNames.length];
        vecData.toArray(data);

        return new AbstractTreeTcTableModel(data,
                columnNames) {

            @Override
            public int getObjectIdByRow(int row) {
                if (mapRowId.containsKey(row)) {
                    return mapRowId.get(row);
                }
                // An unmapped row gives 0, the same id this root node returns from getId.
                return 0;
            }
        };
    }

    @Override
    public int[] getColumnWidth() {
        return new int[] { 100, 30 };
    }

    @Override
    public JButton[] getButtons() {
        return new JButton[0];
    }

    @Override
    public Icon getIcon() {
        return IconFactory.getImageIcon("resource/image/ct/lo.png");
    }

    @Override
    public String getPopupMenuPath() {
        return null;
    }

    @Override
    public int getId() {
        return 0;
    }

}

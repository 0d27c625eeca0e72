/*
 * Shows and saves the stream rate limit rule of the one LAN port identified by this node's id. The
 * rule is taken from the provider's stream rate data, matched by port sequence, or created empty
 * for that port when absent. A save counts as successful only when both the provider's error code
 * and the returned error message report success, and only then is the detail view refreshed.
 */
package com.welmerex.biz.anm.onuport.rule.nodes;

import com.welmerex.biz.anm.onuport.nodes.LANLeafNode;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import javax.swing.Icon;
import javax.swing.JComponent;

import lanmeza.onuport.ONUPortStreamRateLimitRule;

public class LanStreamNode extends
        AbstractTabNode<ONUPortStreamRateLimitRule> {



    public LanStreamNode(int portSequence, String name) {
        // The id set here is the port sequence that later selects and stamps the rule.
        super(portSequence, name);
    }

    @Override
    public JComponent getContentPanel() {
        JComponent contentPanel = super.getContentPanel();
        // Enabled after the parent has created the panel.
        getBtnSave().setEnabled(true);
        return contentPanel;
    }

    @Override
    public void setCurrentObject(ONUPortStreamRateLimitRule obj) {
        // Overwrites portSeq with this node's id, narrowed to a byte, so the edited rule always
        // belongs to this port.
        obj.portSeq = (byte) getId();
        super.setCurrentObject(obj);
    }

    @Override
    public ErrorCode saveBean(ONUPortStreamRateLimitRule obj) {
        ONURuleDataProvider dataProvider = (ONURuleDataProvider) getDataProvider();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = dataProvider.saveStreamRateData(obj, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // A successful call that still carries a failed message becomes error code -2, and
            // then the view is not refreshed.
            if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                errorCode = new ErrorCode(-2, 0);
            } else {
                updateDetialComponentValue();
            }
        }
        return errorCode;
    }

    @Override
    public void setObjectId(ONUPortStreamRateLimitRule obj, int objId) {
    }

    @Override
    public ONUPortStreamRateLimitRule getObjectById(int objectId) {
        ONURuleDataProvider dataProvider = (ONURuleDataProvider) getDataProvider();
        ONUPortStreamRateLimitRule rule = null;
        if (dataProvider.getStreamRateData().portRules != null) {
            for (ONUPortStreamRateLimitRule portRule : dataProvider.getStreamRateData().portRules) {
                // The id is narrowed to a byte before comparing, matching the field's type.
                if (portRule.portSeq == (byte) objectId) {
                    rule = portRule;
                    break;
                }
            }
        }
        // Falls back to a new empty rule for the port instead of returning null.
        if (rule == null) {
            rule = new ONUPortStreamRateLimitRule();
            rule.portSeq = (byte) objectId;
        }
        return rule;
    }

    @Override
    public String getObjectName(ONUPortStreamRateLimitRule obj) {
        return null;
    }

    @Override
    public Icon getIcon() {
        return LANLeafNode.icon;
    }

    @Override
    public String getPopupMenuPath() {
        return "Popup/biz/anm/onuport/lanPortLeafNode";
    }

}

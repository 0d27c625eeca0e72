/*
 * Opens a tab for editing the port rules of the selected OntBean, or brings that tab to the front
 * if it is already open. The tab is found by its title, which is the action's name with the
 * mnemonic marker removed. A new tab gets an ONUPortRuleTopComponent built from that title, the
 * bean and the operator id.
 */
package com.welmerex.biz.anm.onuport.rule.actions;

import com.welmerex.biz.anm.extraconfig.actions.AbstractTabbedContainerAction;
import com.welmerex.biz.anm.onuport.rule.ONUPortRuleTopComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * ONU端口规则管理Tab容器
 * 
 */
public class ONUPortRuleAction extends AbstractTabbedContainerAction
{
    public void actionPerformed(ActionEvent e) {
        // The same cleaned title is used both to look up an existing tab and to label a new one,
        // so the two always match.
        String title = MiscUtils.removeMnemonic(getValue(Action.NAME).toString());
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index > -1)
        { // 页签已经存在，选中页签到前台
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else
        { // 页签不存在，创建页签
            OntBean bean = null;
            // With no object, or an object that is not an OntBean, nothing is opened and the
            // action does nothing.
            if (getObject() == null || !(getObject() instanceof OntBean))
                return;
            bean = (OntBean) getObject();
            
            ONUPortRuleTopComponent bizTc = new ONUPortRuleTopComponent(title, bean,
                    getOperId());
            TabbConUtil.openTab(tabbedContainer, title,
                    bizTc);
        }

    }
}

/*
 * Configuration action for ONU alarms; it sets only its display name and returns group id 12
 * through the getGroupId hook.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.component.manager.ResourceManager;

import javax.swing.Action;

public class OntAlarmCfgAction extends AbstractOntCfgAction {

    public OntAlarmCfgAction() {
        putValue(Action.NAME, ResourceManager.getMessage(getClass(), "OntAlarmConfigAction"));
    }

    @Override
    protected int getGroupId() {
        return 12;
    }
}

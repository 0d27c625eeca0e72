/*
 * Names the ONU collection-configuration action from resources and reports group id 13 to the
 * AbstractOntCfgAction base.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.component.manager.ResourceManager;

import javax.swing.Action;

/**
 * ONU采集配置操作.
 *
 */
public class OntPerformCfgAction extends AbstractOntCfgAction {
    
    public OntPerformCfgAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "OntPerformConfigAction"));
    }
    
    @Override
    protected int getGroupId() {
        return 13;
    }
}

/*
 * Menu action that opens the open-station window or brings it to the front. It is offered only
 * when the current user holds the permission code checked in isHasPriviledge.
 */
package com.welmerex.biz.anm.openstation.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.openstation.OpenStationTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.AbstractCallableSystemAction;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.windows.TopComponent;

public class IntelligentOpenStationAction extends AbstractCallableSystemAction {
    @Override
    public boolean isHasPriviledge() {
		return CurrentUser.isHasPermission(8202000);
    }

    @Override
    public void performAction() {
        TopComponent tc = NetBeansUtil.findTopComponent(OpenStationTopComponent.getId());
        // A component found by id but closed is not reused: a new OpenStationTopComponent is
        // created, opened and activated instead. An already open one is only activated.
        if( tc == null || !tc.isOpened() ){
            tc = new OpenStationTopComponent() ;
            tc.open();
            tc.requestActive();
        }else{
            tc.requestActive();
        } 
    }

    @Override
    public String getName() {
        return ResourceManager.getMessage(this.getClass(),
                "IntelligentOpenStationAction");
    }

}

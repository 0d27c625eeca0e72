/*
 * NetBeans window that holds one MSAN task tab panel in the centre of a BorderLayout. The
 * constructor builds the panel and calls its onOpen right away. componentClosed passes the close
 * on to the panel so it can release its resources. PERSISTENCE_NEVER keeps the window system from
 * saving this window between sessions. getId and getHelp both return the preferred ID string.
 */
package com.welmerex.biz.anm.msanmanagement;

import com.welmerex.biz.anm.msanmanagement.task.MsanTaskTabComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

/**
 * <p>Description: xDSL管理总面板</p>
 * 
 */

@TopComponent.Description(preferredID = MsanManagementTopComponent.TOPCOMPONENT_ID, persistenceType = TopComponent.PERSISTENCE_NEVER)
public class MsanManagementTopComponent extends TopComponent implements IHelperAction {
    static final String TOPCOMPONENT_ID = "MsanManagementTopComponent";
    private MsanTaskTabComponent taskTabComponent;

    public static String getId() {
        return TOPCOMPONENT_ID;
    }

    public MsanManagementTopComponent() {
        initComponent();
    }

    public String getHelp() {
        return TOPCOMPONENT_ID;
    }

    @Override
    protected void componentClosed() {
    	super.componentClosed();
    	// 资源释放
    	taskTabComponent.componentClosed();
    }

    @Override
    protected void componentOpened() {
        // Opening does nothing beyond super, so reopening a closed window does not call the
        // panel's onOpen again.
        super.componentOpened();
    }

    private void initComponent() {

        setLayout(new BorderLayout());
        // The title is looked up in the bundle under a key equal to the preferred ID.
        setName(ResourceManager.getMessage(getClass(), TOPCOMPONENT_ID));
        taskTabComponent = new MsanTaskTabComponent();
        taskTabComponent.onOpen();
        add(taskTabComponent, BorderLayout.CENTER);
    }

}

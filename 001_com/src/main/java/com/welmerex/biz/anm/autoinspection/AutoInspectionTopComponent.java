/*
 * Builds a window with two tabs, auto inspection tasks first and profiles second, both created
 * once in the constructor. Opening the window loads the shared InspectionProfileCache. Closing it
 * clears the profile-to-task map kept by TaskUtil, clears that cache and then closes each tab. A
 * window reopened later reloads the cache in componentOpened, but its tabs are not rebuilt.
 */
package com.welmerex.biz.anm.autoinspection;

import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.biz.anm.autoinspection.profile.ProfileTabComponent;
import com.welmerex.biz.anm.autoinspection.task.TaskTabComponent;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.task.base.TaskUtil;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import org.openide.windows.TopComponent;

/**
 * Top component holding the auto inspection task and profile tabs.
 */
@TopComponent.Description(
preferredID = "AutoInspectionTopComponent",
persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)
public class AutoInspectionTopComponent extends TopComponent implements
		IHelperAction {
	/**
	 * One id serves three roles: the annotation's preferredID, the help key returned by getHelp,
	 * and the resource key for the window title in initComponent.
	 */
	private static final String TOPCOMPONENT_ID = "AutoInspectionTopComponent";

	public static String getId() {
		return AutoInspectionTopComponent.TOPCOMPONENT_ID;
	}

	private ProfileTabComponent profileTabComponent;

	private TaskTabComponent taskTabComponent;

	public AutoInspectionTopComponent() {
		initComponent();
	}

	@Override
	public String getHelp() {
		return (AutoInspectionTopComponent.TOPCOMPONENT_ID);
	}

	@Override
	protected void componentClosed() {
		super.componentClosed();
		// Static state is cleared before the tabs close, so the next componentOpened starts from
		// an empty cache and reloads it.
		TaskUtil.getProfileBindTaskMap().clear();
		InspectionProfileCache.clear();
		this.profileTabComponent.componentClosed();
		this.taskTabComponent.componentClosed();
	}

	@Override
	protected void componentOpened() {
		super.componentOpened();
		LogUtil.log(this.getClass(), "Auto Inspection - start loading cache... ");
		// The two log lines bracket initCache, so the time between them shows how long cache
		// loading took.
		InspectionProfileCache.initCache();
		LogUtil.log(this.getClass(), "Auto Inspection - end loading cache... ");
	}

	private void initComponent() {
		this.setLayout(new BorderLayout());
		this.setName(InspectionUtil
				.getString(AutoInspectionTopComponent.TOPCOMPONENT_ID));
		JTabbedPane tabbedPane = new JTabbedPane();
		taskTabComponent = new TaskTabComponent();
		// onOpen runs once per instance, here at construction, not on each componentOpened; the
		// task tab takes index 0 because it is added first.
		taskTabComponent.onOpen();
		tabbedPane.addTab(InspectionUtil.getString("AutoInspectionTask"),
				taskTabComponent);
		profileTabComponent = new ProfileTabComponent();
		// The profile tab is added second, so it takes index 1 in the tabbed pane.
		profileTabComponent.onOpen();
		tabbedPane.addTab(InspectionUtil.getString("AutoInspectionProfile"),
				profileTabComponent);
		this.add(tabbedPane, BorderLayout.CENTER);
	}

	public ProfileTabComponent getProfileTabComponent() {
		return profileTabComponent;
	}

	/**
	 * componentClosed calls componentClosed on whatever this field holds, so passing null here
	 * makes closing the window throw a NullPointerException.
	 */
	public void setProfileTabComponent(ProfileTabComponent profileTabComponent) {
		this.profileTabComponent = profileTabComponent;
	}

	
}

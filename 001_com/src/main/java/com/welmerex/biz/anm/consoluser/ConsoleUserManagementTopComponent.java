/*
 * Hosts one ConsoleUserPanel in a window that the platform never persists. The constructor sets
 * the window name from the bundle and adds the panel at the centre. Closing the window calls
 * destory on the panel and drops the reference.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

@TopComponent.Description(preferredID = "ConsoleUserManagementTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public class ConsoleUserManagementTopComponent extends TopComponent implements
		IHelperAction {

	private ConsoleUserPanel consoleUserPanel;

	public ConsoleUserManagementTopComponent() {
		this.setName(NbBundle.getMessage(
				ConsoleUserManagementTopComponent.class,
				"ConsoleUserManagementTopComponent"));
		initComponents();
	}

	private void initComponents() {
		this.setLayout(new BorderLayout());
		JComponent contentComponent = this.createContentPanel();
		if (contentComponent != null) {
			this.add(contentComponent, BorderLayout.CENTER);
		}
	}

	public ConsoleUserPanel createContentPanel() {
		// Creates the panel only on the first call; later calls return the same instance until
		// componentClosed clears it.
		if (consoleUserPanel == null) {
			consoleUserPanel = new ConsoleUserPanel();
		}
		return consoleUserPanel;
	}

	static public String getId() {
		return "ConsoleUserManagementTopComponent"; // NOI18N
	}

	@Override
	protected void componentClosed() {
		super.componentClosed();
		if (consoleUserPanel != null) {
			consoleUserPanel.destory();
			consoleUserPanel = null;
		}
	}

	@Override
	protected void componentOpened() {
		super.componentOpened();
	}

	@Override
	public String getHelp() {
		// Help key for this window, returned through IHelperAction.
		return "ConsoleUserManagement";
	}

}

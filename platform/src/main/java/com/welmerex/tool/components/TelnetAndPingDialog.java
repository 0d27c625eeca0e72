/*
 * A modeless dialog that holds the telnet and ping sessions as tabs of an editor-style tabbed
 * container; callers add and look up tabs through getTabbedContainer. When the user closes the
 * window, each tab's component gets its componentClosed call and is removed. Sessions therefore
 * end even when the dialog is only hidden rather than disposed.
 */
package com.welmerex.tool.components;

import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/** The window of the expansion tools: telnet and ping sessions as closable tabs. */
public class TelnetAndPingDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final TabbedContainer tabbedContainer = new TabbedContainer(TabbedContainer.TYPE_EDITOR);

    public TelnetAndPingDialog(Window owner) {
        super(owner, NbBundle.getMessage(TelnetAndPingDialog.class, "title"), ModalityType.MODELESS);
        getContentPane().add(tabbedContainer, BorderLayout.CENTER);
        setSize(800, 550);
        // Closing the window ends its sessions.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeAll();
            }
        });
    }

    public TabbedContainer getTabbedContainer() {
        return tabbedContainer;
    }

    private void closeAll() {
        // Walking from the last tab to the first keeps the remaining indexes valid while each
        // removeTab shifts the later tabs.
        for (int i = tabbedContainer.getModel().size() - 1; i >= 0; i--) {
            Component component = tabbedContainer.getModel().getTab(i).getComponent();
            if (component instanceof TopComponent) {
                // Invoking componentClosed before removal lets each session stop its ping process
                // or telnet connection.
                TabbConUtil.invokeComponentClosed((TopComponent) component);
            }
            tabbedContainer.getModel().removeTab(i);
        }
    }
}

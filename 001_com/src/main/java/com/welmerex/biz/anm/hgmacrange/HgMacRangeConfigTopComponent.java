/*
 * Window that shows the HG MAC range configuration panel with a right-aligned progress area
 * beneath it. The panel gets an event adapter whose start and stop calls show and clear an
 * indeterminate progress bar here, so long operations in the panel can signal progress. Calls must
 * pair: a start while a bar is showing is ignored, and stop clears the bar for the next start.
 */
package com.welmerex.biz.anm.hgmacrange;

import com.welmerex.biz.anm.hgmacrange.actions.HgMacRangeEventAdapter;
import com.welmerex.component.factory.JPanelFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JComponent;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The window is never persisted, so it is not restored across sessions.
 */
@TopComponent.Description(persistenceType = TopComponent.PERSISTENCE_NEVER, preferredID = HgMacRangeConfigTopComponent.TOPCOMPONENT_ID)
public class HgMacRangeConfigTopComponent extends TopComponent {
	
    static final String TOPCOMPONENT_ID = "HgMacRangeConfigTopComponent";
    
    private JComponent processComponent;
    private ProgressHandle processHandle;
    
    /**
     * Set as an instance field, so it is ready before the constructor calls initComponents.
     */
    protected ResourceBundle bundle = NbBundle.getBundle(this.getClass());

    public HgMacRangeConfigTopComponent() {
        setName(NbBundle.getMessage(HgMacRangeConfigTopComponent.class, "HgMacRangeConfigTopComponent"));
        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        final JComponent contentComponent = createContentPanel();
        if (contentComponent != null) {
            add(contentComponent, BorderLayout.CENTER);
        }
        // Creates the progress area here; startProcessComponent relies on it being non-null.
        add(getProcessComponent(), BorderLayout.SOUTH);
    }
    
    public static String getId() {
		return TOPCOMPONENT_ID;
	}

    /**
     * Subclasses may override this to supply another panel; a null result leaves the centre empty.
     */
    protected JComponent createContentPanel() {
        return new HgMacRangeConfigPanel(new HgMacRangeEventImpl());
    }
    
    private JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        }
        return processComponent;
    }

    public void startProcessComponent() {
        // Only one progress bar shows at a time: a second start before stop does nothing.
        if (processHandle != null) {
            return;
        }
        processHandle = ProgressHandleFactory.createHandle(bundle.getString("executeCommand"));
        final JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        final JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        processHandle.switchToIndeterminate();
    }

    public void stopPrecessComponent() {
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            // Removes the label and bar so the next start can add fresh ones.
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    /**
     * Adapter handed to the panel that forwards its progress events to this window.
     */
    class HgMacRangeEventImpl extends HgMacRangeEventAdapter {

        @Override
        public void startProcessComponent() {
            HgMacRangeConfigTopComponent.this.startProcessComponent();
        }

        @Override
        public void stopProcessComponent() {
            HgMacRangeConfigTopComponent.this.stopPrecessComponent();
        }
    }
}

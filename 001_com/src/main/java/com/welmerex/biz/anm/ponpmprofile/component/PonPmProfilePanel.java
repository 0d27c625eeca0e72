/*
 * Hosts two tabs in one window: the PM profile component at index 0 and the profile binding
 * component at index 1, opening on the first. Opening the window subscribes to PM profile messages
 * through the service found by Lookup and passes the open event to the first tab; closing
 * unsubscribes and passes the close event on. Both services are looked up once in the constructor,
 * and when no message processor is registered, subscribing and unsubscribing are skipped.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileListener;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileMsgProcess;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

@TopComponent.Description(preferredID = PonPmProfilePanel.PREFERRED_ID, persistenceType = 2)
public class PonPmProfilePanel extends TopComponent {

    /**
     * The window title is read from PonPmProfileTopComponenet's bundle, not from this class's own.
     */
    private final ResourceBundle bundle = NbBundle.getBundle(PonPmProfileTopComponenet.class);
    private JideTabbedPane pane;
    private PonPmProfileTopComponenet tabPonPmProfileTop;
    private PonPmProfileBindTopComponent tabBindTopComponent;

    public static final String PREFERRED_ID = "PonPmProfilePanel";

    /**
     * Null when no implementation is registered with Lookup, which the open and close handlers
     * check for.
     */
    IPonPmProfileMsgProcess pmProfileMsgProcesser;

    IPonPmProfileListener callback;

    public PonPmProfilePanel() {
        // Both lookups run before init, so the services are fixed before any tab is built or the
        // window is opened.
        pmProfileMsgProcesser = Lookup.getDefault().lookup(IPonPmProfileMsgProcess.class);
        callback = Lookup.getDefault().lookup(IPonPmProfileListener.class);
        init();
    }

    private void init() {
        JPanel panel = new JPanel(new BorderLayout());
        pane = new JideTabbedPane();
        tabPonPmProfileTop = new PonPmProfileTopComponenet();
        pane.add(tabPonPmProfileTop, 0);
        tabBindTopComponent = new PonPmProfileBindTopComponent();
        pane.add(tabBindTopComponent, 1);
        pane.setSelectedIndex(0);
        panel.add(pane);
        this.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.CENTER);
        this.setName(bundle.getString("PonPmProfilePanel"));

    }

    public static String getId() {
        return PREFERRED_ID;
    }

    public PonPmProfileTopComponenet getTabPonPmProfileTop() {
        return tabPonPmProfileTop;
    }

    public PonPmProfileBindTopComponent getTabBindTopComponent() {
        return tabBindTopComponent;
    }

    @Override
    protected void componentOpened() {
        super.componentOpened();
        if (this.pmProfileMsgProcesser != null) {
            // The listener found by Lookup is registered as the callback as it is, even if that
            // lookup returned null.
            pmProfileMsgProcesser.subscribePmProfileMsg(ClientInfoFactory.create(0), this.callback, 0);
        }
        // Only the first tab gets updateUI and the open and close events; the binding tab receives
        // neither.
        tabPonPmProfileTop.updateUI();
        tabPonPmProfileTop.componentOpened();
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        if (this.pmProfileMsgProcesser != null) {
            pmProfileMsgProcesser.unsubscribePmProfileMsg();
        }
        tabPonPmProfileTop.componentClosed();
    }

    /**
     * Index 0 selects the PM profile tab and index 1 the binding tab, matching the order used in
     * init.
     */
    public void setSelectedTab(int index) {
        this.pane.setSelectedIndex(index);
    }
}

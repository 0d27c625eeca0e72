/*
 * Provides a TopComponent that wraps one MigrateCheckResultComponent in a single tab. The root
 * node's right-hand view uses it as its detail panel. The IDefaultDetailComponent calls for data,
 * selection, reset, buttons, init and open go straight to the wrapped table. getMainComponent
 * returns this wrapper, so the tabbed pane is what gets displayed.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.interfaces.DefaultBean;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class CheckResultDetailComponent extends TopComponent implements
        IDefaultDetailComponent {

    private MigrateCheckResultComponent migrateTaskResultComponent;

    private JTabbedPane tabbedPane;
    private static ResourceBundle checkBundle = NbBundle
            .getBundle(CheckResultDetailComponent.class);

    public CheckResultDetailComponent() {
        this.initComponent();
    }

    private void initComponent() {
        // The wrapped table starts with no object and is initialised before getMainComponent is
        // read for the tab.
        migrateTaskResultComponent = new MigrateCheckResultComponent();
        migrateTaskResultComponent.setObjectToShow(null);
        migrateTaskResultComponent.init();
        tabbedPane = new JTabbedPane();
        // The tab title comes from key table.checkResult; if the key is missing, NbBundle throws
        // MissingResourceException and construction fails.
        tabbedPane.addTab(checkBundle.getString("table.checkResult"),
                migrateTaskResultComponent.getMainComponent());
        this.setLayout(new BorderLayout());
        this.add(tabbedPane, BorderLayout.CENTER);
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    @Override
    public void setObjectToShow(DefaultBean obj) {
        migrateTaskResultComponent.setObjectToShow(obj);
    }

    @Override
    public DefaultBean getSelectObject() {
        return migrateTaskResultComponent.getSelectObject();
    }

    @Override
    public Object getSelectObjectId() {
        return migrateTaskResultComponent.getSelectObjectId();
    }

    @Override
    public void setComponentValueByObject(DefaultBean obj) {
        migrateTaskResultComponent.setComponentValueByObject(obj);
    }

    @Override
    public void reset() {
        migrateTaskResultComponent.reset();
    }

    @Override
    public Container getMainComponent() {
        return this;
    }

    @Override
    public void onOpen() {
        migrateTaskResultComponent.onOpen();
    }

    @Override
    protected void componentClosed() {
        // Closing the wrapper also closes the wrapped table.
        super.componentClosed();
        migrateTaskResultComponent.onClose();
    }

    @Override
    public void enableButtons() {
        migrateTaskResultComponent.enableButtons();
    }

    @Override
    public void init() {
        // Calls init on the wrapped table again, although initComponent has already called it
        // once.
        migrateTaskResultComponent.init();
    }

    public MigrateCheckResultComponent getMigrateTaskResultComponent() {
        return migrateTaskResultComponent;
    }

    public void setMigrateTaskResultComponent(
            MigrateCheckResultComponent migrateTaskResultComponent) {
        // The tab keeps the main component built in initComponent, so a replacement set here is
        // not what the tab shows.
        this.migrateTaskResultComponent = migrateTaskResultComponent;
    }

}

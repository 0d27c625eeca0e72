/*
 * Places a MigrateResultComponent in a single tab of a NetBeans TopComponent and forwards the
 * detail-component calls to it. The constructor creates the inner component, calls init on it with
 * no selection, and adds its main component as the tab. Selection, open, close, init and button
 * calls all pass straight through to the inner component.
 */
package com.welmerex.biz.anm.migrate.group;

import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.task.base.IDataProvider;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class MigrateResultDetailComponent extends TopComponent implements IDefaultDetailComponent {

    private MigrateResultComponent migrateResultComponent;

    private JTabbedPane tabbedPane;
    
    private ResourceBundle resultBundle = NbBundle.getBundle(MigrateResultDetailComponent.class);

    public MigrateResultDetailComponent(IDataProvider dataProvider) {
        this.migrateResultComponent = new MigrateResultComponent(dataProvider);

        this.initComponent();
    }

    private void initComponent() {
        // The inner component starts with no selection, so its first query returns an empty table.
        this.migrateResultComponent.setObjectToShow((DefaultBean) null);
        this.migrateResultComponent.init();

        this.tabbedPane = new JTabbedPane();
        this.tabbedPane.addTab(resultBundle.getString("MigrateResultComponent"),
                this.migrateResultComponent.getMainComponent());

        this.setLayout(new BorderLayout());
        this.add(tabbedPane, BorderLayout.CENTER);

    }

    @Override
    public void setObjectToShow(DefaultBean obj) {
        this.migrateResultComponent.setObjectToShow(obj);

    }

    public DefaultBean getSelectObject() {
        return this.migrateResultComponent.getSelectObject();
    }

    @Override
    public Object getSelectObjectId() {
        return this.migrateResultComponent.getSelectObjectId();
    }

    public void setComponentValueByObject(DefaultBean obj) {
        this.migrateResultComponent.setComponentValueByObject(obj);

    }

    public void reset() {
        this.migrateResultComponent.reset();
    }

    @Override
    public Container getMainComponent() {
        // Callers embed this wrapper, tab and all, rather than the inner table component.
        return this;
    }

    @Override
    public void onOpen() {
        this.migrateResultComponent.onOpen();
    }

    @Override
    protected void componentClosed() {
        // The window's own close handling runs before the inner component is told to close.
        super.componentClosed();
        this.migrateResultComponent.onClose();
    }

    public void enableButtons() {
        this.migrateResultComponent.enableButtons();

    }

    @Override
    public void init() {
        this.migrateResultComponent.init();
    }

    public MigrateResultComponent getMigrateResultComponent() {
        return migrateResultComponent;
    }

    /**
     * Only the field is replaced. The tab built in initComponent keeps showing the previous
     * component's main component.
     */
    public void setMigrateResultComponent(MigrateResultComponent migrateResultComponent) {
        this.migrateResultComponent = migrateResultComponent;
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * Only the field is replaced. The pane already added to the layout stays in place.
     */
    public void setTabbedPane(JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }

}

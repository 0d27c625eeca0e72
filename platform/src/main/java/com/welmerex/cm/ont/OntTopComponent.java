package com.welmerex.cm.ont;

import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.cm.ont.detail.AbstractOnuDetailPanel;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The "ONU list" tab of an NE frame: the {@link OntListTopComponent} above the detail area, whose
 * tabs are the {@link AbstractOnuDetailPanel}s available for the selected ONU.
 */
public class OntTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    /** Mode: the ONUs of the NE. */
    public static final int MODE_NE = 1;

    private final NEBean neBean;

    private final int mode;

    private final OntListTopComponent ontListTopComponent;

    private final JTabbedPane propertyPane = new JTabbedPane(SwingConstants.BOTTOM);

    private final JLabel nullProperty = new JLabel(NbBundle.getMessage(OntTopComponent.class, "noOnuSelected"),
            SwingConstants.CENTER);

    private final JSplitPane splitPane;

    private final List<AbstractOnuDetailPanel> panels = new ArrayList<>();

    private OntBean selectedOnt;

    /** @param mode which ONUs the list shows ({@link #MODE_NE}: those of the NE) */
    public OntTopComponent(NEBean neBean, int mode) {
        this.neBean = neBean;
        this.mode = mode;
        String title = NbBundle.getMessage(OntListAction.class, "OntList");
        setName(title);
        setDisplayName(title);
        ontListTopComponent = new OntListTopComponent(this, neBean);
        panels.addAll(Lookup.getDefault().lookupAll(AbstractOnuDetailPanel.class));
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ontListTopComponent, nullProperty);
        splitPane.setResizeWeight(0.6);
        splitPane.setOneTouchExpandable(true);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        propertyPane.addChangeListener(e -> {
            Object tab = propertyPane.getSelectedComponent();
            for (AbstractOnuDetailPanel panel : panels) {
                if (panel.getContent() == tab && selectedOnt != null) {
                    panel.refresh();
                }
            }
        });
    }

    public NEBean getNeBean() {
        return neBean;
    }

    public int getMode() {
        return mode;
    }

    public OntListTopComponent getOntListTopComponent() {
        return ontListTopComponent;
    }

    @Override
    protected void componentOpened() {
        ontListTopComponent.refresh();
    }

    /** Called by the list when the single selected ONU changes (null: none or several). */
    void onSelectionChanged(OntBean ont) {
        selectedOnt = ont;
        for (AbstractOnuDetailPanel panel : panels) {
            panel.setObject(neBean, ont);
        }
        if (isPropertyShowing() || (ont != null && isNullPropertyShowing())) {
            showPropertyPanel();
        }
    }

    /** True when the detail area shows the panels of a selected ONU. */
    public boolean isPropertyShowing() {
        return splitPane.getBottomComponent() == propertyPane && propertyPane.isVisible();
    }

    /** True when the detail area is shown but holds no panels (no ONU selected yet). */
    public boolean isNullPropertyShowing() {
        return splitPane.getBottomComponent() == nullProperty && nullProperty.isVisible();
    }

    /**
     * Shows the detail area: the panels available for the selected ONU, the selected one queried;
     * a hint when no single ONU is selected.
     */
    public void showPropertyPanel() {
        int divider = splitPane.getDividerLocation();
        if (selectedOnt == null) {
            splitPane.setBottomComponent(nullProperty);
            nullProperty.setVisible(true);
            splitPane.setDividerLocation(divider);
            return;
        }
        Object selectedTab = propertyPane.getSelectedComponent();
        propertyPane.removeAll();
        for (AbstractOnuDetailPanel panel : panels) {
            if (panel.isAvailable()) {
                propertyPane.addTab(panel.getTitle(), panel.getContent());
            }
        }
        if (selectedTab != null && propertyPane.indexOfComponent((java.awt.Component) selectedTab) >= 0) {
            propertyPane.setSelectedComponent((java.awt.Component) selectedTab);
        }
        splitPane.setBottomComponent(propertyPane);
        propertyPane.setVisible(true);
        splitPane.setDividerLocation(divider);
        for (AbstractOnuDetailPanel panel : panels) {
            if (panel.isAvailable() && panel.getContent() == propertyPane.getSelectedComponent()) {
                panel.refresh();
            }
        }
    }

    /** Shows (with the selected ONU's panels) or hides the detail area. */
    public void setPropertyVisible(boolean visible) {
        if (visible) {
            showPropertyPanel();
        } else if (splitPane.getBottomComponent() != null) {
            splitPane.getBottomComponent().setVisible(false);
        }
        splitPane.resetToPreferredSizes();
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}

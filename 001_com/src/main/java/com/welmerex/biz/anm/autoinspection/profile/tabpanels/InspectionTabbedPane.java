package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import org.openide.util.NbBundle;

/**
 * The items of an inspection profile: the item tree beside the selected item's parameters and
 * suggestions.
 */
public class InspectionTabbedPane extends JTabbedPane {

    private final InspectionItemInfoPanel itemInfoPanel = new InspectionItemInfoPanel();
    private final InspectionItemTreePanel itemTreePanel = new InspectionItemTreePanel(itemInfoPanel);

    public InspectionTabbedPane(InspectionProfileBean profile) {
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, itemTreePanel, itemInfoPanel);
        split.setDividerLocation(260);
        addTab(NbBundle.getMessage(InspectionTabbedPane.class, "tab.items"), split);
        refreshTabPane(profile);
    }

    /** Shows the items of another profile. */
    public void refreshTabPane(InspectionProfileBean profile) {
        itemInfoPanel.initData(profile);
        itemTreePanel.initData(profile);
    }

    public InspectionItemInfoPanel getItemInfoPanel() {
        return itemInfoPanel;
    }

    public InspectionItemTreePanel getItemTreePanel() {
        return itemTreePanel;
    }
}

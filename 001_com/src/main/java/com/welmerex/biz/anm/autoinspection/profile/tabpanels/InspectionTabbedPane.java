package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

    /** Ends open edits and checks that items are chosen. */
    public boolean validateCondition() {
        return itemInfoPanel.validateData() && itemTreePanel.validateData();
    }

    /**
     * The profile as edited: each item carries the values changed in the item panel and is
     * selected when it is checked in the tree.
     */
    public InspectionProfileBean getProfileBean() {
        InspectionProfileBean profile = itemInfoPanel.getTemplateBean();
        Map<Integer, CheckTemplateItem> items = new LinkedHashMap<>();
        if (profile.getTemplateItems() != null) {
            for (CheckTemplateItem item : profile.getTemplateItems()) {
                items.put(item.getItemIndex(), item);
            }
        }
        if (itemInfoPanel.getCacheData() != null) {
            items.putAll(itemInfoPanel.getCacheData());
        }
        Set<Integer> checked = itemTreePanel.getSelectNodeIndexs();
        for (Integer index : checked) {
            items.computeIfAbsent(index, i -> {
                CheckTemplateItem item = new CheckTemplateItem();
                item.setItemIndex(i);
                return item;
            });
        }
        List<CheckTemplateItem> list = new ArrayList<>(items.values());
        for (CheckTemplateItem item : list) {
            item.setSelected(checked.contains(item.getItemIndex()));
        }
        profile.setTemplateItems(list);
        return profile;
    }

    public InspectionItemInfoPanel getItemInfoPanel() {
        return itemInfoPanel;
    }

    public InspectionItemTreePanel getItemTreePanel() {
        return itemTreePanel;
    }
}

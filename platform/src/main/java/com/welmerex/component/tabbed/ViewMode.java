package com.welmerex.component.tabbed;

import java.util.HashSet;
import java.util.Set;
import javax.swing.JComponent;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.event.TabActionEvent;

/**
 * A side view of tabs (like a window mode): a closable tab goes away when its close button is
 * clicked; the view's action listeners then see the remaining tab count in {@link #getModel()}.
 */
public class ViewMode extends TabbedContainer {

    private final Set<JComponent> closable = new HashSet<JComponent>();

    public ViewMode() {
        super(TabComponent.TTabDataModel.careteInstance(), TabbedContainer.TYPE_VIEW, new TabComponent.WinsysInfo());
        addActionListener(e -> {
            if (TabbedContainer.COMMAND_CLOSE.equals(e.getActionCommand()) && e instanceof TabActionEvent) {
                int index = ((TabActionEvent) e).getTabIndex();
                if (index >= 0 && index < getModel().size() && closable.contains(getModel().getTab(index).getComponent())) {
                    closable.remove(getModel().getTab(index).getComponent());
                    getModel().removeTab(index);
                }
            }
        });
    }

    /** Adds a tab at the end and selects it. */
    public void addTab(String title, JComponent component, boolean canClose) {
        if (canClose) {
            closable.add(component);
        }
        getModel().addTab(getModel().size(), new TabData(component, null, title, title));
        getSelectionModel().setSelectedIndex(getModel().size() - 1);
    }
}

/*
 * An options-tree page with two checkboxes whose states are stored together as a map in the
 * "NEOpenSetting" system property. createContent lays out the checkboxes and calls init, which
 * loads the stored map and subscribes to property changes. From then on, an update to that key
 * from anywhere reloads the checkboxes. Apply saves the current states; restore clears both boxes
 * and then saves.
 */
package com.welmerex.biz.anm;

import com.welmerex.core.options.AbstractOptionTreeNode;
import com.welmerex.interfaces.core.ISystemProperty;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** 默认打开
 * 
 */
public class OpenSettingNode extends AbstractOptionTreeNode{
    
    /**
     * Built as field initializers, so save and loadDefaultValue can read them even before
     * createContent runs.
     */
    private JCheckBox localBizCheckbox = new JCheckBox(NbBundle.getMessage(OpenSettingNode.class, "openSetting.locabiz"));
    private JCheckBox onulistCheckbox = new JCheckBox(NbBundle.getMessage(OpenSettingNode.class, "openSetting.ontlist"));

    @Override
    public AbstractAction getRestoreDefaultValueAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadDefaultValue();
            }
        };
    }
    
    private void loadDefaultValue() {
        localBizCheckbox.setSelected(false);
        onulistCheckbox.setSelected(false);
        // Restoring defaults also saves them at once, rather than waiting for Apply.
        save();
    }
    
    @Override
    public AbstractAction getApplyAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        };
    }
    
    /**
     * Without the property service it returns early, leaving the changed flag set.
     */
    private void save() {
        ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);
        if (systemProperty == null) {
            return;
        }
        // setProperty reads these same two keys back. Both are always written, so a map saved here
        // always contains both.
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("localBiz", localBizCheckbox.isSelected());
        map.put("onulist", onulistCheckbox.isSelected());
        systemProperty.addProperty("NEOpenSetting", map);
        setValueChanged(false);
    }
    
    @Override
    protected JComponent createContent() {
        // Three content rows. Row 2 is left empty, and the checkboxes go in rows 4 and 6.
        PanelBuilder builder = new PanelBuilder(new FormLayout("3dlu,pref,3dlu,fill:pref:grow,3dlu",
                "3dlu,pref,3dlu,pref,3dlu,pref,3dlu"));
        CellConstraints cc = new CellConstraints();
        builder.add(localBizCheckbox, cc.xy(2, 4));
        builder.add(onulistCheckbox, cc.xy(2, 6));
        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpenSettingNode.class, "openSetting.desc")));  
        // Loads stored values and registers the listener before the panel is published as
        // panContent.
        init();
        panContent = panel;
        dataLoaded();
        return panContent;
    }
    
    /**
     * 读取全局变量的值并更新界面
     */
    private void setProperty() {
        ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);
        if (systemProperty == null) {
            return;
        }
        Serializable serializable = systemProperty.getProperty("NEOpenSetting");
        // A missing value, or one that is not a Map, leaves the checkboxes in their current state.
        if (serializable == null || !(serializable instanceof Map)) {
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Boolean> map = (Map<String, Boolean>) serializable;
        // The Boolean values are unboxed into setSelected. This relies on both keys being present,
        // as save ensures.
        localBizCheckbox.setSelected(map.get("localBiz")); 
        onulistCheckbox.setSelected(map.get("onulist")); 
    }
    
    /**
     * 初始化值和添加订阅事件.
     */
    private void init() {
        ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);
        if (systemProperty == null) {
            return;
        }
        // The stored state is loaded before listening starts, so the page shows current values
        // right away.
        setProperty();
        PropertyChangeListener p = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only "update" events carrying a SelectItem named "NEOpenSetting" trigger a
                // reload; all other property changes are ignored.
                if (evt.getPropertyName().equals("update")) {
                    Object obj = evt.getNewValue();
                    if (obj == null || !(obj instanceof SelectItem)) {
                        return;
                    }
                    SelectItem item = (SelectItem) obj;
                    if (item.getName().equals("NEOpenSetting")) {
                        setProperty();
                    }
                }
            }
        };
        // A new listener is registered every time init runs, which is once per createContent call.
        systemProperty.addPropertyListener(p);
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Unlike permission-gated pages, this one is always enabled.
        return true;
    }

    @Override
    public int getId() {
        return 2002;
    }

    @Override
    public int getParentId() {
        return 702;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenSettingNode.class, "openSetting.defaultOpen");
    }

}

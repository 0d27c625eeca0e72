/*
 * Base type for the configuration manager actions. It provides an enablement hook, a way to set
 * the enabled state directly or recompute it, and two ways to find the ConfigManagerTopComponent:
 * from the component that fired an event, or by window id. Subclasses override getActionEnabled
 * with their own rules and apply it from updateActionStatus. By default every action is enabled
 * and its context-aware instance is null.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.biz.anm.configmanager.ConfigManagerTopComponent;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * CfgManager模块Action
 */
public abstract class ConfigAction extends AbstractAction implements ContextAwareAction {

    private static final long serialVersionUID = -3464782737764535857L;

    /**
     * 获取Icon
     * 
     * @return
     */
    abstract public ImageIcon getIcon();

    /**
     * 获取名称
     * 
     * @return
     */
    abstract public String getName();

    @Override
    public Action createContextAwareInstance(Lookup lookup) {
        // Returning null means there is no context-specific instance. Subclasses that should act
        // in a context override this and return themselves.
        return null; //如果不是全局的，需要重写该方法
    }

    /**
     * 更新Action状态
     */
    public void updateActionStatus() {
        //NOP
    }

    /**
     * 更新Action状态
     * @param enabled
     */
    public void updateActionStatus(Boolean enabled) {
        // A null argument means recompute through updateActionStatus. A non-null value sets the
        // state directly and bypasses getActionEnabled.
        if (null == enabled) {
            updateActionStatus();
        } else {
            this.setEnabled(enabled);
        }
    }
    /**
     * 获取Action实时状态
     * 
     * @return
     */
    protected boolean getActionEnabled() {
        // Subclasses fall back to this value when no window is found by id.
        return true;
    }

    /**
     * 获取主组件
     * 
     * @param e
     * @return
     */
    protected ConfigManagerTopComponent getCfgTopComponent(ActionEvent e) {
        Object source = e.getSource();
        // The source must be a JComponent, such as a button or menu item, for this cast to
        // succeed.
        JComponent c = (JComponent) source;
        Container p = c.getParent();
        while (null != p) {
            // A popup menu is not inside the window's component tree, so the walk jumps to the
            // component that showed the menu. Example: menu item, then its JPopupMenu, then the
            // invoking tree, then up the tree's parents to the window.
            if (p instanceof JPopupMenu) {
                JPopupMenu menu = (JPopupMenu) p;
                p = (Container) menu.getInvoker();
            }
            if (p instanceof ConfigManagerTopComponent) {
                return (ConfigManagerTopComponent) p;
            }
            p = p.getParent();
        }
        // This is reached when the parent chain ends without a ConfigManagerTopComponent.
        return null;
    }

    /**
     * 获取主组件
     * 
     * @param topComponentId
     * @return
     */
    protected ConfigManagerTopComponent getCfgTopComponent(String topComponentId) {
        TopComponent tc = NetBeansUtil.findTopComponent(topComponentId);
        if (null == tc) {
            return null;
        }
        // A window that has the id but is of another type also gives null.
        if (tc instanceof ConfigManagerTopComponent) {
            return (ConfigManagerTopComponent) tc;
        }
        return null;
    }
}

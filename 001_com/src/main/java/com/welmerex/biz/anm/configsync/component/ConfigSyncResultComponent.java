/*
 * Shows the config-sync log with three toggle filter buttons: show all, show success and show
 * error. Clicking a button passes its filter code to every registered IChangeListener, then leaves
 * only the clicked button selected. queryData returns a new ErrorCode and adds no rows, and there
 * is no popup menu path.
 */
package com.welmerex.biz.anm.configsync.component;

import com.welmerex.biz.anm.configsync.service.IChangeListener;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * 
 * 配置同步 日志组件
 * 
 */
public class ConfigSyncResultComponent<ConfigSyncResult> extends AbstractConfigSyncComponent<ConfigSyncResult> {
    // 显示全部
    public static final int SHOW_ALL = 0;

    // 显示成功
    public static final int SHOW_SUCCESS = 1;

    // 显示失败
    public static final int SHOW_ERROR = 2;

    /**
     * Filled once by getToolBarButtons; the click handlers loop over it to keep one button
     * selected.
     */
    private List<AbstractButton> btns;

    public ConfigSyncResultComponent(Class<ConfigSyncResult> clazz) {
        super(clazz);
    }

    @Override
    protected Boolean isTableStatusShow() {
        return true;
    }

    @Override
    protected String getMenuPath() {
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected ErrorCode queryData(Object param, Vector vecData) {
        return new ErrorCode();
    }
    
    /*
     * 点击一个按钮时只选中该按钮，其他按钮取消选中
     */

    private AbstractButton createJButton(int filterType, ImageIcon icon, final String tip) {
        // Listeners are notified before the selection is updated. The clicked button is found by
        // tooltip text equality, so each button's tooltip must be distinct and non-null.
        final AbstractButton btn = JButtonFactory.createToggleButton(icon, tip);
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (IChangeListener listener : listeners) {
                    listener.change(filterType);
                }
                for (AbstractButton jb : btns) {
                    if (jb.getToolTipText().equals(tip)) {
                        jb.setSelected(true);
                    }
                    else {
                        jb.setSelected(false);
                    }
                }
            }
        });

        return btn;
    }

    /*
     * 获得工具栏中的过滤按钮
     */
    @Override
    protected List<AbstractButton> getToolBarButtons() {
        // Created lazily with the filters in the order all, success, error, so index 0 is the
        // show-all button.
        if (btns == null) {
            btns = new LinkedList<AbstractButton>();
            btns.add(createJButton(SHOW_ALL, IconFactory.getImageIcon("com/welmerex/biz/anm/configsync/icon/showall.png"),
                    ResourceManager.getMessage(this.getClass(), "LOG_SHOWALL")));
            btns.add(createJButton(SHOW_SUCCESS, IconFactory.getImageIcon("com/welmerex/biz/anm/configsync/icon/showsuccess.png"),
                    ResourceManager.getMessage(this.getClass(), "LOG_SHOWSUCCESS")));
            btns.add(createJButton(SHOW_ERROR, IconFactory.getImageIcon("com/welmerex/biz/anm/configsync/icon/showerror.png"),
                    ResourceManager.getMessage(this.getClass(), "LOG_SHOWERROR")));
        }

        // 日志显示全部， 默认选中全部按钮
        btns.get(0).setSelected(true);

        return btns;
    }

}

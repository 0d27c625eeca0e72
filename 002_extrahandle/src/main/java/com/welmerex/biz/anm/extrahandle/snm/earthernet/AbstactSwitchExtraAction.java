/*
 * Base action for switch configuration pages that builds the configuration window and its edit
 * operations. createTopComponent marks the business as needing creation and obtains a controller
 * from the overridable createController. It wraps the business and controller in a SwitchDataBox,
 * which initializes the controller with the box's page data. It then builds a SwitchComponent,
 * which gets its operation builder from the overridable createGeneralOperactionBuilder. The
 * default builder swaps one existing edit entry in the popup menu and toolbar for a modify item
 * when isEdit returns true, and appends the extra actions from getPopmenuActions. switchDataBox
 * and switchComponent are overwritten on every createTopComponent call and hold the most recently
 * built window.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public abstract class AbstactSwitchExtraAction extends AbstractBizConfigAction {
    
    /**
     * Resolved once per action instance through the default Lookup and shared with subclasses.
     */
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
    
    protected final ResourceBundle resource = ResourceManager.getBundle(AbstactSwitchExtraAction.class);
    
    public SwitchDataBox switchDataBox;
    public GeneralConfigComponent switchComponent;
    
    protected TopComponent createTopComponent(BusinessBean business) {
        // Set before the controller and data box are built, so both see a business already flagged
        // for creation.
        business.setNeedCreate(true);
        ConfiguraController controller = createController(business);
        // The controller must exist first: the SwitchDataBox constructor calls initialize on it
        // with the box's page data.
        switchDataBox = new SwitchDataBox(business, controller);
        switchComponent = new SwitchComponent(switchDataBox);
        return switchComponent;
    }
    
    protected int getOperType() {
        // Default operation type, which subclasses override to return their own value.
        return 4228;
    }

    /**
     * 返回需要在业务主页面表格中显示的右键菜单
     *
     * @return
     */
    public List<AbstractAction> getPopmenuActions() {
        // Returns a new empty list by default, so the builder appends no extra popup items unless
        // a subclass overrides this.
        return new ArrayList<AbstractAction>();
    }
    
    public boolean isEdit() {
        // With false, the builder keeps the inherited edit operations unchanged and creates no
        // modify action.
        return false;
    }
    
    /**
     * Operation builder that customizes the edit operations from the outer action's isEdit,
     * getPopmenuActions, getEditString and modifyAction.
     */
    private class SwitchOperactionBuilder extends GeneralOperactionBuilder {
        
        private ModifyRowAction modifyRowAction;
        private GeneralConfigComponent generalConfigComponent;
        
        public SwitchOperactionBuilder(GeneralConfigComponent generalConfigComponent) {
            super(generalConfigComponent);
            this.generalConfigComponent = generalConfigComponent;
        }
        
        protected void initEditOperation(GeneralConfigComponent component) {
            super.initEditOperation(component);
            // 交换机多端口的修改
            if (AbstactSwitchExtraAction.this.isEdit()) {
                // The counts are taken before removal, so inserting at count - 2 afterwards puts
                // the modify item in the removed item's slot. For example, with 5 menu components,
                // index 3 is removed and the new item goes back in at index 3.
                int count = popupMenu.getComponents().length;
                popupMenu.remove(count - 2); // 2 ---分隔符
                int barcount = toolBar.getComponents().length;
                toolBar.remove(barcount - 2);

                modifyRowAction = new ModifyRowAction();
                JMenuItem menuItem = new JMenuItem(modifyRowAction);
                TextAndMnemonicUtil.setTextAndMnemonic(menuItem, modifyRowAction.getActionName());
                popupMenu.add(menuItem, count - 2);

                JButton button = new JButton(modifyRowAction);
                button.setToolTipText(MiscUtils.removeMnemonic(modifyRowAction.getActionName()));
                toolBar.add(button, barcount - 2);
            }
            // These actions are added after all edit items, at the end of the popup menu and not
            // on the toolbar.
            List<AbstractAction> actions = AbstactSwitchExtraAction.this.getPopmenuActions();
            for (int i = 0; i < actions.size(); i++) {
                JMenuItem item = new JMenuItem(actions.get(i));
                popupMenu.add(item);
            }

        }
        
        public void enableOperations(boolean enable) {
            // modifyRowAction stays null when isEdit was false, so only the inherited operations
            // are toggled.
            if (modifyRowAction != null) {
                modifyRowAction.setEnabled(enable);
            }
            super.enableOperations(enable);
        }
        
        private class ModifyRowAction extends 
                AbstractOperactionBuilder.Operation {
            public ModifyRowAction() {
                // The label comes from getEditString, so subclasses change the menu and button
                // text by overriding that method.
                super(SwitchOperactionBuilder.this, AbstactSwitchExtraAction.this.getEditString(), IconFactory
                        .getImageIcon("com/welmerex/biz/core/icons/modify.png"), null, true); // NOI18N
            }

            public void actionPerformed(ActionEvent e) {
                // Delegates to the outer action's modifyAction with the component this builder was
                // created for.
                AbstactSwitchExtraAction.this.modifyAction(SwitchOperactionBuilder.this.generalConfigComponent);
            }
        }
        
    }
    
    // 交换机多端口配置
    public String getEditString() {
        // Read from this class's resource bundle under the key "edit".
        return resource.getString("edit");
    }
    
    /**
     * 修改时的回调方法
     * @param component 配置组件
     */
    public void modifyAction(GeneralConfigComponent component) {
        
    }
    
    /**
     * 创建操作构造器，可扩展
     *
     * @param generalConfigComponent
     * @return
     */
    public GeneralOperactionBuilder createGeneralOperactionBuilder(
            GeneralConfigComponent generalConfigComponent) {
        return new SwitchOperactionBuilder(generalConfigComponent);
    }
    
    /**
     * 创建配置控制器对象，可扩展
     *
     * @param busines 业务对象
     * @return ConfiguraController
     */
    public ConfiguraController createController(BusinessBean busines) {
        return new ConfiguraController(busines);
    }
    
    /**
     * Routes builder creation back to the outer action, so a subclass override of
     * createGeneralOperactionBuilder decides which builder the window uses.
     */
    private class SwitchComponent extends GeneralConfigComponent {
        public SwitchComponent(SwitchDataBox switchDataBox) {
            super(switchDataBox);
        }

        protected GeneralOperactionBuilder createOperactionBuilder() {
            return AbstactSwitchExtraAction.this.createGeneralOperactionBuilder(this);
        }
    }
    
    public class SwitchDataBox extends BusinessDataBox {
        public SwitchDataBox(BusinessBean business, ConfiguraController controller) {
            super(business);
            // The controller is stored on the box before initialize receives this box's page data
            // and page element.
            this.controller = controller;
            controller.initialize(getPageData(), getPageElement());
        }
    }
}

/*
 * Builds the toolbar actions for the console user list and keeps them in step with the selection.
 * initEditOperation creates the add, modify-password, delete and enable operations. It puts each
 * one on the toolbar and in cachedOperations, then adds a separator before the inherited
 * initEditOperation runs. updateOperations first runs the inherited refresh. When updataStatus is
 * set, it then enables or disables the three row-specific operations from the selection in the
 * first table. Each operation's actionPerformed forwards to a method on the shared
 * ConsolUserInfoComponent.
 */
package com.welmerex.biz.anm.extraconfig.consoluserinfo;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

public class ConsolUserInfoOperationBuilder extends DefaultBizOperactionBuilder {
    //仅对第一个列表进行操作处理
    private static final int TABLE_INDEX = 0;

    /**
     * Kept as fields so updateOperations can toggle them later; updateOperations dereferences the
     * modify, delete and enable operations, so initEditOperation must have run first.
     */
    private Operation addOperation;
    private Operation modifyOperation;
    private Operation deleteOperation;
    private Operation enableOperation;

    /**
     * Held with its concrete type, besides what the superclass receives, so the operations can
     * call addConsolUser, deleteConsolUser and the other user-specific methods.
     */
    private ConsolUserInfoComponent userInfoComponent;
    public ConsolUserInfoOperationBuilder(ConsolUserInfoComponent userInfoComponent){
        super(userInfoComponent);
        this.userInfoComponent = userInfoComponent;
    }

    @Override
    protected void initEditOperation(DefaultBizComponent composite) {
        // The four custom buttons and the separator are added before the inherited
        // initEditOperation runs.
        addOperation = new AddUserOperation();
        addToolBarButton(addOperation);
        cachedOperations.add(addOperation);

        modifyOperation = new ModifyPasswordOperation();
        addToolBarButton(modifyOperation);
        cachedOperations.add(modifyOperation);

        deleteOperation = new DeleteUserOperation();
        addToolBarButton(deleteOperation);
        cachedOperations.add(deleteOperation);

        enableOperation = new EnableOperation();
        addToolBarButton(enableOperation);
        cachedOperations.add(enableOperation);

        toolBar.addSeparator();
        super.initEditOperation(composite);
    }

    /*
    * 先执行默认的更新方法，然后根据选中行的启用状态更新按钮的可用性、图标和提示
    * */
    @Override
    public void updateOperations(AbstractConfigComponent configComponent) {
        //执行默认的更新方法
        super.updateOperations(configComponent);

        // updataStatus is an inherited flag; when it is false, the state left by the default
        // refresh is kept unchanged.
        if(updataStatus){
            DefaultBizComponent composite = (DefaultBizComponent)configComponent;
            JTable table = composite.getTable(TABLE_INDEX);
            if(table != null){
                // Only exactly one selected row enables modify, delete and enable; zero or several
                // selected rows disable all three and reset the enable tooltip to its generic
                // title.
                if(table.getSelectedRowCount() == 1){
                    modifyOperation.setEnabled(true);
                    deleteOperation.setEnabled(true);
                    enableOperation.setEnabled(true);    //修改禁用按钮可用性
                    int rowIndex = table.getSelectedRow();
                    int enableColsolUserCol = 2;        //初始启用状态的列
                    // Column 2 holds the enable state as text, and Integer.valueOf throws on a
                    // non-numeric cell. A value of 1 shows the enable icon and tooltip; any other
                    // number, e.g. 0, shows the disable icon and tooltip.
                    String value = table.getModel().getValueAt(rowIndex,enableColsolUserCol).toString();
                    if(Integer.valueOf(value).intValue() == 1){
                        enableOperation.putValue(Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/enable_user.png"));
                        enableOperation.putValue(Action.SHORT_DESCRIPTION, ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "enableConsolUser"));
                    }else{
                        enableOperation.putValue(Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/disable_user.png"));
                        enableOperation.putValue(Action.SHORT_DESCRIPTION, ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "disableConsolUser"));
                    }
                }else{
                    modifyOperation.setEnabled(false);
                    deleteOperation.setEnabled(false);
                    enableOperation.setEnabled(false);
                    enableOperation.putValue(Action.SHORT_DESCRIPTION,ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "enableConsolUserTitle"));
                }
            }
        }
    }

    /**
     * Each operation passes its label, icon, OperationType.READ_DEVICE and true to Operation; its
     * action does nothing when the component is null.
     */
    protected class AddUserOperation extends Operation{
        public AddUserOperation() {
            super(ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "addConsolUser"),
                    IconFactory.getImageIcon("com/welmerex/biz/anm/icons/add_user.png"),
                    OperationType.READ_DEVICE, true);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (userInfoComponent != null) {
                userInfoComponent.addConsolUser();
            }
        }
    }

    protected class ModifyPasswordOperation extends Operation{
        public ModifyPasswordOperation() {
            super(ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "modifyConsolUserPwd"),
                    IconFactory.getImageIcon("com/welmerex/biz/anm/icons/modify_user.png"),
                    OperationType.READ_DEVICE, true);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (userInfoComponent != null) {
                userInfoComponent.modifyConsolUserPassword();
            }
        }
    }

    protected class DeleteUserOperation extends Operation{
        public DeleteUserOperation() {
            super(ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "deleteConsolUser"),
                    IconFactory.getImageIcon("com/welmerex/biz/anm/icons/delete_user.png"),
                    OperationType.READ_DEVICE, true);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (userInfoComponent != null) {
                userInfoComponent.deleteConsolUser();
            }
        }
    }

    /**
     * Starts with the enable icon and generic title, which updateOperations replaces per selected
     * row; the action forwards to enableConsolUser.
     */
    protected class EnableOperation extends Operation{
        public EnableOperation(){
            super(ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "enableConsolUserTitle"),
                    IconFactory.getImageIcon("com/welmerex/biz/anm/icons/enable_user.png"),
                    OperationType.READ_DEVICE, true);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (userInfoComponent != null) {
                userInfoComponent.enableConsolUser();
            }
        }
    }

}

/*
 * Context action that binds the template of the enclosing compare panel to the device in the
 * selected table row. createContextAwareInstance builds a fresh instance by reflection and gives
 * it the JTable from the lookup. It enables the instance only when exactly one row is selected and
 * that row's column 1 holds the number 3. actionPerformed then finds the compare panel by walking
 * up the parents, takes the device id from column 0 of the selected row, and calls the bind
 * service, printing service errors to the panel. The prototype receives the same table and enabled
 * state as each new instance.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.globaltemplate.TemplateCompareTopComponent;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;

import org.openide.util.Lookup;

/**
 *
 *绑定模板
 *将模板绑定到网元
 */
public class CompareBindAction extends AbstractGlobalModuleAction {
    //选中的表格
    private JTable table;
    /**
     * Supplies the template id and name labels for the error lines.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(getClass());

    public CompareBindAction() {
        // Every instance made by createContextAwareInstance runs this constructor again, so each
        // one has its own name and icon.
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "CompareBindAction"));
        putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/bindToNE.png"));
    }

    /**
     * 查找模板面板
     *
     * @param component 组件
     *
     * @return 模板面板
     */
    private TemplateCompareTopComponent getTemplateCompareTopComponent(JComponent component) {
        // The walk starts at the parent, so the component itself is never matched. It stops at the
        // first JRootPane and returns null if no compare panel lies in between.
        Container parent = component.getParent();
        while (!(parent instanceof JRootPane)) {
            if (parent instanceof TemplateCompareTopComponent) {
                return (TemplateCompareTopComponent) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * 绑定模板与网元
     *
     * @param e 动作事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        //取得选中的表格
        JTable table = getTable();
        // Stays null unless createContextAwareInstance handed this instance a table with exactly
        // one selected row.
        if (table == null) {
            return;
        }
        //界面全局模板面板
        TemplateCompareTopComponent templateCompareTopComponent = getTemplateCompareTopComponent(table);
        // Switches the panel to its first tab before the service call.
        templateCompareTopComponent.setSelectedTabIndex(0);
        //获得模板id
        int templateId = templateCompareTopComponent.getTemplateId();
        //选择的网元id
        List<Integer> ids = new ArrayList<Integer>();
        //获取选中行
        int selectedRow = getTable().getSelectedRow();
        // The view row is converted because sorting or filtering can make view and model order
        // differ, and the model is then read by model index.
        selectedRow = getModelRow(table, selectedRow);
        Object value = getTable().getModel().getValueAt(selectedRow, 0);
        // Only a value made entirely of digits is accepted. Example: "12" gives id 12, while "12a"
        // or "-1" is skipped, and the action then returns without calling the service.
        if (value != null && value.toString().matches("\\d{1,}")) {
            ids.add(Integer.parseInt(value.toString()));
        }
        if (ids.isEmpty()) {
            return;
        }
        //调用服务层方法
        IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
        // Only GlobalTemplateErrException is caught, and its details are printed to the compare
        // panel.
        try {
            //绑定模板
            ErrorCode errorCode = globalTemplateHelper.bindNMTemplateToDevice(ClientInfoFactory.create(0), templateId, ids);
            if (ErrorCodeUtil.isSuccess(errorCode)) {

            }
        } catch (GlobalTemplateErrException ex) { // 全局模板方法异常
            //输出异常信息
            printGlobalTemplateErrException(templateCompareTopComponent, ex);
        }
    }

    /**
     * 输出异常信息
     *
     * @param templateCompareTopComponent 模板面板组件
     * @param e 模板异常
     */
    private void printGlobalTemplateErrException(TemplateCompareTopComponent templateCompareTopComponent, GlobalTemplateErrException e) {
        List<TemplateRpcDetailErrInfoBean> beans = e.getBeans();
        for (TemplateRpcDetailErrInfoBean bean : beans) {
            // Each failing template gives one line: the id label and id, the name label and name,
            // then the id label and id again and the error text, separated by tabs.
            templateCompareTopComponent.printMessage(bundle.getString("templateId") + bean.getTemplateId() + bundle.getString("templateName") + bean.getTemplateName() + "\t" + bundle.getString("templateId") + bean.getTemplateId() + "\t" + ErrorCodeUtil.getErrorMsg(new ErrorCode(bean.getErrType(), bean.getErrCode())), MessageBox.ERROR_TYPE);
        }
    }

    /**
     * 获取表
     *
     * @return 表
     */
    public JTable getTable() {
        return table;
    }

    /**
     * 设置表
     *
     * @param table 表
     */
    public void setTable(JTable table) {
        this.table = table;
    }

    /**
     * 生成实例
     *
     * @return 新生成实例
     */
    private CompareBindAction newInstance() {
        // getClass gives the runtime class, so a subclass gets an instance of its own type, as
        // long as it has a public no-argument constructor.
        Class<? extends CompareBindAction> clazz = getClass();
        try {
            Constructor<? extends CompareBindAction> constructor;
            constructor = clazz.getConstructor();
            return constructor.newInstance();
        } catch (Exception ex) {
            // Any reflection failure is logged and turned into null, which
            // createContextAwareInstance passes back.
            LogUtil.error(ex);
            return null;
        }
    }

    /**
     * 动作上点击生成实例
     *
     * @param actionContext 上下文
     *
     * @return 实例
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        CompareBindAction instanceAction = newInstance();
        if (instanceAction == null) {
            return null;
        }
        // With a null context, the new instance is returned with no table and its default enabled
        // state.
        if (actionContext != null) {
            JTable selectedTable = actionContext.lookup(JTable.class);
            int[] rows = selectedTable.getSelectedRows();
            // The action can be enabled only when exactly one row is selected.
            if (rows.length == 1) {
                instanceAction.setTable(selectedTable);
                // The prototype also takes this table and enabled state, so it follows the most
                // recent context.
                setTable(selectedTable);
                // Column 1 is read through the view row here, while actionPerformed reads column 0
                // from the model after converting the row.
                Object obj = selectedTable.getValueAt(rows[0], 1);
                int result = -1;
                if (obj != null && obj.toString().matches("\\d{1,}")) {
                    result = Integer.parseInt(obj.toString());
                }
                // Only the exact value 3 enables the action. A null or non-numeric cell leaves
                // result at -1, which disables it.
                if (result == 3) {
                    instanceAction.setEnabled(true);
                    this.setEnabled(true);
                } else {
                    instanceAction.setEnabled(false);
                    this.setEnabled(false);
                }
            } else {
                instanceAction.setEnabled(false);
                this.setEnabled(false);
            }
        }
        return instanceAction;
    }
}

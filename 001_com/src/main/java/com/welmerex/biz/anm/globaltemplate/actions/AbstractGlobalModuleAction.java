/*
 * Shared base for the global template and global configuration actions. It is a Swing action that
 * does nothing and returns itself as its context instance, and it gives subclasses a set of
 * helpers. The name check walks the rows of the first table in the controller's page data and
 * stops at the first blank or repeated name after showing an error dialog. getGlobalTemplateBean
 * reads the template id and name from the first row of that table before it strips those two
 * elements from the row, so that order must be kept. The other helpers map view rows to model
 * rows, print per-template service errors to a component, and fetch bound device ids through the
 * global template helper service.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalController;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.globaltemplate.DeviceBindingInfoQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.TemplateBaseInfoBean;
import com.welmerex.interfaces.anm.globaltemplate.TemplateDetailInfoBean;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

/**
 * 全局模板、全局配置模块自定义的动作基类
 */
public abstract class AbstractGlobalModuleAction extends AbstractAction implements ContextAwareAction {

    //动作资源文件
    private final ResourceBundle bundle = ResourceManager.getBundle(getClass());

    /**
     * 默认不执行任何操作
     *
     * @param e 动作事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * 根据上下文生成动作实例，默认返回当前实例
     *
     * @param lkp 上下文
     *
     * @return 动作实例
     */
    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // Returning this makes every context share one instance and its state. The Compare actions
        // in this package override this to build a fresh instance each time.
        return this;
    }

    /**
     * 全局模板、全局配置模块名称判重
     *
     * @param globalConfigComponent 当前模块展示面板
     * @param checkRows 指定判重的表格行，为空时检查所有行
     *
     * @return 重复或为空为true；否则false
     */
    protected boolean isModuleNameRepeat(GlobalConfigComponent globalConfigComponent, int... checkRows) {
        GlobalController globalController = globalConfigComponent.getController();
        PageDataBean pageDataBean = globalController.getPageData();
        // Rows are the children of the first table's node data, and each row's child at index 1
        // holds its name cell.
        List<NodeDataBean> rowNodes = pageDataBean.getTableData(0).getNodeData().getNodes();
        //已存在的模板名
        List<String> existModuleNames = new ArrayList<String>();
        //异常提示信息
        String exceptionTitle = bundle.getString("exception_info");

        //模板名称不能为空提示语
        String exceptionNullName = globalController.isTemplate() ? bundle.getString("globalTemplateNameNoNull") : bundle.getString("globalConfigeNameNoNull");
        //模板名称重复提示语
        String exceptionRepeatName = bundle.getString("configNameNotRepeat");
        // Only the rows picked by checkRows are compared with each other. Example: with names A,
        // B, A and checkRows {0, 1} nothing repeats, while with {0, 2} row 2 matches row 0 and the
        // dialog is shown.
        for (int rowIndex = 0; rowIndex < rowNodes.size(); rowIndex++) {
            // A null or empty checkRows array means every row is checked.
            if (checkRows == null || checkRows.length == 0 || ArrayUtils.isInArray(checkRows, rowIndex)) {
                NodeDataBean nodeDataBean = rowNodes.get(rowIndex);
                Object nameValue = nodeDataBean.getNodes().get(1).getValue();
                // A null cell is treated as an empty name, so it fails the blank check below.
                String name = nameValue != null ? nameValue.toString() : "";
                // Blankness is tested on the trimmed name, but the repeat check compares the
                // untrimmed text, so "A" and "A " count as different names.
                if ("".equals(name.trim())) { //名称为空
                    //不能为空
                    JideOptionPaneFactory.createMessageDialog(exceptionNullName, exceptionTitle, globalConfigComponent, JOptionPane.ERROR_MESSAGE);
                    // The method returns on the first problem it finds, so each call shows at most
                    // one dialog.
                    return true;
                } else if (existModuleNames.contains(name)) {
                    //名称与已检查的行重复
                    JideOptionPaneFactory.createMessageDialog(exceptionRepeatName, exceptionTitle, globalConfigComponent, JOptionPane.ERROR_MESSAGE);
                    return true;
                } else {
                    existModuleNames.add(name);
                }
            }
        }
        // Reached only when every checked row has a non-blank and distinct name.
        return false;
    }

    /**
     * 去除对于配置定义来说无用的元素
     * 全局模板定义了一些只用于显示列表的结构，这个元素只用于显示，保存配置定义时不需要这个元素
     *
     * @param pageDataBean 待移除的内容对象
     */
    protected void removeNotUseFieldElement(PageDataBean pageDataBean) {
        if (pageDataBean != null) {
            List<TableDataBean> tableDataBeans = pageDataBean.getTableDatas();
            // Only the first row definition of the first table changes, and it changes in place,
            // so the caller's page data loses these elements.
            if (tableDataBeans != null && tableDataBeans.size() > 0) {
                //移除第一个表格行定义中的模板id和模板名称两个元素
                tableDataBeans.get(0).getNodeData().getNodes().get(0).getNodes().remove(0);
                // The second remove(0) hits the element that sat at index 1 before the first
                // removal, so the pair drops positions 0 and 1. A second call on the same data
                // would drop the next two elements.
                tableDataBeans.get(0).getNodeData().getNodes().get(0).getNodes().remove(0);
            }
        }
    }

    /**
     * 将界面的视图下标转换为数据模型下标
     *
     * @param table 表格
     * @param currentRow 选中行
     *
     * @return 行对应数据模型下标
     */
    public int getModelRow(JTable table, int currentRow) {
        // A negative index, such as the -1 that getSelectedRow returns when nothing is selected,
        // is passed through instead of being converted by the table.
        if (currentRow < 0) {
            return currentRow;
        }
        return table.convertRowIndexToModel(currentRow);
    }

    /**
     * 将界面的视图下标转换为数据模型下标
     *
     * @param table 表格
     * @param currentRows 选中行数组
     *
     * @return 行对应数据模型下标数组
     */
    public int[] getModelRow(JTable table, int[] currentRows) {
        // This overload makes no negative check, so every entry must be a valid view index. The
        // output keeps the input order.
        int[] arr = new int[currentRows.length];
        for (int i = 0; i < currentRows.length; i++) {
            arr[i] = table.convertRowIndexToModel(currentRows[i]);
        }
        return arr;
    }

    /**
     * 获取模板编辑对象，通过编辑的界面和业务对象生成该对象
     *
     * @param globalConfigComponent 全局配置或模板的展示界面
     * @param pageDataBean 这个展示界面所展示的内容对象
     *
     * @return 模板Bean
     */
    protected GlobalTemplateBean getGlobalTemplateBean(GlobalConfigComponent globalConfigComponent, PageDataBean pageDataBean) {
        GlobalTemplateBean globalTemplateBean = new GlobalTemplateBean();
        GlobalController globalController = globalConfigComponent.getController();
        //业务信息
        BusinessBean businessBean = globalController.getBusinessBean();
        //查询协议类型
        int queryProtocolMode = globalController.getQueryProtocolMode();
        //0:模板id 1:模板名
        NodeDataBean templateRowNode = pageDataBean.getTableData(0).getNodeData().getNodes().get(0);
        // The id and name are read before removeNotUseFieldElement runs, because that call removes
        // these two elements from this same row.
        NodeDataBean templateIdNode = templateRowNode.getChildAt(0);
        NodeDataBean templateNameNode = templateRowNode.getChildAt(1);
        // -1 and an empty name stand in when the id or name node or its value is null.
        int templateId = -1;
        String templateName = "";
        int configId = businessBean.getConfigID();
        int neType = businessBean.getNeType();
        if ((null != templateIdNode) && (null != templateIdNode.getValue())) {
            // parseInt throws NumberFormatException if the id cell's text is not a whole number.
            templateId = Integer.parseInt(templateIdNode.getValue().toString());
        }
        if ((null != templateNameNode) && (null != templateNameNode.getValue())) {
            templateName = templateNameNode.getValue().toString();
        }
        TemplateBaseInfoBean templateBaseInfoBean = new TemplateBaseInfoBean(templateId, configId, neType, templateName);
        // From here on, the first row no longer holds the id and name, so the detail bean gets
        // only the configuration fields.
        removeNotUseFieldElement(pageDataBean);
        // The detail bean pairs the component's configured page element with the trimmed data and
        // the controller's query protocol mode.
        PageElement originalPageElement = globalConfigComponent.getConfiguration().getPageElement();
        TemplateDetailInfoBean templateDetailInfoBean = new TemplateDetailInfoBean(originalPageElement, pageDataBean);
        templateDetailInfoBean.setQueryProtocolMode(queryProtocolMode);
        globalTemplateBean.setTemplateBaseInfoBean(templateBaseInfoBean);
        globalTemplateBean.setTemplateDetailInfoBean(templateDetailInfoBean);
        return globalTemplateBean;
    }

    /**
     * 输出全局模板异常信息
     *
     * @param generalConfigComponent 输出到组件
     * @param e 通信异常
     */
    public void printGlobalTemplateErrException(DefaultBizComponent generalConfigComponent, GlobalTemplateErrException e) {
        List<TemplateRpcDetailErrInfoBean> beans = e.getBeans();
        // An exception that carries no detail beans prints nothing.
        if (beans.isEmpty()) {
            return;
        }
        String templateIdResString = bundle.getString("templateId");
        String templatenameResString = bundle.getString("templateName");
        for (TemplateRpcDetailErrInfoBean bean : beans) {
            //异常类型为服务层异常和全局模板异常
            ErrorCode errorCode = new ErrorCode(bean.getErrType(), bean.getErrCode());
            String errMsgString = ErrorCodeUtil.getErrorMsg(errorCode);
            generalConfigComponent.printMessage(templateIdResString + bean.getTemplateId() + ", " + templatenameResString + bean.getTemplateName() + ", " + errMsgString, MessageBox.ERROR_TYPE);
        }
    }

    /**
     * 根据模板标识获取模板绑定关系
     *
     * @param templateId 待查询的模板标识
     *
     * @return 模板组成员网元标识数组
     * @throws com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException 模板异常
     */
    public int[] getBindIds(int templateId) throws GlobalTemplateErrException {
        // The helper service is looked up from the global Lookup on every call.
        IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
        Map<Integer, int[]> map = new HashMap<Integer, int[]>();
        // The query is by template id and carries a one-element id array, so the service fills the
        // map keyed by that id.
        DeviceBindingInfoQueryConditionBean bean = new DeviceBindingInfoQueryConditionBean(DeviceBindingInfoQueryConditionBean.DeviceBindingQueryType.DEVBINDING_QUERY_BY_TEMPLATE_ID,
                new int[]{templateId}, null);
        ErrorCode errorCode = globalTemplateHelper.getQueryDeviceBindingInfo(ClientInfoFactory.create(0), bean, map);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // On success, the bound device ids come from the map entry for this template id.
            return map.get(templateId); //根据模板id获取绑定数据
        }
        // Any non-success code yields an empty array. A GlobalTemplateErrException thrown by the
        // service goes to the caller.
        return new int[0];
    }
}

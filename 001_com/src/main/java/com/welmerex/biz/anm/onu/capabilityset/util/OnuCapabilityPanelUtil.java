/*
 * Builds the Swing widgets and text for the ONU capability-set panels: combo boxes and item lists
 * filled from the EPonType, EOnuType, EFeedCapability, EProtectedMode and EYesOrNo enums,
 * index-to-name lookups over the same enums, a checkbox tree of network elements, validated
 * integer text fields, and result messages assembled from the shared mapRes bundle. It also reads
 * the selected template from a sorted table and asks OnuCapabilitySetCache whether a template has
 * bound network elements. That answer reflects only the cache's last load, so
 * OnuCapabilitySetCache.refreshAll or queryBindingNeByOnuCapabilityId must run first for it to be
 * current.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import com.welmerex.biz.anm.onu.capabilityset.table.OnuCapabilitySetTableModel;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.MultiAndValidater;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.tree.SimpleTreeRender;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.CheckBoxTreeCellRenderer;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

/**
 * panel 工具类，构造台下拉列表、获取串列的描述返回串等
 */
public class OnuCapabilityPanelUtil {
    /**
     * Loaded once when the class initialises and shared by every message builder below, so each
     * key they read must exist in this class's bundle or getString throws
     * MissingResourceException.
     */
    public static ResourceBundle mapRes = NbBundle.getBundle(OnuCapabilityPanelUtil.class);

    /**
     * 获取PON类型下拉框
     * @return 下拉框
     */
    public static JComboBox getCbxPONType() {
        // The items are the enum constants themselves, so getSelectedItem on this combo returns an
        // EPonType, while the ONU type, power and protect mode combos hold plain strings.
        Vector<EPonType> items = new Vector<>();
        for (EPonType s : getPonTypeItems()) {
            items.add(s);
        }
        return new JComboBox(items);
    }

    /**
     * 获取PON类型串行的含义
     * @param index 串行index
     * @return 描述
     */
    public static String getPONTypeName(int index) {
        // Unknown indexes come back from the enum lookup as null and turn into an empty string, so
        // table cells show blank instead of failing.
        EPonType type = EPonType.getEPonType(index);
        if (type == null) {
            return "";
        }
        return type.toString();
    }

    /**
     * 获取所有PON类型列表
     * @return PON类型列表
     */
    public static Vector<EPonType> getPonTypeItems() {
        Vector<EPonType> items = new Vector<>();
        EPonType[] types = EPonType.values();
        for (EPonType type : types) {
            items.add(type);
        }
        return items;
    }

    /**
     * 获取ONU类型下拉框
     * @return 下拉框
     */
    public static JComboBox getCbxONUType() {
        Vector<String> items = new Vector<>();
        for (String s : getONUTypeItems()) {
            items.add(s);
        }
        return new JComboBox(items);
    }

    /**
     * 获取所有ONU类型列表
     * @return ONU类型列表
     */
    public static Vector<String> getONUTypeItems() {
        Vector<String> items = new Vector<>();
        EOnuType[] types = EOnuType.values();
        for (EOnuType type : types) {
            items.add(type.toString());
        }
        return items;
    }

    /**
     * 获取ONU类型串行的含义
     * @param index 串行index
     * @return 描述
     */
    public static String getONUTypeName(int index) {
        EOnuType type = EOnuType.getEOnuType(index);
        if (type == null) {
            return "";
        }
        return type.toString();
    }

    /**
     * 获取供电能力下拉框
     * @return 下拉框
     */
    public static JComboBox getCbxPower() {
        // The labels come from the bundle tied to EFeedCapability, not from mapRes.
        ResourceBundle bundle = ResourceManager.getBundle(EFeedCapability.class);
        Vector<SelectItem> items = new Vector<>();
        // Each SelectItem pairs a label with the int value 0, 1 or 2, in the order the items are
        // listed, so the second entry carries value 1.
        items.add(new SelectItem(bundle.getString("power1"), 0));
        items.add(new SelectItem(bundle.getString("power2"), 1));
        items.add(new SelectItem(bundle.getString("power3"), 2));
        return new JComboBox(items);
    }

    public static JComboBox getCbxPOSTPower() {
        Vector<String> items = new Vector<>();
        for (String s : getPOSTPowerItems()) {
            items.add(s);
        }
        return new JComboBox(items);
    }

    /**
     * 获取除正向供电外的供电能力列表
     * @return 供电能力列表
     */
    public static Vector<String> getPOSTPowerItems() {
        EFeedCapability[] values = EFeedCapability.values();
        Vector<String> items = new Vector<>();
        for (EFeedCapability value : values) {
            // Only POSITIVE_FEED is left out; every other constant keeps its declaration order.
            if (!value.equals(EFeedCapability.POSITIVE_FEED)) {
                items.add(value.toString());
            }
        }

        return items;
    }

    /**
     * 获取所有供电能力列表
     * @return 供电能力列表
     */
    public static Vector<String> getPowerItems() {
        EFeedCapability[] values = EFeedCapability.values();
        Vector<String> items = new Vector<>();
        for (EFeedCapability value : values) {
            items.add(value.toString());
        }
        return items;
    }

    /**
     * 获取供电能力串行的含义
     * @param index 串行index
     * @return 描述
     */
    public static String getPowerName(int index) {
        EFeedCapability obj = EFeedCapability.getEFeedCapability(index);

        if (obj == null) {
            return "";
        }

        return obj.toString();
    }

    /**
     * 获取上行保护模式下拉框
     * @return 下拉框
     */
    public static JComboBox getCbxProtectMode() {
        Vector<String> items = new Vector<>();
        for (String s : getProtectModeItems()) {
            items.add(s);
        }
        return new JComboBox(items);
    }

    /**
     * 获取所有上行保护模式列表
     * @return 上行保护模式列表
     */
    public static Vector<String> getProtectModeItems() {
        EProtectedMode[] modes = EProtectedMode.values();
        Vector<String> items = new Vector<>();
        for (EProtectedMode mode : modes) {
            items.add(mode.toString());
        }
        return items;
    }

    /**
     * 获取上行保护模式串行的含义
     * @param index 串行index
     * @return 描述
     */
    public static String getProtectModeName(int index) {
        EProtectedMode mode = EProtectedMode.getEProtectedMode(index);
        if (mode == null) {
            return "";
        }
        return mode.toString();
    }

    /**
     * 获取勾选树
     * @param selectNeIds 勾选neIds
     * @return 树
     */
    public static CheckBoxTree getNeTreeByIds(int[] selectNeIds) {
        // The renderer is set after the tree is built so every node is drawn by SimpleTreeRender
        // inside the checkbox cell.
        CheckBoxTree tree = getCheckBoxTreeBySourceTree(selectNeIds);
        tree.setCellRenderer(new CheckBoxTreeCellRenderer(new SimpleTreeRender(null)));
        return tree;
    }

    private static CheckBoxTree getCheckBoxTreeBySourceTree(int[] ids) {
        JTree sourceTree;
        // A null id array yields an empty tree rather than a lookup, so callers may pass null when
        // nothing is selected.
        if (ids == null) {
            sourceTree = DualTreeUtils.createEmptyTree();
        } else {
            sourceTree = CmTreeHelper.getTreeByIds(ids);
        }
        // The source tree's root must be a DefaultDualTreeNode or this cast throws
        // ClassCastException.
        CheckBoxTree checkBoxTree = new CheckBoxTree((DefaultDualTreeNode) sourceTree.getModel().getRoot());
        // All checkboxes are disabled, so the user cannot change the checked state in this tree.
        checkBoxTree.setAllCheckBoxEnabled(false);
        return checkBoxTree;
    }

    /**
     * 获取是否独立网元串行的含义
     * @param index 串行index
     * @return 描述
     */
    public static String getIndependentNeName(int index) {
        EYesOrNo obj = EYesOrNo.getEYesOrNo(index);

        if (obj == null) {
            return "";
        }

        return obj.toString();
    }

    /**
     * 获取所有EYesOrNo列表
     * @return EYesOrNo列表
     */
    public static Vector<String> getIndependentNeItems() {
        EYesOrNo[] values = EYesOrNo.values();
        Vector<String> items = new Vector<>();
        for (EYesOrNo value : values) {
            items.add(value.toString());
        }
        return items;
    }

    /**
     * 获取添加结果错误描述
     * @param operationName
     * @param errorBean
     * @return 错误描述
     */
    public static String getErrorMsgForAddAndModify(String operationName, OnuCapErrorMsgBean errorBean) {
        // The message is built in a fixed order: operation, template name, network element,
        // result, then success or failure.
        StringBuilder errString = new StringBuilder();
        errString.append(mapRes.getString("operation"));
        errString.append(operationName);
        errString.append(mapRes.getString("templateName"));
        errString.append(errorBean.getProfileName());
        errString.append(mapRes.getString("operationNe"));
        // Add and modify messages use the localNm text in the network element position instead of
        // an element name.
        errString.append(mapRes.getString("localNm"));
        errString.append(mapRes.getString("result"));
        // Success is judged from an ErrorCode rebuilt from the bean's error type and code.
        ErrorCode code = new ErrorCode(errorBean.getErrorType(), errorBean.getErrorCode());
        if (ErrorCodeUtil.isSuccess(code)) {
            errString.append(mapRes.getString("success"));
        } else {
            errString.append(mapRes.getString("failure"));
        }

        return errString.toString();
    }

    /**
     * 获取绑定/解绑结果错误描述
     * @param operationName
     * @param errorBean
     * @return 错误描述
     */
    public static String getErrorMsgForBindAndUnbindNe(String operationName, OnuCapErrorMsgBean errorBean) {
        StringBuilder errString = new StringBuilder();
        errString.append(mapRes.getString("operation"));
        errString.append(operationName);
        errString.append(mapRes.getString("templateName"));
        errString.append(errorBean.getProfileName());
        errString.append(mapRes.getString("operationNe"));

        // The element name comes from the detail bean looked up by the error bean's NE id, so that
        // lookup must return an NEBean.
        NEBean neBean = (NEBean) CmUtil.getDetailNeBean(errorBean.getNeId());
        errString.append(neBean.getName());
        errString.append(mapRes.getString("result"));
        // Unlike the add and modify message, success here is read from the config error message of
        // the bean's CfgCmdErrorInfoBean.
        if (ErrorCodeUtil.isSuccess(errorBean.getCfgCmdErrorInfoBean().getConfigErrorMessage())) {
            errString.append(mapRes.getString("success"));
        } else {
            errString.append(mapRes.getString("failure"));
        }

        return errString.toString();
    }

    /**
     * 获取导入数量超过上限的错误描述
     * @param operationName
     * @return 错误描述
     */
    public static String getErrorMsgForImportCountError(String operationName, int maxCount) {
        StringBuilder errString = new StringBuilder();
        errString.append(mapRes.getString("operation"));
        errString.append(operationName);
        errString.append(mapRes.getString("result"));
        errString.append(mapRes.getString("failure"));
        // The line break puts the failure summary on the first line and the detail on the second.
        errString.append("\n");
        errString.append(mapRes.getString("detailErrorMsg"));
        // The literal placeholder {count} is replaced with the limit, so with maxCount 200 the
        // text shows 200 where {count} stood.
        errString.append(mapRes.getString("importCount").replace("{count}", String.valueOf(maxCount)));

        return errString.toString();
    }

    /**
     * 获取选择的能力集约定
     * @param table 表
     * @return onu能力集约定Bean
     */
    public static OnuCapabilityTemplateBean getSelectedTemplateBean(SortableTable table) {
        // getSelectedRow returns -1 when no row is selected, which leads to a null return.
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0) {
            return null;
        }

        TableModel model = table.getModel();
        // The table's model may be a sorting or filtering wrapper, so the real model is unwrapped
        // and must be an OnuCapabilitySetTableModel.
        OnuCapabilitySetTableModel templateTableModel
                = (OnuCapabilitySetTableModel) TableModelWrapperUtils.getActualTableModel(model);
        // The view row is mapped to the model row, so after sorting the bean returned is the one
        // the user clicked, not the one at the same index in the data.
        int actualRow = TableModelWrapperUtils.getActualRowAt(model, selectedRow);

        return templateTableModel.getRowData(actualRow);
    }

    /**
     * 获取新增数量超过上限的错误描述
     * @param operationName
     * @return 错误描述
     */
    public static String getErrorMsgForAddedCountError(String operationName, int maxCount) {
        StringBuilder errString = new StringBuilder();
        errString.append(mapRes.getString("operation"));
        errString.append(operationName);
        errString.append(mapRes.getString("result"));
        errString.append(mapRes.getString("failure"));
        errString.append("\n");
        errString.append(mapRes.getString("detailErrorMsg"));
        // The detail text is read from the importCount key with the same {count} substitution as
        // the import message.
        errString.append(mapRes.getString("importCount").replace("{count}", String.valueOf(maxCount)));

        return errString.toString();
    }

    public static JTextField createIntegerRangeTextField(int min, int max) {
        NumberRangeValidater rangeValidater = new NumberRangeValidater(min, max);
        // The range check and this pattern are combined in a MultiAndValidater.
        PatternValidater integerValidater = new PatternValidater("-?[1-9]\\d*$|0");
        TipTextField textField = new TipTextField(new MultiAndValidater(rangeValidater,
                integerValidater));
        // The ctooltip property shows the allowed range, for example "[1,4094]" for min 1 and max
        // 4094.
        textField.putClientProperty("ctooltip", new StringBuilder().append("[").append(min).append(",").append(max).append(
                "]").toString());

        return textField;
    }

    public static JTextField createIntegerRangeTextField(int min, int max, int defaultVal) {
        NumberRangeValidater rangeValidater = new NumberRangeValidater(min, max);
        PatternValidater integerValidater = new PatternValidater("-?[1-9]\\d*$|0");
        TipTextField textField = new TipTextField(new MultiAndValidater(rangeValidater,
                integerValidater));
        textField.putClientProperty("ctooltip", new StringBuilder().append("[").append(min).append(",").append(max).append(
                "]").toString());
        // The default value is written without being checked against min and max.
        textField.setText(defaultVal+"");
        return textField;
    }

    /**
     * 判断是否绑定网元
     * @param bean 能力集bean
     * @return 如果绑定，返回true，否则返回false
     */
    public static boolean isBindToNe(OnuCapabilityTemplateBean bean) {
        if (bean == null) {
            return false;
        }
        // The map is the cache's shared map, keyed by template id, with the bound network element
        // ids as values.
        Map<Integer, List<Integer>> neMap = OnuCapabilitySetCache.getOnuCapRelateNeMap();
        int[] neIds = ArrayUtils.lstToArray(neMap.get(bean.getTemplateId()));
        // A null or empty id array counts as not bound.
        if (neIds == null || neIds.length == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取wifi个数下拉列表
     * @return 下拉框
     */
    public static JComboBox getCbxWifiNum() {
        // Fixed string items "0", "1" and "2", so the selected item is a String and must be parsed
        // by the caller.
        Vector<String> items = new Vector<>();
        items.add("0");
        items.add("1");
        items.add("2");

        return new JComboBox(items);
    }

}

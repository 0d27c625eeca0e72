/*
 * Displays the results of comparing a global template with the copy held on each network element,
 * and reports device messages for that comparison. Each onRecieveCompareTemplate callback adds a
 * row for one NE to the upper table and caches the template bean and the device bean under the NE
 * id. Selecting exactly one row switches the lower tabs to the detail view and fills the detail
 * table from those cached beans. While the component is open it is registered with the global
 * template helper, and device messages that pass its filters are written to the message console
 * tab. refresh clears the tables and the detail caches before a new comparison run.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.common.Const;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.ICompareTemplateCallBack;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalDeviceListener;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.google.common.collect.Sets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class TemplateCompareTopComponent extends TopComponent implements ICompareTemplateCallBack, IGlobalDeviceListener {

    /**
     * Supplies every column header and display string; all texts are looked up by key through
     * getString.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    /**
     * These two header strings name the model1 columns and are also the keys getCompareTablePanel
     * passes to table.getColumn when attaching the renderers, so the two uses must match.
     */
    private String[] columns = new String[]{bundle.getString("neName"), bundle.getString("compareResult")};
    /**
     * Holds one row per NE: column 0 holds the raw NE id and column 1 the raw result code, and the
     * renderers turn both into text. Keeping the raw id in column 0 lets actionShowDetail parse it
     * back to find the cached beans.
     */
    private DefaultTableModel model1 = new DefaultTableModel(columns, 0) {

        /**
         * 设置单元格为不可编辑
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    /**
     * Detail rows in four columns: parameter name, template value, same-or-not text and NE value.
     * actionShowCompareDetailForTable2 clears and refills this model on every selection.
     */
    private DefaultTableModel model2 = new DefaultTableModel(
            new String[] {bundle.getString("paramName"), bundle.getString("templateParamValue"), bundle.getString("isSame"),
                    bundle.getString("neTemplateParamValue")}, 0) {

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTabbedPane tabbedPane;
    /**
     * Both caches are keyed by NE id, written by onRecieveCompareTemplate and read by
     * actionShowDetail; a repeated NE id replaces the earlier entry.
     */
    private Map<Integer, GlobalTemplateBean> globalTemplateBeanMap = new HashMap<Integer, GlobalTemplateBean>();
    private Map<Integer, GlobalTemplateBean> deviceGlobalTemplateBeanMap = new HashMap<Integer, GlobalTemplateBean>();
    private AbstractController controller;
    /**
     * Filled when a result row is added and read by UserNeRender to show a name in place of the id
     * in column 0.
     */
    private Map<Integer, String> neNameMap = new HashMap<Integer, String>();
    private MessageBox messageBox;
    private int templateId;

    private IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
    /**
     * Row indexes of model1 whose detail has already been shown once; for these rows the extra
     * data handling is not run again on the cached beans.
     */
    private HashSet<Integer> hasShowedRowSet = Sets.newHashSet();

    /**
     * The panel, and with it the message box and tabs, is built before the name is set, so
     * getMessageBox and setSelectedTabIndex work as soon as the constructor returns.
     */
    public TemplateCompareTopComponent(int templateId, String name, AbstractController controller) {
        this.templateId = templateId;
        this.controller = controller;
        this.tabbedPane = new JTabbedPane();

        setLayout(new BorderLayout());

        // newTable
        JComponent comp = this.getCompareTablePanel();
        add(comp, BorderLayout.CENTER);

        setName(name);
        setToolTipText(name);
    }

    public int getTemplateId() {
        return this.templateId;
    }

    /**
     * Empties both tables, the device bean cache and the shown-row set. globalTemplateBeanMap and
     * neNameMap are left as they are; new results overwrite their entries by NE id.
     */
    public void refresh() {
        clearTable(model1);
        clearTable(model2);

        this.deviceGlobalTemplateBeanMap.clear();
        this.hasShowedRowSet.clear();
    }

    /**
     * The listener is added on open and removed on close, so device messages reach
     * onRecieveDeviceMsg only while the component is open.
     */
    @Override
    public void componentOpened() {
        super.componentOpened();
        this.globalTemplateHelper.addGlobalDeviceListener(this);
    }

    @Override
    public void componentClosed() {
        super.componentClosed();
        this.globalTemplateHelper.removeGlobalDeviceListener(this);
    }

    /**
     * 主要是获取比较结果
     */
    public void onRecieveCompareTemplate(int templateCompareResult, int neId, GlobalTemplateBean globalTemplateBean,
            GlobalTemplateBean deviceTemplateBean) {
        // 显示比对结果到表格
        this.addCompareResultForTable1(neId, templateCompareResult);
        // 缓存对比详细结果，以便选中时查看表2的详细数据
        this.globalTemplateBeanMap.put(neId, globalTemplateBean);
        // 设备模板详细缓存
        this.deviceGlobalTemplateBeanMap.put(neId, deviceTemplateBean);
    }

    /**
     * Maps a result code from column 1 to display text: codes 1 to 7 each select their own key,
     * and any other value, such as 0 or 8, keeps the "unknown" text.
     */
    private String getResultStr(int result) {
        String resultStr = bundle.getString("unknown");
        switch (result) {
            case 1:
                resultStr = bundle.getString("same");
                break;
            case 2:
                resultStr = bundle.getString("nmUnBindDeviceUnBind");
                break;
            case 3:
                resultStr = bundle.getString("nmBindDeviceUnBind");
                break;
            case 4:
                resultStr = bundle.getString("nmUnBindDeviceBind");
                break;
            case 5:
                resultStr = bundle.getString("paramDiff");
                break;
            case 6:
                resultStr = bundle.getString("bindRelationException");
                break;
            case 7:
                resultStr = bundle.getString("cmdToDeviceFail");
                break;
            default:
                break;
        }

        return resultStr;
    }

    /**
     * Turns one stored value into the text shown in the detail table, chosen by the field style.
     * BOOLEAN gives yes only for Boolean.TRUE, so null or false give no; SELECT uses the select
     * renderer only when the cell model is a SelectCellModel and otherwise gives null; DIALOG
     * returns what the dialog cell model's setData returns; every other style shows the raw value.
     * A null bean or field gives null.
     */
    private Object getDisplayValue(NodeDataBean bean, FieldElement field) {
        if (bean == null || field == null) {
            return null;
        }
        AbstractCellModel model = field.getCellModel();
        switch (field.getStyle()) {
        case BOOLEAN:
            return Boolean.TRUE.equals(bean.getValue()) ? bundle.getString("bool.yes") : bundle.getString("bool.no");
        case SELECT:
            if (model instanceof SelectCellModel) {
                return SelectCellRenderer.getDisplayValue(bean.getValue(), (SelectCellModel) model);
            }
            return null;
        case DIALOG:
            DialogCellModel cellModel = (DialogCellModel) model;
            return cellModel.setData(bean.getValue());
        default:
            return bean.getValue();
        }
    }

    /**
     * 显示比较结果到表1
     * 
     * @param result
     */
    private void addCompareResultForTable1(int neId, int result) {
        // The NE name is the string form of the node found in the config tree; it is stored so the
        // renderer can show it later.
        String neName = CoreUtils.getIConfigTreeManager().find(neId).toString();
        this.neNameMap.put(neId, neName);
        model1.addRow(new Object[] {neId, result});
    }

    public void printMessage(String msg) {
        this.getMessageBox().showMessage(msg);
    }

    public void printMessage(String msg, String type) {
        this.getMessageBox().showMessage(msg, type);
    }

    /**
     * Shows each message as a separate entry of the same type, in list order.
     */
    public void printErrorMessage(List<String> msgs, String type) {
        for (String msg : msgs) {
            this.getMessageBox().showMessage(msg, type);
        }
    }

    public void printMessage(String msg, Color color, String type) {
        this.getMessageBox().showMessage(msg, color, type);
    }

    /**
     * Returns the field indexes to leave out of the main detail rows: the first visible field when
     * it holds an integer, unsigned integer or string value, and the second visible field when it
     * is a string and the first is an integer or unsigned integer. Example: fields [hidden,
     * IVALUE, STRVALUE, other] give [1, 2]. When the first visible field has another style the
     * list stays empty, and the second field is never checked.
     */
    private List<Integer> getNoShowColumn(TableElement mainTableElement) {
        List<Integer> list = new ArrayList<>();
        int j = 0;
        // 找出idIndex，以及与其重复的名称列
        for (int i = 0; i < mainTableElement.getFieldElements().size(); i++) {
            FieldElement fieldElement = mainTableElement.getFieldElements().get(i);
            if (fieldElement.isHide()) {
                continue;
            }
            PBDataStyle dataStyle = fieldElement.getDataStyle();
            // j counts visible fields only, so hidden fields do not shift which field counts as
            // first or second.
            if (j == 0 && (PBDataStyle.IVALUE.equals(dataStyle) || PBDataStyle.UIVALUE.equals(dataStyle)
                     || PBDataStyle.STRVALUE.equals(dataStyle))) {
                // idIndex
                list.add(i);
            } else if (j == 1 && !list.isEmpty()) {
                // 第一个可见列为数值、第二个可见列为字符串时，第二列视为重复的名称列
                int columnIdIndex = list.get(0);
                PBDataStyle columnNameDataStyle =
                        mainTableElement.getFieldElements().get(columnIdIndex).getDataStyle();
                if ((PBDataStyle.IVALUE.equals(columnNameDataStyle) || PBDataStyle.UIVALUE.equals(columnNameDataStyle))
                         && PBDataStyle.STRVALUE.equals(dataStyle)) {
                    list.add(i);
                }
            }
            j++;
        }
        return list;
    }

    /**
     * Builds the detail view for one NE in three parts: rows for the main structure from table
     * element 0, rows for the first sub-table when the page has a second table element, and
     * finally a template name row inserted at the top. Each row compares the display value from
     * the template bean with the one from the device bean. A missing device page leaves every
     * device value null.
     */
    private void actionShowCompareDetailForTable2(GlobalTemplateBean globalBean, GlobalTemplateBean deviceBean,
            int row) {
        clearTable(model2);
        PageElement pageElement = globalBean.getTemplateDetailInfoBean().getPageElement();
        PageDataBean globalPageDataBean = globalBean.getTemplateDetailInfoBean().getPageDataBean();
        PageDataBean devicePageDataBean = deviceBean.getTemplateDetailInfoBean().getPageDataBean();

        // Extra handling runs only the first time a row index is shown, so a second selection of
        // that row does not run it again on the cached beans.
        if (!hasShowedRowSet.contains(row)) {
            // 使用bean扩展数据处理
            adjustDataWithExtraHandle(pageElement, globalPageDataBean, devicePageDataBean);
        }
        // 主结构
        TableElement mainTableElement = pageElement.getTableElement(0);

        TableDataBean mainGlobalTableDataBean = globalPageDataBean.getTableData(0);
        // Table-node children are dropped from the main node, so child i of the stripped bean
        // pairs with the i-th field element of the main table.
        NodeDataBean globalMainBean = getNoTableNodeForNodeDataBean(mainGlobalTableDataBean.getNodeData(0));
        TableDataBean mainDeviceTableDataBean = null;
        NodeDataBean deviceMainBean = null;
        if (devicePageDataBean != null) {
            // 增加空指针判断
            mainDeviceTableDataBean = devicePageDataBean.getTableData(0);
            deviceMainBean = getNoTableNodeForNodeDataBean(mainDeviceTableDataBean.getNodeData(0));
        }
        // Columns in this list are still read but get no row, so only the id column and a
        // following name column are left out.
        List<Integer> noShowColumns = getNoShowColumn(mainTableElement);
        for (int i = 0; i < mainTableElement.getFieldElements().size(); i++) {
            FieldElement fieldElement = mainTableElement.getFieldElements().get(i);
            if (fieldElement.isHide()) {
                continue;
            }
            String name = fieldElement.getName();
            Object globalValue1 = null;
            Object deviceValue1 = null;
            // A child is read only when the node has more than i children; otherwise the value
            // stays null and the row shows as different unless the other side is also null.
            if (globalMainBean.getNodes().size() > 0 && globalMainBean.getNodes().size() > i) {
                globalValue1 = getDisplayValue(globalMainBean.getChildAt(i), fieldElement);
            }
            if (deviceMainBean != null) {
                // 增加空指针判断
                if (deviceMainBean.getNodes().size() > 0 && deviceMainBean.getNodes().size() > i) {
                    deviceValue1 = getDisplayValue(deviceMainBean.getChildAt(i), fieldElement);
                }
            }
            if (!noShowColumns.contains(i)) {
                model2.addRow(new Object[] {name, globalValue1, this.getCompareResultString(globalValue1, deviceValue1),
                        deviceValue1});
            }
        }

        // 子结构视图
        if (pageElement.getTableElements().size() >= 2) {
            TableElement firstSubTableElement = pageElement.getTableElement(1);
            NodeDataBean globalSubBean = globalPageDataBean.getTableData(0).getNodeData(0);
            List<Integer> globalSubIndexs = this.getTableIndexsForNodeDataBean(globalSubBean);
            // 设备的整个table数据
            NodeDataBean deviceSubBean = null;
            List<Integer> deviceSubIndexs = new ArrayList<>();

            if (devicePageDataBean != null) {
                // 增加空指针判断
                deviceSubBean = devicePageDataBean.getTableData(0).getNodeData(0);
                deviceSubIndexs = this.getTableIndexsForNodeDataBean(deviceSubBean);
            }

            NodeDataBean subGlobalTableNode = null;
            NodeDataBean subDeviceTableNode = null;

            // table数据中的第一个table数据
            if (globalSubIndexs.size() > 0) {
                subGlobalTableNode = globalSubBean.getNodes().get(globalSubIndexs.get(0));
            }
            if (deviceSubIndexs.size() > 0) {
                subDeviceTableNode = deviceSubBean.getNodes().get(deviceSubIndexs.get(0));
            }
            // 获取第一行子结构的最大行数
            int maxSubRow = 0;
            // 增加nodes的判断，如果第一行为空则数据也为空
            if (subGlobalTableNode != null && subGlobalTableNode.getNodes() != null) {
                maxSubRow = subGlobalTableNode.getNodes().size();
            }
            if (subDeviceTableNode != null && subDeviceTableNode.getNodes() != null) {
                // The row count is the larger of the two sub-tables, so extra rows on either side
                // still appear, paired with null. Example: 3 template rows and 5 device rows give
                // 5 loops, and rows 3 and 4 have a null template value.
                maxSubRow = maxSubRow > subDeviceTableNode.getNodes().size() ? maxSubRow
                        : subDeviceTableNode.getNodes().size();
            }

            for (int i = 0; i < maxSubRow; i++) {
                NodeDataBean subGlobalNodeBean = null;
                NodeDataBean subDeviceNodeBean = null;
                if (subGlobalTableNode != null && subGlobalTableNode.getNodes().size() > i) {
                    subGlobalNodeBean = subGlobalTableNode.getNodes().get(i);
                }
                if (subDeviceTableNode != null && subDeviceTableNode.getNodes().size() > i) {
                    subDeviceNodeBean = subDeviceTableNode.getNodes().get(i);
                }
                for (int j = 0; j < firstSubTableElement.getFieldElements().size(); j++) {
                    FieldElement fieldElement = firstSubTableElement.getFieldElements().get(j);
                    // 模板类型为6116时，索引字段不进行比对
                    if (globalBean.getTemplateBaseInfoBean().getTemplateType() == 6116) {
                        if (fieldElement.getIndexName().equalsIgnoreCase("index")) {
                            fieldElement.setHide(true);
                        }
                    }
                    if (fieldElement.isHide()) {
                        continue;
                    }
                    String name = fieldElement.getName();
                    Object globalValue1 = null;
                    Object deviceValue1 = null;
                    // 增加空指针判断
                    if (subGlobalNodeBean != null && subGlobalNodeBean.getNodes().size() > j) {
                        globalValue1 = getDisplayValue(subGlobalNodeBean.getChildAt(j), fieldElement);
                    }
                    if (subDeviceNodeBean != null && subDeviceNodeBean.getNodes().size() > j) {
                        deviceValue1 = getDisplayValue(subDeviceNodeBean.getChildAt(j), fieldElement);
                    }
                    // The sub-table row number is appended to the field name, for example
                    // "vlan[2]", so rows from different sub-table entries can be told apart.
                    model2.addRow(new Object[] {name + "[" + i + "]", globalValue1,
                            this.getCompareResultString(globalValue1, deviceValue1), deviceValue1});
                }
            }
        }
        // 添加模板名称的比较
        String templateNameParam = bundle.getString("templateName");
        String globalTemplateName = globalBean.getTemplateBaseInfoBean().getTemplateName();
        String deviceTemplateName = deviceBean.getTemplateBaseInfoBean().getTemplateName();
        // Inserted at row 0 after all other rows are added, so the template name always heads the
        // detail table.
        model2.insertRow(0, new Object[] {templateNameParam, globalTemplateName,
                this.getCompareResultString(globalTemplateName, deviceTemplateName), deviceTemplateName});
    }

    /**
     * Runs the controller's extra handler over the template page data and then the device page
     * data. Nothing is returned, so what is displayed afterwards is whatever the handler left in
     * those same page data beans. Any exception is logged and the detail view is still built from
     * the data as it stands.
     */
    private void adjustDataWithExtraHandle(PageElement pageElement, PageDataBean globalPageDataBean,
            PageDataBean devicePageDataBean) {
        try {
            // 克隆业务模型
            BusinessBean businessBean = null;

            // The business bean is cloned before its config type is set, so the controller's own
            // bean keeps its config type.
            businessBean = (BusinessBean) controller.getBusinessBean().clone();

            businessBean.setConfigType(ConfigType.GENERAL_CONFIG);
            AbstractExtraHandle copy = (AbstractExtraHandle) controller.createInstance(businessBean);
            if (null == copy) {
                return;
            }
            // 对全局数据进行扩展处理(数据对齐)
            if (null != globalPageDataBean) {
                copy.initConfigData(globalPageDataBean, pageElement, businessBean);
                copy.preHandle();
                copy.updateData();
            }
            // 对设备数据进行扩展处理(数据对齐)
            if (null != devicePageDataBean) {
                copy.initConfigData(devicePageDataBean, pageElement, businessBean);
                copy.preHandle();
                copy.updateData();
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Values are compared by their string form, so Integer 5 and "5" count as the same. Two nulls
     * are the same, and one null against a value is not the same.
     */
    private String getCompareResultString(Object globalValue1, Object deviceValue1) {
        if (globalValue1 != null && deviceValue1 != null) {
            if (globalValue1.toString().equals(deviceValue1.toString())) {
                return bundle.getString("isTheSame");
            } else {
                return bundle.getString("isNotSame");
            }
        } else if (globalValue1 == deviceValue1) {
            return bundle.getString("isTheSame");
        } else {
            return bundle.getString("isNotSame");
        }
    }

    /**
     * Returns the child positions that are table nodes, in child order; an empty list means the
     * node holds no sub-table.
     */
    private List<Integer> getTableIndexsForNodeDataBean(NodeDataBean nodeDataBean) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < nodeDataBean.getNodes().size(); i++) {
            if (nodeDataBean.getNodes().get(i).isTableNode()) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Builds a new node with the same value and data type whose children are only the non-table
     * children, in their original order; the source node's child list is not changed.
     */
    private NodeDataBean getNoTableNodeForNodeDataBean(NodeDataBean nodeDataBean) {
        NodeDataBean bean = new NodeDataBean(nodeDataBean.getValue(), nodeDataBean.getDataType());
        bean.setNodes(new ArrayList<NodeDataBean>());
        for (NodeDataBean ndb : nodeDataBean.getNodes()) {
            if (!ndb.isTableNode()) {
                bean.getNodes().add(ndb);
            }
        }
        return bean;
    }

    /**
     * Removes row 0 until the model is empty, so it works for any row count, including zero.
     */
    private void clearTable(DefaultTableModel model) {
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
    }

    /**
     * The row index comes from the view. Column 0 must be all digits to be read as an NE id; any
     * other value shows no detail.
     */
    private void actionShowDetail(int row) {
        Object obj = model1.getValueAt(row, 0);
        if (obj != null) {
            if (obj.toString().matches("\\d{1,}")) {
                int neId = Integer.parseInt(obj.toString());
                GlobalTemplateBean globalBean = globalTemplateBeanMap.get(neId);
                GlobalTemplateBean deviceBean = deviceGlobalTemplateBeanMap.get(neId);
                this.actionShowCompareDetailForTable2(globalBean, deviceBean, row);
                // The row is recorded after its detail is built, so its first display still runs
                // the extra handling.
                hasShowedRowSet.add(row);
            }
        }
    }

    /**
     * Builds an upper result table and a lower tab pane joined by a split pane. Tab 0 is the
     * message console and tab 1 is the compare detail, and both valueChanged and
     * setSelectedTabIndex depend on that order.
     */
    private JComponent getCompareTablePanel() {
        JTable table = TableFactory.createTable(model1);
        // The row sorter is turned off here; actionShowDetail reads model1 with the selected view
        // row index, which matches the model row only while the view stays unsorted.
        table.setAutoCreateRowSorter(false);
        final JTable finalTable = table;

        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(table);
        TreeTableMouseAdapter mouseAdapter =
                new TreeTableMouseAdapter(table, "Popup/Cm/Biz/GlobalModule/CompareTable");

        scrollPane.addMouseListener(mouseAdapter);
        UIUtil.setMatteBorder(scrollPane);
        table.addMouseListener(mouseAdapter);

        table.getColumn(columns[0]).setCellRenderer(new UserNeRender());
        table.getColumn(columns[1]).setCellRenderer(new UserResultRender());

        Splitpane splitpane = new Splitpane();
        splitpane.setCenterComponent(scrollPane);

        // 下半部分,table和MessageBox
        JTable table2 = TableFactory.createSortableTable(model2);
        JScrollPane scrollPane2 = JScrollPaneFactory.createScrollPane(table2);
        UIUtil.setMatteBorder(scrollPane2);

        this.tabbedPane.addTab(bundle.getString("msgConsole"), getMessageBox().getContentPane());
        this.tabbedPane.addTab(bundle.getString("compareDetail"), scrollPane2);
        splitpane.setSouthComponent(this.tabbedPane);
        splitpane.setSouthDriverLocation(200);

        // 当前只有单选才显示表2的内容
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Detail is shown only when exactly one row is selected; no selection or several
                // selected rows leave the detail table unchanged.
                int[] rows = finalTable.getSelectedRows();
                if (rows == null || rows.length != 1) {
                    return;
                }
                // Switches to the compare detail tab before filling it.
                tabbedPane.setSelectedIndex(1);
                actionShowDetail(rows[0]);
            }
        });
        return splitpane;
    }

    /**
     * 设置当前选择的Tab
     * 
     * @param selectedIndex
     *            [0, 1]
     */
    public void setSelectedTabIndex(int selectedIndex) {
        // An index outside the current tab count, such as -1 or 2 with two tabs, is ignored.
        int size = this.tabbedPane.getTabCount();
        if (selectedIndex < 0 || selectedIndex >= size) {
            return;
        }
        this.tabbedPane.setSelectedIndex(selectedIndex);
    }

    /**
     * Created the first time it is needed; getCompareTablePanel calls this while building the
     * tabs, so the console exists from construction on.
     */
    public MessageBox getMessageBox() {
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }

    /**
     * A message counts as success only when the error code and error type are both 0 and the
     * command error code is 1.
     */
    private boolean isSuccess(TemplateRpcDetailErrInfoBean bean) {
        return bean.getErrCode() == 0 && bean.getErrType() == 0 && bean.getCmdErrCode() == 1;
    }

    /**
     * Handles one device message after three filters: its template type must equal the
     * controller's config ID, its template id must equal this component's templateId, and its
     * operation must be a compare. It then builds one summary line with the operation, template
     * name, NE name and result state, and adds error details.
     */
    public void onRecieveDeviceMsg(TemplateRpcDetailErrInfoBean deviceRpcDetailErrInfoBean) {
        if (deviceRpcDetailErrInfoBean.getTemplateType() != this.controller.getBusinessBean().getConfigID()) {
            return;
        }

        if (deviceRpcDetailErrInfoBean.getTemplateId() != this.templateId) {
            return;
        }
        if (!DeviceMsgUtil.isCompareMsg(deviceRpcDetailErrInfoBean.getTemplateOperation())) {
            return;
        }

        List<String> errorList = new ArrayList<String>();
        boolean isSuccess = isSuccess(deviceRpcDetailErrInfoBean);
        String operationDesc = DeviceMsgUtil.getOperation(deviceRpcDetailErrInfoBean.getTemplateOperation());
        String operNameResString = bundle.getString("operName");
        String templateNameResString = bundle.getString("templateName");
        String operTargetResString = bundle.getString("operNE");
        String operResultResString = bundle.getString("deviceResult");

        String operNeName = CoreUtils.getIConfigTreeManager().find(deviceRpcDetailErrInfoBean.getNeId()).toString();
        // The state key is operState_1 for success and operState_0 otherwise.
        int operState = isSuccess ? 1 : 0;
        String operStateResString = bundle.getString("operState_" + operState);

        StringBuilder errorStringBuilder = new StringBuilder();
        errorStringBuilder.append(operNameResString).append(operationDesc).append(", ").append(templateNameResString)
                .append(deviceRpcDetailErrInfoBean.getTemplateName()).append(", ").append(operTargetResString)
                .append(operNeName).append(", ").append(operResultResString).append(":").append(operStateResString)
                .append(Const.LINE_SEPARATOR);

        ErrorCode errorCode = new ErrorCode(deviceRpcDetailErrInfoBean.getErrType(),
                deviceRpcDetailErrInfoBean.getErrCode());
        // The first branch needs both error code and error type to be nonzero. When only one of
        // them is nonzero and the command error code is 1, the message goes to the last branch at
        // default type, while the state text still uses operState_0.
        if (deviceRpcDetailErrInfoBean.getErrCode() != 0 && deviceRpcDetailErrInfoBean.getErrType() != 0) {
            // 网管操作失败
            String nmsErrorInfor = bundle.getString("nm_info_error");
            errorStringBuilder.append(nmsErrorInfor);
            String errorDatail = ErrorCodeUtil.getErrorCodeMsg(errorCode);
            errorStringBuilder.append(errorDatail);
            errorStringBuilder.append(";");
            errorList.add(errorStringBuilder.toString());
            this.printErrorMessage(errorList, IMessageBox.ERROR_TYPE);
        } else if (deviceRpcDetailErrInfoBean.getCmdErrCode() != 1) {
            // 设备操作失败
            String deviceErrorInfor = bundle.getString("device_info_error");
            // Device failure text takes the summary and each detail from the operate error bean,
            // each detail followed by ";"; with no error bean only the base text is shown.
            errorStringBuilder.append(deviceErrorInfor);
            GlobalTemplateOperateErrorBean errorBean = DeviceMsgUtil.getOperateErrorBean(deviceRpcDetailErrInfoBean);
            if (null != errorBean) {
                errorStringBuilder.append(errorBean.getErrorSummary()).append(", ");
                List<String> detaiList = errorBean.getErrorDetailList();
                if (!detaiList.isEmpty()) {
                    StringBuilder buffer = new StringBuilder();
                    for (String str : detaiList) {
                        buffer.append(str).append(";");
                    }
                    errorStringBuilder.append(buffer);
                }
            }
            errorList.add(errorStringBuilder.toString());
            this.printErrorMessage(errorList, IMessageBox.ERROR_TYPE);
        } else {
            // 操作成功,单条消息
            operationDesc = errorStringBuilder.toString();
            errorList.add(operationDesc);
            this.printErrorMessage(errorList, IMessageBox.DEFAULT_TYPE);

        }

    }

    public void onRecieveDeviceMsgEnd(List<TemplateRpcDetailErrInfoBean> deviceRpcDetailErrInfoBeans) {

    }

    /**
     * Only a failed comparison produces a message; a successful end prints nothing.
     */
    public void onEndCompareTemplate(ErrorCode errorCode, String strExtInfo) {
        List<String> msgList = new ArrayList<String>();
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // 比较不成功的才报错
            msgList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            this.printErrorMessage(msgList, IMessageBox.ERROR_TYPE);
        }
    }

    /**
     * Shows the NE name stored in neNameMap in place of an all-digit id; other values keep their
     * plain text.
     */
    class UserNeRender extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            JLabel comp =
                    (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value != null) {
                if (value.toString().matches("\\d{1,}")) {
                    comp.setText(neNameMap.get(Integer.parseInt(value.toString())));
                }
            }
            return comp;
        }
    }

    /**
     * Shows the text for an all-digit result code through getResultStr; other values keep their
     * plain text.
     */
    class UserResultRender extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            JLabel comp =
                    (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value != null) {
                if (value.toString().matches("\\d{1,}")) {
                    comp.setText(getResultStr(Integer.parseInt(value.toString())));
                }
            }
            return comp;
        }
    }
}

/*
 * Swing window for ONU pre-configuration that shows one table per configuration index in
 * bottom-placed tabs, with a toolbar above and a shared message box below. Toolbar buttons are
 * built from actions registered under a layer path. Each action is cloned and bound to this
 * window, and its clone becomes the button's listener. Tables are cached by index and reused
 * across `updateTabsByType` calls until `clearTableData` empties the cache. Button enable states
 * are recomputed on every tab switch and after each data load, by finding buttons through the type
 * of their action listener. Closing the window clears the factory's shared maps.
 */
package com.welmerex.biz.anm.onupreconfig;

import com.welmerex.biz.anm.onupreconfig.actions.AddRowAction;
import com.welmerex.biz.anm.onupreconfig.actions.BasePreConfigAction;
import com.welmerex.biz.anm.onupreconfig.actions.DeleteRowAction;
import com.welmerex.biz.anm.onupreconfig.actions.ExportXlsAction;
import com.welmerex.biz.anm.onupreconfig.actions.ImportByRuleAction;
import com.welmerex.biz.anm.onupreconfig.actions.QueryPreConfigAction;
import com.welmerex.biz.anm.onupreconfig.actions.SavePreConfigAction;
import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigTableElement;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigInfo;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigTableFactory;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.topcomponent.DefaultTcTopComponent;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.help.IHelperAction;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import org.openide.util.Utilities;

public class OnuPreConfigTopComponent extends DefaultTcTopComponent implements IHelperAction {

    /**
     * Resources are looked up by this class; the same key supplies the name, the tooltip and the
     * tab title.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    /**
     * Returned by both `getHelp` and `getTcId`.
     */
    public final static String PREFERREDID = "OnuPreConfigTopComponent";
    private MessageBox messageBox;

    private JTabbedPane tabs = new JTabbedPane();
    /**
     * Survives tab rebuilds, so a table created for an index is shown again, with new data
     * appended, the next time that index appears.
     */
    private Map<ConfigIndexBean, PreConfigTable> configTableMap = new HashMap<ConfigIndexBean, PreConfigTable>();
    private ConfigIndexBean currentIndexBean; // 当前tab对应的配置索引实例
    private List<Integer> queryNeIdList; // 储存查询状态下，选择的网元NeId的集合

    public OnuPreConfigTopComponent() {
        // Stays null until `setQueryNeIdList` is called, so callers of `getQueryNeIdList` must
        // handle null.
        this.queryNeIdList = null;
        setName(bundle.getString("OnuPreConfigTopComponent"));
        setToolTipText(bundle.getString("OnuPreConfigTopComponent"));
        init();
    }

    private JComponent createNorthPanel() {
        JPanel panTop = new JPanel();
        // Lays out horizontally with a gap of 8; the `FIX` constraint below keeps the toolbar at
        // its preferred width.
        JideBoxLayout boxLayout = new JideBoxLayout(panTop, BoxLayout.X_AXIS, 8);
        panTop.setLayout(boxLayout);

        JComponent toolbar = createToolbar();
        panTop.add(toolbar, JideBoxLayout.FIX);
        panTop.setPreferredSize(new Dimension(250, 28));
        return panTop;
    }

    protected JComponent createSouthPanel() {
        // This content pane is the same one `PreConfigMsgPanel` adds to itself, and a Swing
        // component has only one parent, so adding it there removes it from this split pane.
        return getMessageBox().getContentPane();
    }

    private JComponent createToolbar() {
        JToolBar panToolbar = com.welmerex.component.factory.ToolBarFactory.createToolBar("");
        List<JComponent> toolbarButtons = getToolBarButtons();
        for (int i = 0; i < toolbarButtons.size(); i++) {
            panToolbar.add(toolbarButtons.get(i));
        }
        return panToolbar;
    }

    private List<JComponent> getToolBarButtons() {
        List<JComponent> vecBtns = new ArrayList<JComponent>();
        // Reads the actions registered in the layer folder named by the constant; null entries are
        // skipped below.
        List<? extends Action> lstActions = Utilities.actionsForPath(PreConfigConst.PRECONFIG_TOOLBAE);
        for (Action action : lstActions) {
            if (action == null) {
                continue;
            }
            String actionName = MiscUtils.removeMnemonic(action.getValue(action.NAME).toString());
            // Only `BasePreConfigAction` entries become buttons; any other action type under the
            // folder is ignored.
            if (action instanceof BasePreConfigAction) {
                // The clone, not the registered instance, is bound to this window through
                // `setComponent`, so each open window gets its own action.
                BasePreConfigAction newAction = (BasePreConfigAction) ((BasePreConfigAction) action)
                        .clone();
                newAction.setComponent(this);
                // The icon path comes from the action's `IconURL` value, which these actions are
                // expected to carry.
                Object iconUrl = newAction.getValue("IconURL");
                ImageIcon imageIcon = IconFactory.getImageIcon(iconUrl.toString());
                JButton jbtn = JButtonFactory.createToolButton(imageIcon, actionName);
                // These four start disabled because no tab exists yet; `updateToolBarEnalbe` turns
                // them on later, while query starts enabled.
                if (action instanceof AddRowAction || action instanceof DeleteRowAction || action instanceof SavePreConfigAction||action instanceof ExportXlsAction) {
                    jbtn.setEnabled(false);
                }
                jbtn.addActionListener(newAction);
                vecBtns.add(jbtn);
                
                // A separator follows the import-by-rule and delete buttons to split the toolbar
                // into groups.
                if (action instanceof ImportByRuleAction || action instanceof DeleteRowAction) {
                    vecBtns.add(new JToolBar.Separator(null)); // 插入一个分割符
                }
            }
        }
        return vecBtns;
    }

    protected void componentOpened() {
        super.componentOpened();
    }

    protected void componentClosed() {
        super.componentClosed();
        // These factory maps are reached through static accessors and outlive this window, so they
        // are emptied on close and the next open starts from no cached configuration.
        PreConfigTableFactory.getConfigMap().clear();
        PreConfigTableFactory.getNeConfgMap().clear();
        PreConfigTableFactory.getOntTypeBeans().clear();
    }

    @Override
    public void refreshData() {

    }

    public MessageBox getMessageBox() {
        // Created lazily and shared by the south panel, `PreConfigMsgPanel` and every
        // `printMessage` variant.
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        return messageBox;
    }

    public void printMessage(String msg) {
        getMessageBox().showMessage(msg);
    }

    public void printMessage(String msg, String type) {
        getMessageBox().showMessage(msg, type);
    }

    /**
     * Each message is shown as a separate entry with the same type.
     */
    public void printErrorMessage(List<String> msgs, String type) {
        for (String msg : msgs) {
            getMessageBox().showMessage(msg, type);
        }
    }

    public void printMessage(String msg, Color color, String type) {
        getMessageBox().showMessage(msg, color, type);
    }

    /**
     * @see com.welmerex.interfaces.help.IHelperAction#getHelp()
     */
    @Override
    public String getHelp() {
        return PREFERREDID;
    }

    /**
     * @see com.welmerex.interfaces.DefaultPreferredId#getTcId()
     */
    @Override
    public String getTcId() {
        return PREFERREDID;
    }

    @Override
    protected ErrorCode queryData(List vecData) {
        // Returns a default `ErrorCode` without filling `vecData`.
        return new ErrorCode();
    }

    /**
     * @see com.welmerex.component.topcomponent.DefaultTcTopComponent#beginLoadData()
     */
    @Override
    public void beginLoadData() {
        // Disables every control during a load; `endDataLoad` enables them again.
        MiscUtils.setContainerEnable(this, false);
    }

    /**
     * @see com.welmerex.component.topcomponent.DefaultTcTopComponent#endDataLoad(com.welmerex.interfaces.bean.ErrorCode, java.util.List)
     */
    @Override
    public void endDataLoad(ErrorCode errorCode, List vevObj) {
        // The container is re-enabled before `updateToolBarEnalbe` runs, so the per-tab button
        // states set last are the ones that remain.
        validate();
        MiscUtils.setContainerEnable(this, true);
        updateToolBarEnalbe();
    }

    /**
     * @see com.welmerex.component.topcomponent.DefaultTcTopComponent#getTabTitle()
     */
    @Override
    protected String getTabTitle() {
        // Uses the simple class name as the key, the same one the constructor uses.
        return bundle.getString(this.getClass().getSimpleName());
    }

    @Override
    public void setTcEnable(boolean isEnable) {
        
    }

    /**
     * Places the toolbar and the tabs in `mainPanel` at the centre of the split pane and the
     * message box at the south; the divider stays at 150 and cannot be dragged.
     */
    public void initComponents() {
        // `splitPane`, `northPanel`, `southPanel` and `mainPanel` are inherited fields.
        splitPane = new Splitpane();
        setLayout(new BorderLayout());
        northPanel = createNorthPanel();
        southPanel = createSouthPanel();

        mainPanel = JPanelFactory.createPanel(new BorderLayout());
        mainPanel.add(northPanel, BorderLayout.NORTH);

        tabs.setTabPlacement(JTabbedPane.BOTTOM);
        mainPanel.add(tabs, BorderLayout.CENTER);
        splitPane.setCenterComponent(mainPanel);
        splitPane.setSouthComponent(southPanel);
        splitPane.setSouthDriverLocation(150);
        splitPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        splitPane.setDriverSize(5);
        splitPane.setSlideable(false); // 关闭可拖动功能

        this.add(splitPane);
    }

    /**
     * 清空当前各个tab内的table数据
     */
    public void clearTableData() {
        // Each model is emptied before the cache is cleared, so the next `updateTabsByType` builds
        // new tables; the current tabs stay visible until that call's `removeAll`.
        for (PreConfigTable preConfigTable : configTableMap.values()) {
            PreConfigTableModel preConfigTableModel = (PreConfigTableModel) preConfigTable
                    .getTableModel();
            preConfigTableModel.clearTable();
        }
        configTableMap.clear();
    }

    /**
     * 根据对象类型来更新tab
     * @param indexBean
     */
    public void updateTabsByType(ConfigIndexBean indexBean, List<PreConfigTableModel> tableModelList) {
        this.currentIndexBean = indexBean;
        tabs.removeAll();
        for (PreConfigTableModel preConfigTableModel : tableModelList) {
            PreConfigTableElement element = preConfigTableModel.getConfigTableElement();
            PreConfigTable configTable = configTableMap.get(element.getConfigIndexBean());
            if (configTable == null) {
                configTable = PreConfigTableFactory.getPreConfigTable(this, preConfigTableModel);
                // Sorting and column settings are applied once, when the table is first created.
                TableFactory.initialSortableTableSetting(configTable); // 排序,列显示等
                configTableMap.put(element.getConfigIndexBean(), configTable);
            } else {
                PreConfigTableModel oldConfigTableModel = (PreConfigTableModel) configTable
                        .getTableModel();
                List<PreConfigDataBean> dataBeans =  preConfigTableModel.getData();
                // Compares by identity with the two shared constant instances, not with `equals`.
                if(element.getConfigIndexBean() == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO||element.getConfigIndexBean()==PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO){
                    oldConfigTableModel.clearTable();
                }
                for (PreConfigDataBean bean : dataBeans) {
                    oldConfigTableModel.addBean(bean);
                }
            }
            // A new wrapper panel is made on every pass; a reused table is moved into it from its
            // previous panel.
            JPanel pane = JPanelFactory.createTablePanel(configTable, null, false, new JButton[]{});
            // The tab title is the configuration name, which `updateToolBarEnalbe` compares
            // against the import-table name.
            tabs.add(pane, element.getConfigIndexBean().getConfigName());
        }
    }

    /**
     * 添加默认行实例
     */
    public void addRowAction() {
        // Returns null when no tab is selected, making this a no-op.
        PreConfigTable currentTable = getCurrentTabTable();
        if (currentTable==null) {
            return;
        }
        TableModel model = currentTable.getTableModel();
        if (model instanceof PreConfigTableModel) {
            ((PreConfigTableModel)model).addDefaultBean();
        }
    }

    /**
     * 删除多选的行实例
     */
    public void deleteRowAction() {
        PreConfigTable currentTable = getCurrentTabTable();
        if (currentTable==null) {
            return;
        }
        // The beans are all collected before one `deleteBean` call, so removing rows cannot shift
        // the indices still being read.
        int[] rows = currentTable.getSelectedRows();
        TableModel model = currentTable.getTableModel();
        if (rows != null && rows.length > 0 && model instanceof PreConfigTableModel) {
            List<PreConfigDataBean> deleteBeans = new ArrayList<PreConfigDataBean>();
            for (int row : rows) {
                PreConfigDataBean deleteBean = ((PreConfigTableModel)model).getObjectByRow(row);
                deleteBeans.add(deleteBean);
            }
            ((PreConfigTableModel)model).deleteBean(deleteBeans);
        }
    }

    /**
     * 返回当前页面激活的table
     * @return
     */
    private PreConfigTable getCurrentTabTable() {
        // The selected component is the wrapper panel built in `updateTabsByType`; the table is
        // found among its children, and the result is null when no tab is selected.
        Component parent = tabs.getSelectedComponent();
        return MiscUtils.lookupChild(parent, PreConfigTable.class);
    }

    /**
     * 获取所有tab页TABLE
     * @return
     */
    public List<PreConfigTable> getAllTabTable() {
        List<PreConfigTable> tables = new ArrayList<PreConfigTable>();
        int componentCount = tabs.getComponentCount();
        for (int tabIndex = 0; tabIndex < componentCount; tabIndex++) {
            Component tabComponent = tabs.getComponentAt(tabIndex);
            PreConfigTable currentTable = MiscUtils.lookupChild(tabComponent, PreConfigTable.class);
            tables.add(currentTable);
        }
        return tables;
    }
    
    public ConfigIndexBean getCurrentIndexBean() {
        return currentIndexBean;
    }

    public List<Integer> getQueryNeIdList() {
        return queryNeIdList;
    }

    public void setQueryNeIdList(List<Integer> queryNeIdList) {
        this.queryNeIdList = queryNeIdList;
    }

    public void initListeners() {
        // Switching tabs recomputes which toolbar buttons apply to the newly selected table.
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateToolBarEnalbe();
            }
        });
    }

    /**
     * 更新工具栏上各按钮的使能状态
     */
    private void updateToolBarEnalbe() {
        PreConfigTable currentTable = getCurrentTabTable();
        if (currentTable == null) {
            Map<String, Component> map = getBtnComponents();
            map.get("add").setEnabled(false);
            map.get("delete").setEnabled(false);
            map.get("save").setEnabled(false);
            map.get("export").setEnabled(false);
            return;
        }
        // 获取当前选中tab对应模型
        PreConfigTableModel model = (PreConfigTableModel) currentTable.getTableModel();
 
        String name = model.getConfigTableElement().getConfigIndexBean().getConfigName();
        
        boolean isEnsbled = true;
        // Matches by name with `equals`, whereas `updateTabsByType` identifies the import tables
        // by instance.
        if (name.equals(PreConfigInfo.CONFIGNAME_IMPROTTABLEINFO)) {
            isEnsbled = (false);
        }else{
            isEnsbled = (true);
        }
        
        Map<String, Component> map = getBtnComponents();
        map.get("add").setEnabled(isEnsbled);
        map.get("delete").setEnabled(isEnsbled);

        map.get("query").setEnabled(tabs.getComponentCount()>0);
        map.get("save").setEnabled(tabs.getComponentCount()>0);
        map.get("export").setEnabled(tabs.getComponentCount()>0); 
    }
    /**
     * 获取所有BUTTON实例，用于控制使能，返回一个集合
     * @return
     */
    private Map<String, Component> getBtnComponents() {
        JToolBar toolBar = MiscUtils.lookupChild(this, JToolBar.class);
        if (toolBar == null) {
            return null;
        }
        Component[] components = toolBar.getComponents();
        Map<String, Component> map=  new HashMap<String, Component>();
        for (Component c : components) {
            if (c instanceof JButton) {
                // The listener identifies the button because `getToolBarButtons` attached each
                // cloned action as its button's listener.
                ActionListener[] listeners = ((JButton)c).getActionListeners();
                for (ActionListener listener : listeners) {
                    if (listener instanceof AddRowAction) {
                        map.put("add", c);
                    }else if (listener instanceof DeleteRowAction) {
                        map.put("delete", c);
                    }else if (listener instanceof QueryPreConfigAction) {
                        map.put("query", c);
                    }else if (listener instanceof SavePreConfigAction) {
                        map.put("save", c);
                    }else if (listener instanceof ExportXlsAction) {
                        map.put("export", c);
                    }
                }
            }
        }
        return map;
    }
}

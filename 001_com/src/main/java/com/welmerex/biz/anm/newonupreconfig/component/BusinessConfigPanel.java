/*
 * Panel with two tabbed tables, one under the OLT_QINQ_DOMAIN_NAME title and one under
 * VEIP_CONFIG_NAME, plus a status label and a Close button at the bottom. Each table is backed by
 * an OnuPreConfigTableModel built from its own element. Each table also gets a
 * TableButtonSelectionListener, stored in a map under its tab title and refreshed on selection
 * changes, on model UPDATE events and on tab switches. Data arrives through addDataToTable, which
 * fills both models on the event thread. The constructor builds the bottom bar first because the
 * listeners need its label.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTable;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableElement;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableModel;
import com.welmerex.biz.anm.newonupreconfig.table.TableCellRender;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.component.abstractcomponent.AbstractDialog;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TabbedPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.newonuprefonfig.AbstractDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigCallBack;
import com.welmerex.interfaces.anm.newonuprefonfig.VecDataBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class BusinessConfigPanel extends JPanel implements IOnuPreConfigCallBack {

    private OnuPreConfigTableModel qinqTableModel;
    private OnuPreConfigTableModel veipTableModel;
    private JTabbedPane tabbedPane;
    //底部提示lable
    private JLabel bottomLable;
    /**
     * Keys are the tab titles, so tabbedPaneEvent can look up a listener from the selected tab's
     * title.
     */
    private Map<String, TableButtonSelectionListener> selectListenerMap = new HashMap<String, TableButtonSelectionListener>();

    /**
     * These are model column indices that get TableCellRender. The QinQ element needs at least 8
     * columns (max index 7) and the VEIP element at least 10 (max index 9), or getColumn throws.
     */
    private static final int QINQ_CVLAN_INDEX = 0;
    private static final int QINQ_CVLANCOS_INDEX = 1;
    private static final int QINQ_NEWVALUE_INDEX = 3;

    private static final int QINQ_SVLAN_INDEX = 4;
    private static final int QINQ_SVLANCOS_INDEX = 5;
    private static final int QINQ_SNEWVALUE_INDEX = 7;

    private static final int VEIP_ONUPORT_INDEX = 0;
    private static final int VEIP_CVLAN_INDEX = 3;
    private static final int VEIP_CCOS_INDEX = 4;
    private static final int VEIP_TVLAN_INDEX = 5;
    private static final int VEIP_TCOS_INDEX = 6;
    private static final int VEIP_GEMPORT_INDEX = 9;

    private static ResourceBundle bundle = ResourceManager.getBundle(BusinessConfigPanel.class);

    public BusinessConfigPanel() {
        setLayout(new BorderLayout());
        // Created before the content because it assigns bottomLable, which the selection listeners
        // receive; reversing the order would hand them null.
        add(createButtonsPanel(), BorderLayout.SOUTH);
        add(createContentPanel(), BorderLayout.CENTER);
        // Must follow createContentPanel, which assigns tabbedPane.
        tabbedPaneEvent();
    }

    protected JComponent createContentPanel() {
        OnuPreConfigTable qinqTable = new OnuPreConfigTable();
        // The element is built from the SUB_ name, while the tab title and map key use the name
        // without SUB_.
        OnuPreConfigTableElement qinqElement = OnuPreConfigUtil.createElement(OnuPreConfigProvider.SUB_OLT_QINQ_DOMAIN_NAME);
        qinqTableModel = new OnuPreConfigTableModel(qinqElement);
        qinqTable.setModel(qinqTableModel);
        qinqTable.setDefaultColWidth();
        qinqTable.setPopuMenu(null);
        JScrollPane qinqScrollPane = JScrollPaneFactory.createScrollPane(qinqTable);
        //按钮状态的添加
        TableButtonSelectionListener qinqSelectionListener = new TableButtonSelectionListener(qinqTable, bottomLable,
                new JButton[]{});
        // Because the button array is empty, only the table and the bottom label are handed to the
        // listener.
        selectListenerMap.put(OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME, qinqSelectionListener);
        qinqTable.getSelectionModel().addListSelectionListener(qinqSelectionListener);
        // Only UPDATE events refresh the state; INSERT and DELETE events are ignored here.
        qinqTableModel.addTableModelListener(e -> {
            if (TableModelEvent.UPDATE != e.getType()) {
                return;
            }
            qinqSelectionListener.updateRowSelectedState();
        });
        // Runs once now so the state is set before any row is selected.
        qinqSelectionListener.updateRowSelectedState();

        Integer[] qinqColIndex = {QINQ_CVLAN_INDEX, QINQ_CVLANCOS_INDEX, QINQ_NEWVALUE_INDEX,
                QINQ_SVLAN_INDEX, QINQ_SVLANCOS_INDEX, QINQ_SNEWVALUE_INDEX};
        // A separate renderer instance is created for each listed column.
        for (Integer integer : qinqColIndex) {
            TableColumn resultColumn = qinqTable.getColumnModel().getColumn(integer);
            resultColumn.setCellRenderer(new TableCellRender());
        }

        OnuPreConfigTable veipTable = new OnuPreConfigTable();
        OnuPreConfigTableElement veipElement = OnuPreConfigUtil.createElement(OnuPreConfigProvider.SUB_VEIP_CONFIG_NAME);
        veipTableModel = new OnuPreConfigTableModel(veipElement);
        veipTable.setModel(veipTableModel);
        veipTable.setDefaultColWidth();
        veipTable.setPopuMenu(null);
        JScrollPane veipScrollPane = JScrollPaneFactory.createScrollPane(veipTable);
        // Same wiring as the QinQ table, keyed under VEIP_CONFIG_NAME.
        TableButtonSelectionListener veipSelectionListener = new TableButtonSelectionListener(veipTable, bottomLable,
                new JButton[]{});
        selectListenerMap.put(OnuPreConfigProvider.VEIP_CONFIG_NAME, veipSelectionListener);
        veipTable.getSelectionModel().addListSelectionListener(veipSelectionListener);
        veipTableModel.addTableModelListener(e -> {
            if (TableModelEvent.UPDATE != e.getType()) {
                return;
            }
            veipSelectionListener.updateRowSelectedState();
        });
        veipSelectionListener.updateRowSelectedState();
        // VEIP columns 0, 3, 4, 5, 6 and 9 get the renderer, while 1, 2, 7 and 8 keep the default.
        Integer[] veipColIndex = {VEIP_ONUPORT_INDEX, VEIP_CVLAN_INDEX, VEIP_CCOS_INDEX, VEIP_TVLAN_INDEX, VEIP_TCOS_INDEX,
                VEIP_GEMPORT_INDEX};
        for (Integer integer : veipColIndex) {
            TableColumn resultColumn = veipTable.getColumnModel().getColumn(integer);
            resultColumn.setCellRenderer(new TableCellRender());
        }

        // New tabbedPane
        tabbedPane = TabbedPaneFactory.createTabbedPane();
        // addMouseListener
        qinqScrollPane.addMouseListener(qinqTable.getMouseAdapter());
        // Both scroll panes forward mouse events to their table's adapter, so events on the scroll
        // pane area outside the rows reach it too.
        veipScrollPane.addMouseListener(veipTable.getMouseAdapter());
        // add
        tabbedPane.add(OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME, qinqScrollPane);
        // The titles are the same constants used as map keys, which the change listener relies on.
        tabbedPane.add(OnuPreConfigProvider.VEIP_CONFIG_NAME, veipScrollPane);
        return tabbedPane;
    }

    private void tabbedPaneEvent() {
        tabbedPane.addChangeListener(e -> {
            // Both tabs are added before this listener, so the selected index is valid and the
            // title lookup finds one of the two stored listeners.
            TableButtonSelectionListener get = selectListenerMap.get(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
            get.updateRowSelectedState();
        });

    }

    private JComponent createButtonsPanel() {
        String closeBtnName = bundle.getString("close");
        String closeTooltip = bundle.getString("closeTool");
        JButton closeBtn = JButtonFactory.createButton(closeBtnName);
        closeBtn.setToolTipText(closeTooltip);
        closeBtn.addActionListener(e -> {
            // Closes the nearest enclosing AbstractDialog; if the panel is not inside one, the
            // click does nothing.
            AbstractDialog pDialog = MiscUtils.lookupParent(BusinessConfigPanel.this, AbstractDialog.class);
            if (pDialog != null) {
                pDialog.dispose();
            }
        });
        JPanel buttonsPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(closeBtn);

        bottomLable = JLabelFactory.createLabel();
        bottomLable.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

        // Column 1 holds the status label, and column 3 grows and pushes the buttons in column 4
        // to the right edge; column 2 stays empty.
        com.jgoodies.forms.layout.FormLayout formLayout = new com.jgoodies.forms.layout.FormLayout(
                "p, p, fill:pref:grow, p",    //列
                "p"                         //行
        );
        PanelBuilder builder;
        CellConstraints cc;
        builder = new PanelBuilder(formLayout);
        cc = new CellConstraints();
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));
        builder.add(bottomLable, cc.xy(1, 1));
        builder.add(buttonsPanel, cc.xy(4, 1));
        JPanel result = builder.getPanel();
        UIUtil.setBorder(result, 6, 0, 6, 6);
        return result;
    }


    @Override
    public void refreshTable(VecDataBean dataBean, boolean isDelete) {

    }

    @Override
    public void addDataToTable(List<VecDataBean> dataBeans) {
        // Only the first bean is used, and an empty list makes get(0) throw before anything is
        // queued.
        VecDataBean dataBean = dataBeans.get(0);
        List<AbstractDataBean> qinqDataBeans = dataBean.getQinqDataBeans();
        List<AbstractDataBean> veipDataBeans = dataBean.getVeipDataBeans();
        // The lists are read on the calling thread, and the models are changed on the event
        // dispatch thread.
        SwingUtilities.invokeLater(() -> {
            // A null or empty list leaves that table's current rows in place instead of clearing
            // them.
            if (qinqDataBeans != null && qinqDataBeans.size() > 0) {
                qinqTableModel.setDatas(qinqDataBeans);
            }
            if (veipDataBeans != null && veipDataBeans.size() > 0) {
                veipTableModel.setDatas(veipDataBeans);
            }
        });
    }
}

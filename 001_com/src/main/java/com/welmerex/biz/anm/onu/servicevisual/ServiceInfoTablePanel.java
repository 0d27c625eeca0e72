/*
 * Shows an ONU's and its OLT's service details side by side: two caption labels above two
 * four-column tables. Each table has its own ServiceInfoTableModel, built from a list of row
 * captions. Callers push data through setBaseInfo, refreshData and clearData. These update the
 * labels and pass the same arguments to both models, and each model takes the part it shows. A
 * resize listener splits the panel's width between the two tables and spreads each half over the
 * four columns by fixed rates.
 */
package com.welmerex.biz.anm.onu.servicevisual;

import com.welmerex.biz.anm.onu.servicevisual.data.ServiceInfoTableModel;
import com.welmerex.component.controls.TablePopupMenuAdapter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.interfaces.anm.onu.OnuServiceVisualizationData;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * 业务详细信息表格
 */
public class ServiceInfoTablePanel extends JPanel {

    private JLabel onuInfoLabel;
    private JLabel oltInfoLabel;
    private JTable onuTable;
    private JTable oltTable;
    private ResourceBundle bundle = ResourceManager.getBundle(ServiceInfoTablePanel.class);

    public ServiceInfoTablePanel() {
        initComponent();
        initListener();
    }

    private void initComponent() {
        onuInfoLabel = new JLabel(bundle.getString("onuLabelInfo"));
        oltInfoLabel = new JLabel(bundle.getString("oltLabelInfo"));
        
        JPanel labelPanel = new JPanel(new GridLayout(1, 2, 10, 10));
        JPanel tablePanel = new JPanel(new GridLayout(1, 2, 10, 10));
        
        labelPanel.add(onuInfoLabel);
        labelPanel.add(oltInfoLabel);

        // The model reads captions in pairs, one pair per row into columns 0 and 2, so these 14
        // entries give 7 rows. The trailing nulls leave caption cells empty for the model to fill
        // later.
        String[] onuProperties = new String[]{bundle.getString("name"),
            bundle.getString("serviceType"), bundle.getString("friendName"),
            bundle.getString("CVLANMode"), bundle.getString("type"),
            bundle.getString("CVLANID"), bundle.getString("onuPortNO"),
            bundle.getString("transCVLANID"), bundle.getString("onuPortName"),
            bundle.getString("SVLANID"), bundle.getString("snType"), null, null, null};
        // Six captions give three fixed rows for the OLT table.
        String[] oltProperties = new String[]{bundle.getString("name"),
            bundle.getString("ponNo"), bundle.getString("friendName"),
            bundle.getString("ponName"), bundle.getString("type"),
            bundle.getString("IP")};
        onuTable = new FHTable();
        oltTable = new FHTable();

        onuTable.setModel(new ServiceInfoTableModel(true, onuProperties));
        oltTable.setModel(new ServiceInfoTableModel(false, oltProperties));
        //设置表格自适应宽度
        initTableStyle(onuTable);
        initTableStyle(oltTable);
        JScrollPane onuJScrollPane = new JScrollPane(onuTable);
        JScrollPane oltJScrollPane = new JScrollPane(oltTable);

        tablePanel.add(onuJScrollPane);
        tablePanel.add(oltJScrollPane);

        setLayout(new java.awt.BorderLayout());
        add(labelPanel, java.awt.BorderLayout.NORTH);
        add(tablePanel, java.awt.BorderLayout.CENTER);
    }

    private void initTableStyle(JTable table) {
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        // Auto-resize is off so the preferred widths set by the resize listener stay as set
        // instead of being stretched to the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Holds one minimum per column. The models always build four columns, so the loop below
        // stays within this array.
        int[] columnWidths = new int[]{60, 80, 70, 80};
        
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setMinWidth(columnWidths[i]);
        }
        //加载右键菜单表格
        table.addMouseListener(new TablePopupMenuAdapter(table, "Popup/Template/table"));
    }
    /**
     * 添加拖动监听
     */
    private void initListener() {
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // The event source is this panel, since the listener is registered on it.
                ServiceInfoTablePanel panel = (ServiceInfoTablePanel) e.getComponent();
                List<Double> columnWidthRates =  Arrays.asList(new Double[]{0.25, 0.3, 0.25, 0.2});
                // Each table gets half of the panel width less 16 pixels; an 816-pixel-wide panel
                // gives 400 per table.
                int totalWidth = (int) (panel.getSize().getWidth() - 16) / 2;
                resizeTableColumnWidth(onuTable, totalWidth, columnWidthRates);
                resizeTableColumnWidth(oltTable, totalWidth, columnWidthRates);
            }
        });
    }
    
    /**
     * Gives each column but the last its truncated share of totalWidth, and gives the last column
     * the remainder so the widths add up to totalWidth exactly. With 401 and rates 0.25, 0.3 and
     * 0.25 this gives 100, 120 and 100, and 81 for the last column. Only the first columnCount - 1
     * rates are used.
     */
    private void resizeTableColumnWidth(JTable table, int totalWidth, List<Double> columnWidthRates) {
        int columnsWidth = 0;
        int columnCount = table.getColumnModel().getColumnCount();
        
        for (int i = 0; i < columnCount; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            if (i < columnCount - 1) {
                int perferredWidth = (int) (totalWidth * columnWidthRates.get(i));
                column.setPreferredWidth(perferredWidth);
                columnsWidth += perferredWidth;
            } else {
                column.setPreferredWidth(totalWidth - columnsWidth);
            }
        }
    }
        
    /**
     * The label text is the caption with the name appended directly. Both models get both beans:
     * the ONU model reads only the OntBean, and the OLT model reads both.
     */
    public void setBaseInfo(OntBean ontBean, NEBean bean) {
        onuInfoLabel.setText(bundle.getString("onuLabelInfo") + ontBean.getName());
        oltInfoLabel.setText(bundle.getString("oltLabelInfo") + bean.getName());

        ((ServiceInfoTableModel)onuTable.getModel()).setBaseInfo(bean, ontBean);
        ((ServiceInfoTableModel)oltTable.getModel()).setBaseInfo(bean, ontBean);
    }
    
    /**
     * Both models read the same object: the ONU table takes the service and VoIP fields, and the
     * OLT table takes the uplink map.
     */
    public void refreshData(OnuServiceVisualizationData data) {
        ((ServiceInfoTableModel)onuTable.getModel()).refreshData(data);
        ((ServiceInfoTableModel)oltTable.getModel()).refreshData(data);
    }
    
    /**
     * Drops the rows refreshData added and blanks the service cells, while the base info from
     * setBaseInfo stays in place.
     */
    public void clearData() {
        ((ServiceInfoTableModel)onuTable.getModel()).clearData();
        ((ServiceInfoTableModel)oltTable.getModel()).clearData();
    }
}

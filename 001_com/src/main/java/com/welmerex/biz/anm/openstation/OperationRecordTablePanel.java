/*
 * Shows the operation records of one template in a sortable table. The constructor builds an
 * OperationRecordModel, binds it to a factory-made sortable table, and places that table's panel
 * in the centre. Each refreshTable call reads the records for the given template id from
 * OpenStationCache and gives them to the model. TemplateTablePanel calls it when its selection
 * changes, passing 0 when no row is selected.
 */
package com.welmerex.biz.anm.openstation;

import com.welmerex.biz.anm.openstation.table.OperationRecordModel;
import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * 操作记录表面板
 *
 */
public class OperationRecordTablePanel extends JPanel {
	private transient ResourceBundle resource = NbBundle.getBundle(OperationRecordTablePanel.class);

	/**
	 * Created in getTableComponent during construction, so refreshTable can rely on it being
	 * non-null.
	 */
	private OperationRecordModel operationRecordModel;
	private SortableTable sortableTable;
	private OpenStationTopComponent openStationTopComponent;
	private static Logger logger = Logger.getLogger(OperationRecordTablePanel.class);

    public OpenStationTopComponent getOpenStationTopComponent() {
        return openStationTopComponent;
    }

    public void setOpenStationTopComponent(OpenStationTopComponent openStationTopComponent) {
        this.openStationTopComponent = openStationTopComponent;
    }

    public OperationRecordTablePanel() {
    	initComponent();
	}

	/**
     * 初始化组件
     */
    private void initComponent() {
        setLayout(new BorderLayout());
        add(getTableComponent(), BorderLayout.CENTER);
    }

    /**
     * 创建表格组件面板
     * @return 表格组件
     */
    private JPanel getTableComponent() {
    	operationRecordModel = new OperationRecordModel();
        sortableTable = TableFactory.createSortalble();
        sortableTable.setModel(operationRecordModel);
        // An empty popup-menu path and an empty button array give a bare table panel with no
        // toolbar actions.
        return JPanelFactory.createTablePanel(sortableTable, "", new JButton[0]);
    }

    /**
     * 刷新记录
     */
    public void refreshTable(int templateId) {
        // A null list from the cache leaves the vector empty, so the model gets an empty vector
        // instead of null.
        List<OpenStationRecordBean> recordList = OpenStationCache.getRecordList(templateId);
        Vector<OpenStationRecordBean> recordVec = new Vector<OpenStationRecordBean>();
        if(recordList != null) {
            for (OpenStationRecordBean bean : recordList) {
            	recordVec.add(bean);
            }
        }
        // The same vector goes to both model calls; updateUI then refreshes the table's look after
        // the data is replaced.
        operationRecordModel.setRecordBeans(recordVec);
        operationRecordModel.addObjects(recordVec);
        sortableTable.updateUI();
	}
}

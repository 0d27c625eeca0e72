/*
 * Lists the open-station templates in a filterable sortable table with create, delete, re-upload
 * and open-station buttons and a progress area under the table. Construction builds the model,
 * finds the actions registered under "intelligent_open_station", wraps the model in a quick
 * filter, and adds a row-count listener that turns creation off at maxRow. Row selection sets
 * which buttons and actions are enabled and reloads the operation-record panel through
 * openStationTopComponent, so that reference must be set before the user selects anything.
 * refreshTable reloads the rows from OpenStationCache, and startProcesshandle/stopProcesshandle
 * keep at most one indeterminate progress bar on screen.
 */
package com.welmerex.biz.anm.openstation;

import com.welmerex.biz.anm.openstation.actions.CreateTemplateAction;
import com.welmerex.biz.anm.openstation.actions.DeleteTemplateAction;
import com.welmerex.biz.anm.openstation.actions.ModifyTemplateAction;
import com.welmerex.biz.anm.openstation.actions.OpenStationAction;
import com.welmerex.biz.anm.openstation.table.TemplateTableModel;
import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * 模板表格面板
 *
 */
public class TemplateTablePanel extends JPanel {
	private transient ResourceBundle resource = NbBundle.getBundle(TemplateTablePanel.class);

	private TemplateTableModel templateTableModel;
	private SortableTable templateTable;
	private OpenStationTopComponent openStationTopComponent;

	private JButton createButton;
	private JButton deleteButton;
	private JButton modifyButton;//更新
	private JButton openStationButton;//开站

	private CreateTemplateAction createTemplateAction;
	private DeleteTemplateAction deleteTemplateAction;
	private ModifyTemplateAction modifyTemplateAction;
	private OpenStationAction openStationAction;

    private ProgressHandle processHandle;
    private JComponent processComponent;

	/**
	 * Empty-border padding in pixels at the top, bottom and right of the filter row.
	 */
	private final int boderLength = 5;
	// 水平间隔
	private final int hgap = 5;
	/**
	 * Creation limit: with 1000 or more rows the create button and action are disabled; at 999
	 * rows they are enabled.
	 */
	private final int maxRow = 1000;

    public OpenStationTopComponent getOpenStationTopComponent() {
        return openStationTopComponent;
    }

    public void setOpenStationTopComponent(OpenStationTopComponent openStationTopComponent) {
        this.openStationTopComponent = openStationTopComponent;
    }

	public TemplateTablePanel() {
		initComponets();
	}

	/**
     * 初始化控件
     */
    private void initComponets() {
        setLayout(new BorderLayout());
		add(getTableComponent(), BorderLayout.CENTER);
    }

    /**
     * 创建表格组件面板
     * @return 表格组件
     */
    private JPanel getTableComponent() {
    	templateTableModel = new TemplateTableModel();
    	// The listener reads createButton and createTemplateAction, which initButton assigns
    	// later, so no model event may fire before getTablePanel has run.
    	templateTableModel.addTableModelListener(new TableModelListener() {
			@Override
            public void tableChanged(TableModelEvent e) {
				// This counts the unfiltered source model, so the limit applies to all templates
				// and not only to the rows the quick filter shows.
				if (templateTableModel.getRowCount() >= maxRow) {
					createButton.setEnabled(false);
					createTemplateAction.setEnabled(false);
				} else {
					createButton.setEnabled(true);
					createTemplateAction.setEnabled(true);
				}
            }
        });
    	templateTable = TableFactory.createSortalble();
    	templateTable.setModel(templateTableModel);
        // The popup-menu path is the same one initButton uses to look up the actions, so the
        // right-click menu and the buttons come from the same registrations.
        return getTablePanel(templateTable, "intelligent_open_station");
    }

    /**
     * 获取表格面板
     * @param table 表格
     * @param popMenuPath 右键菜单路径
     * @return 表格面板
     */
    private JPanel getTablePanel(JTable table, String popMenuPath) {
    	//操作按钮
        initButton();

        // initButton must run first; otherwise these entries would still be null.
        JButton [] buttons = {createButton, deleteButton, modifyButton, openStationButton};
    	
    	//表格
    	table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
				// templateTable and the table parameter are the same object here. The bean is null
				// when nothing is selected, and setEnable then clears the record table itself with
				// template id 0.
				OpenStationTemplateBean bean = OpenStationUtil.getSelecteTemplateBean(templateTable);

				//设置按钮是否可用
				setEnable(table, bean);

				if (bean != null) {
					openStationTopComponent.getOperationRecordTablePanel().refreshTable(bean.getTemplateId());
				}
            }
        });
        JPanel tablePanel = JPanelFactory.createTablePanel(table, popMenuPath, true, buttons);
        //过滤器
        JPanel panTxtFilter = JPanelFactory.createPanel(new BorderLayout());
        panTxtFilter.setBorder(BorderFactory.createEmptyBorder(boderLength, 0, boderLength, boderLength));
        QuickTableFilterField txtQuickFilter = new MyQuickTableFilterField();
        // The filter wraps the original model and the table then shows the filter's display model,
        // so table.getModel() returns the filtered view while templateTableModel stays the source
        // of data and row counts.
        txtQuickFilter.setTableModel(table.getModel());
        table.setModel(txtQuickFilter.getDisplayTableModel());

        panTxtFilter.add(txtQuickFilter, BorderLayout.EAST);

        //表格面板
        JPanel pan = JPanelFactory.createPanel(new BorderLayout());
        // This takes the factory panel's second child to be a JPanel with BorderLayout; the
        // progress panel goes in its centre, next to the buttons.
        JPanel panBottom = (JPanel) tablePanel.getComponent(1);
    	JPanel processPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT));
    	processPanel.add(getProcessComponent());
    	panBottom.add(processPanel, BorderLayout.CENTER);

        pan.add(tablePanel, BorderLayout.CENTER);
        pan.add(panTxtFilter, BorderLayout.NORTH);
        return pan;
    }

    /**
     * 初始化按钮
     */
    private void initButton() {
    	// Each registered action is matched by type; a type with no registration leaves its action
    	// and button fields null.
    	List<? extends Action> tableActions = Utilities.actionsForPath("intelligent_open_station");
    	for (Action action : tableActions) {
    		if (action instanceof CreateTemplateAction) {
        		createTemplateAction = (CreateTemplateAction) action;
        		createTemplateAction.setTemplateTablePanel(this);
        		createTemplateAction.putValue(Action.NAME, NbBundle.getMessage(CreateTemplateAction.class, "createTemplate"));
        		createTemplateAction.putValue(Action.SMALL_ICON, IconFactory.getImageIcon("resource/image/blocktable/add.png"));

        		// The create button is bound to a new CreateTemplateAction that has only a name,
        		// not to the registered instance set up just above.
        		CreateTemplateAction createAction = new CreateTemplateAction();
        		createAction.putValue(Action.NAME,resource.getString("createTemplate"));
        		createButton = JButtonFactory.createButton(createAction);
        		createButton.setAction(createAction);
			}else if (action instanceof DeleteTemplateAction) {
	        	deleteTemplateAction = (DeleteTemplateAction) action;
	        	deleteTemplateAction.setTemplateTablePanel(this);
	        	deleteTemplateAction.putValue(Action.NAME, resource.getString("delete"));
	        	deleteTemplateAction.putValue(Action.SMALL_ICON, IconFactory.getImageIcon("resource/image/blocktable/delete.png"));

	        	// Delete, re-upload and open-station buttons are built from text only and start
	        	// disabled, together with their actions, until setEnable sees a selection.
	        	deleteButton = JButtonFactory.createButton(resource.getString("delete"));
	        	deleteTemplateAction.setEnabled(false);
	        	deleteButton.setEnabled(false);
			}else if (action instanceof ModifyTemplateAction) {
				modifyTemplateAction = (ModifyTemplateAction) action;
				modifyTemplateAction.setTemplateTablePanel(this);
				modifyTemplateAction.putValue(Action.NAME, resource.getString("uploadAgain"));

				modifyButton = JButtonFactory.createButton(resource.getString("uploadAgain"));
				modifyTemplateAction.setEnabled(false);
				modifyButton.setEnabled(false);
			}else if (action instanceof OpenStationAction) {
				openStationAction = (OpenStationAction) action;
				openStationAction.setTemplateTablePanel(this);
				openStationAction.putValue(Action.NAME, resource.getString("openStation"));
				openStationAction.putValue(Action.SMALL_ICON,	IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/bindToPort.png"));

				openStationButton = JButtonFactory.createButton(resource.getString("openStation"));
				openStationAction.setEnabled(false);
				openStationButton.setEnabled(false);
			}
		}
    }

    /**
     * 刷新表格
     */
    public void refreshTable() {
    	// The table is rebuilt in the map's key iteration order; fireTableDataChanged also runs
    	// the row-count listener that checks maxRow.
    	Map<Integer, OpenStationTemplateBean> templateMap = OpenStationCache.getTemplateMap();
    	Vector<OpenStationTemplateBean> templateVec = new Vector<OpenStationTemplateBean>();
    	for (int templateId : templateMap.keySet()) {
    		templateVec.add(templateMap.get(templateId));
		}
		templateTableModel.setTemplateVector(templateVec);
		templateTableModel.addObjects(templateVec);
		templateTableModel.fireTableDataChanged();
	}

    /**
     * Only disables the create button, never re-enables it; re-enabling comes from the model
     * listener. With no selection everything except create is off and the record table gets id 0.
     * Selecting three rows enables delete but keeps re-upload and open-station off, because those
     * work on one template.
     */
    private void setEnable(JTable table, OpenStationTemplateBean bean) {
    	if (bean == null) {
    		if (templateTableModel.getRowCount() >= maxRow) {
    			createButton.setEnabled(false);
			}
    		deleteButton.setEnabled(false);
    		modifyButton.setEnabled(false);
    		openStationButton.setEnabled(false);
    		deleteTemplateAction.setEnabled(false);
    		modifyTemplateAction.setEnabled(false);
    		openStationAction.setEnabled(false);

    		//设置操作记录表
    		openStationTopComponent.getOperationRecordTablePanel().refreshTable(0);
		} else {
			if (templateTableModel.getRowCount() >= maxRow) {
    			createButton.setEnabled(false);
			}
			if (table.getSelectedRowCount() > 1) {
        		modifyButton.setEnabled(false);
        		openStationButton.setEnabled(false);
        		modifyTemplateAction.setEnabled(false);
        		openStationAction.setEnabled(false);
			} else {
				modifyButton.setEnabled(true);
        		openStationButton.setEnabled(true);
        		modifyTemplateAction.setEnabled(true);
        		openStationAction.setEnabled(true);
			}
    		deleteButton.setEnabled(true);
    		deleteTemplateAction.setEnabled(true);
    	}
    }

    /**
     * 获取进度组件
     * @return  进度组件
     */
    public JComponent getProcessComponent() {
    	// Created lazily; getTablePanel calls this during construction, so later uses of the field
    	// in startProcesshandle and stopProcesshandle find it non-null.
    	if (processComponent == null) {
    		processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    	}
    	return processComponent;
    }

    /**
     * 开始进度条
     * @param text 文本
     */
    public void startProcesshandle(String text) {
		// Stopping any running handle first keeps at most one progress bar in the component.
		stopProcesshandle();
		processHandle = ProgressHandleFactory.createHandle(text);
    	JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
    	processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // Switching to indeterminate makes the bar animate without reporting progress units.
        processHandle.switchToIndeterminate();
	}

    /**
     * 结束进度条
     */
    public void stopProcesshandle() {
        // Does nothing when no handle is active; removeAll drops the old bar and updateUI
        // refreshes the emptied area.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }
}

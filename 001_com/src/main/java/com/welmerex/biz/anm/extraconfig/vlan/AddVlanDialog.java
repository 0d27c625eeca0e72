/*
 * Modal dialog that collects a VLAN-add request: a multi-select port list, a tag mode, a table of
 * start–end VLAN ranges and an override flag. Building the content reads the device type and then
 * starts a background worker, which assembles the port choices from uplink ports, trunks, slots
 * and UPBAK groups and installs them in the port box on the event thread. OK validates the input
 * and creates an empty AddVlanData. After the modal setVisible returns, showDialog expands the
 * ranges into a sorted VLAN list with no duplicates and copies tag, ports and override into it.
 * Cancel, Escape, Ctrl+F4 or closing the window leaves it null, and showDialog returns null.
 */
package com.welmerex.biz.anm.extraconfig.vlan;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 添加vlan对话框。
 */
public class AddVlanDialog extends StandardDialog {


	private static final long serialVersionUID = 1L;

	/** 日志工具 **/
	private Logger logger = Logger.getLogger(AddVlanDialog.class);

	/** 国际化解析工具 **/
	private ResourceBundle bundle = NbBundle.getBundle(this.getClass());

	private static final String PREFIX_TRUNK = "Trunk";
	/**
	 * Label prefix for UPBAK group items built in updateUplinkBakPorts, e.g. "UPBAK Group2".
	 */
	private static final String PREFIX_UPLINK = "UPBAK Group";
	
	/** Trunk 的起始值*/
	private static final int STARTVLAUE_TRUNK = 50;

	/** 设备Id */
	private int neId;

	/** 设备类型 */
	private int neType;

	/**
	 * Filled asynchronously by the worker; each entry is a SelectItem whose value is a Long port
	 * index read back in showDialog.
	 */
	private CheckBoxListComboBox portComboBox;

	/** tag comboBox */
	private JComboBox tagComboBox;

	/** vlan table */
	private JTable vlanTable;

	/** 添加vlan的button */
	private JButton addVlanButton;

	/** 删除vlan的button */
	private JButton removeVlanButton;

	/** 添加删除 button的panel */
	private ButtonPanel buttonPane;
	
	/**
	 * Its state becomes the override flag of the returned AddVlanData.
	 */
	private JCheckBox overrideCheckBox; 

	/** 封装添加vlan的对象 */
	private AddVlanData addVlanData;

	/** AN5516设备最小的槽位号 */
	private static final int AN5516_LINE_CARD_MIN_NO = 1;
	
	/** AN5516设备最大的槽位号*/
	private static final int AN5516_LINE_CARD_MAX_NO = 18;
	

	public AddVlanDialog(int id) {
		super(WindowUtil.getCurrentFrame(), true);
		this.neId = id;
		this.setTitle(bundle.getString("addVlanTitle"));
		this.setSize(500, 350);
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Escape and Ctrl+F4 anywhere in the window run cancelAction; that field is set by its
		// initializer before this constructor body runs, so it is non-null here.
		InputMap map = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), "cancel");
		this.getRootPane().getActionMap().put("cancel", cancelAction);
	}

	/**
	 * Places the form and the override checkbox in the centre and the OK/Cancel panel below;
	 * createButtonPanel returns one cached panel however often it is called.
	 */
	public JComponent createContentPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		//内容
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(createContent(), BorderLayout.CENTER);
		contentPanel.add(createOverridePanel(), BorderLayout.SOUTH);

		panel.add(contentPanel, BorderLayout.CENTER);
		panel.add(createButtonPanel(), BorderLayout.SOUTH);
		return panel;
	}

	private JPanel createOverridePanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		overrideCheckBox = new JCheckBox(bundle.getString("overrideValue"));
		panel.add(overrideCheckBox);
		return panel;
	}

	private JPanel createContent() {
		FormLayout layout = new FormLayout("7dlu,p,4dlu,p:g,7dlu","7dlu,p,4dlu,p,7dlu,p,7dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		try {
			// neType must be set here, before getPortComboBox starts the worker, because getPorts
			// reads it on the background thread; if the lookup fails it stays 0.
			neType = CmService.getNE(neId).getNeType();
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		// 添加port 下拉列表
		if (253 == neType || 504 == neType || 503 == neType) {
			// Device types 253, 504 and 503 get the Ethernet-port label; all others get the
			// generic port label.
			builder.add(new JLabel(bundle.getString("ethernetprotLabel")), cc.xy(2, 2));
		} else {
			builder.add(new JLabel(bundle.getString("protLabel")), cc.xy(2, 2));
		}
		builder.add(getPortComboBox(), cc.xy(4, 2));

		// 添加tag 下拉列表
		builder.add(new JLabel(bundle.getString("tagLabel")), cc.xy(2, 4));
		builder.add(getTagComboBox(), cc.xy(4, 4));

		//添加 "添加vlan || 删除vlan"的panel
		JPanel vlanPanel = createaVlanPanel();
		builder.add(vlanPanel, cc.xyw(2, 6, 4));

		return builder.getPanel();
	}
	private CheckBoxListComboBox getPortComboBox() {
		if (portComboBox == null) {
			portComboBox = new CheckBoxListComboBox();
			portComboBox.setEditable(false);
			// A SwingWorker runs only once, so the null guard makes sure the port load starts a
			// single time; until done() runs, the box has no items.
			worker.execute();
		}
		return portComboBox;
	}

	private JComboBox getTagComboBox() {
		if (tagComboBox == null) {
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			// Values 0 (untag) and 1 (tag) are Longs because showDialog casts the selected value
			// to Long.
			model.addElement(new SelectItem(bundle.getString("untag"), new Long(0l)));
			model.addElement(new SelectItem(bundle.getString("tag"), new Long(1l)));
			tagComboBox = new JComboBox(model);			
		}

		return tagComboBox;
	}

	/**
	 * 创建添加vlan的panel
	 * @return JPanel
	 */
	private JPanel createaVlanPanel() {
		// Builds the editable range table (start and end columns) with the add and remove buttons
		// to its right.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		//获取Vlan表格 和 填充表格数据
		vlanTable = new JTable();
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn(bundle.getString("startVlan"));
		model.addColumn(bundle.getString("endVlan"));
		vlanTable.setModel(model);

		// One editor instance serves both columns, so start and end accept the same range: 1–4095
		// in test mode, otherwise 1–4085 plus 4090 and 4091.
		NumberCellEditor cellEditor = new NumberCellEditor(FieldStyle.INTGER);
		NumberCellModel cellModel = new NumberCellModel();
		 //如果是测试环境，放开VLAN取值范围
        if(PlatFormLoaderFilter.isTestEnabled()){
        	cellModel.setRange("(1~4095)");
        }else{
        	cellModel.setRange("(1~4085, 4090,4091)");
        }
		cellEditor.setCellModel(cellModel);
		vlanTable.getColumnModel().getColumn(0).setCellEditor(cellEditor);
		vlanTable.getColumnModel().getColumn(1).setCellEditor(cellEditor);
		// Commits an edit in progress when the table loses focus, so clicking OK or a button does
		// not drop a value that is still being typed.
		vlanTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		vlanTable.setRowHeight(18);
		JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(vlanTable);
		panel.add(scrollPane, BorderLayout.CENTER);

		//右边的 "添加vlan addVlanButton & 删除vlan remove vlanButton"
		FormLayout layout = new FormLayout("4dlu, p, 7dlu", "1dlu,p,7dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		builder.add(getAddVlanButton(), cc.xy(2, 2));
		builder.add(getRemoveVlanButton(), cc.xy(2, 4));

		panel.add(builder.getPanel(), BorderLayout.EAST);

		//设置整个panel的高度
		panel.setPreferredSize(new Dimension(100, 170));
		return panel;
	}

	/**
	 * button 添加vlanButton
	 * @return JButton
	 */
	private JButton getAddVlanButton() {
		if (addVlanButton == null) {
			addVlanButton = new JButton(bundle.getString("addVlan"));
			addVlanButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Commits any open edit first so the value being typed is stored before the
					// model changes.
					stopTableEditing();
					DefaultTableModel model = (DefaultTableModel) vlanTable.getModel();
					//Vlan有效范围
					int maxValue = 4085;
					int minValue = 1;
					if(PlatFormLoaderFilter.isTestEnabled()){
		            	maxValue = 4095;
		            	minValue = 0;
		            }
					// Each new row starts as the full default span: 1–4085, or 0–4095 when test
					// mode is on.
					model.addRow(new Object[] {minValue,maxValue});
				}
			});
		}

		return addVlanButton;
	}

	/**
	 * button 删除Button	
	 * @return JButton
	 */
	private JButton getRemoveVlanButton() {
		if (removeVlanButton == null) {
			removeVlanButton = new JButton(bundle.getString("removeVlan"));
			removeVlanButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					stopTableEditing();
					// Selected view indexes are used directly as model rows; the table has no
					// sorter, so they match.
					int[] rows = vlanTable.getSelectedRows();
					DefaultTableModel model = (DefaultTableModel) vlanTable.getModel();
					// Removes from the highest index down so earlier removals do not shift rows
					// still to be removed; for selection {1,3}, removing 1 first would make the
					// old row 3 index 2 and delete the wrong row.
					for(int i=rows.length-1; i >= 0; i--){
						model.removeRow(rows[i]);
					}
				}
			});
		}
		return removeVlanButton;
	}

	/**
	 * Ends an active cell edit and stores its value; validation and row changes call this so they
	 * see the committed data.
	 */
	private void stopTableEditing()
	{
		TableCellEditor editor = vlanTable.getCellEditor();
		if(editor != null)
		{
			editor.stopCellEditing();
		}
	}

	/**
	 * 整个 button的确认 & 取消面板
	 * @return ButtonPanel
	 */
	public ButtonPanel createButtonPanel() {
		if (buttonPane == null) {
			buttonPane = new ButtonPanel(11, 1);
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			// The panel is also added to the content pane here, besides being returned to
			// createContentPanel.
			this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
			JButton okButton = JButtonFactory.createButton(bundle.getString("ok"));
			okButton.addActionListener(okAction);
			okButton.setActionCommand("OK");
			buttonPane.add(okButton);
			// Enter in the dialog triggers OK.
			getRootPane().setDefaultButton(okButton);

			JButton cancelButton = JButtonFactory.createButton(bundle.getString("cancel"));
			cancelButton.addActionListener(cancelAction);
			cancelButton.setActionCommand("Cancel");
			buttonPane.add(cancelButton);
		}

		return buttonPane;
	}

	// 确定按钮的逻辑处理
	private Action okAction = new AbstractAction() {

		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// On invalid input validateValues has already shown a message, and the dialog stays
			// open for correction.
			if(validateValues()){
				// Only an empty data object is created here; showDialog fills it after the modal
				// call returns, and its non-null state is what tells showDialog that OK was used.
				addVlanData = new AddVlanData();
				closeDialog();
			}
		}
	};

	/**
	 * 检查用户输入的区间是否正确
	 * @return 输入是否有效
	 */
	private boolean validateValues() {
		// An empty selection also occurs while the worker is still loading, because the box has no
		// items then.
		Object[] items = portComboBox.getSelectedObjects();
		if(items.length == 0){
			JideOptionPaneFactory.createConfirmDialog(bundle.getString("tip.addPort"));
			return false;
		}
		TableModel model = vlanTable.getModel();
		if(model.getRowCount() == 0){
			JideOptionPaneFactory.createConfirmDialog(bundle.getString("tip.addVlan"));
			return false;
		}
		int count = vlanTable.getRowCount();
		for (int row = 0; row < count; row++) {
			Object start = vlanTable.getValueAt(row, 0);
			Object end = vlanTable.getValueAt(row, 1);
			// An empty cell counts as -1; text that is not an integer makes parseInt throw, and
			// the exception leaves this method.
			int startIndex = start == null ? -1 : Integer.parseInt(start.toString());
			int endIndex = end == null ? -1 : Integer.parseInt(end.toString());	
			
			// Only start greater than end is rejected. An empty start passes (-1 > end is false);
			// an empty end with start 5 fails (5 > -1).
			if (startIndex > endIndex) {
				JideOptionPaneFactory.createConfirmDialog(bundle.getString("tip.vlanValueError"));
				return false;
			}
		}
		return true;
	}
	
	// 取消按钮动作监听器
	private Action cancelAction = new AbstractAction() {
		
		private static final long serialVersionUID = 1L;
		
		public void actionPerformed(ActionEvent e) {
			// No data object is built on cancel, so showDialog returns null.
			closeDialog();
			addVlanData = null;
		}
	};

	/**
	 * 展示该Dialog
	 * @return AddVlanData
	 */
	public AddVlanData showDialog() {

		// Blocks until closeDialog hides the dialog, because the dialog is modal.
		this.setVisible(true);

		if (addVlanData != null) {
			// 获取为了展示所选的vlan范围
			List<Long> vlanList = addVlanData.getVlanList();
			// Keys collect every VLAN id from all rows, so overlapping ranges give each id once;
			// rows 10–12 and 11–13 give 10, 11, 12, 13.
			Map<Long,Object> map = new HashMap<Long,Object>();
			int count = vlanTable.getRowCount();
			for (int row = 0; row < count; row++) {
				Object start = vlanTable.getValueAt(row, 0);
				Object end = vlanTable.getValueAt(row, 1);
				int startIndex = start == null ? -1 : Integer.parseInt(start.toString());
				int endIndex = end == null ? -1 : Integer.parseInt(end.toString());	
				// A row with one empty side becomes a single id, e.g. start empty and end 7 gives
				// 7–7; a row with both sides empty stays -1 and is skipped.
				startIndex = startIndex == -1 ? endIndex : startIndex;
				endIndex = endIndex == -1 ? startIndex : endIndex;
				
				if (startIndex != -1 && endIndex != -1) {
					for ( long i = startIndex; i <= endIndex; i++) {
						map.put(i, null);
					}
				}

			}
			for (Map.Entry<Long, Object> entry: map.entrySet()) {
				vlanList.add(entry.getKey());
			}
			//vlanList进行排序
			Collections.sort(vlanList);

			// 获取 tag
			SelectItem tagItem = (SelectItem) tagComboBox.getSelectedItem();
			// The selected tag item carries a Long 0 or 1.
			this.addVlanData.setTagType((Long) tagItem.getValue());

			//处理port
			Object[] items = portComboBox.getSelectedObjects();
			// Each selected item's Long value becomes a port index; an entry that is not a
			// SelectItem leaves 0 at its position.
			long[] portIndexs = new long[items.length];
			for (int i = 0; i < items.length; i++) {
				Object obj = items[i];
				if (obj instanceof SelectItem) {
					SelectItem item = (SelectItem) obj;
					portIndexs[i] = (Long) item.getValue();
				}
			}
			this.addVlanData.setPortIndexs(portIndexs);
			addVlanData.setOverrideValue(overrideCheckBox.isSelected());
			return addVlanData;
		}
		return null;
	}
	

	//下拉框SwingWorker
	private SwingWorker<List<SelectItem>,Void> worker = new SwingWorker<List<SelectItem>,Void>(){

		// Runs getPorts off the event thread, since it makes several device and database queries.
		@Override
		protected List<SelectItem> doInBackground() throws Exception {
			return getPorts();
		}

		@Override
		protected void done() {
			// done() runs on the event thread, so replacing the combo model here is allowed; get()
			// rethrows any failure from getPorts.
			try {
				List<SelectItem> ports = get();

				DefaultComboBoxModel model = new DefaultComboBoxModel();
				for (Iterator<SelectItem> iterator = ports.iterator(); iterator.hasNext();) {
					SelectItem selectItem = iterator.next();
					model.addElement(selectItem);
				}
				portComboBox.setModel(model);

			} catch (Exception e) {
				// On failure the error is logged and the port box keeps its empty model.
				logger.error(e, e);
			}
		}
	};

	/**
	 * 下拉框数据获取
	 * @return List<SelectItem> ports
	 */
	private List<SelectItem> getPorts() {
		//是否为Volt业务
		boolean isVolt = NeObjectUtil.isBusinessVolt(neId);
		
		//查询Uplink_Port端口
		Map<Integer, PortBean> portMap = null;
		// A failed query leaves portMap null, and the uplink-port step below is then skipped.
		try {
			portMap = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(neId);
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		
		//查询Uplink_Tunk端口
		Map<Integer, List<Integer>> trunkMap = null;
		try {
			//只处理AN6000 当前业务为VOLT业务时特殊处理
			if (NeObjectUtil.isAN6000Series(neType) && isVolt) {
				// AN6000-series devices running the VOLT business read their trunks through a
				// separate query.
				trunkMap = AnmObjectAccess.getVoltTrunks(neId);
			} else {
				trunkMap = AnmObjectAccess.getTrunkPorts(neId);
			}

		} catch (Exception ex) {
			logger.error(ex, ex);
		}

		//被Trunk端口占用的uplink端口
		List<Integer> portSet = new ArrayList<Integer>();
		// portSet starts empty; its entries are later removed from portMap, so any uplink port
		// placed in it by this call is not offered as a single port.
		List<SelectItem> ports = AnmObjectAccess.getTrunkSelectItems(trunkMap, portSet);
		// Value 65535 stands for the all-slots choice.
		ports.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "allSlots"), 
				new Long(65535)));
		//如果是AN5000系列设备，增加"槽位n"字段(槽位默认从1开始)
		if (NeObjectUtil.isAN5000Series(neType)) {
			// Each business slot from 1 to 18 is offered with value slot × 100; slot 3 becomes
			// 300.
			for (int slotNo = AN5516_LINE_CARD_MIN_NO; slotNo <= AN5516_LINE_CARD_MAX_NO; slotNo++) {
				if((AnmObjectAccess.isBusinessSlot(neType, slotNo))) {
					ports.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "slotNo") + slotNo, 
						new Long(slotNo*100)));
				}
			}
		}
		
		if (portMap != null) {
			for (Integer portNo : portSet) {
				portMap.remove(portNo);
			}
			
			for (Map.Entry<Integer, PortBean> entry : portMap.entrySet()) {
				// Label is board:port name, or board:port number on a 04B shelf; the item value is
				// the port key from the uplink map.
				String str = entry.getValue().getBoardNo()+":"+entry.getValue().getPortName();
				//04B单盘时显示端口号
				if (is04B()) {
					str = entry.getValue().getBoardNo()+":"+entry.getValue().getPortNo();
				}
				ports.add(new SelectItem(str, Long.valueOf(entry.getKey())));
			}
		}
		
		
	    //获取UPBAK端口信息
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Config 4141 is read from the database for non-VOLT business and from the device for
		// VOLT.
		ErrorCode errorCode = getOtherCfgByConfigId(!isVolt, 
				buildOtherBusinessBean(4141, neId, neId, -1, -1), newConfiguration);
		
	    // On a read failure the list is returned as built so far, without the group items, the
	    // final update step or sorting.
	    if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return ports;
		}
	    
	    //创建port valueList 集合
	    List<Long> valueList = new ArrayList<Long>();
	    // Values are collected as Longs so group values can be checked for clashes with items
	    // already present.
	    for (SelectItem item : ports) {
			valueList.add(Long.valueOf(item.getValue().toString()));
		}
	    
		// 获取所有的upbak group，组装成trunk
	    PageDataBean pageBean = newConfiguration.getPageData();
	    TableDataBean dataBean = pageBean.getTableData(0);
	    // Each row's first column holds a group number; group 2 becomes item "trunkGroup"+"2" with
	    // value 2 + 50 = 52.
	    for (int i = 0; i < dataBean.getRowCount(); i++) {
	    	NodeDataBean nodeData = dataBean.getNodeData(i, 0);
	    	if (nodeData != null) {
	    		String name = ResourceManager.getMessage(this.getClass(), "trunkGroup") + nodeData.getValue().toString();
	    		Long value = Long.valueOf(Integer.valueOf(nodeData.getValue().toString()) + STARTVLAUE_TRUNK);
	    		SelectItem selectItem = new SelectItem(name, value);
	    		//如果不包含添加 
	    		if (!valueList.contains(value)) {
	    			ports.add(selectItem);					
				}
			}
		}

		// The combined list is passed through a further update for trunk/UPBAK items before
		// sorting.
		List<SelectItem> items = AnmObjectAccess.updateTrunkUpbakPortSelectItems(
				ports, neType, neId, isVolt);

		//下拉框内容排序
		Collections.sort(items, new PortComparetor());
		// The list is sorted by PortComparetor, so Long values end up in ascending order: slot
		// items 100–1800 come before all-slots at 65535.
		return items;
	}
	
	/**
	 * 判断设备是否是04B单盘
	 * @return 是否为04B单盘
	 */
	private boolean is04B() {
		// Any query failure or an empty shelf list counts as not 04B; otherwise only the first
		// shelf's type is checked against 317.
		List<ShelfBean> shelfBeans = null;
		try {
			shelfBeans = CmService.queryShelfsByNeId(neId);
		} catch (Exception e) {
			logger.error(e, e);
		}
		if (shelfBeans == null || shelfBeans.isEmpty()) {
			return false;
		}
		return shelfBeans.get(0).getShelfType().intValue() == 317;
	}
	
	/**
	 * Adds one item per UPBAK group and removes the ports those groups use. It also overwrites the
	 * neType field from the tree helper.
	 */
	private List<SelectItem> updateUplinkBakPorts(List<SelectItem> ports) {
		List<Long> usedPorts = new ArrayList<Long>();
		NodeDataBean rootTabDataBean = null;
		ConfigurationBean con = new ConfigurationBean();
		neType = CmTreeHelper.getNeTypeByNeId(neId);	
		// Config 1281 is read, or 3281 for device types 253, 503, 504 and 505; this read always
		// uses the database.
		int dualUplink = 1281;
		if (neType == 253
				|| neType == 503
				|| neType == 504
				 || neType == 505) {
			dualUplink = 3281;		
		}
		
		ErrorCode errorCode = getOtherCfgByConfigId(true, 
		      buildOtherBusinessBean(dualUplink, neId, neId, -1, -1), con);
		
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return ports;
		}
		
		//更新
		if (con.getPageData() != null
				&& con.getPageData().getTableDatas().size() > 1
				&& con.getPageData().getTableData(1) != null) {
			// The group rows are taken from the second table, and only if the page has more than
			// one table.
			rootTabDataBean = con.getPageData().getTableData(1).getNodeData();
		}
		
		if (null != rootTabDataBean && rootTabDataBean.getChildCount() != 0) {

			List<Long> itemValuePorts = new ArrayList<Long>();
			for (int i = 0; i < rootTabDataBean.getChildCount(); i++) {
				// Each row's columns 0, 1 and 2 must hold Longs, because they are cast directly.
				long uplinkValue = (Long) con.getPageData().getTableData(1).getNodeData(i, 0).getValue();
				if(uplinkValue != 0){
					for (Iterator<SelectItem> iterator = ports.iterator(); iterator.hasNext();) {
						SelectItem item = iterator.next();
						long itemValue = (Long) item.getValue();
						itemValuePorts.add(itemValue);
					}
				}
				// Group value is the uplink value plus 70; uplink 2 gives item "UPBAK Group2" with
				// value 72, added only if that value is not already an item value.
				if (itemValuePorts.contains(uplinkValue + 70) == false) {
					ports.add(new SelectItem(PREFIX_UPLINK+uplinkValue, uplinkValue + 70));
				}
				
			    // Columns 1 and 2 list the member ports of the group; non-zero ones are collected
			    // once each.
			    long value = (Long) con.getPageData().getTableData(1).getNodeData(i, 1).getValue();
				if (value != 0 && !usedPorts.contains(value)) {
					usedPorts.add(value);
				}
				value = (Long) con.getPageData().getTableData(1).getNodeData(i, 2).getValue();
				if (value != 0 && !usedPorts.contains(value)) {
					usedPorts.add(value);
				}
			}
			List<SelectItem> resultItems = new ArrayList<SelectItem>();
			if (null == ports) {
				return resultItems;
			}
			for (SelectItem item : ports) {
				// Matching uses equals, so an item is dropped only when its value is a Long equal
				// to a member port.
				if (!usedPorts.contains(item.getValue())) {
					resultItems.add(item);
				}
			}
			return resultItems;

		}else{
			return ports;
		}
	}
	
	/**
	 * 读接口，从数据库或设备获取配置
	 * 
	 * @param isFromDatabase
	 *            是否从数据库读取
	 * @param businessBean
	 *            业务bean
	 * @param cfgBean
	 *            存放读取结果的配置bean
	 * @return 错误码
	 */
	private ErrorCode getOtherCfgByConfigId(boolean isFromDatabase, BusinessBean businessBean,
			ConfigurationBean cfgBean) {

		// The business helper comes from the NetBeans default Lookup, and 0 is passed to
		// ClientInfoFactory.create.
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		PageDataBean newPageData = new PageDataBean();
		ErrorCode errorCode = null;
		
		// The device path passes false and a new ConfigErrorMessage that the caller never reads.
		if (isFromDatabase) {
			errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);
		} else {
			errorCode = businessHelper.readDeviceConfiguration(info, businessBean, newPageData, false,
					new ConfigErrorMessage());
		}

		// Page data and page element are stored on cfgBean whatever the error code, so callers
		// must check the returned code before using the bean.
		PageElement newPageElement = businessHelper.readPageElement(businessBean);
		cfgBean.setPageData(newPageData);
		cfgBean.setPageElement(newPageElement);
		return errorCode;
	}

	/**
	 * 构造为获取非本页业务数据准备的BusinessBean
	 * 
	 * @param configId
	 *            业务ID
	 * @param netId
	 *            网元ID
	 * @param objId
	 *            对象ID
	 * @param boardType
	 *            单盘类型
	 * @param portNO
	 *            端口号
	 * @return BusinessBean
	 */
	private BusinessBean buildOtherBusinessBean(int configId, int netId, int objId, 
			int boardType, int portNO) {
		// The callers in this class pass -1 for board type and port number, so only the config id
		// and network element id vary.
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(netId);
		newBusinessBean.setObjectID(objId);
		newBusinessBean.setBoardType(boardType);
		newBusinessBean.setPortNO(portNO);
		newBusinessBean.setConfigID(configId);
		return newBusinessBean;
	}
	
	/**
	 * 用来比较Select Item的类
	 */
	private class PortComparetor implements Comparator<SelectItem> {

		@Override
		public int compare(SelectItem o1, SelectItem o2) {
			// Compares by Long value when both items have one, e.g. 52 before 300; otherwise it
			// falls back to comparing names.
			if ((o1.getValue() instanceof Long) && (o2.getValue() instanceof Long)) {
				Long a = (Long) o1.getValue();
				Long b = (Long) o2.getValue();
				return a.compareTo(b);
			} else {
				return o1.getName().compareTo(o2.getName());
			}
		}
	}

	protected void closeDialog() {
		// Hiding ends the modal setVisible in showDialog; dispose then releases the window.
		this.setVisible(false);
		dispose();
	}

	/**
	 * The dialog has no banner; null is returned for the banner area.
	 */
	public JComponent createBannerPanel() {
		return null;
	}
}

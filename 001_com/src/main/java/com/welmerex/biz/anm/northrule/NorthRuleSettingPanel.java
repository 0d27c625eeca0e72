/*
 * Shows and edits the list of IP address strings that the INorthRuleHelper service keeps for each
 * IP table type, with the type chosen in a combo box. Each type's last list from the service is
 * cached in map. refresh queries the service in a SwingWorker, stores the result in the cache and
 * redraws the table only if that type is still selected. Users add, edit and delete rows in a
 * one-column table shown through the quick filter's display model. apply compares the table with
 * the cache and sends the additions and deletions to the service. Buttons are disabled while a
 * worker runs and re-enabled from its done handler on the event thread.
 */
package com.welmerex.biz.anm.northrule;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.cellrender.IpCellEditor;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.northrule.IpTableType;
import com.welmerex.interfaces.biz.INorthRuleHelper;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

/**
 * 北向规则设置面板
 */
public class NorthRuleSettingPanel extends JPanel {
	private JComboBox typeComboBox;
	private QuickTableFilterField txtQuickFilter;
	private JTable ipTable;
	private JButton refreshBtn;
	private JButton addIpBtn;
	private JButton addIpRangeBtn;
	private JButton deleteBtn;
	private JButton applyBtn;
	
	/**
	 * Looked up once through the NetBeans Lookup; every query, add and delete goes through this
	 * helper.
	 */
	private INorthRuleHelper helper = Lookup.getDefault().lookup(INorthRuleHelper.class);
	/**
	 * Holds the last list the service reported for each type; apply diffs the table against it.
	 * The lists are CopyOnWriteArrayList because workers change them off the event thread while
	 * updateIpList reads them on it.
	 */
	private Map<IpTableType, List<String>> map = new ConcurrentHashMap<IpTableType, List<String>>();
	
	/**
	 * Set by a failed refresh and never cleared here; once it is true, refresh no longer
	 * re-enables the buttons, and refreshes started with checkError true show no further error.
	 */
	private boolean isError = false;
	/**
	 * The unfiltered model; ipTable shows the filter's display model over it, so view row indices
	 * can differ from model indices while filter text is set.
	 */
	private DefaultTableModel model;
	private ResourceBundle bundle = ResourceManager.getBundle(NorthRuleSettingPanel.class);
	
	/**
	 * The order is required: the listeners need the components, and initData starts workers that
	 * use both.
	 */
	public NorthRuleSettingPanel() {
		initComponent();
		initListener();
		
		initData();
	}
	
	/**
	 * 初始化自定义数据源
	 */
	private void initData() {
		// These two types are the ones given a cache list; updateData and apply call map.get with
		// no null check.
		map.put(IpTableType.IPTABLE_TYPE_SVRCFG, new CopyOnWriteArrayList<String>());
		map.put(IpTableType.IPTABLE_TYPE_10GPON, new CopyOnWriteArrayList<String>());
		
		// Both loads use checkError true, so if both queries fail, only the one that finishes
		// first shows an error.
		refresh(IpTableType.IPTABLE_TYPE_SVRCFG, true);
		refresh(IpTableType.IPTABLE_TYPE_10GPON, true);
	}

	/**
	 * 初始化控件
	 */
	private void initComponent() {
		// 查询条件控件
		JLabel typeLabel = JLabelFactory.createLabel(bundle.getString("label.type"));
		// One combo item per IpTableType constant, in values() order; each item's value carries
		// the number that getSelectIpType parses back.
		NameValue[] items = new NameValue[IpTableType.values().length];
		for (int i = 0; i < IpTableType.values().length; i++) {
			IpTableType type = IpTableType.values()[i];
			NameValue item = NorthRuleUtils.getIpTableTypeNameValue(type);
			items[i] = item;
		}
		
		typeComboBox = JComboboxFactory.createCombobox(items);
		typeLabel.setLabelFor(typeComboBox);
		
		// 快速过滤条件面板
		JPanel filterPanel = createSearchPanel();
		
		ipTable = new JTable();
		initTableModel();
		
		JScrollPane ipListPanel = JScrollPaneFactory.createScrollPane(ipTable);
		// The header is hidden and given a zero-size renderer, so the single "ip" column shows no
		// header row.
		ipTable.getTableHeader().setVisible(false);
		DefaultTableCellRenderer render = new DefaultTableCellRenderer();
		render.setPreferredSize(new Dimension(0, 0));
		ipTable.getTableHeader().setDefaultRenderer(render);
		
		ipTable.setShowGrid(false);
		ipTable.setDefaultEditor(Object.class, new IpCellEditor() {
			@Override
			public boolean isCellEditable(EventObject e) {
				// A mouse edit needs a double click, so a single click only selects rows; keyboard
				// and other events start editing at once.
				if (e instanceof MouseEvent) {
					return ((MouseEvent) e).getClickCount() >= 2;
				}
				return true;
			}
			
		});
		
		refreshBtn = JButtonFactory.createButton(bundle.getString("button.refresh"));
		addIpBtn = JButtonFactory.createButton(bundle.getString("button.addIp"));
		addIpRangeBtn = JButtonFactory.createButton(bundle.getString("button.addIpRange"));
		deleteBtn = JButtonFactory.createButton(bundle.getString("button.delete"));
		// Off until rows are selected; see the selection listener.
		deleteBtn.setEnabled(false);
		
		applyBtn = JButtonFactory.createButton(bundle.getString("button.apply"));
		// layout
		FormLayout fl = new FormLayout(
				"3dlu,p,3dlu,10dlu:g,3dlu,10dlu:g,3dlu,p,5dlu", 
				"3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu:g,5dlu");
		this.setLayout(fl);
		
		CellConstraints cc = new CellConstraints();
		this.add(typeLabel, cc.xy(2, 2));
		this.add(typeComboBox, cc.xy(4, 2));
		this.add(filterPanel, cc.xy(6, 2));
		this.add(ipListPanel, cc.xywh(2, 4, 5, 10));
		
		this.add(addIpBtn, cc.xy(8, 4));
		this.add(addIpRangeBtn, cc.xy(8, 6));
		this.add(deleteBtn, cc.xy(8, 8));
		this.add(refreshBtn, cc.xy(8, 10));
		this.add(applyBtn, cc.xy(8, 12));
	}

	/**
	 * 添加控件的事件
	 */
	private void initListener() {
		typeComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A change fires DESELECTED for the old item and then SELECTED for the new one;
				// only the second reloads the table.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				
				neTypeChanged(getSelectIpType());
			}
		});
		
		ipTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				int selectCount = ipTable.getSelectedRowCount();
				// Tied to addIpBtn so that delete stays off while a worker has the buttons
				// disabled, because setButtonEnable does not touch deleteBtn.
				deleteBtn.setEnabled(selectCount > 0 && addIpBtn.isEnabled());
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh(getSelectIpType(), false);
			}});
		
		addIpBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addIps(Arrays.asList("0.0.0.0"));
			}});
		
		addIpRangeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addIpRange();
			}});
		
		deleteBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteIp();
			}});
		
		applyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With a null action, apply updates the cache itself and shows the success
				// message.
				apply(null);
			}});
	}

	private void initTableModel() {
		// Starts with no rows and the one column "ip"; column 0 holds the IP text everywhere else
		// in this class.
		Object[][] datas = new Object[][] {};
		model = new DefaultTableModel();
		Object[] cols = new Object[] {"ip"};
		model.setDataVector(datas, cols);
		txtQuickFilter.setTableModel(model);
		
		ipTable.setModel(txtQuickFilter.getDisplayTableModel());
	}

	/**
	 * create search panel
	 * 
	 * @return jpanel
	 */
	protected JPanel createSearchPanel() {
		JPanel panTxtFilter = JPanelFactory.createPanel(new BorderLayout());
		txtQuickFilter = new MyQuickTableFilterField();
		panTxtFilter.add(txtQuickFilter, BorderLayout.EAST);
		return panTxtFilter;
	}

	/**
	 * 获取当前选择的ip类别
	 * 
	 * @return ip类别
	 */
	private IpTableType getSelectIpType() {
		// item.value is the decimal text written by NorthRuleUtils; for example "1" becomes 1 and
		// then getIpTableType(1).
		NameValue item = (NameValue) typeComboBox.getSelectedItem();
		int typeValue = Integer.valueOf(item.value);
		return IpTableType.getIpTableType(typeValue);
	}
	
	/**
	 * 网元类别选择改变
	 * 
	 * @param type 类别
	 */
	private void neTypeChanged(IpTableType type) {
		updateIpList(type);
	}

	/**
	 * update data
	 * 
	 * @param type
	 * @param ips
	 */
	private void updateData(IpTableType type, List<String> ips) {
		// Refills the list in place, so the object held in map stays the same.
		List<String> list = map.get(type);
		list.clear();
		list.addAll(ips);
	}

	/**
	 * update ip list
	 * 
	 * @param type
	 */
	private void updateIpList(final IpTableType type) {
		// Workers call this for whichever type they loaded; a result for a type that is no longer
		// selected updates only the cache.
		final IpTableType currentType = getSelectIpType();
		if (type != currentType) {
			return;
		}
		
		// Listeners are detached while rows are removed and added one at a time, so the view is
		// not rebuilt for each row; the single fireTableStructureChanged below brings them up to
		// date.
		TableModelListener[] listeners = model.getTableModelListeners();
		for (TableModelListener listen : listeners) {
			model.removeTableModelListener(listen);
		}
		
		int rowCount = model.getRowCount();
		for (int i = rowCount - 1; i >= 0; i--) {
			model.removeRow(i);
		}
		List<String> ips = map.get(type);
		// A type with no cache list leaves the table empty.
		if (ips == null) {
			ips = new CopyOnWriteArrayList<String>();
		}
		
		for (String ip : ips) {
			Vector<Object> row = new Vector<Object>();
			row.add(ip);
			model.addRow(row);
		}
		
		for (TableModelListener listen : listeners) {
			model.addTableModelListener(listen);
		}
		
		model.fireTableStructureChanged();
		// Scrolls to the last row; with no rows this passes -1.
		ensureRowVisible(model.getRowCount() - 1);
	}
	
	/**
	 * 获取当前的ip地址
	 * 
	 * @return
	 */
	private List<String> getTableDatas() {
		// Reads the unfiltered model, so rows hidden by the filter text still count.
		List<String> ips = new ArrayList<String>();
		int count = model.getRowCount();
		for (int i = 0; i < count; i++) {
			String ip = (String) model.getValueAt(i, 0);
			ips.add(ip);
		}
		return ips;
	}

	/**
	 * apply settings
	 * 
	 * @param action
	 */
	public void apply(final ActionListener action) {
		// The type is read on the event thread before the worker starts, so a later combo change
		// does not redirect this apply.
		final IpTableType type = getSelectIpType();
		
		// Commits a pending edit so that the edited value is in the model before the diff.
		stopCellEditor();
		setButtonEnable(false);
		SwingWorker<ErrorCode, Void> sw = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				// For example, cache [a, b] and table [b, c] give addIps {c} and deleteIps {a};
				// the sets drop duplicate rows.
				List<String> rows = getTableDatas();

				List<String> ips = map.get(type);
				Set<String> addIps = new HashSet<String>();
				Set<String> deleteIps = new HashSet<String>();
				
				// 查找要新增和删除的ip
				for (String row : rows) {
					if (!ips.contains(row)) {
						addIps.add(row);
					}
				}
				for (String ip : ips) {
					if (!rows.contains(ip)) {
						deleteIps.add(ip);
					}
				}
				
				ErrorCode errorCode = null;
				if (!addIps.isEmpty()) {
					// Adds go first; if they fail, no delete is tried and that code is returned.
					errorCode = helper.addIps(ClientInfoFactory.create(0), type, new ArrayList<String>(addIps));
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						return errorCode;
					}
					
					// When a caller passes an action, the cache is left unchanged and the caller
					// is notified in done instead.
					if (action == null) {
						map.get(type).addAll(addIps);
					}
				}
				
				if (!deleteIps.isEmpty()) {
					errorCode = helper.deleteIps(ClientInfoFactory.create(0), type, 
							new ArrayList<String>(deleteIps));
					if (ErrorCodeUtil.isSuccess(errorCode) && action == null) {
						map.get(type).removeAll(deleteIps);
					}
				}
				
				// null means there was nothing to add or delete; otherwise this is the code of the
				// last call. If the adds succeed and the deletes fail, the cache already holds the
				// adds.
				return errorCode;
			}
			
			protected void done() {
				try {
					ErrorCode errorCode = get();
					// Nothing was sent: the caller's action gets a null event and the table is
					// reloaded from the cache.
					if (errorCode == null) {
						if (action != null) {
							action.actionPerformed(null);
						}
						
						updateIpList(type);
						return;
					} else {
						if (ErrorCodeUtil.isSuccess(errorCode)) {
							if (action != null) {
								// With an action there is no reload and no success message.
								action.actionPerformed(new ActionEvent(new Object(), 0, ""));
							} else {
								updateIpList(type);
								JideOptionPaneFactory.createMessageDialog(bundle.getString("msg.success"), 
										WindowUtil.getCurrentComponent());
							}
						} else {
							ErrorCodeUtil.showAlertMsg(errorCode);
						}
					}
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
					ExceptionUtils.handleException(ex);
				} finally {
					// Buttons come back whatever the outcome, unlike in refresh.
					setButtonEnable(true);
				}
			};
		};
		sw.execute();
	}

	private void ensureRowVisible(int row) {
		Rectangle rect = ipTable.getCellRect(row, 0, true);
		ipTable.scrollRectToVisible(rect);
	}

	/**
	 * refresh ip range
	 * 
	 * @param type 北向规则类别
	 * @param checkError 是否要先检查之前是否已出现错误
	 */
	private void refresh(final IpTableType type, final boolean checkError) {
		// The filter is cleared so that the reloaded table shows every row.
		txtQuickFilter.setText("");
		
		setButtonEnable(false);
		SwingWorker<Exception, Void> sw = new SwingWorker<Exception, Void>() {
			@Override
			protected Exception doInBackground() throws Exception {
				/**
				 * 1、查询北向ip地址段 
				 * 2、更新本地缓存ip地址
				 * 3、把地址显示到tabel上 
				 */
				new ErrorCode();
				try {
					// IceException and QueryException are returned as values for done; any other
					// exception reaches done through get() as an ExecutionException.
					List<String> ips = helper.queryIps(ClientInfoFactory.create(0), type);
					updateData(type, ips);
					return null;
				} catch (IceException ex) {
					return ex;
				} catch (QueryException ex) {
					return ex;
				}
			}

			@Override
			protected void done() {
				try {
					Exception ex = get();
					if (ex == null) {
						updateIpList(type);
						return;
					} else {
						// checkError is true only for the loads started by initData.
						if (checkError && isError) {
							return;
						}
						
						if (ex instanceof IceException) {
							ExceptionUtils.handleException(ex);
						} else if (ex instanceof QueryException) {
							QueryException e = (QueryException) ex;
							ErrorCode errorCode = e.getErrorCode();
							// A QueryException is shown only when its code is not a success.
							if (!ErrorCodeUtil.isSuccess(errorCode)) {
								ErrorCodeUtil.showAlertMsg(errorCode);
							}
						}
						
						isError = true;
						// The buttons stay disabled, and the finally block below skips re-enabling
						// them because isError is now true.
						setButtonEnable(false);
					}
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
				} finally {
					// Once isError is set, no later refresh re-enables the buttons here.
					if (!isError) {
						setButtonEnable(true);
					}
				}
			};
		};
		sw.execute();
	}

	/**
	 * set button enable or not
	 * 
	 * @param enable
	 */
	private void setButtonEnable(boolean enable) {
		// deleteBtn is not set here; the selection listener enables it from the selection and from
		// addIpBtn.
		addIpBtn.setEnabled(enable);
		addIpRangeBtn.setEnabled(enable);
		refreshBtn.setEnabled(enable);
		applyBtn.setEnabled(enable);
	}

	private void handExceptionLater(final IceException ex) {
		// Posts the handling to the event thread so that it can be called from a worker thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ExceptionUtils.handleException(ex);
			}
		});
	}

	private void addIps(List<String> ips) {
		stopCellEditor();
		
		// Clearing the filter makes the new rows visible and makes the last view index equal the
		// last model index for the selection below.
		txtQuickFilter.setText("");
		for (String ip : ips) {
			Vector<Object> row = new Vector<Object>();
			row.add(ip);
			model.addRow(row);
		}
		
		int size = model.getRowCount();
		// Selects the last added row and scrolls to it.
		ipTable.getSelectionModel().setSelectionInterval(size - 1, size - 1);
		ensureRowVisible(size - 1);
	}

	private void addIpRange() {
		AddIpRangeDialog dlg = new AddIpRangeDialog(WindowUtil.getCurrentComponent(), 
				bundle.getString("title.addIpRange"));
		// A true result means the dialog was accepted; its IPs are appended as rows.
		if (dlg.showDialog()) {
			List<String> ips = dlg.getIps();
			addIps(ips);
		}
	}
	
	private void stopCellEditor() {
		// Only while a cell is being edited; stopCellEditing commits the typed value.
		if (ipTable.getCellEditor() != null) {
			ipTable.getCellEditor().stopCellEditing();
		}
	}

	private void deleteIp() {
		stopCellEditor();
		int[] index = ipTable.getSelectedRows();
		
		// The selected values are read before any row is removed, so removals do not shift the
		// indices still to be handled. Each value then removes one model row holding it.
		List<String> ips = new ArrayList<String>();
		for (int rowIndex : index) {
			// getSelectedRows gives view indices, so the values are read from the filtered display
			// model rather than from model.
			ips.add(ipTable.getModel().getValueAt(rowIndex, 0).toString());
		}
		for (String ip : ips) {
			for (int i = 0; i < model.getRowCount(); i++) {
				if (model.getValueAt(i, 0).equals(ip)) {
					model.removeRow(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Maps a view row to the first model row holding the same IP text, or -1 if none does;
	 * duplicate IPs always map to the first copy.
	 */
	private int getRealRowIndex(int row) {
		// 过滤后实际的ip值
		String ip = ipTable.getModel().getValueAt(row, 0).toString();
		int realRow = -1;
		for (int i = 0; i < model.getRowCount(); i++) {
			if (model.getValueAt(i, 0).equals(ip)) {
				realRow = i;
				break;
			}
		}
		return realRow;
	}
}

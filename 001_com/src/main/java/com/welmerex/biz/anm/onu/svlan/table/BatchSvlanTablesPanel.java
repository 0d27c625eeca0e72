/*
 * Lays out two linked tables in a split pane, with the ONU list on the west side and the port
 * bindings of the selected ONU in the centre. A filter field sits above the tables and a selection
 * summary label below them. Selecting a main row refills the detail table from that row's sub
 * items. The split pane's focused side decides which table the summary describes and which filter
 * field is shown. Resize listeners keep the divider at the same proportion of the pane and scale
 * each table's columns to its viewport width, sharing lastDriverLocation and lastSplitWidth.
 * Callers load rows through addData and clearData.
 */
package com.welmerex.biz.anm.onu.svlan.table;

import com.welmerex.biz.core.swing.ExtendSortableTable;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TablePopupMenuAdapter;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.ISplitSelectionChangeListner;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.onu.svlan.OnuSvlanInfo;
import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 批量业务配置的表界面. 主表显示{@link com.welmerex.interfaces.anm.onu.svlan.OnuSvlanInfo}
 * 从表显示{@link com.welmerex.interfaces.anm.onu.svlan.OnuPortSvlanInfo}
 * 
 */
@SuppressWarnings("serial")
public class BatchSvlanTablesPanel extends JPanel {
	/**
	 * 主表索引
	 */
	public static final int MAIN_TABLE_INDEX = 0;

	/**
	 * 从表索引
	 */
	public static final int SUB_TABLE_INDEX = 1;

	private static final int SPLIT_DRIVER_SIZE = 5;

	/**
	 * Lower bound for a column's minimum width in setColumnWidths, so narrow columns never shrink
	 * below 40 pixels.
	 */
	private static final int TABLE_COLUMN_MIN_WIDTH = 40;

	private ResourceBundle resource = ResourceManager
			.getBundle(BatchSvlanTablesPanel.class);

	private QuickTableFilterField mainTableFilter;

	private QuickTableFilterField subTableFilter;

	private Splitpane tableSplitpane;

	private JTable mainTable;

	private JTable subTable;

	private BatchSvlanMainTableModel mainTableModel;

	private BatchSvlanSubTableModel subTableModel;

	private JScrollPane mainTablePane;

	private JScrollPane subTablePane;

	private JLabel tableTipLabel;

	/**
	 * Width of the west component, recorded whenever the main viewport resizes and then scaled by
	 * the split pane resize listener.
	 */
	private int lastDriverLocation;

	/**
	 * Split pane width seen at the last resize; it stays 0 until the first resize, which only
	 * records it.
	 */
	private int lastSplitWidth;

	/**
	 * 构造<code>BatchSvlanTablesPanel</code>的实例
	 */
	public BatchSvlanTablesPanel() {
		// Components must exist before initListeners attaches to them, so the order of these two
		// calls matters.
		initComponents();
		initListeners();
	}

	/**
	 * 界面初始化
	 */
	private void initComponents() {
		setLayout(new BorderLayout());
		// The top panel is built first because createCenterPanel binds the filter fields that
		// createTopPanel creates.
		add(createTopPanel(), BorderLayout.NORTH);
		add(createCenterPanel(), BorderLayout.CENTER);
		add(createBottomPanel(), BorderLayout.SOUTH);
	}

	/**
	 * 创建顶部面板
	 * 
	 * @return 返回顶部面板<code>JPanel</code>
	 */
	private JComponent createTopPanel() {
		JPanel searchPanel = JPanelFactory.createPanel(new FlowLayout(
				FlowLayout.RIGHT, 8, 3));
		mainTableFilter = new MyQuickTableFilterField();
		mainTableFilter.setPreferredSize(new Dimension(240, 26));
		subTableFilter = new MyQuickTableFilterField();
		subTableFilter.setPreferredSize(new Dimension(240, 26));
		searchPanel.add(mainTableFilter);
		searchPanel.add(subTableFilter);
		// Only the main filter is visible at first, matching the main pane being the initial focus
		// component.
		subTableFilter.setVisible(false);
		return searchPanel;
	}

	/**
	 * 创建中间主要面板
	 * 
	 * @return 返回主要面板<code>JPanel</code>
	 */
	private JComponent createCenterPanel() {
		mainTableModel = new BatchSvlanMainTableModel();
		mainTableFilter.setTableModel(mainTableModel);
		// The table shows the filter's display model rather than the raw model, so view rows can
		// differ from model rows once a filter is typed.
		mainTable = createTable(mainTableFilter.getDisplayTableModel());
		mainTablePane = JScrollPaneFactory.createScrollPane(mainTable, BorderFactory.createEmptyBorder());
		mainTablePane.setColumnHeaderView(mainTable.getTableHeader());

		subTableModel = new BatchSvlanSubTableModel();
		subTableFilter.setTableModel(subTableModel);
		subTable = createTable(subTableFilter.getDisplayTableModel());
		subTablePane = JScrollPaneFactory.createScrollPane(subTable, BorderFactory.createEmptyBorder());
		subTablePane.setColumnHeaderView(subTable.getTableHeader());
		tableSplitpane = new Splitpane(true);
		tableSplitpane.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0,
				Color.GRAY));
		tableSplitpane.setDriverSize(SPLIT_DRIVER_SIZE);
		tableSplitpane.setShowFocusBorder(true);
		tableSplitpane.setWestComponent(mainTablePane);
		tableSplitpane.setCenterComponent(subTablePane);
		tableSplitpane.setSlideable(false);
		// Starts with the main pane as the focus component, so getSelectedTableIndex reports the
		// main table before the user clicks.
		tableSplitpane.setFocusComponent(mainTablePane);
		return tableSplitpane;
	}

	/**
	 * 创建底部面板
	 * 
	 * @return 返回底部面板<code>JPanel</code>
	 */
	private JComponent createBottomPanel() {
		tableTipLabel = JLabelFactory.createLabel();
		JPanel tipPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 3, 2));
		tipPanel.add(tableTipLabel);
		return tipPanel;
	}

	/**
	 * 初始化相应的监听器
	 */
	private void initListeners() {
		tableSplitpane.addSelectionChangeListner(new ISplitSelectionChangeListner() {
			@Override
			public void selectionChanged() {
				// Moving focus between the two sides refreshes the summary and swaps which filter
				// field is visible.
				updateTipInfo();
				updateTableFilters();
			}
		});

		tableSplitpane.addComponentListener(new ComponentAdapter() {
			/* 窗口大小发生改变时的操作 */
			public void componentResized(ComponentEvent e) {
				int splitWidth = tableSplitpane.getWidth();
				/* 分割面板大小发生了变化 */
				if (lastSplitWidth != splitWidth) {
					// The first resize only records the width. After that, the divider is scaled
					// by the width ratio: if the width goes from 800 to 1000 pixels, a divider at
					// 300 moves to round(300 * 1.25) = 375.
					if (lastSplitWidth != 0) {
						float driverProportion = (float) splitWidth
								/ lastSplitWidth;
						int newDriverLocation = Math.round(lastDriverLocation
								* driverProportion);
						tableSplitpane
								.setWestDriverLocation(newDriverLocation);
					}
					lastSplitWidth = splitWidth;
				}
			}
		});

		mainTable.addMouseListener(new TablePopupMenuAdapter(mainTable,
				"NeManager/Popup/OnuBatchSvlan/Main"));
		mainTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Adjusting events fired during a drag are skipped, so the detail table is
						// rebuilt once per finished selection change.
						if (!e.getValueIsAdjusting()) {
							updateSubTable();
							updateTipInfo();
						}
					}
				});
		subTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							updateTipInfo();
						}
					}
				});
		subTable.addMouseListener(new TablePopupMenuAdapter(subTable,
				"NeManager/Popup/OnuBatchSvlan/Sub"));

		mainTableFilter.getDisplayTableModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Refreshes the row counts in the summary after filtering or after data changes in
				// the displayed model.
				if (e.getSource() instanceof TableModel) {
					updateTipInfo();
				}
			}
		});
		subTableFilter.getDisplayTableModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (e.getSource() instanceof TableModel) {
					updateTipInfo();
				}
			}
		});

		/* 主表的视图窗口发生变化后,应该重新设置每列所占的百分比 */
		mainTablePane.getViewport().addComponentListener(
				new ComponentAdapter() {
					public void componentResized(ComponentEvent e) {
						resizeColumns(mainTable, mainTablePane
								.getViewport().getWidth());
						// Records the west component width so the split pane resize listener has a
						// current value to scale.
						lastDriverLocation = tableSplitpane
								.getWestComponent().getWidth();
					}
				});

		/* 从表的视图窗口发生变化后,应该重新设置每列所占的百分比 */
		subTablePane.getViewport().addComponentListener(
				new ComponentAdapter() {
					public void componentResized(ComponentEvent e) {
						resizeColumns(subTable, subTablePane
								.getViewport().getWidth());
					}
				});
	}

	/**
	 * 初始化表列宽. 需要在SplitPane中设置了主表或从表控件后再调用此方法.
	 */
	public void initTableWidths() {
		int paneWidth = (int) tableSplitpane.getPreferredSize()
				.getWidth();
		int mainTableWidth = sum(mainTableModel
				.getPreferredColumnWidths());
		int subTableWidth = sum(subTableModel
				.getPreferredColumnWidths());
		// The divider splits the preferred pane width in proportion to the two tables' preferred
		// widths, using integer arithmetic. With width sums of 450 and 550 and a pane of 1000
		// pixels, it lands at 450 * 1000 / 1000 = 450.
		int driverLocation = mainTableWidth * paneWidth
				/ (subTableWidth + mainTableWidth);
		tableSplitpane.setWestDriverLocation(driverLocation);

		setColumnWidths(mainTable, mainTableModel.getPreferredColumnWidths());
		setColumnWidths(subTable, subTableModel.getPreferredColumnWidths());
	}

	/**
	 * 返回当前已选表的索引
	 * 
	 * @return 返回当前已选表的索引
	 */
	public int getSelectedTableIndex() {
		JComponent selectedComponent = tableSplitpane.getFocusComponent();
		if (selectedComponent == mainTablePane) {
			return MAIN_TABLE_INDEX;
		} else if (selectedComponent == subTablePane) {
			return SUB_TABLE_INDEX;
		} else {
			// Returned when the split pane's focus component is neither table pane.
			return -1;
		}
	}

	/**
	 * 返回当前已选表
	 * 
	 * @return 返回当前已选表
	 */
	public JTable getSelectedTable() {
		JComponent selectedComponent = tableSplitpane.getFocusComponent();
		if (selectedComponent == mainTablePane) {
			return mainTable;
		} else if (selectedComponent == subTablePane) {
			return subTable;
		} else {
			return null;
		}
	}

	/**
	 * 返回主表
	 * 
	 * @return 返回主表
	 */
	public JTable getMainTable() {
		return mainTable;
	}

	/**
	 * 返回从表
	 * 
	 * @return 返回从表
	 */
	public JTable getSubTable() {
		return subTable;
	}

	/**
	 * 返回主表数据模型
	 * 
	 * @return 返回主表数据模型
	 */
	public TableModel getMainTableModel() {
		return mainTableModel;
	}

	/**
	 * 返回从表数据模型
	 * 
	 * @return 返回从表数据模型
	 */
	public TableModel getSubTableModel() {
		return subTableModel;
	}

	/**
	 * 更新提示信息
	 */
	public void updateTipInfo() {
		int selectedIndex = getSelectedTableIndex();
		JTable selectedTable = getSelectedTable();
		// getSelectedRow is -1 when nothing is selected, which makes updateTipLable choose the
		// short text; when no table has focus, the same short text is forced.
		if (selectedTable != null) {
			int selectRow = selectedTable.getSelectedRow();
			int selectRows = selectedTable.getSelectedRows().length;
			int rowCount = selectedTable.getRowCount();
			updateTipLable(selectedIndex, selectRow, selectRows, rowCount);
		} else {
			updateTipLable(selectedIndex, -1, -1, 0);
		}
	}

	/**
	 * 返回数字累加和
	 * 
	 * @param numbers
	 *            数字列表
	 * @return 返回数字累加和
	 */
	private int sum(int[] numbers) {
		int sum = 0;
		// A null array sums to 0.
		if (numbers != null) {
			for (int number : numbers) {
				sum += number;
			}
		}
		return sum;
	}

	/**
	 * 设置表各列宽
	 * 
	 * @param table
	 *            要设置列宽的表
	 * @param preferredWidths
	 *            推荐的列宽
	 */
	private void setColumnWidths(JTable table, int[] preferredWidths) {
		TableColumnModel columnModel = table.getColumnModel();
		// Only columns that have both a table column and a preferred width are set; extra entries
		// on either side are ignored.
		int columnCount = Math.min(columnModel.getColumnCount(),
				preferredWidths.length);

		for (int i = 0; i < columnCount; i++) {
			TableColumn column = columnModel.getColumn(i);
			int preferredWidth = preferredWidths[i];
			// The minimum width is 60% of the preferred width but at least TABLE_COLUMN_MIN_WIDTH:
			// 150 gives 90, while 40 gives 24 and is raised to 40.
			int minWidth = Math.max((int) (preferredWidth * 0.6),
					TABLE_COLUMN_MIN_WIDTH);
			column.setPreferredWidth(preferredWidth);
			column.setMinWidth(minWidth);
		}
	}

	/**
	 * 表大小重新发生变化后,重置每列的宽度
	 * 
	 * @param table
	 *            表
	 * @param newTotalWidth
	 *            新的宽度
	 */
	private void resizeColumns(JTable table, int newTotalWidth) {
		TableColumnModel columnModel = table.getColumnModel();
		int columnCount = columnModel.getColumnCount();
		int[] currentColumnWidths = new int[columnCount];
		int[] newColumnWidths = new int[columnCount];
		int currentTotalWidth = 0;

		for (int i = 0; i < columnCount; i++) {
			currentColumnWidths[i] = columnModel.getColumn(i).getWidth();
			currentTotalWidth += currentColumnWidths[i];
		}

		for (int i = 0; i < columnCount; i++) {
			// Each width is scaled by newTotalWidth / currentTotalWidth and rounded, so the
			// rounded widths may not add up exactly to the new total.
			newColumnWidths[i] = Math.round((float) (currentColumnWidths[i] * newTotalWidth)
					/ currentTotalWidth);
			columnModel.getColumn(i).setPreferredWidth(newColumnWidths[i]);
		}

		// The rounding remainder goes to the last column so the widths fill the viewport exactly.
		// For example, widths 100, 100, 100 scaled to 400 round to 133 each, summing to 399, so
		// the last becomes 134. This step needs the table to have at least one column.
		newColumnWidths[columnCount - 1] += newTotalWidth
				- sum(newColumnWidths);
		columnModel.getColumn(columnCount - 1).setPreferredWidth(
				newColumnWidths[columnCount - 1]);
	}

	/**
	 * 创建排序的数据表格
	 * 
	 * @param tableModel
	 *            表数据模型
	 * @return 返回数据表格
	 */
	private JTable createTable(TableModel tableModel) {
		JTable table = new ExtendSortableTable(tableModel);
		// Auto-resize is off so column widths come only from setColumnWidths and resizeColumns,
		// and reordering is off so widths applied by index stay on the intended columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		return table;
	}

	/**
	 * 更新表提示信息
	 * 
	 * @param tableIndex
	 *            表索引
	 * @param selectedRowIndex
	 *            选择的行
	 * @param selectedRowsCount
	 *            选择的行数
	 * @param totalRowsCount
	 *            总行数
	 */
	private void updateTipLable(int tableIndex, int selectedRowIndex,
			int selectedRowsCount, int totalRowsCount) {
		String text = "";
		// The short text shows only the table number and total row count, and the full text adds
		// the first selected row and the selection size. Table and row numbers are shown 1-based,
		// so the main table appears as table 1.
		if (selectedRowIndex == -1 || selectedRowsCount == 0) {
			text = resource.getString("tableSelectionTipShort");
			text = text.replace("{param1}", String.valueOf(tableIndex + 1));
			text = text.replace("{param2}", String.valueOf(totalRowsCount));
		} else {
			text = resource.getString("tableSelectionTipFull");
			text = text.replace("{param1}", String.valueOf(tableIndex + 1));
			text = text.replace("{param2}", String.valueOf(selectedRowIndex + 1));
			text = text.replace("{param3}", String.valueOf(selectedRowsCount));
			text = text.replace("{param4}", String.valueOf(totalRowsCount));
		}
		tableTipLabel.setText(text);
	}

	/**
	 * 主表选择与从表不可选择时,设置该主表数据的搜索框可用,从表数据搜索框不可用.反之则相反.
	 */
	private void updateTableFilters() {
		// Only the focused table's filter is visible, and the filter being shown is emptied; an
		// index of -1 is treated like the main table.
		if (getSelectedTableIndex() == SUB_TABLE_INDEX) {
			mainTableFilter.setVisible(false);
			subTableFilter.setVisible(true);
			subTableFilter.setText("");
		} else {
			mainTableFilter.setVisible(true);
			mainTableFilter.setText("");
			subTableFilter.setVisible(false);
		}
	}

	/**
	 * 添加主表数据
	 * 
	 * @param newData
	 *            主表数据
	 */
	public void addData(List<OnuSvlanInfo> newData) {
		// Only the main table is filled here; the detail table is filled from the current
		// selection in updateSubTable.
		mainTableModel.addData(newData);
	}

	/**
	 * 清空表数据
	 */
	public void clearData() {
		mainTableModel.clear();
		subTableModel.clear();
	}

	/**
	 * 返回某个实际主表数据行的OnuSvlanInfo.
	 * 
	 * @param actualMainRow
	 *            实际主表行
	 * @return 返回某个主表数据行的OnuSvlanInfo信息
	 */
	public OnuSvlanInfo getData(int actualMainRow) {
		return mainTableModel.getData(actualMainRow);
	}

	/**
	 * 更新从表数据
	 */
	public void updateSubTable() {
		int[] mainSeletedRows = TableUtil.getActualSelectedRows(mainTable);
		// The detail table is cleared first so an empty main selection leaves it empty. When
		// several rows are selected, only the first one's sub items are shown.
		subTableModel.clear();
		if (mainSeletedRows != null && mainSeletedRows.length > 0) {
			int mainSeletedRow = mainSeletedRows[0];
			OnuSvlanInfo mainData = mainTableModel.getData(mainSeletedRow);

			if (mainData != null) {
				subTableModel.addData(mainData.getSubItems());
			}
		}
	}
}

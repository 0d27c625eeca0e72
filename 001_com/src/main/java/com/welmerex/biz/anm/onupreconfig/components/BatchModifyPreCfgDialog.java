/*
 * Builds a dialog that fills many rows of a pre-configuration table with generated values, one
 * rule per column. A column table lists the fields of the target table; selecting one shows the
 * input panels for that field's type, and a selection listener saves the panel into mapModify
 * before the selection moves and reloads it afterwards. On Apply or OK, getModifyRows saves the
 * current panel and picks either the target's selected rows or all of its rows. modifySelectedData
 * then computes each value in getFieldValueByType from start, step, repeat and wrap bounds, and
 * batchModify writes the values into the table model and fires row updates.
 */
package com.welmerex.biz.anm.onupreconfig.components;

import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.component.batchmodify.AbstractDialog;
import com.welmerex.component.batchmodify.AbstractModifyDialog;
import com.welmerex.component.batchmodify.ColumnTableModel;
import com.welmerex.component.batchmodify.ModifyProperty;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.Constants;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.cellcomponent.ConfigTableCellRenderer;
import com.welmerex.component.table.cellcomponent.GeneralIPCellEditor;
import com.welmerex.component.table.event.ISelectionChangeListener;
import com.welmerex.component.table.event.TableSelectionEvent;
import com.welmerex.component.text.DateTextField;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.databox.BatchModifyInfo;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * 批量修改弹框<br>
 */
public class BatchModifyPreCfgDialog extends AbstractDialog implements IHelperAction
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Bounds used for integer-type spinners when a field gives no range, so start, end and step
	 * can take any long value.
	 */
	private static final long LONG_MAX_VALUE = Long.MAX_VALUE;
	
	private static final long LONG_MIN_VALUE = Long.MIN_VALUE;
	
	private static final double DOUBLE_MAX_VALUE = Double.MAX_VALUE;
	
	/**
	 * The most negative double, not Double.MIN_VALUE, which is the smallest positive double; it is
	 * the lower bound for float spinners.
	 */
	private static final double DOUBLE_MIN_VALUE = -Double.MAX_VALUE;
	
	/**
	 * Label and button texts are read from the resource map of AbstractModifyDialog, so the keys
	 * used below must exist there.
	 */
	private static Map<String, String> mapRes = ResourceManager.getResourceMap(AbstractModifyDialog.class);
	
	/**
	 * 存储批量字段修改的字段和参数列表
	 */
	protected Map<Integer, ModifyProperty> mapModify = new HashMap<Integer, ModifyProperty>();
	
	/**
	 * One row per field: column 0 is the "apply to this field" checkbox, 1 is a 1-based number, 2
	 * the property name and 3 the type string that drives which panels are shown.
	 */
	private NormalTable columnTable;
	
	/**
	 * When checked, only the rows selected in preConfigTable are modified; otherwise every row of
	 * it is.
	 */
	private JCheckBox cbSelectedRows;
	
	private JTextField txtPrefixStr;
	
	private JTextField txtSuffixStr;
	
	private JSpinner spStart;
	
	private JSpinner spEnd;
	
	/**
	 * Number of consecutive target rows that share one value before the sequence advances by one
	 * step.
	 */
	private JSpinner spRepeat;
	
	/**
	 * Amount added per sequence position; the Long or Double type of its value must match the
	 * field type because getFieldValueByType casts it.
	 */
	private JSpinner spStep;
	
	private JTextField txtIpv4Start;
	
	private JTextField txtIpv6Start;
	
	private JTextField txtMacStart;
	
	private DateTextField txtTimeStart;
	
	/**
	 * Its selected index (0 seconds to 3 days) is the unit code passed to getMultipleByUnit.
	 */
	private JComboBox cbbTimeUnit;
	
	/**
	 * Lists the choices of a select field; its selected index is the first choice used.
	 */
	private JComboBox cbbEnumStart;
	
	private JPanel panelPrefixStr;
	
	private JPanel panelSuffixStr;
	
	private JPanel panelStart;
	
	private JPanel panelEnd;
	
	private JPanel panelRepeat;
	
	private JPanel panelStep;
	
	private JPanel panelIpv4Start;
	
	private JPanel panelIpv6Start;
	
	private JPanel panelMacStart;
	
	private JPanel panelTimeStart;
	
	private JPanel panelTimeUnit;
	
	private JPanel panelEnumStart;
	
	private JComboBox cbbGeneralIpType;
	
	private JComboBox cbbGeneralIpMask;
	
	private JPanel panelGeneralIpType;
	
	private JPanel panelGeneralIpMask;
	
	/**
	 * 存储字段的集合
	 */
	protected List<PropertyBean> fieldElementList = new ArrayList<PropertyBean>();
	
	/**
	 * Model of the target table; its data list is changed in place by batchModify.
	 */
	private PreConfigTableModel configTableModel = null;
	
	/**
	 * Target table, read for its selected rows, row count and view-to-model row mapping.
	 */
	private PreConfigTable preConfigTable = null;
	
	/**
	 * 选中字段修改Dialog构造
	 * 
	 * @param parent
	 * @param preConfigTable
	 */
	public BatchModifyPreCfgDialog(Window parent, PreConfigTable preConfigTable)
	{
		// fieldElementList is filled before initComponents runs, because createColumnTable builds
		// its rows from that list.
		super(parent, mapRes.get("batchModify"));
		this.preConfigTable = preConfigTable;
		configTableModel = (PreConfigTableModel) (preConfigTable.getTableModel());
		initShowFieldElements();
		initComponents();
		setResizable(false);
	}
	
	/**
	 * 初始化配置字段
	 */
	private void initShowFieldElements()
	{
		// Clearing first keeps the list from holding a field twice if this method is called again.
		fieldElementList.clear();
		List<PropertyBean> tempList = configTableModel.getConfigTableElement()
				.getColumInfoList();
		for (PropertyBean fieldElement : tempList) {
			fieldElementList.add(fieldElement);
		}
	}
	
	@Override
	public JPanel createMainPanel()
	{
		// Creates every input panel once and adds them all; which of them appear is decided later
		// by setPanelsVisible.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		txtPrefixStr = new JTextField();
		txtSuffixStr = new JTextField();
		
		// These double models only hold values until a field is selected; updateConfigPanel then
		// swaps in Long or Double models matching the field type.
		spStart = new JSpinner(new SpinnerNumberModel(1.0d, -9.223372036854776E18d, 9.223372036854776E18d, 1d));
		spEnd = new JSpinner(new SpinnerNumberModel(9.223372036854776E18d, -9.223372036854776E18d, 9.223372036854776E18d, 1d));
		spRepeat = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
		spStep = new JSpinner(new SpinnerNumberModel(1d, -9.223372036854776E18d, 9.223372036854776E18d, 1d));

		txtIpv4Start = TextFieldFactory.createIpv4TextField(2);
		txtIpv4Start.setText("0.0.0.0");
		txtIpv6Start = TextFieldFactory.createIpv6TextField();
		txtMacStart = TextFieldFactory.createMacTextField(2);
		txtTimeStart = TextFieldFactory.createDateTimeTextField(2);
		cbbTimeUnit = new JComboBox(new Object[] { mapRes.get("second"), mapRes.get("minute"),
				mapRes.get("hour"), mapRes.get("day") });
		cbbEnumStart = new JComboBox();
		// IPv4 is the only address type offered.
		cbbGeneralIpType = new JComboBox(new String[] { "IPv4" });
		cbbGeneralIpMask = GeneralIPCellEditor.createMaskComboBox();
		JLabel lblprefix = new JLabel(mapRes.get("prefix"));
		JLabel lblsuffix = new JLabel(mapRes.get("suffix"));
		JLabel lblstartfix = new JLabel(mapRes.get("start"));
		JLabel lblendfix = new JLabel(mapRes.get("end"));
		JLabel lblrepeatfix = new JLabel(mapRes.get("repeat"));
		JLabel lblstepfix = new JLabel(mapRes.get("step"));
		JLabel lblIpv4Start = new JLabel(mapRes.get("start"));
		JLabel lblIpv6Start = new JLabel(mapRes.get("start"));
		JLabel lblMacStart = new JLabel(mapRes.get("start"));
		JLabel lblTimeStart = new JLabel(mapRes.get("start"));
		JLabel lblTimeUnit = new JLabel(mapRes.get("unit"));
		JLabel lblEnumStart = new JLabel(mapRes.get("start"));
		JLabel lblEnumEnd = new JLabel(mapRes.get("end"));
		JLabel lblIpType = new JLabel(mapRes.get("ipType"));
		JLabel lblIpMask = new JLabel(mapRes.get("mask"));
		
		// Labels start hidden, which is why setPanelsVisible also makes the children of each shown
		// panel visible.
		lblprefix.setVisible(false);
		lblsuffix.setVisible(false);
		lblstartfix.setVisible(false);
		lblendfix.setVisible(false);
		lblrepeatfix.setVisible(false);
		lblstepfix.setVisible(false);
		lblIpv4Start.setVisible(false);
		lblIpv6Start.setVisible(false);
		lblMacStart.setVisible(false);
		lblTimeStart.setVisible(false);
		lblTimeUnit.setVisible(false);
		lblEnumStart.setVisible(false);
		lblEnumEnd.setVisible(false);
		lblIpType.setVisible(false);
		lblIpMask.setVisible(false);

		panelGeneralIpType = createUnitPanel(lblIpType, this.cbbGeneralIpType);
		panelGeneralIpMask = createUnitPanel(lblIpMask, this.cbbGeneralIpMask);
		panelPrefixStr = createUnitPanel(lblprefix, this.txtPrefixStr);// 前缀
		panelSuffixStr = createUnitPanel(lblsuffix, this.txtSuffixStr);// 后缀
		panelStart = createUnitPanel(lblstartfix, this.spStart);// 起始
		panelEnd = createUnitPanel(lblendfix, this.spEnd);// 结束
		panelIpv4Start = createUnitPanel(lblIpv4Start, this.txtIpv4Start);
		panelIpv6Start = createUnitPanel(lblIpv6Start, this.txtIpv6Start);
		panelMacStart = createUnitPanel(lblMacStart, this.txtMacStart);
		panelTimeStart = createUnitPanel(lblTimeStart, this.txtTimeStart);
		panelTimeUnit = createUnitPanel(lblTimeUnit, this.cbbTimeUnit);
		panelEnumStart = createUnitPanel(lblEnumStart, this.cbbEnumStart);
		
		panelRepeat = createUnitPanel(lblrepeatfix, this.spRepeat);// 重复
		panelStep = createUnitPanel(lblstepfix, this.spStep);// 步长
		
		panel.add(panelGeneralIpType);
		panel.add(panelGeneralIpMask);
		panel.add(panelPrefixStr);
		panel.add(panelSuffixStr);
		panel.add(panelStart);
		panel.add(panelEnd);
		panel.add(panelIpv4Start);
		panel.add(panelIpv6Start);
		panel.add(panelMacStart);
		panel.add(panelTimeStart);
		panel.add(panelTimeUnit);
		panel.add(panelEnumStart);
		panel.add(panelRepeat);
		panel.add(panelStep);
		
		// No panels are passed, so every input panel is hidden until a field is selected, and the
		// spinners get Long models.
		showComponents(true);
		
		panel.setBorder(createRoundBorder(mapRes.get("ruleItem")));// 规则
		return panel;
	}// the end of createMainPanel();
	
	@Override
	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		cbSelectedRows = JCheckBoxFactory.createCheckBox(mapRes.get("modifySelected"), false);
		JButton btnReset = JButtonFactory.createButton(mapRes.get("reset"));
		JButton btnApply = JButtonFactory.createButton(mapRes.get("apply"));
		JButton btnOk = JButtonFactory.createButton(mapRes.get("ok"));
		JButton btnCancel = JButtonFactory.createButton(mapRes.get("cancel"));
		
		btnReset.addActionListener(craeteResetListener());
		btnApply.addActionListener(createApplyListener());
		btnOk.addActionListener(createOkListener());
		btnCancel.addActionListener(createCancelListener());
		
		buttonPanel.add(btnReset);
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		// OK sits before Cancel and Apply comes last in the row of buttons.
		buttonPanel.add(btnApply);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(cbSelectedRows, BorderLayout.WEST);
		panel.add(buttonPanel, BorderLayout.EAST);
		return panel;
	}// the end of createButtonPanel()
	
	@Override
	public JPanel createColumnPanel()
	{
		JScrollPane scrollPane = new JScrollPane(createColumnTable());
		scrollPane.setPreferredSize(new Dimension(580, 200));// 580 200
		JPanel columnPanel = new JPanel();
		columnPanel.add(scrollPane);
		return columnPanel;
	}// the end of createColumnPanel()
	
	private JTable createColumnTable()
	{
		// The row index here equals the field's index in fieldElementList and is also the model
		// column index used later, so mapModify keys, column-table rows and table columns all line
		// up.
		List<Integer> disableConfigRows = new ArrayList<Integer>();
		Object[][] datas = new Object[fieldElementList.size()][4];
		for (int i = 0; i < datas.length; i++) {
			String type = "";
			datas[i][0] = false;
			datas[i][1] = i + 1;
			datas[i][2] = fieldElementList.get(i).getPropertyName();
			
			FieldStyle fieldStyle = fieldElementList.get(i).getStyle();
			boolean editable = fieldElementList.get(i).isEditable();
			if (fieldStyle != null) {
				type = fieldStyle.toString();
				// A field without write access, or whose type is listed in DISABLE_BATCH_MODIFY,
				// is shown as "uneditable" and its checkbox is disabled; a field with no style
				// keeps a null type cell.
				if (!editable
						|| Arrays.asList(Constants.ColumnType.DISABLE_BATCH_MODIFY)
								.contains(type.toLowerCase())) {
					disableConfigRows.add(i);
					datas[i][3] = "uneditable";
					continue;
				} else if (type.toLowerCase().equals("select".toLowerCase())) {
					List<SelectItem> list = new ArrayList<SelectItem>();
					if (fieldElementList.get(i).getStyle() == FieldStyle.SELECT) {
						list = fieldElementList.get(i).getItemRange();
					}
					ModifyProperty property = new ModifyProperty();
					property.setDataVector(new ArrayList<Object>(list));
					mapModify.put(i, property);
				}
				datas[i][3] = type;
			}
		}// the end of for (int i = 0; i < datas.length; i++)
		
		ColumnTableModel tableModel = new ColumnTableModel(datas);
		tableModel.setRowsDisableChecked(disableConfigRows);
		columnTable = new NormalTable(tableModel);
		// The type column gets a custom renderer; the other columns use the table's default
		// renderers.
		columnTable.getColumnModel().getColumn(3).setCellRenderer(new ConfigTableCellRenderer());
		columnTable.addSelectionChangeListener(createSelectionChangeListener());
		columnTable.getTableHeader().setReorderingAllowed(false);
		// Ends a pending cell edit, such as a checkbox click, when focus leaves the table, so the
		// checkbox state is in the model when a button reads it.
		columnTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		return columnTable;
	}// the end of createColumnTable()
	
	/**
	 * Pairs a label and an input at fixed sizes (50 and 220 pixels wide, 20 high) so every rule
	 * line aligns.
	 */
	private JPanel createUnitPanel(JLabel label, JComponent component)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label.setPreferredSize(new Dimension(50, 20));
		component.setPreferredSize(new Dimension(220, 20));
		panel.add(label);
		panel.add(component);
		return panel;
	}// the end of createUnitPanel(JLabel label, JComponent component)
	
	private void updateConfigPanel()
	{
		// Shows the input panels for the selected field's type, resets the spinner models for that
		// type, and then loads the saved rule of that row or an empty one.
		int row = columnTable.getSelectedRow();
		if (row == -1)
			return;
		boolean isChecked = (Boolean) columnTable.getValueAt(row, 0);
		Object typeValue = columnTable.getValueAt(row, 3);
		String type = typeValue == null ? "" : typeValue.toString().toLowerCase();
		String columnName = (String) columnTable.getValueAt(row, 2);
		PropertyBean propertyBean = getPropertyBeanByName(columnName);
		List<NumberCellModel.NumberRange> numberRanges = new ArrayList<NumberCellModel.NumberRange>();
		// Only INTGER fields with both a minimum and a maximum get a range; for example min 0 and
		// max 100 bound start and end to [0, 100].
		if (propertyBean != null && propertyBean.getStyle() == FieldStyle.INTGER) {
			Long minValue = propertyBean.getMinValue();
			Long maxValue = propertyBean.getMaxValue();
			if (minValue != null && maxValue != null) {
				numberRanges.add(new NumberCellModel.NumberRange(Double.valueOf(minValue.doubleValue()),
						Double.valueOf(maxValue.doubleValue())));
			}
		}
		if (type.equals("string")) {
			showComponents(isChecked, panelPrefixStr, panelSuffixStr, panelStart, panelEnd,
					panelRepeat, panelStep);
		} else if (type.equals("intger")) {
			// The literal 1 boxes to Integer, which selects the overload that gives the spinners
			// Long models.
			showComponents(isChecked, numberRanges, 1, panelStart, panelEnd, panelRepeat,
					panelStep);
		} else if (type.equals("positiveintger")) {
			showComponents(isChecked, numberRanges, 1, panelStart, panelEnd, panelRepeat,
					panelStep);
		} else if (type.equals("float")) {
			// 0.01d boxes to Double, which selects the overload that gives the spinners Double
			// models with a step of 0.01.
			showComponents(isChecked, numberRanges, 0.01d, panelStart, panelEnd, panelRepeat,
					panelStep);
		} else if (type.equals("mac")) {
			showComponents(isChecked, panelMacStart, panelRepeat, panelStep);
		} else if (type.equals("ipv4")) {
			showComponents(isChecked, panelIpv4Start, panelRepeat, panelStep);
		} else if (type.equals("password")
				|| type.equals("fixedpassword")) {
			showComponents(isChecked, panelPrefixStr, panelSuffixStr, panelStart, panelEnd,
					panelRepeat, panelStep);
		} else if (type.equals("long")) {
			showComponents(isChecked, panelStart, panelEnd, panelRepeat, panelStep);
		} else if (type.equals("ipv6")) {
			showComponents(isChecked, panelIpv6Start, panelRepeat, panelStep);
		} else if (type.equals("boolean") || type.equals("select")) {
			// Boolean and select fields share the enum panel; a boolean field's combo is only
			// filled if its ModifyProperty holds a data vector.
			showComponents(isChecked, panelEnumStart, panelRepeat, panelStep);
		} else if (type.equals("time")) {
			showComponents(isChecked, panelTimeStart, panelTimeUnit, panelRepeat, panelStep);
		} else if (type.equals("uneditable")) {
			showComponents(isChecked);
		} else if (type.equals("uneditable")) {
			showComponents(isChecked);
		}
		
		// The column-table row index is used directly as the mapModify key.
		int realRowIndex = row;
		if (mapModify.containsKey(realRowIndex)) {
			setConfigValue(mapModify.get(realRowIndex));
		} else {
			setConfigValue(new ModifyProperty());
		}
	}// the end of updateConfigPanel()
	
	/**
	 * Gives the spinners Long models; with a range, start begins at the minimum and end at the
	 * maximum, while step and repeat are reset to 1.
	 */
	private void showComponents(boolean isChecked, List<NumberCellModel.NumberRange> numberRanges,
			Integer step, JPanel... panels)
	{
		if (MiscUtils.isNullOrEmpty(numberRanges)) {
			showComponents(isChecked, LONG_MIN_VALUE, LONG_MAX_VALUE, step, panels);
			return;
		}
		spStart.setModel(new SpinnerNumberModel(Long.valueOf(getMinValue(numberRanges).longValue()), Long.valueOf(getMinValue(numberRanges).longValue()), Long.valueOf(getMaxValue(numberRanges).longValue()), step));
		spEnd.setModel(new SpinnerNumberModel(Long.valueOf(getMaxValue(numberRanges).longValue()), Long.valueOf(getMinValue(numberRanges).longValue()), Long.valueOf(getMaxValue(numberRanges).longValue()), step));
		// The step spinner allows the full long range, so negative steps give descending
		// sequences.
		spStep.setModel(new SpinnerNumberModel(Long.valueOf(1l), Long.valueOf(LONG_MIN_VALUE), Long.valueOf(LONG_MAX_VALUE), step));
		spRepeat.setValue(1);
		setPanelsVisible(isChecked, panels);
	}
	
	/**
	 * Double counterpart of the overload above; without a range it falls back to the full double
	 * range.
	 */
	private void showComponents(boolean isChecked, List<NumberCellModel.NumberRange> numberRanges,
			Double step, JPanel... panels)
	{
		if (MiscUtils.isNullOrEmpty(numberRanges)) {
			showComponents(isChecked, DOUBLE_MIN_VALUE, DOUBLE_MAX_VALUE, step, panels);
			return;
		}
		spStart.setModel(new SpinnerNumberModel(getMinValue(numberRanges), getMinValue(numberRanges), getMaxValue(numberRanges), step));
		spEnd.setModel(new SpinnerNumberModel(getMaxValue(numberRanges), getMinValue(numberRanges), getMaxValue(numberRanges), step));
		spStep.setModel(new SpinnerNumberModel(Double.valueOf(1d), Double.valueOf(DOUBLE_MIN_VALUE), Double.valueOf(DOUBLE_MAX_VALUE), step));
		spRepeat.setValue(1);
		setPanelsVisible(isChecked, panels);
	}
	
	/**
	 * Largest max over all ranges, or Double.MAX_VALUE when there are none; for ranges [0,10] and
	 * [5,20] it gives 20.
	 */
	private Double getMaxValue(List<NumberCellModel.NumberRange> numberRanges)
	{
		if (MiscUtils.isNullOrEmpty(numberRanges)) {
			return Double.MAX_VALUE;
		}
		Double max = -Double.MAX_VALUE;
		for (NumberCellModel.NumberRange numberRange : numberRanges) {
			max = Math.max(max.doubleValue(), numberRange.getMax().doubleValue());
		}
		return max;
	}// the end of getMaxValue(List<NumberCellModel.NumberRange> numberRanges)
	
	/**
	 * Smallest min over all ranges, or 0 when there are none; for ranges [0,10] and [5,20] it
	 * gives 0.
	 */
	private Double getMinValue(List<NumberCellModel.NumberRange> numberRanges)
	{
		if (MiscUtils.isNullOrEmpty(numberRanges)) {
			return 0d;
		}
		Double min = Double.MAX_VALUE;
		for (NumberCellModel.NumberRange numberRange : numberRanges) {
			min = Math.min(min.doubleValue(), numberRange.getMin().doubleValue());
		}
		return min;
	}// the end of getMinValue(List<NumberCellModel.NumberRange> numberRanges)
	
	/**
	 * Start begins at 1 and end at max; because all values are Long, later casts to Long in
	 * getFieldValueByType succeed.
	 */
	private void showComponents(boolean isChecked, Long min, Long max, Integer step,
			JPanel... panels)
	{
		spStart.setModel(new SpinnerNumberModel(Long.valueOf(1l), min, max, step));
		spEnd.setModel(new SpinnerNumberModel(max, min, max, step));
		spStep.setModel(new SpinnerNumberModel(Long.valueOf(1l), Long.valueOf(LONG_MIN_VALUE), Long.valueOf(LONG_MAX_VALUE), step));
		spRepeat.setValue(1);
		setPanelsVisible(isChecked, panels);
	}
	
	private void showComponents(boolean isChecked, Double min, Double max, Double step,
			JPanel... panels)
	{
		// Double version: start 1.0, end max, step spinner 1.0 over the full double range.
		spStart.setModel(new SpinnerNumberModel(Double.valueOf(1d), min, max, step));
		spEnd.setModel(new SpinnerNumberModel(max, min, max, step));
		spStep.setModel(new SpinnerNumberModel(Double.valueOf(1d), Double.valueOf(DOUBLE_MIN_VALUE), Double.valueOf(DOUBLE_MAX_VALUE), step));
		spRepeat.setValue(1);
		setPanelsVisible(isChecked, panels);
	}
	
	/**
	 * Used by string, address, time and enum types, so their spinners carry Long values over the
	 * whole long range with a step of 1.
	 */
	private void showComponents(boolean isChecked, JPanel... panels)
	{
		showComponents(isChecked, LONG_MIN_VALUE, LONG_MAX_VALUE, 1, panels);
	}// the end of showComponents(JPanel... panels)
	
	/**
	 * Hides every input panel first, so panels from the previously selected type never stay on
	 * screen, then shows only those passed in.
	 */
	private void setPanelsVisible(boolean isChecked, JPanel... panels)
	{
		panelPrefixStr.setVisible(false);
		panelSuffixStr.setVisible(false);
		panelStart.setVisible(false);
		panelEnd.setVisible(false);
		panelRepeat.setVisible(false);
		panelStep.setVisible(false);
		panelIpv4Start.setVisible(false);
		panelIpv6Start.setVisible(false);
		panelMacStart.setVisible(false);
		panelTimeStart.setVisible(false);
		panelTimeUnit.setVisible(false);
		panelEnumStart.setVisible(false);
		panelGeneralIpType.setVisible(false);
		panelGeneralIpMask.setVisible(false);
		for (JPanel panel : panels) {
			panel.setVisible(true);
			for (Component component : panel.getComponents()) {
				// 子组件也需要单独设置为可见
				component.setVisible(true);
			}
		}
	}
	
	private boolean validateModify(int[] rows)
	{
		return true;
	}// the end of validateModify()
	
	/**
	 * 批量修改配置项
	 * 
	 * @param rows
	 */
	protected void modifySelectedData(int[] rows)
	{
		// Builds one BatchModifyInfo per target row and checked column, then applies them all in
		// one batchModify call.
		List<BatchModifyInfo> modifyInfos = new ArrayList<BatchModifyInfo>();
		BatchModifyInfo item;
		for (int row = 0; row < rows.length; row++) {
			// rows hold view indexes, which may differ from model indexes when the table is sorted
			// or filtered, so each one is converted before use.
			int realRow = preConfigTable.convertRowIndexToModel(rows[row]);
			int colCount = fieldElementList.size();
			for (int col = 0; col < colCount; col++) {
				int realCol = col;
				PropertyBean propertyBean = fieldElementList.get(col);
				// A column changes only if it has a saved rule, its checkbox is ticked and the
				// field can be written.
				if (mapModify.containsKey(realCol) && isCheckedColumnIndex(realCol)
						&& propertyBean.isEditable()) {
					ModifyProperty modifyProperty = mapModify.get(realCol);
					// The sequence position is the index within rows, not the model row, so values
					// follow the order of the chosen rows.
					Object newValue = getFieldValueByType(modifyProperty, row, realCol);
					item = new BatchModifyInfo(0, realRow,
							realCol, newValue);
					modifyInfos.add(item);
				}
			}// the end of for (int col = 0; col < colCount; col++)
		}// the end of for (int row = 0; row < rows.length; row++)
		batchModify(modifyInfos);
	}// the end of modifySelectedData(int[] rows)
	
	/**
	 * Writes each value into the row bean's column list and tells the table the row changed; it
	 * returns true whatever the input.
	 */
	public boolean batchModify(List<BatchModifyInfo> items)
	{
		BatchModifyInfo item = null;
		int rowIndex, columnIndex;
		Object value;
		PreConfigDataBean rowData;
		for (Iterator<BatchModifyInfo> it = items.iterator(); it.hasNext();) {
			item = it.next();
			rowIndex = item.getRowIndex();
			columnIndex = item.getColumnIndex();
			value = item.getValue();
			rowData = (configTableModel.getObjectByRow(rowIndex));
			// Column indexes are positions in the row's colDatas list, matching the field order of
			// fieldElementList.
			rowData.getColDatas().set(columnIndex, value);
			
			// The same bean is removed and put back at the same index, so the list order stays the
			// same.
			configTableModel.getData().remove(rowIndex);
			configTableModel.getData().add(rowIndex, rowData);
			configTableModel.fireTableRowsUpdated(rowIndex, rowIndex);
		}
		return true;
	}
	
	/**
	 * Reads the checkbox in column 0 of the column table for the given field index; an index
	 * outside the field list gives false.
	 */
	protected boolean isCheckedColumnIndex(int realColumnIndex)
	{
		List<PropertyBean> fieldElements = configTableModel.getConfigTableElement()
				.getColumInfoList();
		for (int i = 0; i < fieldElements.size(); i++) {
			if (i == realColumnIndex) {
				return (Boolean) columnTable.getValueAt(i, 0);
			}
		}
		return false;
	}// the end of isCheckedColumnIndex(int columnIndex)
	
	/**
	 * Copies every input of the panel into the rule of the given row, creating the rule if none
	 * exists; fields unused by the type are stored as well.
	 */
	private void updateModifyProperty(int row)
	{
		if (row < 0)
			return;
		int realIndex = row;
		ModifyProperty property = mapModify.get(realIndex);
		if (property == null) {
			property = new ModifyProperty();
			mapModify.put(realIndex, property);
		}
		// commitEdit moves typed but unconfirmed spinner text into the value; if one fails, the
		// rest are skipped and their last valid values are read below.
		try {
			spStart.commitEdit();
			spEnd.commitEdit();
			spRepeat.commitEdit();
			spStep.commitEdit();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Stores the type string, which getFieldValueByType uses to choose how to compute values.
		String type = (String) (columnTable.getValueAt(row, 3));
		property.setModifyType(type);
		Object ipType = cbbGeneralIpType.getSelectedItem();
		if (ipType != null) {
			property.setIpType(ipType.toString());
		}
		Object ipMask = cbbGeneralIpMask.getSelectedItem();
		if (ipMask != null) {
			property.setIpMask(ipMask.toString());
		}
		property.setPrefix(txtPrefixStr.getText());
		property.setSuffix(txtSuffixStr.getText());
		// These are Long or Double according to the spinner models set in updateConfigPanel, and
		// getFieldValueByType casts to the same type.
		property.setStart((Number) spStart.getValue());
		property.setEnd((Number) spEnd.getValue());
		property.setRepeat((Integer) spRepeat.getValue());
		property.setStep((Number) spStep.getValue());
		property.setIpv4Start(txtIpv4Start.getText());
		property.setIpv6Start(txtIpv6Start.getText());
		property.setMacStart(txtMacStart.getText());
		property.setTimeStart(txtTimeStart.getDate());
		// The indexes of both combo boxes are stored, not their texts.
		property.setTimeUnit(cbbTimeUnit.getSelectedIndex());
		property.setEnumStart(cbbEnumStart.getSelectedIndex());
	}// the end of updateModifyProperty(int row)
	
	/**
	 * Returns the first field with a matching name, or null if none matches.
	 */
	private PropertyBean getPropertyBeanByName(String columnName)
	{
		int count = fieldElementList.size();
		for (int i = 0; i < count; i++) {
			String name = fieldElementList.get(i).getPropertyName();
			if (name.equals(columnName)) {
				return fieldElementList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Loads a saved rule into the inputs; a null rule leaves them as they are.
	 */
	private void setConfigValue(ModifyProperty property)
	{
		if (property == null)
			return;
		cbbGeneralIpType.setSelectedItem(property.getIpType());
		cbbGeneralIpMask.setSelectedItem(property.getIpMask());
		txtPrefixStr.setText(property.getPrefix());
		txtSuffixStr.setText(property.getSuffix());
		txtIpv4Start.setText(property.getIpv4Start());
		txtIpv6Start.setText(property.getIpv6Start());
		txtMacStart.setText(property.getMacStart());
		txtTimeStart.setDate(property.getTimeStart());
		// The enum model is rebuilt from each rule's own data vector, so each select field shows
		// its own choices.
		cbbEnumStart.setModel(new DefaultComboBoxModel(property.getDataVector() == null ? new Object[0]
				: property.getDataVector().toArray()));
		// Selecting an index in an empty combo box would fail, so it is only set when items exist.
		if (cbbTimeUnit.getItemCount() > 0) {
			cbbTimeUnit.setSelectedIndex(property.getTimeUnit());
		}
		if (cbbEnumStart.getItemCount() > 0) {
			cbbEnumStart.setSelectedIndex(property.getEnumStart());
		}
		if (property.getEnd() != null)
			spStart.setValue(property.getStart());
		if (property.getEnd() != null)
			spEnd.setValue(property.getEnd());
		if (property.getRepeat() != null)
			spRepeat.setValue(property.getRepeat());
		if (property.getStep() != null)
			spStep.setValue(property.getStep());
	}// the end of setConfigValue(ModifyProperty property)
	
	/**
	 * Computes the value for sequence position row: the offset is (row / repeat) * step using
	 * integer division, then it is wrapped into [start, end] for the numeric and text types.
	 */
	protected Object getFieldValueByType(ModifyProperty property, int row, int col)
	{
		Object obj = null;
		String type = property.getModifyType().toLowerCase();
		if (type.equals("intger")) {
			// For example start 10, step 2, repeat 3: rows 0 to 2 give 10, rows 3 to 5 give 12.
			obj = (Long) property.getStart() + (row / property.getRepeat().intValue())
					* (Long) property.getStep();
			obj = checkData((Long) obj, (Long) property.getStart(), (Long) property.getEnd(),
					(Long) property.getStep());
		} else if (type.equals("positiveintger")) {
			obj = (Long) property.getStart() + (row / property.getRepeat().intValue())
					* (Long) property.getStep();
			obj = checkData((Long) obj, (Long) property.getStart(), (Long) property.getEnd(),
					(Long) property.getStep());
		} else if (type.equals("long")) {
			obj = (Long) property.getStart() + (row / property.getRepeat().intValue())
					* (Long) property.getStep();
			obj = checkData((Long) obj, (Long) property.getStart(), (Long) property.getEnd(),
					(Long) property.getStep());
		} else if (type.equals("float")) {
			// The division here is in int, so row / repeat is truncated. With start 1.0,
			// repeat 2 and step 0.5, row 1 gives 1.0.
			obj = (Double) property.getStart() + (row / property.getRepeat().intValue())
					* (Double) property.getStep();
			obj = checkData((Double) obj, (Double) property.getStart(), (Double) property.getEnd(),
					(Double) property.getStep());
			obj = Double.valueOf(obj.toString());
		} else if (type.equals("string")) {
			// A zero step gives the same prefix+suffix text for every row; equals(0l) matches only
			// a Long step, which these types always carry.
			if (property.getStep().equals(0l)) {
				obj = property.getPrefix() + property.getSuffix();
			} else {
				// For example prefix "u", suffix "x", start 1, end 3, step 1, repeat 1: rows 0 to
				// 3 give u1x, u2x, u3x, u1x.
				long seq = (Long) property.getStart() + (row / property.getRepeat().intValue())
						* (Long) property.getStep();
				seq = checkData(seq, (Long) property.getStart(), (Long) property.getEnd(),
						(Long) property.getStep());
				obj = property.getPrefix() + seq + property.getSuffix();
			}
		} else if (type.equals("password")
				|| type.equals("fixedpassword")) {
			if (property.getStep().equals(0l)) {
				obj = property.getPrefix() + property.getSuffix();
			} else {
				long seq = (Long) property.getStart() + (row / property.getRepeat().intValue())
						* (Long) property.getStep();
				seq = checkData(seq, (Long) property.getStart(), (Long) property.getEnd(),
						(Long) property.getStep());
				obj = property.getPrefix() + seq + property.getSuffix();
			}
		} else if (type.equals("ipv4")) {
			// The start address is turned into a number, offset and turned back into an address
			// string; end is not applied, so no wrapping happens.
			long seq = ConfigUtils.ipv4ToLong(property.getIpv4Start()) + (row / property.getRepeat().intValue())
					* (Long) property.getStep();
			obj = ConfigUtils.longToIpv4(seq);
		} else if (type.equals("ipv6")) {
			// IPv6 addresses are 128 bits wide, too wide for a long, so the offset is added as a
			// BigInteger.
			Long offset = (row / property.getRepeat().intValue()) * (Long) property.getStep();
			BigInteger bigInteger = ConfigUtils.stringToBigInt(
					property.getIpv6Start()).add(
					new BigInteger(String.valueOf(offset)));
			obj = ConfigUtils.bigIntToString(bigInteger);
		} else if (type.equals("mac")) {
			long seq = ConfigUtils.macToLong(property.getMacStart()) + (row / property.getRepeat().intValue())
					* (Long) property.getStep();
			obj = ConfigUtils.longToMac(seq);
		} else if (type.equals("time")) {
			// Adds (row / repeat) * step units in milliseconds to the start time; for example step
			// 2 in minutes at position 3 adds 3 * 2 * 60000 = 360000 ms.
			long seq = Long.valueOf(property.getTimeStart().getTime())
					+ Integer.valueOf((row / property.getRepeat()))
							*
							property.getStep().intValue()
							* getMultipleByUnit(property.getTimeUnit());
			obj = ConfigUtils.dateToStr(new Date(seq));
		} else if (type.equals("boolean")) {
			long seq = Integer.valueOf(property.getEnumStart()) + (row / property.getRepeat().intValue())
					* (Long) property.getStep();
			// Even positions give true and odd ones false, so start 0, step 1, repeat 1 alternates
			// true, false, true.
			obj = seq % 2 == 0 ? true : false;
		} else if (type.equals("select")) {
			long seq = Integer.valueOf(property.getEnumStart()) + (row / property.getRepeat().intValue())
					* (Long) property.getStep();
			if (property.getDataVector() != null && !property.getDataVector().isEmpty()) {
				// The index wraps around the choice list; with 3 choices, enumStart 1 and step 1,
				// rows 0, 1 and 2 pick indexes 1, 2 and 0, and a SelectItem is replaced by its
				// value.
				obj = property.getDataVector().get((int) seq % property.getDataVector().size());
				if (obj instanceof SelectItem) {
					obj = ((SelectItem) obj).getValue();
				}
			}
		}
		return obj;
	}// the end of getFieldValueByType(ModifyProperty property, int row, int col)
	
	/**
	 * Wraps a value back into the start..end span; when the direction of end from start differs
	 * from the sign of step, the value is returned as it is.
	 */
	private Long checkData(Long value, Long start, Long end, Long step)
	{
		if ((end < start || step < 0l) && (end >= start || step >= 0l)) {
			return value;
		} else if (end >= start && step >= 0l) {
			if (value > end) {
				// Rising case, period end - start + 1: start 1, end 5, value 7 gives 7 + 1 - 5 - 1
				// = 2; values still outside are wrapped again by recursion.
				value = value + start - end - 1;
				if (value > end || value < start) {
					return checkData(value, start, end, step);
				} else {
					return value;
				}
			}
		} else if (end < start && step < 0l) {
			if (value < end) {
				// Falling case: start 10, end 6, step -1, value 4 gives 4 + 10 - 6 + 1 = 9.
				value = value + start - end + 1;
				if (value < end || value > start) {
					return checkData(value, start, end, step);
				} else {
					return value;
				}
			}
		}
		return value;
	}// the end of checkData(Long value, Long start, Long end, Long step)
	
	/**
	 * Double version of the same wrapping; the span used here is end - start + 1, not end - start.
	 */
	private Double checkData(Double value, Double start, Double end, Double step)
	{
		if ((end < start || step < 0) && (end >= start || step >= 0)) {
			return value;
		} else if (end >= start && step >= 0) {
			if (value > end) {
				value = value + (start - end) - 1;
				if (value > end || value < start) {
					return checkData(value, start, end, step);
				} else {
					return value;
				}
			}
		} else if (end < start && step < 0) {
			if (value < end) {
				value = value + (start - end) + 1;
				if (value < end || value > start) {
					return checkData(value, start, end, step);
				} else {
					return value;
				}
			}
		}
		return value;
	}// the end of checkData(Double value, Double start, Double end, Double step)
	
	/**
	 * Milliseconds per time unit: 0 second, 1 minute, 2 hour, 3 day, 4 a 30-day month, 5 a 360-day
	 * year; any other code is treated as seconds. For example unit 2 gives 3,600,000.
	 */
	private long getMultipleByUnit(int unit)
	{
		long mutiple = 1000L;
		if (unit == 0) {// 秒
			mutiple *= 1l;
		} else if (unit == 1) {// 分
			mutiple *= 60l;
		} else if (unit == 2) {// 时
			mutiple *= 3600l;
		} else if (unit == 3) {// 天
			mutiple *= 24 * 3600l;// day
		} else if (unit == 4) {// 月
			mutiple *= 30 * 24 * 3600l;// month
		} else if (unit == 5) {// 年
			mutiple *= 12 * 30 * 24 * 3600l;// year
		}
		return mutiple;
	}// the end of getMultipleByUnit()
	
	/**
	 * Titled border with an empty inner border of zero width, so the title frame sits directly
	 * around the content.
	 */
	private Border createRoundBorder(String title)
	{
		return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(0, 0, 0, 0));
	}// the end of createRoundBorder(String title)
	
	/**
	 * Drops all saved rules, including the select choices loaded in createColumnTable, unticks
	 * every field and the selected-rows box, and then redraws.
	 */
	private ActionListener craeteResetListener()
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				mapModify.clear();
				for (int i = 0; i < columnTable.getRowCount(); i++) {
					columnTable.setValueAt(false, i, 0);
				}
				updateConfigPanel();
				setConfigValue(new ModifyProperty());
				cbSelectedRows.setSelected(false);
				columnTable.updateUI();
			}
		};
	}// the end of craeteResetListener()
	
	/**
	 * Same as Apply but closes the dialog afterwards; getModifyRows saves the current panel first,
	 * so unsaved edits are applied.
	 */
	private ActionListener createOkListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int[] rows = getModifyRows();
				
				if (!validateModify(rows)) {
					return;
				}
				modifySelectedData(rows);
				closeDialog();
			}
		};
	}
	
	/**
	 * Applies the rules while the dialog stays open, so it can be used again with other rules.
	 */
	private ActionListener createApplyListener()
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				int[] rows = getModifyRows();
				if (!validateModify(rows)) {
					return;
				}
				modifySelectedData(rows);
			}
		};
	}// the end of createApplyListener()
	
	/**
	 * Saves the current panel into its rule first, because edits are otherwise only saved when the
	 * column-table selection changes.
	 */
	private int[] getModifyRows()
	{
		int row = columnTable.getSelectedRow();
		updateModifyProperty(row);
		int[] rows = null;
		if (cbSelectedRows.isSelected()) {
			// These are view indexes; modifySelectedData maps them to model rows.
			rows = preConfigTable.getSelectedRows();
		} else {
			int rowCount = preConfigTable.getRowCount();
			rows = new int[rowCount];
			for (int i = 0; i < rowCount; i++) {
				rows[i] = i;
			}
		}
		return rows;
	}// the end of getModifyRows()
	
	private ActionListener createCancelListener()
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Marks the dialog as dismissed without OK before closing.
				okFlag = false;
				closeDialog();
			}
		};
	}// the end of createCancelListener()
	
	/**
	 * Keeps one rule per field: it saves the current panel before the selection moves and loads
	 * the new field's rule afterwards.
	 */
	private ISelectionChangeListener createSelectionChangeListener()
	{
		return new ISelectionChangeListener()
		{
			@Override
			public boolean beforeRowColChange(TableSelectionEvent e)
			{
				// Still reads the row being left, so the inputs are saved under that row and not
				// under the new one.
				int row = columnTable.getSelectedRow();
				if (row >= 0) {
					updateModifyProperty(row);
				}
				return true;
			}
			
			@Override
			public void afterRowColChange(TableSelectionEvent e)
			{
				// Runs after the move, so updateConfigPanel reads the newly selected row.
				updateConfigPanel();
			}
		};
	}// the end of createSelectionChangeListener()
	
	@Override
	public String getHelp()
	{
		// Key used to find this dialog's help entry.
		return "BatchModify";
	}
	
}// the end of BatchModifyPreCfgDialog

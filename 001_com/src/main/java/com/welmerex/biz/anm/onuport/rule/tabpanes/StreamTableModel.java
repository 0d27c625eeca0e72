/*
 * Table model for stream rate-limit rule items, one row per item with three columns: upstream
 * policing, downstream policing and the bound rule array. setData turns each item into a row
 * through objToArray, which packs the policing fields into " / "-separated text whose first part
 * is the enable flag; getData splits that text back and rebuilds the items. getValueAt swaps the
 * stored text for display text, while the cell editors registered in mapCols edit the stored
 * values. The column order in mapCols has to match the order objToArray fills each row vector.
 */
package com.welmerex.biz.anm.onuport.rule.tabpanes;

import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.rule.nodes.ONUPortRuleType;
import com.welmerex.biz.anm.onuport.tablemodel.DSPolicingStateCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.IAddRow;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBindRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PolicingStateCellEditor;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBindRuleTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.ONUPortStreamRateLimitRuleItem;
import lanmeza.onuport.PolicingConfig;
import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

/**
 * 处理流策略性规则信息的表格模型
 */
public class StreamTableModel extends DefaultTableModel implements
		IColumnInfoProvider, IAddRow {

	/**
	 * Holds the localized names and messages used by this model; it is loaded for
	 * ACLRuleTableModel, so the PolicingState, must64, Disable and rules keys are looked up in
	 * that bundle.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(ACLRuleTableModel.class);
	
	/**
	 * A LinkedHashMap keeps insertion order, so the constructor's name loop yields columns 0, 1, 2
	 * in order; getMapCols hands out this same map.
	 */
	private Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
	
	/**
	 * Delegates with devCapability 0, which is only passed on to the rule cell editor.
	 */
	public StreamTableModel(OntBean ontBean) {
		this(ontBean, 0);
	}
	
	/**
	 * For the six listed type codes both policing editors get 1000000L as their first argument,
	 * and for every other type they get 100000L. All other arguments and the rule column are the
	 * same for every type.
	 */
	public StreamTableModel(OntBean ontBean, int devCapability) {
		int type = ontBean.getType();
		if(type == 2104 || type == 2105 || type == 2107 
				|| type == 2106 || type == 1178 || type == 1179) {
			mapCols.put(0, new ColumnInfo(0, 
					bundle.getString("PolicingState"), 160,
					new PolicingStateCellEditor(1000000L, 0xFFFFFFFFL, 0xFFFFFFFL, 
							new PolicingStateCellEditor.IValueValidator() {
						@Override
						public boolean isValid(long cir, long cbs, long ebs) {
							// CIR and CBS must be multiples of 64. For example, CIR 1000 leaves
							// 1000%64 = 40, so a dialog is shown and the value is rejected, while
							// 1024 passes. The must64 text has its {1} replaced by the localized
							// field name.
							if(cir%64 !=0) {
								JideOptionPaneFactory.createDetailsDialog(
										bundle.getString("must64").replace("{1}", 
										ResourceManager.getMessage(LANPortSrvBasicPanel.class, "PolicingCIR")));
								return false;
							}
							if(cbs%64 !=0) {
								JideOptionPaneFactory.createDetailsDialog(
										bundle.getString("must64").replace("{1}", 
											ResourceManager.getMessage(LANPortSrvBasicPanel.class, "CBS")));
								return false;
							}
							return true;
						}
						
					})));
			
			mapCols.put(1, new ColumnInfo(1, 
					bundle.getString("DSPolicingState"), 160,
					new DSPolicingStateCellEditor(1000000L, 0xFFFFFFFFL,
							new DSPolicingStateCellEditor.IValueValidator() {
						@Override
						public boolean isValid(long cir, long pir) {
							// Only PIR is checked here; the downstream CIR is accepted without a
							// multiple-of-64 test.
							if(pir%64 !=0) {
								JideOptionPaneFactory.createDetailsDialog(
										bundle.getString("must64").replace("{1}", 
									ResourceManager.getMessage(LANPortSrvBasicPanel.class, "DSPIR")));
								return false;
							}
							return true;
						}
						
					})));
		}
		else {
			mapCols.put(0, new ColumnInfo(0, 
					bundle.getString("PolicingState"), 160,
					new PolicingStateCellEditor(100000L, 0xFFFFFFFFL, 0xFFFFFFFL, 
							new PolicingStateCellEditor.IValueValidator() {
						@Override
						public boolean isValid(long cir, long cbs, long ebs) {
							if(cir%64 !=0) {
								JideOptionPaneFactory.createDetailsDialog(
										bundle.getString("must64").replace("{1}", 
										ResourceManager.getMessage(LANPortSrvBasicPanel.class, "PolicingCIR")));
								return false;
							}
							if(cbs%64 !=0) {
								JideOptionPaneFactory.createDetailsDialog(
										bundle.getString("must64").replace("{1}", 
											ResourceManager.getMessage(LANPortSrvBasicPanel.class, "CBS")));
								return false;
							}
							return true;
						}
						
					})));
			
			mapCols.put(1, new ColumnInfo(1, 
					bundle.getString("DSPolicingState"), 160,
					new DSPolicingStateCellEditor(100000L, 0xFFFFFFFFL,
							new DSPolicingStateCellEditor.IValueValidator() {
						@Override
						public boolean isValid(long cir, long pir) {
							if(pir%64 !=0) {
								JideOptionPaneFactory.createDetailsDialog(
										bundle.getString("must64").replace("{1}", 
									ResourceManager.getMessage(LANPortSrvBasicPanel.class, "DSPIR")));
								return false;
							}
							return true;
						}
						
					})));
		}
		
		// The rules column is built the same way whatever the device type is.
		LanPortBindRuleCellEditor ruleCellEditor = new LanPortBindRuleCellEditor(true, 
				ONUPortRuleType.ruleType_lanStream, devCapability);
		mapCols.put(2, new ColumnInfo(2, 
				bundle.getString("rules"),
				600, ruleCellEditor));
		
		// Column names are taken in mapCols order, so index i of colNames is column i.
		String[] colNames = new String[mapCols.size()];
		int i = 0;
		for(ColumnInfo columnInfo : mapCols.values()) {
			colNames[i] = columnInfo.name;
			i++;
		}
		
		// The model starts with zero rows.
		setDataVector(new Object[][] {}, colNames);
	}
	
	/**
	 * Replaces every row with one row per item, keeping the order of the items.
	 */
	public void setData(ONUPortStreamRateLimitRuleItem[] items) {
		int priRows = getRowCount();
		getDataVector().removeAllElements();
        // The deletion event uses the row count read before the data vector was cleared.
        fireTableRowsDeleted(0, priRows - 1);
        // A null array leaves the table empty and fires no insertion event.
        if(items != null ) {
			for(ONUPortStreamRateLimitRuleItem t : items) {
				getDataVector().addElement(objToArray(t));
			}
			fireTableRowsInserted(0, items.length-1);
        }
	}
	
	/**
	 * 取出vecObjs中的信息设置bean，再加入集合中
	 */
	@SuppressWarnings("unchecked")
	public ONUPortStreamRateLimitRuleItem[] getData() {
		// Rebuilds one item per row by parsing the policing text in columns 0 and 1 and taking the
		// Rule[] in column 2.
		ArrayList<ONUPortStreamRateLimitRuleItem>  lstItems = new ArrayList<ONUPortStreamRateLimitRuleItem>();
		for(int i=0; i<getRowCount(); i++) {
			Vector<Object> vecObjs = (Vector<Object>) getDataVector().get(i);
			ONUPortStreamRateLimitRuleItem item = new ONUPortStreamRateLimitRuleItem();
			PolicingConfig policingConfig = new PolicingConfig();
			// Column 0 has four parts: flag, CIR, CBS and EBS. For example, "1 / 1024 / 2048 /
			// 4096" splits into "1", "1024", "2048" and "4096"; each numeric part goes through
			// PopupCellEditor.toObject with a -1 of the matching type.
			String[] items = vecObjs.get(0).toString().split(" / ");
			policingConfig.bUSPolicing = Byte.valueOf(items[0]);
			policingConfig.iUSPolicingCIR = PopupCellEditor.toObject(items[1], Integer.valueOf("-1"));
			policingConfig.iUSCBS = PopupCellEditor.toObject(items[2], Long.valueOf("-1"));
			policingConfig.iUSEBS = PopupCellEditor.toObject(items[3], Long.valueOf("-1"));
			
			// Column 1 has three parts: flag, CIR and PIR.
			items = vecObjs.get(1).toString().split(" / ");
			policingConfig.bDSPolicing = Byte.valueOf(items[0]);
			policingConfig.iDSPolicingCIR = PopupCellEditor.toObject(items[1], Integer.valueOf("-1"));
			policingConfig.iDSPIR = PopupCellEditor.toObject(items[2], Integer.valueOf("-1"));
			item.policing = policingConfig;
			
			Object obj = vecObjs.get(2);
			// A row whose third cell is null or not a Rule[] is left out, so the returned array
			// can be shorter than the row count.
			if(obj ==null || !(obj instanceof Rule[])) {
				continue;
			}
			RuleGrp ruleGrp = new RuleGrp();
			ruleGrp.rules = (Rule[]) obj;
			// The entry count is the array length cast to byte.
			ruleGrp.entries = (byte) ruleGrp.rules.length;
			
			item.ruleGrp = ruleGrp;
			lstItems.add(item);
		}
		ONUPortStreamRateLimitRuleItem[]  items = new ONUPortStreamRateLimitRuleItem[lstItems.size()];
		lstItems.toArray(items);
		return items;
	}
	
	/**
	 * Builds the row vector in column order. The byte flags concatenate as numbers, so bUSPolicing
	 * 1 gives text that starts with "1 / ", which is the format getData and getValueAt split on.
	 */
	private Vector<Object> objToArray(ONUPortStreamRateLimitRuleItem obj) {
		PolicingConfig bean = obj.policing;
		Vector<Object> vec = new Vector<Object>(mapCols.size());
		vec.add(bean.bUSPolicing +" / " +PopupCellEditor.toFriendlyStr(bean.iUSPolicingCIR) +" / " +PopupCellEditor.toFriendlyStr(bean.iUSCBS)
				+" / " +PopupCellEditor.toFriendlyStr(bean.iUSEBS));
		vec.add(bean.bDSPolicing +" / " +PopupCellEditor.toFriendlyStr(bean.iDSPolicingCIR) +" / " +PopupCellEditor.toFriendlyStr(bean.iDSPIR));
		// The rule array is stored as is, not as text; getValueAt turns it into display names.
		vec.add(obj.ruleGrp.rules);
		return vec;
	}

	@Override
	public void addRow(int number) {
		// Each new row comes from a fresh item with upstream and downstream policing both set to
		// enabled.
		for(int i=0; i<number; i++) {
			ONUPortStreamRateLimitRuleItem bean = new ONUPortStreamRateLimitRuleItem();
			bean.policing.setDSPolicing(true);
			bean.policing.setUSPolicing(true);
			getDataVector().add(objToArray(bean));
		}
		fireTableDataChanged();
	}
	
	@Override
	public void addBatchRow(int number) {
		// Batch adding behaves the same as addRow.
		addRow(number);
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object obj = super.getValueAt(row, col);
		if(col == 0 || col == 1) {
			String items[] = obj.toString().split(" / ");
			String isEnabled = items[0];
			if(!isEnabled.equals("1")) {
				obj = bundle.getString("Disable");
			}else{
				obj = obj.toString().replaceFirst(items[0]+" / ", "");
			}
		}
		// The last column (index 2) holds a Rule[] that is shown by name; a null cell is returned
		// as null.
		if(col == mapCols.size()-1 && obj != null) {
			Rule[] rules = (Rule[]) obj;
			obj = LANPortBindRuleTableModel.getRuleDisplayName(rules);
		}
		return obj;
	}

	@Override
	public Map<Integer, ColumnInfo> getMapCols() {
		return mapCols;
	}

	@Override
	public int getAvailableRowCount() {
		// Reports a fixed count of 8, whatever the current number of rows.
		return 8;
	}
}

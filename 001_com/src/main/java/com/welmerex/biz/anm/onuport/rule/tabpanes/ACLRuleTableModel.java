/*
 * Backs the ACL rule table with two columns: a deny/forward action chosen from a fixed option
 * list, and a rule-group column whose value is a Rule array edited through a
 * LanPortBindRuleCellEditor. setData turns each ONUPortACLRuleItem into a row vector through
 * objToArray, and getData walks the raw row vectors back into new items. getValueAt changes only
 * what is displayed, mapping action codes to their NameValue and rule arrays to a display name,
 * while the stored cells keep their raw values. mapCols is shared by the constructor, getValueAt
 * and getMapCols, and its insertion order fixes the column order.
 */
package com.welmerex.biz.anm.onuport.rule.tabpanes;

import com.welmerex.biz.anm.onuport.rule.nodes.ONUPortRuleType;
import com.welmerex.biz.anm.onuport.tablemodel.IAddRow;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBindRuleCellEditor;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBindRuleTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.ONUPortACLRuleItem;
import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

/**
 * table model（ACL）
 * 
 */
public class ACLRuleTableModel extends DefaultTableModel implements
        IColumnInfoProvider, IAddRow {
    /**
     * Supplies the action labels and the column headers.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(ACLRuleTableModel.class);

    /**
     * Keyed by column index; the LinkedHashMap keeps insertion order, so iterating values yields
     * headers in column order 0, 1.
     */
    private Map<Integer, ColumnInfo> mapCols=new LinkedHashMap<Integer, ColumnInfo>();

    public ACLRuleTableModel() {
        // A capability of 0 is handed on to the rule cell editor.
        this(0);
    }
    
    /**
     * 
     * @param devCapability OLT能力
     */
    public ACLRuleTableModel(int devCapability) {        
        // Option values are the strings "0" and "1"; getValueAt matches the stored action's text
        // against these values.
        Vector<NameValue> vecAction = new Vector<NameValue>();
        // 拒绝
        vecAction.add(new NameValue(bundle.getString("deny"), "0"));
        // 转发
        vecAction.add(new NameValue(bundle.getString("forward"), "1"));
        // 动作
        mapCols.put(0,new ColumnInfo(0, bundle.getString("actionName"), 78,vecAction));

        // 规则
        LanPortBindRuleCellEditor ruleCellEditor = new LanPortBindRuleCellEditor(true,
                ONUPortRuleType.ruleType_lanACL,devCapability);
        // Column 1 is also the last column, which is what routes it into the rule-display branch
        // of getValueAt.
        mapCols.put(1,new ColumnInfo(1, bundle.getString("rules"), 600, ruleCellEditor));

        // Headers are collected in map order so that header i describes row element i.
        String[] colNames = new String[mapCols.size()];
        int i=0;
        for (ColumnInfo columnInfo : mapCols.values()) {
            colNames[i]=columnInfo.name;
            i++;
        }

        // The table starts with zero rows and only the headers.
        setDataVector(new Object[0][mapCols.size()], colNames);
    }

    /**
     * 赋值
     * 
     * @param items
     */
    public void setData(ONUPortACLRuleItem[] items) {
        // The old count is read before clearing, because the delete event needs the range of rows
        // that existed.
        int priRows = getRowCount();
        getDataVector().removeAllElements();
        fireTableRowsDeleted(0, priRows - 1);
        if (items != null) {
            for (ONUPortACLRuleItem t : items) {
                // Rows are appended in array order, so the table order matches the items order.
                getDataVector().addElement(objToArray(t));
            }

            // A null array leaves the table empty, and no insert event is fired.
            fireTableRowsInserted(0, items.length - 1);
        }
    }

    /**
     * 返回数组
     * 
     * @return
     */
    public ONUPortACLRuleItem[] getData() {
        ArrayList<ONUPortACLRuleItem> lstItems = new ArrayList<ONUPortACLRuleItem>();

        for (int i = 0; i < getRowCount(); i++) {
            // Reads the raw data vector rather than getValueAt, so it gets the stored byte and
            // Rule array, not the display NameValue or name.
            Vector<Object> vecObjs = (Vector<Object>) getDataVector().get(i);

            ONUPortACLRuleItem item=new ONUPortACLRuleItem();
            // The action cell's text must parse as a byte, for example "1" gives 1; any other text
            // throws NumberFormatException.
            item.actionName = Byte.valueOf(vecObjs.get(0)
                    .toString());
            
            Object obj = vecObjs.get(1);
            // A row whose rule cell holds no Rule array is left out, so the result can be shorter
            // than getRowCount.
            if ((obj != null) && (obj instanceof Rule[])) {
                RuleGrp ruleGrp=new RuleGrp();
                ruleGrp.rules = (Rule[]) obj;
                // entries carries the rule count cast to byte.
                ruleGrp.entries = (byte) ruleGrp.rules.length;
                item.ruleGrp = ruleGrp;

                lstItems.add(item);
            }
        }

        ONUPortACLRuleItem[] items = new ONUPortACLRuleItem[lstItems.size()];
        lstItems.toArray(items);

        return items;
    }

    private Vector<Object> objToArray(ONUPortACLRuleItem obj) {
        Vector<Object> vec=new Vector<Object>(mapCols.size());

        // Element order must match the column indexes in mapCols: action first, then rules.
        vec.add(obj.actionName);

        vec.add(obj.ruleGrp.rules);
        
        return vec;
    }

    @Override
    public void addRow(int number) {
        for (int i = 0; i < number; i++) {
            ONUPortACLRuleItem bean=new ONUPortACLRuleItem();
            // New rows default to action 1, the value of the "forward" option.
            bean.actionName=1;
            
            getDataVector().add(objToArray(bean));
        }

        // A single full data-changed event is fired after all rows are appended.
        fireTableDataChanged();
    }

    @Override
    public void addBatchRow(int number) {
        // Batch adding behaves exactly like addRow.
        addRow(number);
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object obj = super.getValueAt(row, col);

        ColumnInfo columnInfo = mapCols.get(col);
        if ((columnInfo != null) && (columnInfo.vecOptions != null)) {
            // For an option column, the cell's text is looked up among the option values and the
            // matching NameValue is returned for display.
            obj = MiscUtils.findNameValueByValue(obj.toString(),
                    columnInfo.vecOptions);
        } else if (col == mapCols.size() - 1) {
            if (obj != null) {
                Rule[] rules = (Rule[]) obj;
                obj = LANPortBindRuleTableModel.getRuleDisplayName(rules);
            }

        }

        return obj;
    }

    @Override
    public Map<Integer, ColumnInfo> getMapCols() {
        return mapCols;
    }
    
    @Override
    public int getAvailableRowCount() {
        // Row cap of 8; the add button in LanACLTabpane offers 8 minus the current row count.
        return 8;
    }
}

/*
 * Table model listing the rule groups bound to a LAN port. RuleGrpCTC rows fill four columns:
 * precedence, mapped queue, Ethernet priority and a rule summary; any other bean shows the rule
 * summary in every column. Column titles come from one pipe-separated bundle entry chosen by
 * isCTC, with widths derived from title lengths. Rows are added, replaced and removed directly on
 * the inherited vecObjs vector.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.dialogs.RuleHandleUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModelEx;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;
import lanmeza.onuport.RuleGrpCTC;

public class LANPortBindRuleTableModel extends AbstractTableTCModelEx<BaseDataBean> {

    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    private boolean isCTC;

    public LANPortBindRuleTableModel(Vector<BaseDataBean> vecData, boolean isCTC) {
        super(vecData);
        this.isCTC = isCTC;
        // isCTC is assigned before this call because getColNameAndWidth reads it to pick the
        // column key.
        initialCols();
    }

    @Override
    public Object getValueAtColumn(BaseDataBean object, int column) {
        // For a CTC group, a column outside 0 to 3 falls through to the rule summary at the end of
        // the method.
        if (object instanceof RuleGrpCTC) {
            if (column == 0) {
                return ((RuleGrpCTC) object).pPrecedence;
            } else if (column == 1) {
                return ((RuleGrpCTC) object).queueMapped;
            } else if (column == 2) {
                byte priorityValue = ((RuleGrpCTC) object).ethernetPriority;
                return RuleHandleUtil.getEthernetPriority(priorityValue);
            } else if (column == 3) {
                return this.getRuleDisplayName(object);
            }
        } else if (object instanceof RuleGrp) {
            return this.getRuleDisplayName(object);
        }

        return this.getRuleDisplayName(object);
    }

    /**
     * A bean that is neither RuleGrp nor RuleGrpCTC leaves rules null, which yields an empty
     * string.
     */
    private String getRuleDisplayName(BaseDataBean object) {
        Rule[] rules = null;
        if (object instanceof RuleGrp) {
            rules = ((RuleGrp) object).rules;
        } else if (object instanceof RuleGrpCTC) {
            rules = ((RuleGrpCTC) object).rules;
        }
        return getRuleDisplayName(rules);
    }

    /**
     * Each rule is written as "<field> <operator> <value>; ", so two rules give "A op x; B op y; "
     * with a trailing separator.
     */
    public static String getRuleDisplayName(Rule[] rules) {
        String displayName = "";

        if (rules == null) {
            return displayName;
        }

        StringBuilder stringBuffer = new StringBuilder();
        for (Rule rule : rules) {
            stringBuffer.append(RuleHandleUtil.getRuleField(rule.type)).append(' ');
            stringBuffer.append(RuleHandleUtil.getOperator(rule.oprator)).append(' ');
            // Unboxing the map lookup throws NullPointerException for a rule type with no length
            // entry, so every rule type must be present in the data length map.
            int len = RuleHandleUtil.getDataLenMap().get((int) rule.type);
            stringBuffer.append(RuleHandleUtil.convertRuleValueToStr(rule.type, len, rule.value)).append("; ");
        }
        displayName = stringBuffer.toString();
        return displayName;
    }

    @Override
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        String key = isCTC ? "portBindRuleCTCTableColsCommon" : "portBindRuleUnCTCTableColsCommon";
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        // The pipe is escaped because split takes a regular expression; titles with the same text
        // collapse into one map entry.
        String[] colNames = bundle.getString(key).split("\\|");
        for(int col = 0 ; col < colNames.length; col++){
            String colName = colNames[col];
            // Widths are title length times 40 for the last column and times 10 for the others, so
            // "Priority" gets 80 and a last title "Rule" gets 160.
            if(col == colNames.length - 1){
                map.put(colName, colName.length() * 40);
            } else {
                map.put(colName, colName.length() * 10);
            }
        }
        return map;
    }

    public Vector getAllDatas() {
        return vecObjs;
    }

    public void addARow(BaseDataBean bean) {
        vecObjs.add(bean);
        this.setRowCount(vecObjs.size());
    }

    /**
     * The bean at rowIndex is replaced in place, and a full data-changed event is fired rather
     * than a single-row update.
     */
    public void modifyARow(int rowIndex, BaseDataBean bean) {
        vecObjs.removeElementAt(rowIndex);
        vecObjs.insertElementAt(bean, rowIndex);
        this.fireTableDataChanged();
    }

    /**
     * The caller's array is sorted in place, then indexes are removed from highest to lowest so
     * earlier removals do not shift later ones; for example [3, 1] removes row 3 and then row 1.
     */
    public void deleteRows(int[] rows) {
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            vecObjs.remove(rows[i]);
        }
        this.setRowCount(vecObjs.size());
    }

    /**
     * The bean itself serves as the row identity.
     */
    @Override
    public Object getObjectId(BaseDataBean object) {
        return object;
    }
}

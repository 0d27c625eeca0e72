/*
 * Backs the QoS rule table with four columns: precedence as a number from 0 to 255, queue mapping
 * and Ethernet priority from option lists, and a Rule array edited through a
 * LanPortBindRuleCellEditor. The constructor asks the CM static data service for the ONT's type,
 * and offers 8 queues if the type name contains "5200" and 4 otherwise. setData and objToArray
 * turn each RuleGrpCTC into a row, and getData parses the raw rows back, dropping rows that have
 * no rule array. getValueAt converts values only for display, and the stored cells stay raw.
 */
package com.welmerex.biz.anm.onuport.rule.tabpanes;

import com.welmerex.biz.anm.onuport.dialogs.RuleHandleUtil;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.biz.anm.onuport.rule.nodes.ONUPortRuleType;
import com.welmerex.biz.anm.onuport.tablemodel.IAddRow;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBindRuleCellEditor;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBindRuleTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrpCTC;

/**
 * table model(QOS);
 * 
 */
public class QosRuleTableModel extends DefaultTableModel implements
        IColumnInfoProvider, IAddRow {
    /**
     * Uses ACLRuleTableModel's bundle for every header, so all of this model's keys must exist
     * there.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(ACLRuleTableModel.class);
    private Map<Integer, ColumnInfo> mapCols=new LinkedHashMap<Integer, ColumnInfo>();

    public QosRuleTableModel(ONURuleDataProvider dataProvider) {
        // A capability of 0 is passed on to the rule cell editor.
        this(dataProvider,0);
    }
    
    /**
     * 
     * @param dataProvider
     * @param devCapability OLT能力
     */
    public QosRuleTableModel(ONURuleDataProvider dataProvider, int devCapability) {
        boolean is5200=false;
        // Requires an ICmStaticDataProvider in the default Lookup, and looks the type up by the
        // ONT bean's type id.
        OntTypeBean ontType = (Lookup.getDefault()
                                                                .lookup(ICmStaticDataProvider.class))
                                                 .getOntTypesById(dataProvider.getOntBean().getType());
        // An unknown type, where the lookup returns null, is treated as not "5200".
        if ((ontType != null) && (ontType.getName().contains("5200"))) {
            is5200 = true;
        }
        int max;
        // For example, a type named with "5200" offers queues 1 to 8; every other type offers 1 to
        // 4.
        if (is5200){
            max = 8;
        } else {
            max = 4;
        }
        Vector<NameValue> queueMappedList = new Vector<NameValue>();
        // Each option uses the same string as both label and value, for example "3"/"3".
        for (int i = 1; i <= max; i++) {
            String str = String.valueOf(i);
            queueMappedList.add(new NameValue(str,str));
        }
            Vector<NameValue> vecEthernetPriority = new Vector<NameValue>();
        // The Ethernet priority choices come from RuleHandleUtil and are copied into this model's
        // own Vector.
        vecEthernetPriority.addAll(RuleHandleUtil.getEthernetPriorityList());

        // 优先级
        mapCols.put(0,new ColumnInfo(0, bundle.getString("Precedence").replace(":",""), 80,0l,255l));
        // 队列映射
        mapCols.put(1,new ColumnInfo(1, bundle.getString("QueueMapped").replace(":",""), 80,queueMappedList));
        // 以太优先级 
        mapCols.put(2,new ColumnInfo(2, bundle.getString("EthernetPriority").replace(":",""), 80,vecEthernetPriority));

        // 规则
        LanPortBindRuleCellEditor ruleCellEditor = new LanPortBindRuleCellEditor(true,
                ONUPortRuleType.ruleType_lanQos,devCapability);
        // The key is taken from the current map size, which is 3 here, so the rules column is
        // always last and getValueAt's last-column branch matches it.
        mapCols.put(mapCols.size(),new ColumnInfo(mapCols.size(), bundle.getString("rules"), 450, ruleCellEditor));

        String[] colNames = new String[mapCols.size()];
        int i=0;
        for (ColumnInfo columnInfo : mapCols.values()) {
            colNames[i]=columnInfo.name;
            i++;
        }

        // The table starts empty with headers in map order.
        setDataVector(new Object[0][mapCols.size()], colNames);
    }

    /**
     * 赋值
     * 
     * @param items
     */
    public void setData(RuleGrpCTC[] items) {
        // The old row count is taken before clearing, for the delete event's range.
        int priRows = getRowCount();
        getDataVector().removeAllElements();
        fireTableRowsDeleted(0, priRows - 1);

        if (items != null) {
            for (RuleGrpCTC t : items) {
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
    public RuleGrpCTC[] getData() {
        ArrayList<RuleGrpCTC> lstItems = new ArrayList<RuleGrpCTC>();

        for (int i = 0; i < getRowCount(); i++) {
            // Reads raw row vectors, so it sees the stored numbers and Rule array, not the
            // NameValue or display name from getValueAt.
            Vector<Object> vecObjs = (Vector<Object>) getDataVector().get(i);

            RuleGrpCTC item=new RuleGrpCTC();
            // Precedence (0..255) is sent as one unsigned byte; queue and Ethernet priority must
            // parse as a byte.
            item.pPrecedence = (byte) Integer.parseInt(vecObjs.get(0)
                    .toString());
            // Queue and priority cells must parse as bytes; any other text throws
            // NumberFormatException.
            item.queueMapped = Byte.valueOf(vecObjs.get(1)
                    .toString());
            item.ethernetPriority = Byte.valueOf(vecObjs.get(2)
                    .toString());

            // The rule array sits at index 3, the last column.
            Object obj = vecObjs.get(3);
            // A row with no rule array is left out of the result.
            if ((obj != null) && (obj instanceof Rule[])) {
                item.rules = (Rule[]) obj;
                // entries carries the rule count as a byte.
                item.entries = (byte) item.rules.length;

                lstItems.add(item);
            }
        }

        RuleGrpCTC[] items = new RuleGrpCTC[lstItems.size()];
        lstItems.toArray(items);

        return items;
    }

    private Vector<Object> objToArray(RuleGrpCTC obj) {
        Vector<Object> vec=new Vector<Object>(mapCols.size());

        // The signed byte is widened without its sign for display, for example stored -1 shows as
        // 255, and getData's int parse and byte cast turn 255 back into -1.
        vec.add(obj.pPrecedence & 0xFF);
        vec.add(obj.queueMapped);
        vec.add(obj.ethernetPriority);

        // Element order must follow the column indexes 0 to 3.
        vec.add(obj.rules);
        
        return vec;
    }

    @Override
    public void addRow(int number) {
        for (int i = 0; i < number; i++) {
            RuleGrpCTC ruleGrp = new RuleGrpCTC();
            // New rows start with precedence 1 and queue 1, which is the first queue option.
            ruleGrp.pPrecedence = 1;
            ruleGrp.queueMapped = 1;

            getDataVector().add(objToArray(ruleGrp));
        }

        // One data-changed event is fired after all rows are added.
        fireTableDataChanged();
    }

    @Override
    public void addBatchRow(int number) {
        addRow(number);
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object obj = super.getValueAt(row, col);

        ColumnInfo columnInfo = mapCols.get(col);
        if ((columnInfo != null) && (columnInfo.vecOptions != null)) {
            // For the queue and priority columns, the cell's text selects the NameValue with that
            // value.
            obj = MiscUtils.findNameValueByValue(obj.toString(),
                    columnInfo.vecOptions);
        } else if (col == mapCols.size() - 1) {
            // A non-null rule column is shown by name through LANPortBindRuleTableModel.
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
        // Row cap of 8; createBtnPanel subtracts the current row count from it.
        return 8;
    }
}

/*
 * Backs a Swing table that lists the LAN port binding rule groups of one ONT, one row per group,
 * and turns edited rows back into rule-group beans per port. The constructor first uses the
 * provider's LAN protocol type to decide whether the CTC layout applies. It then builds the column
 * descriptors in mapCols and reads the protocol-specific LAN data to fill rows keyed by port
 * number. getValueAt turns stored raw values into option entries or a rule summary for display,
 * addRow appends default rows, and getPortBind reads every row back through arrayToBean, grouped
 * by column 0. The isCTC flag set at construction decides the column count and which bean type
 * each conversion uses, so it must stay consistent with mapCols.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.RuleHandleUtil;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBindRuleTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_CTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;
import lanmeza.onuport.RuleGrpCTC;

public class LanPortBindTableModel extends DefaultTableModel implements IColumnInfoProvider, IAddRow {
    /**
     * Supplies the Precedence, QueueMapped and EthernetPriority column titles; their trailing
     * colon is stripped when the columns are built.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    /**
     * Supplies the portName and portBindRule column titles.
     */
    private ResourceBundle bundleThis = ResourceManager.getBundle(LanPortBasicTableModel.class);
    private ONUBizDataProvider dataProvider;
    /**
     * Column descriptors keyed by model column index. Insertion order matters because the
     * constructor walks values() to build the header names in index order.
     */
    private Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
    /**
     * Set once in the constructor. True gives five columns (port, precedence, queue, Ethernet
     * priority, rules) with RuleGrpCTC rows; false gives two columns (port, rules) with RuleGrp
     * rows.
     */
    private boolean isCTC = false;

    public LanPortBindTableModel(ONUBizDataProvider dataProvider) {
        this.dataProvider = dataProvider;

        // Five protocol types use the CTC layout; every other type, including TYPE_AN5516_GPONNew,
        // gets the two-column layout.
        if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C
                || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C
                || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC
                || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC
                || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
            isCTC = true;
        }
        {

            /*add cols*/
            Vector<NameValue> vecPort = new Vector<NameValue>();
            // Option values are the 1-based position of each port in getLstLanPorts, so the third
            // LAN port gets value "3"; the label is its identifier or port name.
            int sequence = 1;
            OntBean ont = dataProvider.getOntBean();
            for (PortBean port : dataProvider.getLstLanPorts()) {
                // getLanPortName makes one identifier lookup per port, so building the model
                // issues one helper call for each LAN port.
                vecPort.add(new NameValue(getLanPortName(ont, port), sequence + ""));
                sequence++;
            }
            mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78, vecPort));
            boolean isAN5516 = ONUPortUtils.isAN5516(dataProvider.getLanProtocalType());
            if (isCTC) {
                Vector<NameValue> precedenceList = new Vector<>();
                // Precedence options run from 1 through 31, with label and value identical.
                for (int index = 1; index <= 31; index++) {
                    String str = String.valueOf(index);
                    precedenceList.add(new NameValue(str, str));
                }

                Vector<NameValue> queueMappedList = new Vector<>();
                // Queue options run from 0 through 7.
                for (int index = 0; index <= 7; index++) {
                    String str = String.valueOf(index);
                    queueMappedList.add(new NameValue(str, str));
                }

                Vector<NameValue> vecEthernetPriority = new Vector<NameValue>();
                vecEthernetPriority.addAll(RuleHandleUtil.getEthernetPriorityList());

                mapCols.put(1, new ColumnInfo(1, bundle.getString("Precedence").replace(":", ""), 80, precedenceList));
                mapCols.put(2, new ColumnInfo(2, bundle.getString("QueueMapped").replace(":", ""), 80, queueMappedList));
                mapCols.put(3, new ColumnInfo(3, bundle.getString("EthernetPriority").replace(":", ""), 80, vecEthernetPriority));
                // mapCols.size() is 4 here, so the rule column lands at index 4, matching
                // ruleGrpCTCToArray and the col == 4 check in getValueAt.
                mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundleThis.getString("portBindRule"), 450, new LanPortBindRuleCellEditor(isAN5516)));
            } else {
                // With only the port column present, the rule column becomes index 1 and takes the
                // wider 600 width.
                mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(), bundleThis.getString("portBindRule"), 600, new LanPortBindRuleCellEditor(isAN5516)));
            }
        }

        {

            /*load bind ruldata*/
            //For UnCTC
            Map<Integer, RuleGrp[]> mapPortBindRule = new TreeMap<Integer, RuleGrp[]>();
            //For CTC
            Map<Integer, RuleGrpCTC[]> mapPortBindRuleCtc = new TreeMap<Integer, RuleGrpCTC[]>();
            // At most one branch matches the protocol type. UnCTC-style types fill mapPortBindRule
            // and CTC-style types fill mapPortBindRuleCtc, each keyed by port number. A null
            // portSvrs or portSrvs leaves the map empty, and the table then starts with no rows.
            if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONNew) {
                LANData_5516_EPONUnCTCB lanData = (LANData_5516_EPONUnCTCB) dataProvider.getLanData();
                if (lanData.portSvrs != null) {
                    for (LANPortSrv_5516_EPONUnCTCB portSrv : lanData.portSvrs) {
                        // Keys are port numbers, so the TreeMap orders rows by ascending port, and
                        // a repeated port number replaces the earlier entry.
                        mapPortBindRule.put((int) portSrv.basicParm.portNO, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
                LANData_5516_EPONUnCTC lanData = (LANData_5516_EPONUnCTC) dataProvider.getLanData();
                if (lanData.portSvrs != null) {
                    for (LANPortSrv_5516_EPONUnCTC portSrv : lanData.portSvrs) {
                        mapPortBindRule.put((int) portSrv.basicParm.portNO, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC) {
                LANData_5516_EPONCTC lanData = (LANData_5516_EPONCTC) dataProvider.getLanData();
                if (lanData.portSvrs != null) {
                    for (LANPortSrv_5516_EPONCTC portSrv : lanData.portSvrs) {
                        mapPortBindRuleCtc.put((int) portSrv.basicParm.portNO, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C) {
                LANData_5516_07C lanData = (LANData_5516_07C) dataProvider.getLanData();
                if (lanData.portSvrs != null) {
                    for (LANPortSrv_5516_07C portSrv : lanData.portSvrs) {
                        mapPortBindRuleCtc.put((int) portSrv.basicParm.portNO, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB) {
                LANData_5116_UnCTCB lanData = (LANData_5116_UnCTCB) dataProvider.getLanData();
                if (lanData.portSrvs != null) {
                    for (LANPortSrv_5116_UnCTCB portSrv : lanData.portSrvs) {
                        mapPortBindRule.put((int) portSrv.portNo, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC) {
                LANData_5116_UnCTC lanData = (LANData_5116_UnCTC) dataProvider.getLanData();
                if (lanData.portSrvs != null) {
                    for (LANPortSrv_5116_UnCTC portSrv : lanData.portSrvs) {
                        mapPortBindRule.put((int) portSrv.portNo, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC) {
                LANData_5116_CTC lanData = (LANData_5116_CTC) dataProvider.getLanData();
                if (lanData.portSrvs != null) {
                    for (LANPortSrv_5116_CTC portSrv : lanData.portSrvs) {
                        mapPortBindRuleCtc.put((int) portSrv.portNo, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5116_07C) {
                LANData_5116_07C lanData = (LANData_5116_07C) dataProvider.getLanData();
                if (lanData.portSrvs != null) {
                    for (LANPortSrv_5116_07C portSrv : lanData.portSrvs) {
                        mapPortBindRuleCtc.put((int) portSrv.portNo, portSrv.bindingRules);
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
                LANData_5116_UnCTCUnQinQB lanData = (LANData_5116_UnCTCUnQinQB) dataProvider.getLanData();
                if (lanData.portSrvs != null) {
                    for (LANPortSrv_5116_UnCTCUnQinQB portSrv : lanData.portSrvs) {
                        // These types hold one flat rule list per port. That list is wrapped in a
                        // single RuleGrp whose entries count comes from numOfPortBindingRules,
                        // giving one row per port.
                        RuleGrp ruleGrp = new RuleGrp();
                        ruleGrp.entries = (byte) portSrv.numOfPortBindingRules;
                        ruleGrp.rules = portSrv.bindingRules;
                        mapPortBindRule.put((int) portSrv.portNo, new RuleGrp[]{ruleGrp});
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ) {
                LANData_5116_UnCTCUnQinQ lanData = (LANData_5116_UnCTCUnQinQ) dataProvider.getLanData();
                if (lanData.portSrvs != null) {
                    for (LANPortSrv_5116_UnCTCUnQinQ portSrv : lanData.portSrvs) {
                        RuleGrp ruleGrp = new RuleGrp();
                        ruleGrp.entries = (byte) portSrv.numOfPortBindingRules;
                        ruleGrp.rules = portSrv.bindingRules;
                        mapPortBindRule.put((int) portSrv.portNo, new RuleGrp[]{ruleGrp});
                    }
                }
            } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
                LANData_5116_CTCUnQinQ lanData = (LANData_5116_CTCUnQinQ) dataProvider.getLanData();
                if (lanData.portSrvs != null) {
                    for (LANPortSrv_5116_CTCUnQinQ portSrv : lanData.portSrvs) {
                        mapPortBindRuleCtc.put((int) portSrv.portNo, portSrv.bindingRules);
                    }
                }
            }

            /*handler LanData*/
            Vector<Object[]> vecData = new Vector<>();
            // Each rule group becomes its own row, so a port with three groups yields three rows
            // that all carry that port number in column 0. Null group arrays are skipped.
            if (!mapPortBindRule.isEmpty()) {
                for (Entry<Integer, RuleGrp[]> entry : mapPortBindRule.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    for (RuleGrp ruleGrp : entry.getValue()) {
                        Object[] objs = ruleGrpToArray(ruleGrp);
                        objs[0] = entry.getKey();
                        vecData.add(objs);
                    }
                }
            } else if (!mapPortBindRuleCtc.isEmpty()) {
                for (Entry<Integer, RuleGrpCTC[]> entry : mapPortBindRuleCtc.entrySet()) {

                    if (entry.getValue() == null) {
                        continue;
                    }
                    for (RuleGrpCTC ruleGrp : entry.getValue()) {
                        Object[] objs = ruleGrpCTCToArray(ruleGrp);
                        objs[0] = entry.getKey();
                        vecData.add(objs);
                    }
                }
            }

            // Each Object[] in vecData already has mapCols.size() slots. Since data has exactly
            // vecData.size() elements, toArray fills it with those row arrays.
            Object[][] data = new Object[vecData.size()][mapCols.size()];
            vecData.toArray(data);
            String[] colNames = new String[mapCols.size()];
            int i = 0;
            for (ColumnInfo columnInfo : mapCols.values()) {
                colNames[i] = columnInfo.name;
                i++;
            }
            // The model's internal row vectors built here are what addRow and getPortBind later
            // reach through getDataVector.
            setDataVector(data, colNames);
        }
    }

    /**
     * Builds a non-CTC row with only the rules slot (index 1) set; the caller fills column 0 with
     * the port.
     */
    private Object[] ruleGrpToArray(RuleGrp ruleGrp) {
        Object[] objs = new Object[mapCols.size()];
        objs[1] = ruleGrp.rules;
        return objs;
    }

    /**
     * Lays a CTC group out in the five-column order (precedence, queue, Ethernet priority, then
     * rules) and leaves index 0 for the port number.
     */
    private Object[] ruleGrpCTCToArray(RuleGrpCTC ruleGrp) {
        Object[] objs = new Object[mapCols.size()];
        objs[1] = ruleGrp.pPrecedence;
        objs[2] = ruleGrp.queueMapped;
        objs[3] = ruleGrp.ethernetPriority;
        objs[4] = ruleGrp.rules;
        return objs;
    }

    /**
     * Reverses the two array builders; isCTC, not the row content, decides which bean is created.
     * When the rules cell is null the group keeps its default rules and entries; otherwise entries
     * is the rule count cast to byte.
     */
    private BaseDataBean arrayToBean(Vector<Object> vecObjs) {
        if (!isCTC) {
            RuleGrp ruleGrp = new RuleGrp();
            if (vecObjs.get(1) != null) {
                ruleGrp.rules = (Rule[]) vecObjs.get(1);
                ruleGrp.entries = (byte) ruleGrp.rules.length;
            }
            return ruleGrp;
        } else {
            RuleGrpCTC ruleGrp = new RuleGrpCTC();
            // Columns 1 to 3 must hold values whose toString parses as a byte, so Integer 7
            // becomes 7. A null cell, or text such as a label, throws here.
            ruleGrp.pPrecedence = Byte.valueOf(vecObjs.get(1).toString());
            ruleGrp.queueMapped = Byte.valueOf(vecObjs.get(2).toString());
            ruleGrp.ethernetPriority = Byte.valueOf(vecObjs.get(3).toString());
            if (vecObjs.get(4) != null) {
                ruleGrp.rules = (Rule[]) vecObjs.get(4);
                ruleGrp.entries = (byte) ruleGrp.rules.length;
            }
            return ruleGrp;
        }
    }

    @Override
    public void addRow(int number) {
        for (int i = 0; i < number; i++) {
            Object[] objs;
            if (isCTC) {
                RuleGrpCTC rulGrp = new RuleGrpCTC();
                // New CTC rows start with precedence 1, the lowest entry of the precedence option
                // list.
                rulGrp.pPrecedence = 1;
                objs = ruleGrpCTCToArray(rulGrp);
            } else {
                objs = ruleGrpToArray(new RuleGrp());
            }
            objs[0] = 1;
            Vector<Object> vecObjs = new Vector<>(objs.length);
            vecObjs.addAll(Arrays.asList(objs));
            // Rows go straight into the data vector, so no per-row insert events are raised; the
            // single fireTableDataChanged below covers them.
            getDataVector().add(vecObjs);
        }
        fireTableDataChanged();
    }

    @Override
    public void addBatchRow(int number) {
        addRow(number);
    }

    /**
     * Groups every row by the integer parsed from column 0. Rows with ports 2, 1, 2 give key 2
     * with two beans in row order and key 1 with one. The HashMap keeps no port order, and an
     * empty table returns an empty map.
     */
    public Map<Integer, ArrayList<BaseDataBean>> getPortBind() {
        Map<Integer, ArrayList<BaseDataBean>> mapPortBind = new HashMap<>();
        for (int i = 0; i < getRowCount(); i++) {
            Vector<Object> vecObjs = (Vector<Object>) getDataVector().get(i);
            int portNo = Integer.valueOf(vecObjs.get(0).toString());
            if (!mapPortBind.containsKey(portNo)) {
                mapPortBind.put(portNo, new ArrayList<BaseDataBean>());
            }
            mapPortBind.get(portNo).add(arrayToBean(vecObjs));
        }
        return mapPortBind;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Stored cells hold raw values; this method only changes what is returned for display.
        Object obj = super.getValueAt(row, col);
        ColumnInfo columnInfo = mapCols.get(col);
        // Option columns return the NameValue whose value matches the cell's text, so a cell
        // holding 3 shows the entry with value "3". The cell must be non-null on this path.
        if (columnInfo != null && columnInfo.vecOptions != null) {
            obj = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
        } else if (((isCTC && col == 4) || (!isCTC && col == 1)) && obj != null) {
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
        // Returns the constant 8, whatever the current row count or port count.
        return 8;
    }

    /**
     * Resolves the helper through the default Lookup and asks it for the identifiers of one port
     * of this ONT, collected into list. Only a success code with exactly one result returns that
     * FlagBean; any other outcome passes the code to showAlerMsgLater and returns null.
     */
    private FlagBean getOntPortNoIdentifier(OntBean ontBean, PortBean portBean) {
        IFlagSettingHelper helper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
        List<FlagBean> list = new ArrayList<>();
        ErrorCode errorCode = helper.getObjectIdentifier(ClientInfoFactory.create(0), ontBean.getId(), portBean.getPortNo(), list);
        if (ErrorCodeUtil.isSuccess(errorCode) && list.size() == 1) {
            return list.get(0);
        } else {
            ErrorCodeUtil.showAlerMsgLater(errorCode);
        }
        return null;
    }

    /**
     * Prefers the port's non-empty identifier and otherwise falls back to the port's own name, so
     * a failed lookup still yields a label.
     */
    private String getLanPortName(OntBean ont, PortBean portBean) {
        FlagBean flagBean = getOntPortNoIdentifier(ont, portBean);
        if (flagBean != null && !flagBean.getIdentifier().isEmpty()) {
            return flagBean.getIdentifier();
        }
        return portBean.getPortName();
    }

}

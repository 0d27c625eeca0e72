/*
 * Builds the LAN port basic-settings table for one device family, and chooses columns, row
 * contents and the outgoing data structure by the protocol type that the data provider reports.
 * appendCols adds the type-specific columns from index 5 up. getDataArray fetches the port service
 * object for ports 1..n and flattens its fields into cells, several of them as " / "-joined
 * strings. getValueAt rewrites some of those strings for display only. getLanData reverses the
 * flattening, parsing the raw row vectors into new port service objects inside a clone of the
 * provider's LAN data, so column indices must agree across all four methods.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.openide.util.Lookup;

import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANData_5516_GPONOld;
import lanmeza.onuport.LANPortSrvBasic_5516;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;
import lanmeza.onuport.PortBiz_5516_GPONOld;
import lanmeza.onuport.RuleGrp;
import lanmeza.onuport.RuleGrpCTC;

/** ONU LAN端口基本信息表格模型类（AN5516型） */
public class LanPortBasic5516TableModel extends LanPortBasicTableModel {

    public LanPortBasic5516TableModel(ONUBizDataProvider dataProvider) {
        super(true, dataProvider);
    }

    /** 表格Header的追加信息(Column) */
    @Override
    protected void appendCols() {
        // Each column key added here must match the cell index written in getDataArray and read
        // back in getLanData. Row width in getDataArray is mapCols.size(), so a protocol type
        // matching no branch adds no extra columns.
        if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONOld) {
            mapCols.put(5, new com.welmerex.component.batchmodifyex.ColumnInfo(5, bundle.getString("RateLimit"), 150, new RateLimitCellEditor()));
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONNew) {
            mapCols.put(5, new com.welmerex.component.batchmodifyex.ColumnInfo(5, bundleThis.getString("igmpInfo"), 180, new IGMPCellEditor()));
            // The GPONNew type shares the EPONUnCTCB service classes used in getDataArray and
            // getLanData, and puts bandwidth at column 6 rather than 8.
            mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, bundle.getString("BoardwidthSet"), 150, new BandwidthThreeCellEditor()));
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
            mapCols.put(5, new com.welmerex.component.batchmodifyex.ColumnInfo(5, bundleThis.getString("igmpInfo"), 180, new IGMPCellEditor()));
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC) {
            mapCols.put(5, new com.welmerex.component.batchmodifyex.ColumnInfo(5, bundleThis.getString("igmpInfo"), 180, new IGMPCellEditor()));
            // setPolicingToArray and getPolicingFromVector are both given start index 6, and
            // getValueAt treats 6 and 7 as the enable-flagged policing cells, so these two columns
            // must stay adjacent at 6 and 7.
            mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, bundle.getString("PolicingState"), 160, new PolicingStateCellEditor()));
            mapCols.put(7, new com.welmerex.component.batchmodifyex.ColumnInfo(7, bundle.getString("DSPolicingState"), 160,
                    new DSPolicingStateCellEditor()));
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C) {
            mapCols.put(5, new com.welmerex.component.batchmodifyex.ColumnInfo(5, bundleThis.getString("igmpInfo"), 180, new IGMPCellEditor()));
            mapCols.put(6, new com.welmerex.component.batchmodifyex.ColumnInfo(6, bundle.getString("PolicingState"), 160, new PolicingStateCellEditor()));
            mapCols.put(7, new com.welmerex.component.batchmodifyex.ColumnInfo(7, bundle.getString("DSPolicingState"), 160,
                    new DSPolicingStateCellEditor()));
            // Only the 07C type has a column 8. Its bandwidth cell is parsed back from index 8 in
            // getLanData.
            mapCols.put(8, new com.welmerex.component.batchmodifyex.ColumnInfo(8, bundle.getString("BoardwidthSet"), 220, new BandwidthFiveCellEditor()));
        }

    }

    /** 获取原始的表格模型数据 */
    @Override
    protected Object[][] getDataArray() {
        // There is one row per entry in the provider's LAN port list. Row i is filled from port
        // number i + 1, so the provider must hold a service for every port from 1 to the list
        // size.
        Object[][] data = new Object[dataProvider.getLstLanPorts().size()][mapCols.size()];
        if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONOld) {
            for (int i = 0; i < data.length; i++) {
                // Each branch casts to the service class that matches its protocol type. If the
                // provider holds another class, this throws ClassCastException.
                LANPortSrv_5516_GPONOld portSrv = (LANPortSrv_5516_GPONOld) dataProvider.getLANPortSrvByPortNo(i + 1);
                data[i] = new Object[mapCols.size()];
                data[i][0] = portSrv.portNO; // 端口号
                // Unlike set5516BasicInfoToArray, this old-GPON branch always takes the name from
                // the port list by row index and never consults flag identifiers.
                data[i][1] = dataProvider.getLstLanPorts().get(i).getPortName(); // 端口名称
                data[i][2] = portSrv.bEnabled; // 端口使能
                data[i][3] = portSrv.bFlowControl; // 流控使能
                // Three values are packed into one cell. For example, auto-negotiation 1, speed 2
                // and duplex 1 give "1 / 2 / 1", which getLanData splits back at " / " in the same
                // order.
                data[i][4] = portSrv.bAutoNegotiation + " / " + portSrv.speed + " / " + portSrv.duplex;
                // The leading value is the enable flag. For example, "1 / 1000 / 2000" is
                // displayed by getValueAt as "1000 / 2000", while a flag other than "1" shows the
                // no-rate-limit text.
                data[i][5] = portSrv.bEnablePortRateLimit + " / " + portSrv.upstreamPortRateLimit + " / " + portSrv.downstreamPortRateLimit;
            }
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONNew) {
            for (int i = 0; i < data.length; i++) {
                LANPortSrv_5516_EPONUnCTCB portSrv = (LANPortSrv_5516_EPONUnCTCB) dataProvider.getLANPortSrvByPortNo(i + 1);
                data[i] = new Object[mapCols.size()];
                // The helper fills cells 0 to 4: port number, display name, then the shared basic
                // fields from index 2.
                set5516BasicInfoToArray(portSrv.basicParm, data[i]);
                data[i][5] = IGMPCellEditor.beanToString(portSrv.igmp);
                data[i][6] = BandwidthThreeCellEditor.beanToString(portSrv.Bandwidth);
            }
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
            for (int i = 0; i < data.length; i++) {
                LANPortSrv_5516_EPONUnCTC portSrv = (LANPortSrv_5516_EPONUnCTC) dataProvider.getLANPortSrvByPortNo(i + 1);
                data[i] = new Object[mapCols.size()];
                set5516BasicInfoToArray(portSrv.basicParm, data[i]);
                data[i][5] = IGMPCellEditor.beanToString(portSrv.igmp);
            }
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC) {
            for (int i = 0; i < data.length; i++) {
                LANPortSrv_5516_EPONCTC portSrv = (LANPortSrv_5516_EPONCTC) dataProvider.getLANPortSrvByPortNo(i + 1);
                data[i] = new Object[mapCols.size()];
                set5516BasicInfoToArray(portSrv.basicParm, data[i]);
                data[i][5] = IGMPCellEditor.beanToString(portSrv.igmp);
                // Writes the policing values into cells 6 and 7, matching the two policing columns
                // added for this type.
                setPolicingToArray(portSrv.policing, data[i], 6);
            }
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C) {
            for (int i = 0; i < data.length; i++) {
                LANPortSrv_5516_07C portSrv = (LANPortSrv_5516_07C) dataProvider.getLANPortSrvByPortNo(i + 1);
                data[i] = new Object[mapCols.size()];
                set5516BasicInfoToArray(portSrv.basicParm, data[i]);
                data[i][5] = IGMPCellEditor.beanToString(portSrv.igmp);
                setPolicingToArray(portSrv.policing, data[i], 6);
                // The bandwidth bean on this class is the field named bindWidth.
                data[i][8] = BandwidthFiveCellEditor.beanToString(portSrv.bindWidth);
            }

        }
        // For an unmatched protocol type, every row is left as an array of nulls of width
        // mapCols.size().
        return data;
    }

    /** 根据不同的信息，格式化获取的表格内容 */
    @Override
    public Object getValueAt(int row, int col) {
        // Takes the stored cell unchanged. Only the returned value is rewritten below, so the
        // stored " / " string stays intact for getLanData, which reads getDataVector directly.
        Object obj = super.getValueAt(row, col);
        if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONOld) {
            if (col == 5) {
                // Example: "1 / 1000 / 2000" splits to items[0] = "1", so the leading "1 / " is
                // removed and "1000 / 2000" is shown. Any other flag, such as "0", shows the
                // localized no-rate-limit text instead.
                String[] items = obj.toString().split(" / ");
                String isEnabled = items[0];
                if (!isEnabled.equals("1")) {
                    obj = bundleThis.getString("noRateLimit");
                } else {
                    // The flag is used inside a regular expression anchored at the start, so only
                    // the first leading "flag / " is stripped and the rest of the string is kept
                    // as is.
                    obj = obj.toString().replaceFirst("^" + items[0] + " / ", ""); // 去掉是否启用的标志
                }
            }
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC || dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C) {
            // The upstream and downstream policing cells follow the same enable-flag rule as the
            // rate-limit cell, but a disabled flag shows the localized "Disable" text.
            if (col == 6 || col == 7) {
                String[] items = obj.toString().split(" / ");
                String isEnabled = items[0];
                if (!isEnabled.equals("1")) {
                    obj = bundle.getString("Disable");
                } else {
                    obj = obj.toString().replaceFirst("^" + items[0] + " / ", ""); // 去掉是否启用的标志
                }
            }
        }

        return obj;
    }

    /** 获取表格中更改的数据 */
    @Override
    public BaseDataBean getLanData(Map<Integer, ArrayList<BaseDataBean>> mapPortBiz, Map<Integer, ArrayList<BaseDataBean>> mapPortBind) {
        // Each branch starts from a clone of the provider's LAN data, so fields not set here keep
        // their loaded values. The port count and port array are then replaced from the current
        // table rows. Cells are read from getDataVector, so the display rewrite in getValueAt is
        // not applied here.
        if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONOld) {
            LANData_5516_GPONOld lanData = (LANData_5516_GPONOld) dataProvider.getLanData().clone();
            // The row count is narrowed to short for the port-count field.
            lanData.numberOfLANPort = (short) getRowCount();
            lanData.portSvrs = new LANPortSrv_5516_GPONOld[getRowCount()];
            for (int i = 0; i < getRowCount(); i++) {
                @SuppressWarnings("unchecked")
                Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);
                LANPortSrv_5516_GPONOld portSrv = new LANPortSrv_5516_GPONOld();
                // The length field is taken from getSize() of the newly constructed service
                // object, minus two.
                portSrv.bytesOfLANPort = (short) (portSrv.getSize() - 2);
                // The port number is parsed as a Byte and then widened to short. Text above 127 or
                // not numeric throws NumberFormatException.
                portSrv.portNO = (short) Byte.valueOf(vecObj.get(0).toString()).byteValue();
                portSrv.bEnabled = Byte.valueOf(vecObj.get(2).toString());
                portSrv.bFlowControl = Byte.valueOf(vecObj.get(3).toString());
                // The cell must have exactly the three-part "a / b / c" form built in
                // getDataArray. With fewer parts, the index reads below throw.
                String[] items = vecObj.get(4).toString().split(" / ");
                portSrv.bAutoNegotiation = Byte.valueOf(items[0]);
                portSrv.speed = Byte.valueOf(items[1]);
                portSrv.duplex = Byte.valueOf(items[2]);
                items = vecObj.get(5).toString().split(" / ");
                portSrv.bEnablePortRateLimit = Byte.valueOf(items[0]);
                // The two rate limits are parsed as Integer, unlike the Byte-sized flag before
                // them.
                portSrv.upstreamPortRateLimit = Integer.valueOf(items[1]);
                portSrv.downstreamPortRateLimit = Integer.valueOf(items[2]);

                // mapPortBiz is keyed by the int port number and is read without a null check. A
                // port with no entry keeps the new object's default business count and array.
                ArrayList<BaseDataBean> lstPortBiz = mapPortBiz.get((int) portSrv.portNO);
                if (lstPortBiz != null) {
                    portSrv.numOfPortBiz = (short) lstPortBiz.size();
                    portSrv.portBizs = new PortBiz_5516_GPONOld[portSrv.numOfPortBiz];
                    for (int j = 0; j < portSrv.portBizs.length; j++) {
                        portSrv.portBizs[j] = (PortBiz_5516_GPONOld) lstPortBiz.get(j);
                        // Only this old-GPON branch renumbers services, setting them 1..n in list
                        // order. It writes onto the same bean objects held in the caller's list.
                        portSrv.portBizs[j].serverceNo = (short) (j + 1);
                    }
                }

                lanData.portSvrs[i] = portSrv;
            }
            return lanData;
        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_GPONNew) {
            // GPONNew builds the EPONUnCTCB data structure, mirroring the service class used in
            // getDataArray.
            LANData_5516_EPONUnCTCB lanData = (LANData_5516_EPONUnCTCB) dataProvider.getLanData().clone();
            lanData.numberOfLANPort = (short) getRowCount();
            lanData.portSvrs = new LANPortSrv_5516_EPONUnCTCB[getRowCount()];
            for (int i = 0; i < getRowCount(); i++) {

                @SuppressWarnings("unchecked")
                Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);
                LANPortSrv_5516_EPONUnCTCB portSrv = new LANPortSrv_5516_EPONUnCTCB();

                // Parses cells 0 and 2 onward back into a basic-parameter object. The port number
                // found there is then the key for both maps.
                portSrv.basicParm = get5516BasicInfoFromVector(vecObj);
                portSrv.igmp = IGMPCellEditor.stringToBean(vecObj.get(5).toString());
                portSrv.Bandwidth = BandwidthThreeCellEditor.stringToBean(vecObj.get(6).toString());

                ArrayList<BaseDataBean> lstPortBiz = mapPortBiz.get((int) portSrv.basicParm.portNO);
                if (lstPortBiz != null) {
                    portSrv.numOfService = (short) lstPortBiz.size();
                    portSrv.portBizs = new PortBiz_5516_EPONUnCTCB[portSrv.numOfService];
                    for (int j = 0; j < portSrv.portBizs.length; j++) {
                        portSrv.portBizs[j] = (PortBiz_5516_EPONUnCTCB) lstPortBiz.get(j);
                    }
                }

                // mapPortBind may be null. The binding rules are then left at the new object's
                // defaults, whereas mapPortBiz is always dereferenced.
                if (mapPortBind != null) {
                    ArrayList<BaseDataBean> lstPortBind = mapPortBind.get((int) portSrv.basicParm.portNO);
                    if (lstPortBind != null) {
                        portSrv.numOfPortBindingRules = (short) lstPortBind.size();
                        // The non-CTC types hold RuleGrp binding rules. Each list entry must be
                        // that class or the cast throws.
                        portSrv.bindingRules = new RuleGrp[portSrv.numOfPortBindingRules];
                        for (int j = 0; j < portSrv.bindingRules.length; j++) {
                            portSrv.bindingRules[j] = (RuleGrp) lstPortBind.get(j);
                        }
                    }
                }

                lanData.portSvrs[i] = portSrv;
            }
            return lanData;

        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
            LANData_5516_EPONUnCTC lanData = (LANData_5516_EPONUnCTC) dataProvider.getLanData().clone();
            lanData.numberOfLANPort = (short) getRowCount();
            lanData.portSvrs = new LANPortSrv_5516_EPONUnCTC[getRowCount()];
            for (int i = 0; i < getRowCount(); i++) {

                @SuppressWarnings("unchecked")
                Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);
                LANPortSrv_5516_EPONUnCTC portSrv = new LANPortSrv_5516_EPONUnCTC();

                portSrv.basicParm = get5516BasicInfoFromVector(vecObj);
                portSrv.igmp = IGMPCellEditor.stringToBean(vecObj.get(5).toString());

                ArrayList<BaseDataBean> lstPortBiz = mapPortBiz.get((int) portSrv.basicParm.portNO);
                if (lstPortBiz != null) {
                    portSrv.numOfService = (short) lstPortBiz.size();
                    portSrv.portBizs = new PortBiz_5516_EPONUnCTC[portSrv.numOfService];
                    for (int j = 0; j < portSrv.portBizs.length; j++) {
                        portSrv.portBizs[j] = (PortBiz_5516_EPONUnCTC) lstPortBiz.get(j);
                    }
                }

                if (mapPortBind != null) {
                    ArrayList<BaseDataBean> lstPortBind = mapPortBind.get((int) portSrv.basicParm.portNO);
                    if (lstPortBind != null) {
                        portSrv.numOfPortBindingRules = (short) lstPortBind.size();
                        portSrv.bindingRules = new RuleGrp[portSrv.numOfPortBindingRules];
                        for (int j = 0; j < portSrv.bindingRules.length; j++) {
                            portSrv.bindingRules[j] = (RuleGrp) lstPortBind.get(j);
                        }
                    }
                }

                lanData.portSvrs[i] = portSrv;
            }
            return lanData;

        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_EPONCTC) {
            LANData_5516_EPONCTC lanData = (LANData_5516_EPONCTC) dataProvider.getLanData().clone();
            lanData.numberOfLANPort = (short) getRowCount();
            lanData.portSvrs = new LANPortSrv_5516_EPONCTC[getRowCount()];
            for (int i = 0; i < getRowCount(); i++) {

                @SuppressWarnings("unchecked")
                Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);
                LANPortSrv_5516_EPONCTC portSrv = new LANPortSrv_5516_EPONCTC();

                portSrv.basicParm = get5516BasicInfoFromVector(vecObj);
                portSrv.igmp = IGMPCellEditor.stringToBean(vecObj.get(5).toString());
                // Reads both policing cells starting at index 6, the reverse of setPolicingToArray
                // in getDataArray.
                portSrv.policing = getPolicingFromVector(vecObj, 6);

                ArrayList<BaseDataBean> lstPortBiz = mapPortBiz.get((int) portSrv.basicParm.portNO);
                if (lstPortBiz != null) {
                    portSrv.numOfService = (short) lstPortBiz.size();
                    portSrv.portBizs = new PortBiz_5516_EPONCTC[portSrv.numOfService];
                    for (int j = 0; j < portSrv.portBizs.length; j++) {
                        portSrv.portBizs[j] = (PortBiz_5516_EPONCTC) lstPortBiz.get(j);
                    }
                }

                if (mapPortBind != null) {
                    ArrayList<BaseDataBean> lstPortBind = mapPortBind.get((int) portSrv.basicParm.portNO);
                    if (lstPortBind != null) {
                        portSrv.numOfPortBindingRules = (short) lstPortBind.size();
                        // The CTC and 07C types use RuleGrpCTC binding rules instead of RuleGrp.
                        portSrv.bindingRules = new RuleGrpCTC[portSrv.numOfPortBindingRules];
                        for (int j = 0; j < portSrv.bindingRules.length; j++) {
                            portSrv.bindingRules[j] = (RuleGrpCTC) lstPortBind.get(j);
                        }
                    }
                }

                lanData.portSvrs[i] = portSrv;
            }
            return lanData;

        } else if (dataProvider.getLanProtocalType() == LANProtocalType.TYPE_5516_07C) {
            LANData_5516_07C lanData = (LANData_5516_07C) dataProvider.getLanData().clone();
            lanData.numberOfLANPort = (short) getRowCount();
            lanData.portSvrs = new LANPortSrv_5516_07C[getRowCount()];
            for (int i = 0; i < getRowCount(); i++) {

                @SuppressWarnings("unchecked")
                Vector<Object> vecObj = (Vector<Object>) getDataVector().get(i);
                LANPortSrv_5516_07C portSrv = new LANPortSrv_5516_07C();

                portSrv.basicParm = get5516BasicInfoFromVector(vecObj);
                portSrv.igmp = IGMPCellEditor.stringToBean(vecObj.get(5).toString());
                portSrv.policing = getPolicingFromVector(vecObj, 6);
                // Parses column 8, present only for the 07C type, back into the bandwidth bean.
                portSrv.bindWidth = BandwidthFiveCellEditor.stringToBean(vecObj.get(8).toString());

                ArrayList<BaseDataBean> lstPortBiz = mapPortBiz.get((int) portSrv.basicParm.portNO);
                if (lstPortBiz != null) {
                    portSrv.numOfService = (short) lstPortBiz.size();
                    portSrv.portBizs = new PortBiz_5516_07C[portSrv.numOfService];
                    for (int j = 0; j < portSrv.portBizs.length; j++) {
                        portSrv.portBizs[j] = (PortBiz_5516_07C) lstPortBiz.get(j);
                    }
                }

                if (mapPortBind != null) {
                    ArrayList<BaseDataBean> lstPortBind = mapPortBind.get((int) portSrv.basicParm.portNO);
                    if (lstPortBind != null) {
                        portSrv.numOfPortBindingRules = (short) lstPortBind.size();
                        portSrv.bindingRules = new RuleGrpCTC[portSrv.numOfPortBindingRules];
                        for (int j = 0; j < portSrv.bindingRules.length; j++) {
                            portSrv.bindingRules[j] = (RuleGrpCTC) lstPortBind.get(j);
                        }
                    }
                }

                lanData.portSvrs[i] = portSrv;
            }
            return lanData;

        }
        // Returned for any protocol type without a branch above.
        return null;
    }

    /** 设置5516的基本信息（含端口号、含名称） */
    private void set5516BasicInfoToArray(LANPortSrvBasic_5516 basicInfo, Object[] objects) {
        // The port number read from the service object is used as a 1-based index into the
        // provider's port list. Port 1 maps to element 0, so a number of 0 or above the list size
        // throws IndexOutOfBoundsException.
        objects[0] = basicInfo.portNO; // 端口号
        List<PortBean> lstPortBean = dataProvider.getLstLanPorts();
        OntBean ont = dataProvider.getOntBean();
        // The flag lookup runs once per row. A non-null flag with a non-empty identifier replaces
        // the port name, and a null or empty result falls back to the list's port name.
        FlagBean flagBean = getOntPortNoIdentifier(ont, lstPortBean.get((basicInfo.portNO - 1)));
        if (null != flagBean && !flagBean.getIdentifier().isEmpty()) {
            objects[1] = flagBean.getIdentifier(); // 端口名称
        } else {
            objects[1] = dataProvider.getLstLanPorts().get((basicInfo.portNO - 1)).getPortName(); // 端口名称
        }

        // The shared basic fields start at cell 2, after the number and name cells.
        setBasicInfoToArray(basicInfo.info, objects, 2);
    }

    /** 从表格中获取5516的基本信息 */
    private LANPortSrvBasic_5516 get5516BasicInfoFromVector(Vector<Object> vecObj) {
        LANPortSrvBasic_5516 basicInfo = new LANPortSrvBasic_5516();
        // As in the old-GPON branch, the length field comes from getSize() of the new object minus
        // two.
        basicInfo.bytesOfLANPort = (short) (basicInfo.getSize() - 2);
        // The port number is read from cell 0 as a Byte. Cell 1, the name, is display-only and is
        // not read back.
        basicInfo.portNO = Byte.valueOf(vecObj.get(0).toString());
        // Reads the shared basic fields starting at cell 2, the same offset used by
        // setBasicInfoToArray.
        basicInfo.info = getBasicInfoFromVector(vecObj, 2);
        return basicInfo;
    }

    /** 5516的端口使用 */
    @Override
    public FlagBean getOntPortNoIdentifier(OntBean ontBean, PortBean portBean) {
        // The flag helper is resolved through the NetBeans default Lookup on each call.
        IFlagSettingHelper helper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
        List<FlagBean> list = new ArrayList<FlagBean>();
        // The helper fills the list for this ONT id and port number and returns an error code
        // describing the lookup.
        ErrorCode errorCode = helper.getObjectIdentifier(ClientInfoFactory.create(0), ontBean.getId(), portBean.getPortNo(), list);
        // A result is returned only when the lookup succeeds and yields exactly one flag.
        if (ErrorCodeUtil.isSuccess(errorCode) && list.size() == 1) {
            return list.get(0);
        }
        // This is reached on failure, and also on success with zero or several flags, passing the
        // same error code in every case. The null return makes set5516BasicInfoToArray fall back
        // to the port name.
        ErrorCodeUtil.showAlerMsgLater(errorCode);
        return null;
    }
}

/*
 * Presents an ONU's voice ports as an editable Swing table and turns the edited rows back into a
 * voice-service bean for the device. The constructor builds the column set from three inputs: the
 * provider's voice protocol type, the 5116 QinQ switch and the device's voice capability. It then
 * fills the rows through getDataArray, which fetches each port's bean from ONUBizDataProvider and
 * flattens it with beanToArray. Cells hold raw numbers; getValueAt maps option columns to
 * NameValue entries, and isCellEditable gates editing on the in-use or SVLAN-enable cell.
 * getVoiceData reverses the flattening on a clone of the provider's voice data and returns it only
 * if OnuportValidator accepts it, with every index-based method relying on the is5516 and
 * isUnQiniQ flags fixed in the constructor.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.VoiceProtocalType;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

import lanmeza.onuport.VoicePortCommon;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

/**
 * Table model that publishes its ColumnInfo map through IColumnInfoProvider, so views read column
 * labels, option lists and numeric ranges from the same map the model indexes cells by.
 */
public class VoicePortTableModel extends DefaultTableModel implements
            IColumnInfoProvider {
    /**
     * Column titles come mostly from the LANPortSrvBasicPanel bundle; the port-name, in-use and
     * SVLAN-enable labels come from the LanPortBasicTableModel bundle below.
     */
    private ResourceBundle      bundle     = ResourceManager
                                                   .getBundle(LANPortSrvBasicPanel.class);
    private ResourceBundle      bundleThis = ResourceManager
                                                   .getBundle(LanPortBasicTableModel.class);

    private ONUBizDataProvider  dataProvider;

    /**
     * Keyed by column index; every put uses the current size as the key, so insertion order
     * matches index order and the constructor can read titles straight from values().
     */
    protected Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();

    /**
     * True for the AN5516 protocol type; when false, an in-use column is inserted at index 2 and
     * every later column shifts by one, which the padding in the array helpers mirrors.
     */
    private boolean is5516 = true;
    /**
     * Set when the provider's 5116 QinQ switch is closed; the SVLAN, COS, fax-control and billing
     * columns are then left out, giving a shorter layout.
     */
    private boolean isUnQiniQ = false;

    public VoicePortTableModel(ONUBizDataProvider dataProvider) {
        // Upper bound for the VLAN ID and SVLAN ID columns, raised to 4096 when the platform
        // loader's test mode is on.
        int maxVlan = 4085;
        if(PlatFormLoaderFilter.isTestEnabled()) {
            maxVlan = 4096;
        }
        this.dataProvider = dataProvider;
        is5516 = dataProvider.getVoiceProtocalType() == VoiceProtocalType.TYPE_AN5516;

        // Stays true when no capability bean or capability is found, so the NGN V4 user-index map
        // is used unless the device reports a voice config version other than 1.
        boolean hasVoiceCapability = true;

        //通过设备能力项判断是否支持 NGNV4
        DeviceCapabilityBean cap = NmWindowManager.getDefault().getNmFrame(dataProvider.getOntBean().getNeId())
                .getObjectService().getData(DeviceCapabilityBean.class);
        if (cap!=null && cap.getCapability()!=null) {
            hasVoiceCapability = cap.getCapability().getVoiceCfgVersion() == 1;
        }

        //先处理不一样的部分
        mapCols.put(0, new ColumnInfo(0, bundle.getString("PortNo"), 68));
        mapCols.put(1, new ColumnInfo(1, bundleThis.getString("portName"), 88));
        // For 5116 layouts the zero user index is shown as an empty label; its stored value is "0"
        // in both cases.
        String zeroDisplayStr = "0";
        if(!is5516) {
            zeroDisplayStr = "";
            Vector<NameValue> vecUse = new Vector<NameValue>();
            vecUse.add(new NameValue(bundleThis
                    .getString("use_true"), "1"));
            vecUse.add(new NameValue(bundleThis
                    .getString("use_false"), "0"));
            // Only non-5516 layouts get the in-use column at index 2, with options "1" and "0";
            // beanToArray fills it from the port number and isCellEditable uses it to lock the
            // rest of the row.
            mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
                    bundle.getString("InUse"), 80, vecUse));
            is5516 = false;
        }
        //如果有V4那么用V4
        Vector<NameValue> vecPhoneNum = new Vector<NameValue>();
        // User-index options are the zero entry, then the keys of either the NGN V4 or the NGN
        // map, then the V5 map keys, each using the same text as label and value.
        vecPhoneNum.add(new NameValue(zeroDisplayStr,"0"));
        if(hasVoiceCapability) {
            for(Long pho:dataProvider.getMapVoiceUserIndexNGNV4().keySet()){
                String str = pho+"";
                vecPhoneNum.add(new NameValue(str, str));
            }
        }
        else {
            for(Long pho:dataProvider.getMapVoiceUserIndexNGN().keySet()){
                String str = pho+"";
                vecPhoneNum.add(new NameValue(str, str));
            }

        }
        for(Long pho:dataProvider.getMapVoiceUserIndexV5().keySet()){
            String str = pho+"";
            vecPhoneNum.add(new NameValue(str, str));
        }
        mapCols
                .put(mapCols.size(),
                        new ColumnInfo(mapCols.size(),
                                bundle.getString("UserIndex"), 98,
                                vecPhoneNum));


        mapCols.put(mapCols.size(),
                        new ColumnInfo(mapCols.size(),
                                bundle.getString("VLANID"), 80, 0L, maxVlan));

        //外层VLAN
        Vector<NameValue> vecEnable = new Vector<NameValue>();
        vecEnable.add(new NameValue(bundle.getString("Enable"),"1"));
        vecEnable.add(new NameValue(bundle.getString("Disable"),"0"));
        // Computed for every protocol type, so the QinQ-only columns below depend on the switch,
        // not on is5516.
        isUnQiniQ = !dataProvider.isIs5116QinQSwitchOpen();

        if (!isUnQiniQ) {
            mapCols.put(mapCols.size(),
                new ColumnInfo(mapCols.size(),
                        bundleThis.getString("col.svlanEnable"), 80, vecEnable));

            mapCols.put(mapCols.size(),
                    new ColumnInfo(mapCols.size(),  "SVLAN ID", 80, 0L, maxVlan));

            // One option vector is shared by the outer and inner COS columns.
            Vector<NameValue> vecCos = ONUPortUtils.createCosOption();
                mapCols.put(mapCols.size(),
                        new ColumnInfo(mapCols.size(),
                                bundle.getString("OutterCos"), 80, vecCos));

                mapCols.put(mapCols.size(),
                        new ColumnInfo(mapCols.size(), bundle.getString("InnerCos"),
                                80, vecCos));
        }

        mapCols.put(mapCols.size(),
                new ColumnInfo(mapCols.size(),
                        bundle.getString("SlienceSp"), 80, vecEnable));

        mapCols.put(mapCols.size(),
                new ColumnInfo(mapCols.size(),
                        bundle.getString("EchoCancel"), 80, vecEnable));

        mapCols.put(mapCols.size(),
                new ColumnInfo(mapCols.size(),
                        bundle.getString("VoiceCodecMode"), 80, ONUPortUtils.createVoiceModeOption()));

        if (!isUnQiniQ) {
            //FaxControlMode
            mapCols.put(mapCols.size(),
                    new ColumnInfo(mapCols.size(),
                            bundle.getString("FaxControlMode"), 80,
                            ONUPortUtils.createFaxControlModeOption()));
        }

        mapCols.put(mapCols.size(),
                new ColumnInfo(mapCols.size(),
                        bundle.getString("FaxMode"), 80,
                        ONUPortUtils.createFaxModeOption()));

        mapCols.put(mapCols.size(),
                new ColumnInfo(mapCols.size(),
                        bundle.getString("DTMFMode"), 80, ONUPortUtils.createDTMFModeOption()));

        mapCols.put(mapCols.size(),
                new ColumnInfo(mapCols.size(), bundle.getString("InputGain"), 98,
                        -32L, 32L));

        mapCols.put(mapCols.size(),
            new ColumnInfo(mapCols.size(), bundle.getString("OutputGain"), 98, -32L,
                    32L));

        //billing
        if (!isUnQiniQ) {
            mapCols.put(mapCols.size(), new ColumnInfo(mapCols.size(),
                    bundle.getString("billingType"), 80, ONUPortUtils.createBillingTypeOption()));
        }

        // Titles are gathered in map order, which equals column index order, before the first data
        // load.
        String[] colNames = new String[mapCols.size()];
        int i = 0;
        for (ColumnInfo columnInfo : mapCols.values()) {
            colNames[i] = columnInfo.name;
            i++;
        }
        // getDataArray runs here, so the flags and mapCols must be complete before this call.
        this.setDataVector(getDataArray(), colNames);
    }

    /**
     * Rebuilds every row from the provider, replaces the whole data vector and reports rows 0 to
     * rowCount-1 as updated; the column set is not rebuilt, so the flags from construction still
     * apply.
     */
    public void refresh(){
        Object[][] objs = getDataArray();
        dataVector = (Vector) convertToVector(objs);
        fireTableRowsUpdated(0, getRowCount()-1);
    }

    /**
     * Builds one row per entry of the provider's voice-port list: row i holds the bean for port
     * number i+1 and the name of list entry i, so the list is taken to run in port order from 1.
     * The cast in each branch follows the flags, so the provider's beans must be VoicePort_5516,
     * VoicePortCommonUnQinQ or VoicePort_5116 to match.
     */
    private Object[][] getDataArray() {

        // The empty inner arrays are placeholders; each is replaced by beanToArray's full-width
        // row.
        Object[][] data = new Object[dataProvider.getLstVoicePorts().size()][0];
        List<PortBean> lstPortBean = dataProvider.getLstVoicePorts();
        OntBean ont = dataProvider.getOntBean();

        if(is5516) {
            for (int i = 0; i < data.length; i++) {
                VoicePort_5516 voicePort = (VoicePort_5516)dataProvider.getVoicePortSrvByPortNo(i+1);
                data[i] = beanToArray(voicePort);
                // Columns 0 and 1 are set after flattening: the port number, then a display name
                // that comes from a per-row identifier lookup.
                data[i][0] = (i+1);
                data[i][1] = getVoicePortName(ont, lstPortBean.get(i));

            }
        }
        else if(isUnQiniQ) {
            for (int i = 0; i < data.length; i++) {
                VoicePortCommonUnQinQ voicePort = (VoicePortCommonUnQinQ)dataProvider.getVoicePortSrvByPortNo(i+1);
                data[i] = beanToArray(voicePort);
                data[i][0] = (i+1);
                data[i][1] = getVoicePortName(ont, lstPortBean.get(i));

            }
        }
        else {
            for (int i = 0; i < data.length; i++) {
                VoicePort_5116 voicePort = (VoicePort_5116)dataProvider.getVoicePortSrvByPortNo(i+1);
                data[i] = beanToArray(voicePort);
                data[i][0] = (i+1);
                data[i][1] = getVoicePortName(ont, lstPortBean.get(i));

            }
        }
        return data;
    }

    /**
     * For 5516, columns from index 2 are editable except SVLAN ID at 5, which opens only while the
     * SVLAN-enable cell at 4 holds "1". Other layouts always allow the in-use cell at 2 and the
     * rest only while it holds "1"; a port read with port number 0 shows in-use 0, so its row is
     * locked apart from that cell.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if(is5516) {
            if(column < 2) {
                return false;
            }
            else if(column == 5) {//svlanID
                // getValueAt has already turned the option cell into a NameValue, so the raw value
                // is compared through its value field.
                return ((NameValue)getValueAt(row, 4)).value.equals("1");
            }

            return true;
        }

        if(column < 2) {
            return false;
        }
        else if(column == 2) {//是否使用列可编辑
            return true;
        }

        return ((NameValue)getValueAt(row, 2)).value.equals("1");

    }

    /**
     * Cells store raw values; for a column with an option list, the stored value's text is matched
     * against the options and that NameValue is returned, so a stored 1 in the silence column
     * comes back as the Enable entry. Range columns return the raw value unchanged.
     */
    @Override
    public Object getValueAt(int row, int col) {
        Object obj = super.getValueAt(row, col);
        ColumnInfo columnInfo = mapCols.get(col);
        if(columnInfo != null && columnInfo.vecOptions != null) {
            obj  = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
        }

        return obj;
    }

    /**
     * Starts from a clone of the provider's voice data and replaces only the port count and port
     * array, reading raw cells from getDataVector rather than getValueAt. Each cell is parsed from
     * its toString, so it must print as a plain number that fits a byte, except the user index,
     * which is parsed as a long. Returns null when validation fails.
     */
    public BaseDataBean getVoiceData() {
        if(is5516){
            VoiceServiceData_5516 voiceData = (VoiceServiceData_5516)dataProvider.getVoiceData().clone();
            // For 5516 every row is sent, so the port count equals the row count.
            voiceData.numOfVoicePort = (short)getRowCount();
            voiceData.voicePorts = new VoicePort_5516[getRowCount()];
            for(int i = 0; i < getRowCount(); i++) {
                Vector<Object> vecObj  = (getDataVector().get(i));
                VoicePort_5516 portSrv = new VoicePort_5516();
                portSrv.basicInfo = getBasicInfoFromVector(vecObj);
                // Fax control, billing and the two COS values sit outside VoicePortCommon, so they
                // are read here at their fixed 5516 indices.
                portSrv.faxControlMode = Byte.valueOf(vecObj.get(11).toString());
                portSrv.billingType = Byte.valueOf(vecObj.get(16).toString());

                portSrv.svlancos = Byte.valueOf(vecObj.get(6).toString());
                portSrv.cvlancos = Byte.valueOf(vecObj.get(7).toString());
                voiceData.voicePorts[i] = portSrv;
            }
            if(!checkValidation(voiceData)) {
                return null;
            }

            return voiceData;
        }else{
            if(!dataProvider.isIs5116QinQSwitchOpen()) {
                //如果是5116且为非QinQ版本
                VoiceServiceData_5116UnQinQ voiceData = (VoiceServiceData_5116UnQinQ)dataProvider.getVoiceData().clone();
                // Only rows whose in-use cell is "1" are kept; with rows marked 1, 0, 1 the array
                // holds two ports and numOfVoicePort is 2.
                List<VoicePortCommonUnQinQ> lstUsedPorts = new ArrayList<VoicePortCommonUnQinQ>();
                for(int i = 0; i < getRowCount(); i++) {
                    Vector<Object> vecObj  = (getDataVector().get(i));
                    // The row is parsed before the in-use check, so an unused row still needs
                    // parsable cells.
                    VoicePortCommonUnQinQ portSrv = getBasicInfoFromVectorUnQinQ(vecObj);

                    boolean isUse = vecObj.get(2).toString().equals("1");
                    if(isUse) {
                        lstUsedPorts.add(portSrv);
                    }
                }
                voiceData.numOfVoicePort = (short)lstUsedPorts.size();
                voiceData.voicePorts = new VoicePortCommonUnQinQ[voiceData.numOfVoicePort];
                lstUsedPorts.toArray(voiceData.voicePorts);
                if(!checkValidation(voiceData)) {
                    return null;
                }

                return voiceData;

            } else {
                VoiceServiceData_5116 voiceData = (VoiceServiceData_5116)dataProvider.getVoiceData().clone();

                //只发送在用的端口
                List<VoicePort_5116> lstUsedPorts = new ArrayList<VoicePort_5116>();
                for(int i = 0; i < getRowCount(); i++) {
                    Vector<Object> vecObj  = (getDataVector().get(i));
                    // The basic info is parsed for every row, but fax control and the COS values,
                    // one index past their 5516 positions, are read only for rows that will be
                    // sent.
                    VoicePort_5116 portSrv = new VoicePort_5116();
                    portSrv.basicInfo = getBasicInfoFromVector(vecObj);
                    boolean isUse = vecObj.get(2).toString().equals("1");
                    if(isUse) {
                        portSrv.faxControlMode = Byte.valueOf(vecObj.get(12).toString());
                        portSrv.svlancos = Byte.valueOf(vecObj.get(7).toString());
                        portSrv.cvlancos = Byte.valueOf(vecObj.get(8).toString());
                        lstUsedPorts.add(portSrv);
                    }
                }
                voiceData.numOfVoicePort = (short)lstUsedPorts.size();
                voiceData.voicePorts = new VoicePort_5116[voiceData.numOfVoicePort];
                lstUsedPorts.toArray(voiceData.voicePorts);
                if(!checkValidation(voiceData)) {
                    return null;
                }

                return voiceData;
            }

        }
    }

    /**
     * Repeats the constructor's capability lookup on each call, using the V4 check when the voice
     * config version is 1 or no capability is found, and the older check otherwise.
     */
    private boolean checkValidation(BaseDataBean voiceData) {
        boolean hasVoiceCapability = true;
        //通过设备能力项判断是否支持 NGNV4
        DeviceCapabilityBean cap = NmWindowManager.getDefault().getNmFrame(dataProvider.getOntBean().getNeId())
                .getObjectService().getData(DeviceCapabilityBean.class);
        if (cap!=null && cap.getCapability()!=null) {
            hasVoiceCapability = cap.getCapability().getVoiceCfgVersion() == 1;
        }

        if(hasVoiceCapability) {
            return OnuportValidator.checkVoiceDataV4(voiceData,
                dataProvider);
        }
        return OnuportValidator.checkVoiceData(voiceData,
                dataProvider);
    }

    @Override
    public Map<Integer, ColumnInfo> getMapCols() {
        return mapCols;
    }

    /**
     * Writes VoicePortCommon fields at their QinQ indices, shifted by one when the in-use column
     * exists. The fax-control and billing cells get 0 as placeholders; beanToArray overwrites fax
     * control and, for 5516, billing, while the 5116 billing cell keeps 0. The COS cells at 6 and
     * 7 plus padding are left for the caller.
     */
    private void setBasicInfoToArray(VoicePortCommon basicInfo, Object[] objects) {
        int padding = is5516 ? 0 : 1;
        objects[2 + padding] = basicInfo.userIndex;
        objects[3 + padding] = ONUPortUtils.shortValueToObj(basicInfo.signalVLANID);
        objects[4 + padding] = basicInfo.bSvlanState;
        objects[5 + padding] = ONUPortUtils.shortValueToObj(basicInfo.sVLANID);
        objects[8+ padding] = basicInfo.bSlienceSwitch;
        objects[9+ padding] = basicInfo.bEchoCancel;
        objects[10+ padding] = basicInfo.voiceCodeMode;
        objects[11+ padding] = 0;
        objects[12+ padding] = basicInfo.faxMode;
        objects[13+ padding] = basicInfo.dtmfMode;
        objects[14+ padding] = basicInfo.inputGain;
        objects[15+ padding] = basicInfo.outputGain;
        objects[16+ padding] = 0;
    }

    /**
     * Fills the shorter layout that has no SVLAN, COS, fax-control or billing cells; padding is
     * fixed at 1 because this layout always has the in-use column.
     */
    private void setBasicInfoToArray(VoicePortCommonUnQinQ basicInfo, Object[] objects) {
        int padding = 1;
        objects[2 + padding] = basicInfo.userIndex;
        objects[3 + padding] = ONUPortUtils.shortValueToObj(basicInfo.signalVLANID);
        objects[4 + padding] = basicInfo.bSlienceSwitch;
        objects[5 + padding] = basicInfo.bEchoCancel;
        objects[6 + padding] = basicInfo.voiceCodeMode;
        objects[7 + padding] = basicInfo.faxMode;
        objects[8 + padding] = basicInfo.dtmfMode;
        objects[9 + padding] = basicInfo.inputGain;
        objects[10 + padding] = basicInfo.outputGain;
    }

    /**
     * Inverse of setBasicInfoToArray for the QinQ layouts. The port number comes from column 0,
     * which getDataArray set to the row number, so port numbers must fit Byte.valueOf. The COS,
     * fax-control and billing cells are skipped because the caller reads them into the port bean.
     */
    private VoicePortCommon getBasicInfoFromVector(Vector<Object> vecObj) {
        int padding = is5516 ? 0 : 1;
        VoicePortCommon basicInfo = new VoicePortCommon();
        basicInfo.portNO = Byte.valueOf((vecObj.get(0).toString()));
        basicInfo.userIndex = Long.valueOf(vecObj.get(2+ padding).toString());
        basicInfo.signalVLANID = ONUPortUtils.getShortValue(vecObj.get(3+ padding));
        basicInfo.bSvlanState = Byte.valueOf(vecObj.get(4+ padding).toString());
        basicInfo.sVLANID = ONUPortUtils.getShortValue(vecObj.get(5+ padding));
        basicInfo.bSlienceSwitch = Byte.valueOf(vecObj.get(8+ padding).toString());
        basicInfo.bEchoCancel = Byte.valueOf(vecObj.get(9+ padding).toString());
        basicInfo.voiceCodeMode = Byte.valueOf(vecObj.get(10+ padding).toString());
        basicInfo.faxMode = Byte.valueOf(vecObj.get(12+ padding).toString());
        basicInfo.dtmfMode = Byte.valueOf(vecObj.get(13+ padding).toString());
        basicInfo.inputGain = Byte.valueOf(vecObj.get(14+ padding).toString());
        basicInfo.outputGain = Byte.valueOf(vecObj.get(15+ padding).toString());

        return basicInfo;
    }

    /**
     * Called only from the 5116 non-QinQ branch, where is5516 is false, so the padding is 1 and
     * the indices match those written by the UnQinQ setBasicInfoToArray.
     */
    private VoicePortCommonUnQinQ getBasicInfoFromVectorUnQinQ(Vector<Object> vecObj) {
        int padding = is5516 ? 0 : 1;
        VoicePortCommonUnQinQ basicInfo = new VoicePortCommonUnQinQ();
        basicInfo.portNO = Byte.valueOf((vecObj.get(0).toString()));
        basicInfo.userIndex = Long.valueOf(vecObj.get(2+ padding).toString());
        basicInfo.signalVLANID = ONUPortUtils.getShortValue(vecObj.get(3+ padding));
        basicInfo.bSlienceSwitch = Byte.valueOf(vecObj.get(4+ padding).toString());
        basicInfo.bEchoCancel = Byte.valueOf(vecObj.get(5+ padding).toString());
        basicInfo.voiceCodeMode = Byte.valueOf(vecObj.get(6+ padding).toString());
        basicInfo.faxMode = Byte.valueOf(vecObj.get(7+ padding).toString());
        basicInfo.dtmfMode = Byte.valueOf(vecObj.get(8+ padding).toString());
        basicInfo.inputGain = Byte.valueOf(vecObj.get(9+ padding).toString());
        basicInfo.outputGain = Byte.valueOf(vecObj.get(10+ padding).toString());

        return basicInfo;
    }

    /**
     * Flattens one port bean into a row of mapCols.size() cells, choosing the layout by the same
     * flags as the constructor; columns 0 and 1 are left for getDataArray to fill.
     */
    private Object[] beanToArray(BaseDataBean bean){
        Object[] objs = new Object[mapCols.size()];
        if(is5516) {
            VoicePort_5516 voicePort = (VoicePort_5516)bean;
            setBasicInfoToArray(voicePort.basicInfo,objs);
            objs[11] = voicePort.faxControlMode;
            objs[16] = voicePort.billingType;

            objs[6] = voicePort.svlancos;
            objs[7] = voicePort.cvlancos;
        }
        else {
            if(!dataProvider.isIs5116QinQSwitchOpen()) {
                VoicePortCommonUnQinQ voicePort = (VoicePortCommonUnQinQ)bean;
                setBasicInfoToArray(voicePort,objs);
                // A port number of 0 marks the port unused, so the in-use cell becomes 0; any
                // other number, such as 3, gives 1.
                objs[2] = voicePort.portNO == 0 ? 0 : 1;
            }
            else {
                //端口号为 0 表示未使用
                VoicePort_5116 voicePort = (VoicePort_5116)bean;
                setBasicInfoToArray(voicePort.basicInfo,objs);
                objs[2] = (voicePort.basicInfo.portNO == 0 ? 0 : 1);
                // 5116 QinQ puts fax control at 12 and the COS values at 7 and 8, one past their
                // 5516 indices.
                objs[12] = voicePort.faxControlMode;
                objs[7] = voicePort.svlancos;
                objs[8] = voicePort.cvlancos;
            }
        }
        return objs;
    }

    /**
     * Asks the IFlagSettingHelper found through the global Lookup for this ONU port's identifier,
     * filling a fresh list, and accepts the result only when the call succeeds and yields exactly
     * one entry. Any other outcome passes the error code to showAlerMsgLater and returns null.
     */
    private FlagBean getOntPortNoIdentifier(OntBean ontBean,PortBean portBean){
        IFlagSettingHelper helper = Lookup.getDefault().lookup(
                IFlagSettingHelper.class);
        List<FlagBean> list = new ArrayList<FlagBean>();
        ErrorCode errorCode = helper.getObjectIdentifier(ClientInfoFactory
                .create(0), ontBean.getId(), portBean.getPortNo(), list);
        if (ErrorCodeUtil.isSuccess(errorCode) && list.size() == 1) {
            return list.get(0);
        }
        ErrorCodeUtil.showAlerMsgLater(errorCode);
        return null;
    }

    /**
     * Prefers the identifier configured for the port and falls back to the port bean's own name
     * when none is returned or it is empty; getDataArray calls this per row, so each load or
     * refresh makes one lookup per port.
     */
    private String getVoicePortName(OntBean ont,PortBean portBean){
        FlagBean flagBean = getOntPortNoIdentifier(ont,portBean);
        if((flagBean==null) || (flagBean.getIdentifier().isEmpty())){
            return portBean.getPortName();
        }else{
            return flagBean.getIdentifier();
        }
    }

    /**
     * Exposes the provider that supplies the rows and whose voice data getVoiceData clones.
     */
    public ONUBizDataProvider getDataProvider() {
        return dataProvider;
    }
}

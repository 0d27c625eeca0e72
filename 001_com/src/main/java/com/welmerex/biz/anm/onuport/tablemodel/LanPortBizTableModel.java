/*
 * Builds an editable Swing table model where each row is one service on an ONT LAN port, and
 * column 0 picks the port. The constructor first builds the shared option lists and column 0. It
 * then calls the subclass's initialColAndData, which adds the other columns (addCommonCols
 * supplies nine shared ones) and returns the initial rows. Column titles are read from mapCols in
 * insertion order. New rows come from createDefaultPortBizBean through portBizToArray; getPortBiz
 * reverses this with arrayToPortBiz, groups rows by port and lets checkValidation reject the whole
 * set. getValueAt turns stored codes into NameValue display objects using each column's options.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.PortBizBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.INameValuesProvider;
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
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

/**
 * 设备端口通用TableModel
 */
public abstract class LanPortBizTableModel extends DefaultTableModel implements IColumnInfoProvider, IAddRow {

    protected ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    protected ResourceBundle bundleThis = ResourceManager.getBundle(LanPortBasicTableModel.class);
    protected ResourceBundle bundleError = ResourceManager.getBundle(PortBizBasicPanel.class);
    /**
     * Keys are column indexes looked up by getValueAt; the LinkedHashMap keeps insertion order,
     * which is the order the column titles are read in the constructor.
     */
    protected Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();
    protected ONUBizDataProvider dataProvider;

    /**
     * Stored codes are "1" for Enable and "0" for Disable; the transparent and QinQ state columns
     * both use this list.
     */
    public Vector<NameValue> vecEnable = new Vector<NameValue>();
    public Vector<NameValue> vecCos = ONUPortUtils.createCosOption();
    /**
     * Starts with an empty entry so the cell can be left blank, followed by the provider's VLAN ID
     * keys; it feeds the QinQ type column.
     */
    public Vector<NameValue> vecVlan = new Vector<NameValue>();

    public LanPortBizTableModel(ONUBizDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        vecEnable.add(new NameValue(bundle.getString("Enable"), "1"));
        vecEnable.add(new NameValue(bundle.getString("Disable"), "0"));

        Vector<NameValue> vecPort = new Vector<NameValue>();
        // Port options store a 1-based position in the provider's LAN port list, not a PortBean
        // field: the third port in the list gets value "3". getPortBiz parses this value back as
        // the port key.
        int sequence = 1;
        OntBean ont = dataProvider.getOntBean();
        for (PortBean port : dataProvider.getLstLanPorts()) {
            // Each port triggers one identifier query through getLanPortName, so the shown name is
            // the alias when one is bound, else the port name.
            vecPort.add(new NameValue(getLanPortName(ont, port), sequence + ""));
            sequence++;
        }
        mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78, vecPort));

        vecVlan.add(new NameValue("", ""));
        for (String vlanId : dataProvider.getMapVlanIdRange().keySet()) {
            vecVlan.add(new NameValue(vlanId, vlanId));
        }

        // 为表格设置默认值
        Object[][] data = initialColAndData();
        // A null result gives an empty table whose width is the number of columns registered so
        // far.
        if (data == null) {
            data = new Object[0][mapCols.size()];
        }
        String[] colNames = new String[mapCols.size()];
        int i = 0;
        for (ColumnInfo columnInfo : mapCols.values()) {
            colNames[i] = columnInfo.name;
            i++;
        }
        setDataVector(data, colNames);
    }

    /**
     * @param sequence 公共column序号起始值
     */
    protected void addCommonCols(int sequence) {
        // 服务类型
        mapCols.put(sequence, new ColumnInfo(sequence, bundleThis.getString("col.bizType"), 68, ONUPortUtils.VEC_SERVICETYPE));

        // C-VLAN模式仅保留部分选项
        Vector<NameValue> vecCvlanMode = new Vector<NameValue>();
        // Only entries 0 and 2 of the shared C-VLAN mode list are offered here.
        vecCvlanMode.add(ONUPortUtils.VEC_CVLANMODE.get(0));
        vecCvlanMode.add(ONUPortUtils.VEC_CVLANMODE.get(2));
        mapCols.put(sequence + 1, new ColumnInfo(sequence + 1, bundleThis.getString("col.cvlanMode"), 78, vecCvlanMode));

        // With sequence 1, the nine shared columns take indexes 1 to 9, so a subclass must start
        // any further columns after sequence + 8.
        mapCols.put(sequence + 2, new ColumnInfo(sequence + 2, bundleThis.getString("col.CVLAN"), 108, new VLANCellEditor()));

        // 透传状态
        mapCols.put(sequence + 3, new ColumnInfo(sequence + 3, bundleThis.getString("col.transState"), 78, vecEnable));
        // 透传VLAN
        mapCols.put(sequence + 4, new ColumnInfo(sequence + 4, bundleThis.getString("col.transVLAN"), 108, new VLANCellEditor()));

        // QinQ状态
        mapCols.put(sequence + 5, new ColumnInfo(sequence + 5, bundleThis.getString("col.qinqState"), 78, vecEnable));
        // QinQ模板
        mapCols.put(sequence + 6, new ColumnInfo(sequence + 6, bundleThis.getString("col.qinqTmplate"), 98, dataProvider.getVecQinQTmplate()));
        // QinQ类型
        String qinq = (MiscUtils.isLocalChina()) ? "QinQ" : "QinQ ";
        // Outside the Chinese locale a space separates the "QinQ" prefix from the translated
        // column title.
        mapCols.put(sequence + 7, new ColumnInfo(sequence + 7, qinq + bundleThis.getString("col.bizType"), 98, vecVlan));
        // QinQ VLAN
        mapCols.put(sequence + 8, new ColumnInfo(sequence + 8, bundleThis.getString("col.qinqVLAN"), 108, new VLANCellEditor()));
    }

    /**
     * <p>初始化端口业务</p>
     * 除第一列(端口名称列)外，需要初始化其余各列，第一列由基类初始化。需要被子类实现
     * @return 返回表格的数据
     */
    protected abstract Object[][] initialColAndData();

    /**
     * <p>默认生成一条服务</p>
     * 每新增一条数据就生成一条默认数据。需要被子类实现
     * @return 返回新生成的业务
     */
    protected abstract BaseDataBean createDefaultPortBizBean();

    /**
     * <p>将端口业务转为对应的数组</p>
     * 需要被子类实现
     * @param portBiz 端口业务
     * @return 返回转换后的对象数据
     */
    protected abstract Object[] portBizToArray(BaseDataBean portBiz);

    /**
     * <p>将表格的数据转换为端口业务</p>
     * <p>
     * 返回的端口业务不对应具体端口，由基类提供端口信息。 需要被子类实现
     * @param objs 表格一行的数据
     * @return 返回用户设置的端口业务
     */
    protected abstract BaseDataBean arrayToPortBiz(Vector<Object> objs);

    /**
     * <p>检查有效性</p> 需要被子类实现，检查算法仅和具体业务有关系。具体和特定端口无关。
     * @param mapPortBiz 每个端口的服务信息，key为相应的一个端口，value为该端口下所有的服务
     * @return 返回true，代表有效合法，否则不合法。
     */
    protected abstract boolean checkValidation(Map<Integer, List<BaseDataBean>> mapPortBiz);

    /**
     * 获取数据提供者接口
     * @return ONUBizDataProvider 数据提供者接口对象
     */
    public ONUBizDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * 获取每个ont端口下的所有服务
     * @return 以端口为key，value为该端口下的所有服务
     */
    public Map<Integer, List<BaseDataBean>> getPortBiz() {
        Map<Integer, List<BaseDataBean>> mapPortBiz = new HashMap<Integer, List<BaseDataBean>>();
        for (int i = 0; i < getRowCount(); i++) {
            // Reads the raw row from the data vector rather than getValueAt, so each cell holds
            // its stored code, not a NameValue.
            Vector<Object> vecObjs = (Vector<Object>) getDataVector().get(i);

            // Column 0 holds the sequence string set up in the constructor. A non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            int portNo = Integer.valueOf(vecObjs.get(0).toString());
            if (!mapPortBiz.containsKey(portNo)) {
                mapPortBiz.put(portNo, new ArrayList<BaseDataBean>());
            }
            mapPortBiz.get(portNo).add(arrayToPortBiz(vecObjs));
        }
        // A null result means the subclass rejected the data; callers must test for null before
        // using the map.
        if (!checkValidation(mapPortBiz)) {
            return null;
        }
        return mapPortBiz;
    }

    /**
     * 增加单行
     * @param number 单行增加
     */
    @Override
    public void addRow(int number) {
        for (int i = 0; i < number; i++) {
            BaseDataBean bizData = createDefaultPortBizBean();
            // A null default bean ends the whole call, so rows appended earlier in this loop stay
            // in the model.
            if (bizData == null) {
                return;
            }

            Object[] objs = portBizToArray(bizData);
            Vector<Object> vecObjs = new Vector<Object>(objs.length);
            vecObjs.addAll(Arrays.asList(objs));
            // Rows are appended straight to the data vector without per-row insert events, so one
            // fireTableDataChanged after the loop refreshes the table.
            this.getDataVector().add(vecObjs);
        }
        fireTableDataChanged();
    }

    /**
     * 增加批量行
     * @param number 批量增加
     */
    @Override
    public void addBatchRow(int number) {
        addRow(number);
    }

    /**
     * 获取某行某列的值
     * @param row 某一行
     * @param col 某一列
     * @return 返回对应的Object
     */
    @Override
    public Object getValueAt(int row, int col) {
        Object obj = super.getValueAt(row, col);
        ColumnInfo columnInfo = mapCols.get(col);
        // For a column with a fixed option list, the stored code is swapped for its matching
        // NameValue, so the renderer shows the option name.
        if (columnInfo != null && columnInfo.vecOptions != null) {
            obj = MiscUtils.findNameValueByValue(obj.toString(), columnInfo.vecOptions);
        }
        else if (columnInfo != null && columnInfo.optionProvider != null) {
            INameValuesProvider provider = mapCols.get(col).optionProvider;
            // Provider-backed options are fetched per row and column, so the allowed values can
            // differ between rows.
            Vector<NameValue> vector = provider.getNameValues(null, row, col);
            obj = MiscUtils.findNameValueByValue(obj.toString(), vector);
            // If the stored code is not among this row's options, the first option is shown and
            // its value is written back. Reading a cell can therefore change the model, and the
            // provider must return at least one option.
            if (obj == null) {
                obj = vector.get(0);
                setValueAt(vector.get(0).value, row, col);
            }
        }
        return obj;
    }

    @Override
    public Map<Integer, ColumnInfo> getMapCols() {
        return mapCols;
    }

    /**
     * <p>获取端口别名绑定信息</p>
     * @param ontBean ONT对象
     * @param portBean 端口PORT对象
     * @return FlagBean 返回标志绑定信息
     */
    private FlagBean getOntPortNoIdentifier(OntBean ontBean, PortBean portBean) {
        IFlagSettingHelper helper = Lookup.getDefault().lookup(IFlagSettingHelper.class);

        List<FlagBean> list = new ArrayList<FlagBean>();
        ErrorCode errorCode = helper.getObjectIdentifier(ClientInfoFactory.create(0), ontBean.getId(), portBean.getPortNo(), list);
        // Only exactly one result is accepted. An alert is shown only when the query fails, and the
        // caller then falls back to the port name.
        if (ErrorCodeUtil.isSuccess(errorCode) && list.size() == 1) {
            return list.get(0);
        }
        else {
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                ErrorCodeUtil.showAlerMsgLater(errorCode);
            }
            return null;
        }
    }

    /**
     * <p>获取别名名称</p>
     * 获取FlagBean的别名名称，优先级如下：FlagBean不为空、FlagBean中标志名称不为空、使用PortBean中的端口名称
     * @param ont ont对象
     * @param portBean 端口PORT对象
     * @return 返回标志绑定信息，或者端口名称
     */
    private String getLanPortName(OntBean ont, PortBean portBean) {
        FlagBean flagBean = getOntPortNoIdentifier(ont, portBean);
        // An identifier that is empty also falls back to the port name, as does a missing
        // FlagBean.
        if (flagBean == null || flagBean.getIdentifier().isEmpty()) {
            return portBean.getPortName();
        }
        else {
            return flagBean.getIdentifier();
        }
    }
}

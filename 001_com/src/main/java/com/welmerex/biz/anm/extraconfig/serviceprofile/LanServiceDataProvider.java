/*
 * Builds, for one network element id, the option lists that a LAN service profile editor fills its
 * choosers with. The constructor queries bandwidth profiles, QinQ profiles and VLAN rows for that
 * id through BizAnmUtil and the business helper, then adds fixed CoS and VLAN model entries; each
 * instance getter hands back the collection filled there. Static getters build data service types,
 * rule fields and operators from the resource bundle on the first call and return that same shared
 * list afterwards. The queried lists and the CoS list start with a blank entry, and a failed query
 * is logged and leaves only that blank entry.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.Lookup;

public class LanServiceDataProvider {

    /**
     * Shared by the instance methods and the static getters; the static lists take their display
     * text from it.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(LanServiceDataProvider.class);

    /**
     * 1. 带宽模板下拉列表 key=name, value=id
     */
    private Vector<NameValue> bandwidthProfile = new Vector<NameValue>();
    /**
     * 2.QinQ模板下拉列表 key=name, value=id
     */
    private Vector<NameValue> qinqProfile = new Vector<NameValue>();
    /**
     * 3. 用来保存VLAN 模板的最大值与最小值<br>
     * key 模板名称 value为数组，第一个值为最小值 第二个值为最大值
     */
    private Map<String, int[]> vlanMap = new HashMap<String, int[]>();
    /**
     * Selectable VLAN profile names, with the row id as value, filled together with vlanMap by
     * readVlanData; it starts with a blank entry whose value is -1.
     */
    private Vector<NameValue> serviceName = new Vector<NameValue>();
    /**
     * 4.数据业务下拉列表
     */
    private static Vector<NameValue> dataServiceTypeValues = new Vector<NameValue>();
    /**
     * 5.Cos Name 值
     */
    private Vector<NameValue> cosNameValues = new Vector<NameValue>();
    /**
     * 6.VLAN模型下拉列表
     */
    private Vector<NameValue> vlanModel = new Vector<NameValue>();

    /**
     * Element id used as the query key by every lookup the constructor triggers.
     */
    private int neId;
    /**
     * 7.规则字段值
     */
    private static List<SelectItem> ruleFieldList = new ArrayList<SelectItem>();

    /**
     * 8.操作符字段值
     */
    private static List<SelectItem> operatorList = new ArrayList<SelectItem>();

    /**
     * neId is assigned first because the bind and read steps below read it; every new instance
     * repeats all the queries, so the cost is paid here and not in the getters.
     */
    public LanServiceDataProvider(int neId) {
        this.neId = neId;
        bindBandwidthProfile();
        bindQinQProfileName();
        readVlanData();
        createCosName();
        createCVlanModel();
    }

    private void bindBandwidthProfile() {
        List<NameValue[]> items = new ArrayList<NameValue[]>();

        try {
            // items keeps its initial empty list when the query throws, so after logging only the
            // blank entry is added.
            items = BizAnmUtil.getVlanProfileItemByNeId(neId, 3801);
        } catch (IceException | QueryException ex) {
            LogUtil.error(ex);
        }
        // Blank entry with value 0 comes first so the chooser can show no selection; the other
        // blank entries use -1.
        bandwidthProfile.add(new NameValue("", "0"));
        // Every element of each non-null array is added, flattened in query order.
        for (NameValue[] nvs : items) {
            if (nvs != null) {
                bandwidthProfile.addAll(Arrays.asList(nvs));
            }
        }
    }

    private void bindQinQProfileName() {
        // Blank entry with value -1 comes first, before any query result.
        qinqProfile.add(new NameValue("", "-1"));
        try {
            List<NameValue[]> list = BizAnmUtil.getQinqProfileItemByNeId(neId, 2899);
            for (NameValue[] values : list) {
                // Only the first pair of each non-empty array is taken; null and empty arrays are
                // skipped.
                if (values != null && values.length > 0) {
                    qinqProfile.add(values[0]);
                }
            }
        } catch (IceException | QueryException ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Reads the VLAN profile rows for this element and fills vlanMap and serviceName from the same
     * rows, so both describe the same set of names.
     */
    private void readVlanData() {
        // 1. 生成查询语句
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
        BusinessBean business = createBusiness();
        // pageData is filled in place by the readDatabase call, and the returned code decides
        // whether its table is read at all.
        PageDataBean pageData = new PageDataBean();
        // 2. 调用业务接口返回数据
        ErrorCode errorCode = businessHelper.readDatabase(clientInfoBean, business, pageData);

        // Added before the success check, so a failed read still yields a one-entry list and an
        // empty vlanMap.
        serviceName.add(new NameValue("", "-1"));

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // 数据转换
            NodeDataBean nodeDataBean = pageData.getTableData(0).getNodeData();
            for (NodeDataBean rowData : nodeDataBean.getNodes()) {
                // Columns are read by position: 0 is the id, 1 the name, 3 and 4 the range stored
                // as minimum and maximum; column 2 is not read, and the numeric cells must hold
                // Long values for the casts. Example: a row (5, "v1", x, 100, 200) maps v1 to
                // [100, 200] and adds name v1 with value "5".
                int id = ((Long) rowData.getChildAt(0).getValue()).intValue();
                String name = (String) rowData.getChildAt(1).getValue();
                int[] range = new int[]{((Long) rowData.getChildAt(3).getValue()).intValue(), ((Long) rowData.getChildAt(4).getValue()).intValue()};
                // A repeated name overwrites the earlier range in vlanMap, while serviceName keeps
                // both entries.
                vlanMap.put(name, range);
                serviceName.add(new NameValue(name, String.valueOf(id)));
            }
        }
    }

    private BusinessBean createBusiness() {
        // 生成查询语句
        BusinessBean business = new BusinessBean();
        // The element id serves as both the NE id and the object id of the query.
        business.setNeID(neId);
        business.setObjectID(neId);
        business.setConfigID(2896);
        return business;
    }

    private void createCosName() {

        // The blank -1 entry plus 0 to 6 gives eight entries, each with the same name and value.
        cosNameValues.add(new NameValue("", "-1"));
        for (int i = 0; i < 7; i++) {
            cosNameValues.add(new NameValue(String.valueOf(i), String.valueOf(i)));
        }
    }

    private void createCVlanModel() {

        // Values 1 and 3 are what a selection carries; only the second label is localized.
        vlanModel.add(new NameValue("Tag", "1"));
        vlanModel.add(new NameValue(bundle.getString("transparent"), "3"));
    }

    /**
     * Instance getters return the live collections, so a caller that edits one changes what later
     * callers of this provider see.
     */
    public Vector<NameValue> getBandwidthProfile() {
        return bandwidthProfile;
    }

    public Vector<NameValue> getQinqProfile() {
        return qinqProfile;
    }

    public Map<String, int[]> getVlanMap() {
        return vlanMap;
    }

    public Vector<NameValue> getServiceName() {
        return serviceName;
    }

    public static Vector<NameValue> getDataServiceTypeValues() {
        // A non-empty list means an earlier call already filled it, and it is returned unchanged.
        if (!dataServiceTypeValues.isEmpty()) {
            return dataServiceTypeValues;
        }
        // Nine entries; each value is the number at the end of its bundle key.
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType0"), "0"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType2"), "2"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType6"), "6"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType7"), "7"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType8"), "8"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType10"), "10"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType11"), "11"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType12"), "12"));
        dataServiceTypeValues.add(new NameValue(bundle.getString("dataServiceType13"), "13"));

        return dataServiceTypeValues;
    }

    public Vector<NameValue> getCosNameValues() {
        return cosNameValues;
    }

    public Vector<NameValue> getVlanModel() {
        return vlanModel;
    }

    public static List<SelectItem> getRuleFieldList() {
        if (!ruleFieldList.isEmpty()) {
            return ruleFieldList;
        }

        // Seventeen items; each index is its key number minus one, for example ruleItem1 is 0 and
        // ruleItem17 is 16.
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem1"), 0));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem2"), 1));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem3"), 2));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem4"), 3));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem5"), 4));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem6"), 5));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem7"), 6));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem8"), 7));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem9"), 8));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem10"), 9));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem11"), 10));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem12"), 11));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem13"), 12));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem14"), 13));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem15"), 14));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem16"), 15));
        ruleFieldList.add(new SelectItem(bundle.getString("ruleItem17"), 16));

        return ruleFieldList;
    }

    public static List<SelectItem> getOperatorList() {
        if (!operatorList.isEmpty()) {
            return operatorList;
        }
        // The four comparison symbols are literal text and indices 4 to 6 take localized text;
        // indices run 0 to 6 in the order added.
        operatorList.add(new SelectItem("=", 0));
        operatorList.add(new SelectItem("!=", 1));
        operatorList.add(new SelectItem("<=", 2));
        operatorList.add(new SelectItem(">=", 3));
        operatorList.add(new SelectItem(bundle.getString("operationItem1"), 4));
        operatorList.add(new SelectItem(bundle.getString("operationItem2"), 5));
        operatorList.add(new SelectItem(bundle.getString("operationItem3"), 6));

        return operatorList;
    }

}

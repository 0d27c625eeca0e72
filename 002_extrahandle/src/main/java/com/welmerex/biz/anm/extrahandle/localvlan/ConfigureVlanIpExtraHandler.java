/*
 * Drives the VLAN IP page of config 3742: it loads reference data before display, locks existing
 * rows, and checks addresses before sending. preHandle may collect loopback IPs. It then shows the
 * VRF name column as a dropdown when the NE type passes the series check, and hides it otherwise.
 * dealRelatedData, called from preHandle, fills that dropdown from VRF config 6804. beforeSend
 * groups each row's primary IP and its nested secondary IPs by VRF name, and refuses the send when
 * two addresses in a group share a subnet, or when an address shares a subnet with a loopback IP.
 * loopIpList is state set in preHandle and read during beforeSend.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * VLAN做IP配置业务增强器(含VRF列表).
 * 
 */
public class ConfigureVlanIpExtraHandler extends RelevanceAbstractExtraHandle {

    /**
     * 国际化资源.
     */
    private ResourceBundle resource = ResourceManager.getBundle(ConfigureVlanIpExtraHandler.class);

    /**
     * 主IP列号
     */
    private static final int PRIMARY_IP_COL = 3;

    /**
     * 次IP列号
     */
    private static final int SECONDARY_IP_COL = 0;

    /**
     * 环回接口IP地址列表.
     */
    private List<String> loopIpList;

    /**
     * VRF配置.
     */
    private static final int VRFCONFIG_ID = 6804;

    /**
     * 业务VRF配置VRF名称列号
     */
    private static final int VRFNAME_COL = 1;

    /**
     * 关联VRF配置VRF名称列号
     */
    private static final int RELATE_VRFNAME_COL = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getConfigId() {
        return 3742;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean preHandle() {
        // Loopback addresses are loaded only when the test filter is enabled. Otherwise loopIpList
        // stays null and the loopback comparison in beforeSend is skipped.
        if (PlatFormLoaderFilter.isTestEnabled()) {
            loopIpList = getLooIPAddress();
        }

        // VRF名称
        FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);

        // The dropdown's items are not set here; dealRelatedData supplies them. For other NE types
        // the column is hidden, and dealRelatedData returns early.
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            SelectCellModel cellModel = new SelectCellModel();
            fieldElement.setStyle(FieldStyle.SELECT);
            fieldElement.setCellModel(cellModel);
        } else {
            
            fieldElement.setHide(true);
        }

        // The && short-circuits, so if the base preHandle fails, the VRF list is never fetched.
        return super.preHandle() && dealRelatedData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean updateData() {
        // Column 0 of table 0 is locked for every row whose data source type is anything but NEW,
        // so only NEW rows keep it editable.
        int rows = getTableRowCount(0, new int[] {});
        TableDataBean dataBean = getPageData().getTableData(0);
        for (int i = 0; i < rows; i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, SECONDARY_IP_COL);
            if (nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                setColEditable(0, i, SECONDARY_IP_COL, false);
            }
        }
        return super.updateData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // This map holds, for each VRF name, every address in that VRF. A row with no VRF name is
        // keyed by the empty string, so all such rows fall into one group. Example: a vrfA row
        // with a primary IP and two secondaries, plus another vrfA row with only a primary IP,
        // yield one vrfA entry holding four addresses.
        Map<String, List<String>> ipMap = new HashMap<String, List<String>>();
        int tableCount = getTableRowCount(0, new int[] {});
        for (int i = 0; i < tableCount; i++) {
            List<String> ipList = new ArrayList<String>();
            String keyValue = "";
            NodeDataBean vrfName = getNodeDataBean(0, i, VRFNAME_COL, new int[] {});
            if (vrfName.getValue() != null) {
                keyValue = vrfName.getValue().toString();
            }
            NodeDataBean primaryIp = getNodeDataBean(0, i, PRIMARY_IP_COL, new int[] {});
            if (primaryIp.getValue() != null) {
                ipList.add(primaryIp.getValue().toString());
            }
            // Table 1 is nested under row i of table 0, and its column 0 holds that row's
            // secondary addresses.
            int rowCount = getTableRowCount(1, new int[] {i});
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean secondaryIp = getNodeDataBean(1, j, SECONDARY_IP_COL, new int[] {i});
                if (secondaryIp.getValue() != null) {
                    ipList.add(secondaryIp.getValue().toString());
                }
            }
            // Rows that share a VRF name merge into one list, so addresses are compared across
            // rows as well as within a row.
            if (ipMap.containsKey(keyValue)) {
                ipMap.get(keyValue).addAll(ipList);
            } else {
                ipMap.put(keyValue, ipList);
            }
        }
        // The send proceeds only when no clash was found. Every clash has already been reported by
        // this point.
        return compareIsSameIp(ipMap);
    }

    /**
     * @param ipMap
     *            IP
     * @return 是否同一网段
     */
    private boolean compareIsSameIp(Map<String, List<String>> ipMap) {
        // 返回值
        boolean bool = true;
        // Every pair in a group is compared, and a failure only clears a flag instead of
        // returning, so all clashing pairs are reported in one pass. Example: a group [a, b, c]
        // checks (a,b), (a,c) and (b,c).
        boolean relateResult = true;
        for (Map.Entry<String, List<String>> entry : ipMap.entrySet()) {
            List<String> ipList = entry.getValue();
            for (int i = 0; i < ipList.size(); i++) {
                String ipStr1 = ipList.get(i);
                for (int j = i + 1; j < ipList.size(); j++) {
                    String ipStr2 = ipList.get(j);

                    if (inSameNetworkSegment(ipStr1, ipStr2)) {
                        handErrorMag(ipStr1 + resource.getString("and") + ipStr2
                                + resource.getString("inSameNetworkSegment"));
                        bool = false;
                    }
                }
                // The call sits left of && so it runs for every address even after an earlier
                // failure, giving each loopback clash its own message. Each address is checked
                // once, as ipStr1.
                relateResult = compareWithRelateConfig(ipStr1) && relateResult;
            }
        }
        return bool && relateResult;
    }

    /**
     * @param ipStr1
     *            ip地址
     * @return 与自动化环回接口和方便接口等是否同一个网段
     */
    private boolean compareWithRelateConfig(String ipStr1) {
        // A null list means loopback addresses were never loaded, so every address passes. Each
        // matching loopback address adds its own error message.
        boolean rtnValue = true;
        if (loopIpList == null) {
            return rtnValue;
        }
        for (String ipStr3 : loopIpList) {
            if (inSameNetworkSegment(ipStr1, ipStr3)) {
                handErrorMag(ipStr1 + resource.getString("and") + resource.getString("loopbackInterface") + ipStr3
                        + resource.getString("inSameNetworkSegment"));
                rtnValue = false;
            }
        }
        return rtnValue;
    }

    /**
     * @param ipStr1
     * @param ipStr2
     * @return 是否同一网段
     */
    private boolean inSameNetworkSegment(String ipStr1, String ipStr2) {
        String[] arr1 = splitIP(ipStr1);
        String[] arr2 = splitIP(ipStr2);

        // An empty or null value on either side never matches. A non-empty value must split into
        // both an address and a mask, or reading index 1 throws.
        if (!"".equals(arr1[0]) && !"".equals(arr2[0])) {
            long segment1 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(arr1[1]);
            long segment2 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(arr2[1]);
            long segment3 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(arr1[1]);
            long segment4 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(arr2[1]);
            return (segment1 == segment2 || segment3 == segment1 || segment4 == segment2);
        } else {
            return false;
        }
    }

    /**
     * @param value
     *            String类型
     * @return 返回结果
     * 
     *         将字符串value 分割为字符串数组
     */
    private String[] splitIP(String value) {
        if (value != null && !"".equals(value)) {
            String[] strArr = value.split(";");
            return strArr[1].split("/");
        } else {
            // A single empty element tells inSameNetworkSegment that the address is missing.
            return new String[] {""};
        }
    }

    /**
     * 获取自动化配置下的环回接口IP地址.
     * 
     * @return 环回接口列表
     */
    public List<String> getLooIPAddress() {
        // Reads page 10187 for this NE through getOtherCfgByConfigId. On failure the error is
        // shown and an empty list is returned, so the loopback check has nothing to compare.
        // Addresses are collected as strings in row order, with each row's main IP before its
        // secondary IPs.
        ConfigurationBean con = new ConfigurationBean();
        List<String> list = new ArrayList<String>();
        int pageIndex = 10187;
        ErrorCode errorCode = getOtherCfgByConfigId(false,
                buildOtherBusinessBean(pageIndex, business.getNeID(), business.getNeID(), -1, -1), con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return list;
        }
        // Without page data the result is an empty list.
        if (con.getPageData() != null) {
            TableDataBean tblData = con.getPageData().getTableData(0);
            List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
            for (NodeDataBean nodeDataBean : nodeDataBeans) {
                // 自动化环回接口在子节点的第二列，第一列为使用此环回地址的模块名，不需要判断
                NodeDataBean ipDataBean = nodeDataBean.getChildAt(1);
                if (ipDataBean != null && ipDataBean.getValue() != null) {
                    String mainIp = ipDataBean.getValue().toString();
                    list.add(mainIp);
                }
                // 第二个循环节点是子IP
                NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode();
                if (subNodeDataBean == null) {
                    continue;
                }
                // Each secondary-IP row holds its address in child 0. Rows without a value there
                // are skipped.
                for (NodeDataBean subBean : subNodeDataBean.getNodes()) {
                    NodeDataBean ipBean = subBean.getChildAt(0);
                    if (ipBean == null || ipBean.getValue() == null) {
                        continue;
                    }
                    String subIP = ipBean.getValue().toString();
                    list.add(subIP);
                }

            }
        }
        return list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dealRelatedData() {

        // For other NE types, the base handling is skipped entirely and no VRF list is built.
        if(!NeObjectUtil.isAN6000Series(business.getNeType()))
        {
            return true;
        }
        boolean rtnValue = super.dealRelatedData();
        ConfigurationBean newConfiguration = new ConfigurationBean();
        List<SelectItem> items = new ArrayList<SelectItem>();
        // The leading empty item lets the VRF name be left blank. If the VRF read fails, it is the
        // only choice.
        items.add(new SelectItem("", ""));
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(VRFCONFIG_ID, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);

        // A failed VRF read is reported but does not change the returned value, which comes only
        // from the base dealRelatedData.
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageData1 = newConfiguration.getPageData();
            if (pageData1 != null)
            { // 处理VRF名称
                TableDataBean dataBean = pageData1.getTableData(0);
                getVrfName(dataBean, items);
            }
        } else {
            handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }
        // 设置VRF名称的下拉绑定
        FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // preHandle normally installs a SelectCellModel first, so its items are replaced in place.
        // A new model is created only when some other model is found.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel(items);
            fieldElement.setCellModel(selectCellModel);
        }
        return rtnValue;

    }

    /**
     * 获取VRF名称列表
     * 
     * @param items
     *            VRF名称列表
     * @param dataBean
     *            VRF业务数据
     */
    private void getVrfName(TableDataBean dataBean, List<SelectItem> items) {
        // Column 0 of each VRF row supplies both the shown text and the stored value. It must be
        // non-null, or toString throws. A null table adds nothing.
        if (dataBean != null) {
            int rowCount = dataBean.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean rowData = dataBean.getNodeData(row);
                String name = rowData.getChildAt(RELATE_VRFNAME_COL).getValue().toString();
                items.add(new SelectItem(name, name));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The VRF config is registered as related only for the NE types that get the VRF dropdown.
        if(NeObjectUtil.isAN6000Series(business.getNeType()))
        {
            relevances.add(createRelevanceBean(business.getNeID(), VRFCONFIG_ID, VRFCONFIG_ID));
        }
        return relevances;
    }
}

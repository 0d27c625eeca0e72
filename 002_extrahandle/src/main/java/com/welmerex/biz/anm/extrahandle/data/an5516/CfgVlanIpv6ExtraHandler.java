/*
 * Checks the IPv6 secondary addresses of interfaces for subnet overlap before they are sent, and
 * on AN6000-series devices offers a VRF name picklist. Table 0 holds one row per interface with
 * the VRF name in column 1, and table 1 holds that row's addresses in column 0, each written as
 * address/prefix. beforeSend picks a validator by device series, and both validators report every
 * overlapping pair through handErrorMag rather than stopping at the first. preHandle sets up the
 * VRF column and then calls dealRelatedData, which fills the picklist from VRF configuration 6804.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.extrahandle.cfg.AddressOnLoopbackExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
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

public class CfgVlanIpv6ExtraHandler extends RelevanceAbstractExtraHandle {
    private int configId = 1983;
    private int subIpCol = 0;
    private static final int VRFCONFIG_ID = 6804;
    private static final int VRFNAME_COL = 1;
    private static final int RELATE_VRFNAME_COL = 0;
    /**
     * The message keys "and" and "inSameNetworkSegment" are read from the bundle of
     * AddressOnLoopbackExtraHandle, not from the bundle of this class.
     */
    private ResourceBundle resource = ResourceManager.getBundle(AddressOnLoopbackExtraHandle.class);

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        int rowCount = getPageData().getTableData(0).getRowCount();
        boolean result;
        // AN6000 devices compare addresses across all interfaces bound to the same VRF; other
        // devices compare addresses only within one interface.
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            result = validateAn6000SeriesDevice(rowCount);
        } else {
            result = validateAn5000SeriesDevice(rowCount);
        }
        return result;
    }

    /**
     * Compares each interface row's addresses separately, so the same subnet on two different rows
     * is not reported, and null cells are skipped. Every pair i<j is checked once: with addresses
     * A, B and C that is A-B, A-C and B-C, and each overlap adds its own message and sets the
     * result to false.
     */
    private boolean validateAn5000SeriesDevice(int rowCount) {
        boolean result = true;
        for (int row = 0; row < rowCount; row++) {
            List<String> ipList = new ArrayList<String>();
            int subRowCount = getTableRowCount(1, new int[] {row});
            for (int subRow = 0; subRow < subRowCount; subRow++) {
                NodeDataBean node1 = getNodeDataBean(1, subRow, subIpCol, new int[] {row});
                String ipv6 = (String) node1.getValue();
                if (ipv6 != null) {
                    ipList.add(ipv6);
                }
            }
            for (int i = 0; i < ipList.size(); i++) {
                String ipStr1 = ipList.get(i);
                for (int j = i + 1; j < ipList.size(); j++) {
                    String ipStr2 = ipList.get(j);
                    if (inSameNetworkSegment(ipStr1, ipStr2)) {
                        handErrorMag(
                                ipStr1 + resource.getString("and") + ipStr2 + resource.getString("inSameNetworkSegment"));
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a map from VRF name to all addresses of the interfaces using that VRF, then hands the
     * map to compareIsSameIp. Rows with no VRF name share one key, so their addresses are checked
     * against one another.
     */
    private boolean validateAn6000SeriesDevice(int tableCount) {
        // 1. 保存不同VRF的下IP
        Map<String, List<String>> ipMap = new HashMap<>();
        for (int i = 0; i < tableCount; i++) {
            List<String> ipList = new ArrayList<String>();
            String keyValue = "";
            // 1.1 获取键值
            NodeDataBean vrfName = getNodeDataBean(0, i, VRFNAME_COL, new int[0]);
            if (vrfName.getValue() != null) {
                keyValue = vrfName.getValue() + "";
            }
            // 1.2 获取值
            int rowCount = getTableRowCount(1, new int[] {i});
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean secondaryIp = getNodeDataBean(1, j, subIpCol, new int[] {i});
                if (secondaryIp.getValue() != null) {
                    ipList.add(secondaryIp.getValue() + "");
                }
            }
            // 1.3 存储到Map
            if (ipMap.containsKey(keyValue)) {
                ipMap.get(keyValue).addAll(ipList);
            } else {
                ipMap.put(keyValue, ipList);
            }
        }
        // 2. 比较相同网段的下的IP
        return compareIsSameIp(ipMap);
    }

    /**
     * Runs the same pairwise check as the AN5000 path on each VRF group; addresses in different
     * groups are never compared.
     */
    private boolean compareIsSameIp(Map<String, List<String>> ipMap) {
        boolean result = true;
        for (Map.Entry<String, List<String>> entry : ipMap.entrySet()) {
            List<String> ipList = entry.getValue();
            for (int i = 0; i < ipList.size(); i++) {
                String ipStr1 = ipList.get(i);
                for (int j = i + 1; j < ipList.size(); j++) {
                    String ipStr2 = ipList.get(j);
                    if (inSameNetworkSegment(ipStr1, ipStr2)) {
                        handErrorMag(
                                ipStr1 + resource.getString("and") + ipStr2 + resource.getString("inSameNetworkSegment"));
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int getConfigId() {
        return configId;
    }

    @Override
    public boolean preHandle() {
        FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);
        // AN6000 gets an empty select model that dealRelatedData fills. Other series hide the VRF
        // column, which their validation path never reads.
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            SelectCellModel cellModel = new SelectCellModel();
            fieldElement.setStyle(FieldStyle.SELECT);
            fieldElement.setCellModel(cellModel);
        } else {
            fieldElement.setHide(true);
        }
        // Short-circuits: if the base preHandle fails, dealRelatedData is not called and the
        // picklist stays unfilled.
        return super.preHandle() && dealRelatedData();
    }

    /**
     * @Title: inSameNetworkSegment
     * @Description: 计算两个ipv6是否为同一网段，
     *               例如：2222::AAAA/64 与 2222::BBBB/64， 这种截取后的ip前64位是一样的，就算同一网段。
     * @param ip1
     * @param ip2
     * @return
     */
    private boolean inSameNetworkSegment(String ip1, String ip2) {
        boolean segment = false;
        String ipv1 = removeIpProfix(ip1);
        String ipv2 = removeIpProfix(ip2);
        String[] ipvArr1 = ipv1.split("/");
        String[] ipvArr2 = ipv2.split("/");
        // After the list marker is removed, each value must carry a "/prefix" part with a decimal
        // number; otherwise the index access or the parse throws.
        int prefix1 = Integer.parseInt(ipvArr1[1]);
        int prefix2 = Integer.parseInt(ipvArr2[1]);
        // Only equal prefix lengths are compared. For example, 2001:db8::1/64 and 2001:db8::2/64
        // go to IPUtil.inSameSubnetIPV6 with 64, while the same addresses written with /64 and /48
        // give false at once.
        if (prefix1 == prefix2) {
            segment = IPUtil.inSameSubnetIPV6(ipvArr1[0], ipvArr2[0], prefix1);
        } else {
            // 不同前缀，直接异常判断为直接返回false
            segment = false;
        }
        return segment;
    }

    /**
     * @Title: removeIpProfix
     * @Description: 移除IP前缀，主要针对于ipv6 地址携带前缀的情况,例如：[1]2000::/64;[2]2222::/64 主要取用最后的ip地址
     * @param ip
     * @return
     */
    public String removeIpProfix(String ip) {
        // Keeps the text after the first semicolon, so "[1]2000::/64;[2]2222::/64" becomes
        // "[2]2222::/64". A value without a semicolon is returned unchanged.
        int index = ip.indexOf(";");
        if (index != -1) {
            ip = ip.substring(index + 1, ip.length());
        }
        return ip;
    }

    @Override
    public boolean dealRelatedData() {
        // Non-AN6000 devices skip both the base handling and the VRF lookup.
        if (!NeObjectUtil.isAN6000Series(business.getNeType())) {
            return true;
        }
        boolean rtnValue = super.dealRelatedData();
        ConfigurationBean newConfiguration = new ConfigurationBean();
        List<SelectItem> items = new ArrayList<SelectItem>();
        items.add(new SelectItem("", ""));
        // Reads VRF configuration 6804 of the same device; RELATE_VRFNAME_COL is used below as a
        // table index.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(VRFCONFIG_ID, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageData = newConfiguration.getPageData();
            if (pageData != null) {
                TableDataBean dataBean = pageData.getTableData(RELATE_VRFNAME_COL);
                getVrfName(dataBean, items);
            }
        } else {
            // On failure the error is shown, but the picklist is still installed holding only the
            // blank entry. The returned value comes from the base call alone.
            handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }
        FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Reuses the select model set up in preHandle when one is present, otherwise installs a
        // new one.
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
     * @Title: getVrfName
     * @Description: 将VRF名称添加为下拉选项
     * @param dataBean
     * @param items
     */
    private void getVrfName(TableDataBean dataBean, List<SelectItem> items) {
        if (dataBean != null) {
            int rowCount = dataBean.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean rowData = dataBean.getNodeData(row);
                // Column 0 of each VRF row supplies both the label and the value; a null cell here
                // throws.
                String name = rowData.getChildAt(0).getValue().toString();
                items.add(new SelectItem(name, name));
            }
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Only AN6000 devices tie this page to the VRF configuration; other series return an empty
        // list.
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            relevances.add(createRelevanceBean(business.getNeID(), VRFCONFIG_ID, VRFCONFIG_ID));
        }
        return relevances;
    }

}

/*
 * Before a send, checks that no two loopback addresses on the page share a network segment, either
 * with each other or with the VLAN interface addresses already configured on the same network
 * element. preHandle loads the VLAN addresses from configuration 3742 into vlanIpList, which the
 * send check reads later. updateData locks the index cell of every row whose data source is not
 * NEW. beforeSend gathers the main IP of each first-level row and the IPs of its second-level
 * rows, then compareIsSameIp tests every pair and each address against the VLAN list, reporting
 * each clash through handErrorMag. Every address string is expected in the form "type;ip/mask".
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 回环口监测规划
 *
 */
public class AddressOnLoopbackExtraHandle extends AbstractExtraHandle {
    /**
     * Supplies the "and", "inSameNetworkSegment" and "configureVLANIP" message fragments that are
     * joined with the addresses to build error texts.
     */
    private ResourceBundle resource = ResourceManager
            .getBundle(AddressOnLoopbackExtraHandle.class);

    // 0主索引
    private static final int INDEX_COL = 0;

    // 1主IP列
    private static final int MAIN_IP = 1;

    /**
     * Column 0 of the second-level table holds each extra IP, while the main IP sits in column 1
     * of the first-level table.
     */
    private static final int EXTRA_IP = 0;

    // 验证与之关联的配置
    private List<String> vlanIpList;

    @Override
    public int getConfigId() {
        return 10187;
    }

    /**
     * 对配置字段进行操作
     */
    public boolean preHandle() {

        // 获取当前网元下以配置的vlanip
        vlanIpList = getVlanIPAddress();

        return super.preHandle();
    }

    public boolean updateData() {
        // 主索引行
        int rows = getTableRowCount(INDEX_COL);

        // Rows come from table 0, and only the node in column INDEX_COL of each row is checked for
        // its data source.
        TableDataBean dataBean = getPageData().getTableData(INDEX_COL);

        for (int i = 0; i < rows; i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, INDEX_COL);

            // Only rows whose source is NEW keep an editable index cell; every other row has that
            // cell set read-only.
            if (nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                // 拓扑数据不可编辑
                this.setColEditable(INDEX_COL, i, INDEX_COL, false,
                        getSelectMainRow());
            }
        }

        return super.updateData();
    }

    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        List<String> ipList = new ArrayList<String>();

        int tableCount = getTableRowCount(INDEX_COL);
        // 循环一级表
        for (int i = 0; i < tableCount; i++) {

            // 添加第一列的ip
            NodeDataBean primaryIp = getNodeDataBean(INDEX_COL, i, MAIN_IP);
            if (primaryIp != null && primaryIp.getValue() != null) {
                ipList.add(primaryIp.getValue().toString());
            }
            // The second-level table is addressed with the parent path {i}, so rowCount is the
            // number of child rows under first-level row i.
            int rowCount = getTableRowCount(INDEX_COL + 1, new int[] { i });// 一级表i行的二级表的行数
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean secondaryIp = getNodeDataBean(INDEX_COL + 1, j,
                        EXTRA_IP, new int[] { i });
                if (secondaryIp != null && secondaryIp.getValue() != null) {
                    ipList.add(secondaryIp.getValue().toString());
                }

            }
        }
        // Null cells were skipped, so the list holds only filled-in addresses; the result is false
        // if any pairwise or VLAN clash is found.
        return compareIsSameIp(ipList);
    }

    /**
     * 比较IP地址是否相同
     */
    private boolean compareIsSameIp(List<String> ipList) {
        // The pairwise flag and the VLAN flag are kept apart and neither loop stops early, so
        // every conflict is reported. For a list [A, B, C] the pairs checked are A-B, A-C and B-C,
        // each once, because j starts at i + 1.
        boolean bool = true;

        boolean relateResult = true;

        for (int i = 0; i < ipList.size(); i++) {
            // 获取第一个ip地址
            String ipStr1 = ipList.get(i);

            for (int j = i + 1; j < ipList.size(); j++) {
                // 获取第二个ip地址
                String ipStr2 = ipList.get(j);

                if (inSameNetworkSegment(ipStr1, ipStr2)) {
                    handErrorMag(ipStr1 + resource.getString("and") + ipStr2
                            + resource.getString("inSameNetworkSegment"));
                    bool = false;
                }

            }

            // Calling compareWithRelateConfig before the && makes the VLAN check run for every
            // address, even after an earlier failure.
            relateResult = compareWithRelateConfig(ipStr1) && relateResult;
        }

        return bool && relateResult;
    }

    private boolean compareWithRelateConfig(String ipStr1) {
        // 默认为无错误
        boolean rtnValue = true;

        // vlanIpList is null only until preHandle has run; in that case the VLAN check is skipped
        // and the address passes.
        if (vlanIpList == null)
            return rtnValue;

        for (String ipStr3 : vlanIpList) {
            if (inSameNetworkSegment(ipStr1, ipStr3)) {
                handErrorMag(ipStr1 + resource.getString("and")
                        + resource.getString("configureVLANIP") + ipStr3
                        + resource.getString("inSameNetworkSegment"));
                // 设置结果值为有错误
                rtnValue = false;
            }
        }

        return rtnValue;
    }

    /**
     * 获取当前网元下以配置的vlanip
     */
    public List<String> getVlanIPAddress() {
        // config is filled by getOtherCfgByConfigId. On an error the message is reported and an
        // empty list is returned, so the later VLAN check finds nothing to compare.
        ConfigurationBean config = new ConfigurationBean();

        List<String> list = new ArrayList<String>();

        // vlanIP配置
        int configId = 3742;

        ErrorCode errorCode = this.getOtherCfgByConfigId(false,
                buildOtherBusinessBean(configId, business.getNeID(),
                        business.getNeID(), -1, -1), config);

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return list;
        }

        if (config.getPageData() != null) {
            // 表格数据
            TableDataBean tblData = config.getPageData().getTableData(0);

            List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();

            for (NodeDataBean nodeDataBean : nodeDataBeans) {

                // Column 3 of each VLAN row holds its main IP, and column 0 of each row in the
                // row's first loop table holds a further IP; both are collected.
                NodeDataBean ipDataBean = nodeDataBean.getChildAt(3);
                if (ipDataBean != null && ipDataBean.getValue() != null) {
                    String mainIp = ipDataBean.getValue().toString();
                    list.add(mainIp);
                }

                NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode();
                if (subNodeDataBean == null)
                    continue;

                // 取二级表数据
                for (NodeDataBean subBean : subNodeDataBean.getNodes()) {
                    // 继续取二级表的第一列也就是ip配置字段的数据
                    NodeDataBean ipBean = subBean.getChildAt(0);
                    if (ipBean != null && ipBean.getValue() != null) {
                        String subIP = ipBean.getValue().toString();
                        list.add(subIP);
                    }
                }
            }
        }

        return list;

    }

    private boolean inSameNetworkSegment(String ipStr1, String ipStr2) {

        String[] arr1 = splitIP(ipStr1);
        String[] arr2 = splitIP(ipStr2);

        // A null or empty address gives an empty array and is never treated as sharing a segment.
        if (arr1.length == 0 || arr2.length == 0
                || arr1[0].equals("") || arr2[0].equals(""))
            return false;

        // 获取第一个ip子网
        long segment1 = ConfigUtils.ipv4ToLong(arr1[0])
                & ConfigUtils.ipv4ToLong(arr1[1]);

        // 获取第二个ip子网
        long segment2 = ConfigUtils.ipv4ToLong(arr2[0])
                & ConfigUtils.ipv4ToLong(arr2[1]);

        // 获取考虑到掩码，第二个掩码 和 第一个ip所在子网
        long segment3 = ConfigUtils.ipv4ToLong(arr2[0])
                & ConfigUtils.ipv4ToLong(arr1[1]);

        // 获取考虑到掩码，第一个掩码 和 第二个ip所在子网
        long segment4 = ConfigUtils.ipv4ToLong(arr1[0])
                & ConfigUtils.ipv4ToLong(arr2[1]);

        return segment1 == segment2 || segment3 == segment1
                || segment4 == segment2;
    }

    /**
     * 拆分字符型的ip地址，以得到ip和掩码
     */
    private String[] splitIP(String str) {
        if (str == null || "".equals(str)) {
            return new String[0];
        }

        String[] strArr = str.split(";");

        return strArr[1].split("/");
    }

}

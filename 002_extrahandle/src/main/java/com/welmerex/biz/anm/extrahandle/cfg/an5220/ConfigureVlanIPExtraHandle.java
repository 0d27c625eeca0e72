/*
 * Validates VLAN interface addresses of config 5747 before sending: every primary address in table
 * 0 and every secondary address in each row's sub-table 1 go into one list, and each pair is
 * tested for sharing a network segment. Each clash is reported through handErrorMag and makes
 * beforeSend return false. updateData separately locks the VLAN id of rows whose data source is
 * not NEW.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ConfigureVlanIPExtraHandle extends AbstractExtraHandle {

    private final static int CONFIG_ID = 5747;
    // 主IP地址表属性列
    private static final int VLANID_COL = 0;
    private static final int PRI_IPADD_COL = 2;
    //次IP地址表属性列
    private static final int SEC_IPADD_COL = 0;

    /**
     * Message bundle supplying the text around the two clashing addresses.
     */
    private ResourceBundle resource=ResourceManager.getBundle(ConfigureVlanIPExtraHandle.class);
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean updateData() {
        int rows = getTableRowCount(0);
        TableDataBean dataBean = getPageData().getTableData(0);
        for (int i = 0; i < rows; i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, VLANID_COL);
            //判断vlanID是不是新增的。如果是不是的话设置为不可修改
            if (nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                setColEditable(0, i, VLANID_COL, false, getSelectMainRow());
            }
        }
        return super.updateData();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        List<String> ipList = new ArrayList<String>();
        int tableCount = getTableRowCount(0);

        for (int i = 0; i < tableCount; i++) {
            NodeDataBean primaryIp = getNodeDataBean(0, i, PRI_IPADD_COL);
            if (primaryIp.getValue() != null) {
                ipList.add(primaryIp.getValue().toString());
            }
            //次IP地址表
            int rowCount = getTableRowCount(1, i);
            // The secondary table is read per main row i, so each VLAN's secondary addresses join
            // the same list as all primaries.
            for (int j = 0; j < rowCount; j++) {
                NodeDataBean secondaryIp = getNodeDataBean(1, j, SEC_IPADD_COL, i);
                if (secondaryIp.getValue() != null) {
                    ipList.add(secondaryIp.getValue().toString());
                }
            }
        }

        boolean result = true;
        // Each unordered pair is compared once, so n addresses give n*(n-1)/2 checks; every
        // clashing pair adds its own message instead of stopping at the first.
        for (int i = 0; i < ipList.size(); i++) {
            //把值取出来
            String ipStr1 = ipList.get(i);
            for (int j = i + 1; j < ipList.size(); j++) {
                String ipStr2 = ipList.get(j);
                if (inSameNetworkSegment(ipStr1, ipStr2)) {
                    handErrorMag(ipStr1 + resource.getString("and") + ipStr2 + resource.getString("inSameNetworkSegment"));
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 判断两个地址是否在同一个网段.
     */
    private boolean inSameNetworkSegment(String ipStr1, String ipStr2) {
        //把子网掩码和IP地址分割开
        String[] arr1 = splitIP(ipStr1);
        String[] arr2 = splitIP(ipStr2);
        // Null or empty values never count as clashing.
        if (arr1 == null || arr2 == null) {
            return false;
        }

        //子网掩码同IP与运算，进行网络号的获取 
        long segment1 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(arr1[1]);
        long segment2 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(arr2[1]);
        // The cross terms apply each entry's mask to the other entry's address, so entries with
        // different masks are checked under both masks.
        long segment3 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(arr1[1]);
        long segment4 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(arr2[1]);

        //如果网络号相等，判定为在同一网段。
        if (segment1 == segment2) {
            return true;
        }
        //虽然网络号不想等，但是用子网掩码时还是在同一网段。
        if (segment3 != segment1 && segment4 != segment2) {
            return false;
        }
        return true;
    }

    //把IP地址和子网掩码分割开
    private String[] splitIP(String value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        String text = value.toString();
        // Expects text with a ';' whose second field is "address/mask"; the result holds the
        // address at index 0 and the mask at index 1.
        String[] parts = text.split(";");
        return parts[1].split("/");
    }

}

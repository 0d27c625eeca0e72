/*
 * Builds the option list for the uplink-port selector of config 10070 and installs it in the
 * page's select cell. The list is put together in several steps: physical uplink ports without
 * trunk members, trunk groups, trunk entries read from config 4141 (offset by 50) and backup
 * entries read from config 1281 (offset by 70). Ports already used as backups are then removed and
 * the rest sorted by value. Failed port queries are gathered into one error report, while a failed
 * load of config 4141 stops the handler with false.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 配置:10070(IGMP->上行端口设置->上行端口)<br>
 * 前插:对上行端口，Trunk端口，上行备份端口进行去重<br>
 * 涉及业务配置项：556(IGMP->IGMP参数),4141,928<br>
 */
public class IgmpUplinkPortExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Used both as the table index and as the column index, in this page and in the page of config
     * 4141.
     */
    private static final int UPLINK_PORT_COL = 0; // 列号

    /**
     * Label prefixes for the trunk and backup option names, read from this class's resource
     * messages when each instance is created.
     */
    private String prefixTrunk = ResourceManager.getMessage(getClass(), "trunkGroup");
    private String prefixUpbak = ResourceManager.getMessage(getClass(), "upbakGroup");

    @Override
    public int getConfigId() {
        return 10070;
    }

    @Override
    public boolean preHandle() {
        // Rebuilding the options here means the selector shows a fresh list every time the page is
        // prepared.
        return this.dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // Query errors go into errorList instead of stopping the build, so one failed query still
        // leaves the other options in place.
        rtnValue &= handPortCol(errorList);
        handErrorMag(errorList);
        // Because of the short-circuit &&, the parent's related-data handling runs only when
        // handPortCol succeeded.
        return rtnValue && super.dealRelatedData();
    }

    /**
     * 确定上行端口
     * 
     * @param errorList 查询错误信息集合
     */
    private boolean handPortCol(List<String> errorList) {
        boolean rtnValue = true;
        int neId = business.getNeID();
        String errorMsg = "";
        // 上行端口
        Map<Integer, String> portMap = null;
        // If this query fails, portMap stays null and physical ports are left out, but trunk and
        // config 4141 options are still built.
        try {
            portMap = AnmObjectAccess.getUpLinkPortsWithEthernet(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(getClass(), "qureyUplinkPortErrorMsg") + msg;
        }
        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
            // Reset so that the trunk query below does not report this message a second time.
            errorMsg = "";
        }

        // Trunk端口
        Map<Integer, List<Integer>> trunkMap = null;
        try {
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(getClass(), "qureyTrunkPortErrorMsg") + msg;
        }
        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
        }

        List<Integer> portSet = new ArrayList<Integer>();
        // getTrunkSelectItems fills portSet. Its entries are removed from portMap below, so a port
        // that belongs to a trunk is offered only through its trunk item.
        List<SelectItem> ports = AnmObjectAccess.getTrunkSelectItems(trunkMap, portSet);

        // 将Trunk端口移除物理端口
        if (portMap != null) {
            for (Integer portNo : portSet) {
                portMap.remove(portNo);
            }

            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                // The key is widened to Long so that every value later matches in contains checks
                // and in the Long branch of ItemComparetor.
                ports.add(new SelectItem(entry.getValue(), Long.valueOf(entry.getKey().intValue())));
            }
        }
        // 上行备份端口不在本配置项中，需要获取上行备份端口的数据
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Config 4141 is loaded for the same NE. Failing here reports the error and returns false,
        // so no options are set.
        ErrorCode errorCode =
                getOtherCfgByConfigId(true,
                        buildOtherBusinessBean(4141, business.getNeID(), business.getNeID(), -1, -1),
                        newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        // Holds the values already offered, so entries from config 4141 that repeat an existing
        // value are skipped.
        List<Long> valueList = new ArrayList<Long>(); // 过滤一样的值
        for (SelectItem item : ports) {
            valueList.add(Long.valueOf(item.getValue().toString()));
        }

        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(UPLINK_PORT_COL);
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeData = dataBean.getNodeData(i, UPLINK_PORT_COL);
            if (nodeData != null) {
                String name = this.prefixTrunk + nodeData.getValue().toString();// compement
                                                                                // uplink
                                                                                // trunk
                Long value = Long.valueOf(Integer.parseInt(nodeData.getValue().toString()) + 50);
                SelectItem selectItem = new SelectItem(name, value);
                if (!valueList.contains(value)) {
                    ports.add(selectItem);
                }
            }
        }
        // 去除被上行备份端口占用的值
        List<SelectItem> items = updateUplinkBakPorts(ports);

        // 排序
        Collections.sort(items, new ItemComparetor());

        // 更新界面端口选项
        FieldElement fieldElement = getFieldElement(UPLINK_PORT_COL, 0);
        // The computed list is applied only when the cell uses a SelectCellModel; otherwise it is
        // discarded.
        if ((fieldElement != null) && (fieldElement.getCellModel() instanceof SelectCellModel)) {
            ((SelectCellModel) fieldElement.getCellModel()).setItems(items);
        }
        return rtnValue;
    }

    /**
     * 去除当前被上行备份端口占用的值
     * 
     * @param ports 端口选项
     */
    private List<SelectItem> updateUplinkBakPorts(List<SelectItem> ports) {
        NodeDataBean rootTabDataBean = null;
        ConfigurationBean con = new ConfigurationBean();
        ErrorCode errorCode =
                getOtherCfgByConfigId(true,
                        buildOtherBusinessBean(1281, business.getNeID(), business.getNeID(), -1, -1), con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return ports;
        }
        // Table index 1 exists only when the page has at least two tables.
        if ((con.getPageData() != null) && con.getPageData().getTableDatas().size() > 1) {
            if (con.getPageData().getTableData(1) != null) {
                rootTabDataBean = con.getPageData().getTableData(1).getNodeData();
            }
        }
        // With no rows, the ports are returned unchanged and nothing is filtered out.
        if ((null != rootTabDataBean) && (rootTabDataBean.getChildCount() != 0)) {
            List<Long> usedPorts = new ArrayList<Long>(); // 已经被占用的端口集合
            List<Long> itemValuePorts = new ArrayList<Long>(); // 已经显示的端口或Trunk端口的集合

            for (int i = 0; i < rootTabDataBean.getChildCount(); i++) {
                boolean usedTrunk = false;
                long uplinkValue =
                        (Long) con.getPageData().getTableData(1).getNodeData(i, 0).getValue();
                if (uplinkValue != 0) {
                    // Collects every current option value, including backup options that earlier
                    // rows added to ports, so the check below sees them too.
                    Iterator<SelectItem> iterator = ports.iterator();
                    while (iterator.hasNext()) {
                        SelectItem item = iterator.next();
                        long itemValue = (Long) item.getValue();
                        itemValuePorts.add(itemValue);
                    }
                }
                long value =
                        (Long) con.getPageData().getTableData(1).getNodeData(i, 1).getValue();
                // 值不为0且没有用过则添加到集合中
                if (value != 0 && !usedPorts.contains(value)) {
                    // uTrunk
                    if (value > 50 && value < 70) {
                        usedTrunk = true;
                    } else {
                        usedPorts.add(value);
                    }
                }
                value =
                        (Long) con.getPageData().getTableData(1).getNodeData(i, 2).getValue();
                // 值不为0且没有用过则添加到集合中
                if (value != 0 && !usedPorts.contains(value)) {
                    if (value > 50 && value < 70) {// 上行备份trunk端口也占用上行备份端口
                        usedTrunk = true;
                    } else {
                        usedPorts.add(value);
                    }
                }
                // Backup option value is uplink + 70, e.g. uplink 4 gives 74 labelled prefixUpbak
                // + "4". It is added only if the uplink is set, not already offered and the row
                // uses no trunk.
                if ((uplinkValue != 0) && (!itemValuePorts.contains(uplinkValue + 70)) && !usedTrunk) {
                    // 添加上行备份端口值
                    ports
                            .add(new SelectItem(prefixUpbak + uplinkValue, Long.valueOf(uplinkValue + 70)));
                }
            }
            List<SelectItem> resultItems = new ArrayList<SelectItem>();
            if (ports == null) {
                return resultItems;
            }
            // Items whose value equals a used port are dropped. For example, usedPorts {7} removes
            // the item with value 7. contains relies on Long equality, so item values must be
            // Long.
            for (SelectItem item : ports) {
                if (!usedPorts.contains(item.getValue())) {
                    resultItems.add(item);
                }
            }
            return resultItems;
        }
        return ports;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The class comment names 556, 4141 and 928 as the related items. Each is paired here with
        // a second id, and the last one, 1281, is the config read in updateUplinkBakPorts.
        relevances.add(createRelevanceBean(business.getNeID(), 556, 1277)); // Igmp配置
        relevances.add(createRelevanceBean(business.getNeID(), 4141, 4141)); // 上行端口设置(上行端口)
        relevances.add(createRelevanceBean(business.getNeID(), 928, 1281));
        return relevances;
    }

    /**
     * When both items have Long values they sort numerically, for example 7, 53, 74. Any pair with
     * a non-Long value is ordered by name instead.
     */
    private class ItemComparetor implements Comparator<SelectItem> {

        @Override
        public int compare(SelectItem o1, SelectItem o2) {
            if (o1.getValue() instanceof Long && o2.getValue() instanceof Long) {
                Long a = (Long) o1.getValue();
                Long b = (Long) o2.getValue();
                return a.compareTo(b);
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }

    }
}

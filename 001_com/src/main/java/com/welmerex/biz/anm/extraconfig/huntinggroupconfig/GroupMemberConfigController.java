/*
 * Moves group member settings between device messages and the page tree model. The read paths
 * fetch a GroupMemberConfig with CMD_CODE and turn it into a two-table PageDataBean whose first
 * table has one row per group id under each MG. They then copy that into the caller's page and
 * refresh the data source. The write and delete paths first call getItemDatas, then walk the
 * inherited vecMgIndexs list and mgIndexAndNodeDataBeanMap to rebuild a GroupMemberConfig. Write
 * sends full member rows, while delete sends only the selected slot and port pairs.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import lanmeza.databizcfg.GroupIdInfo;
import lanmeza.databizcfg.GroupMemberConfig;
import lanmeza.databizcfg.GroupMemberInfo;
import lanmeza.databizcfg.MGProtocol;

public class GroupMemberConfigController extends HuntingGroupConfigController {

    /**
     * Command code shared by the read and write requests; delete uses the separate code below.
     */
    private static final int CMD_CODE = 0x1505;

    private static final int DELETE_CMD_CODE = 0x1506;

    public GroupMemberConfigController(BusinessBean bean) {
        super(bean);
    }

    /**
     * Adds nothing to the parent; readDeviceConfiguration calls it after the device data has been
     * copied into the page.
     */
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean business) {

        super.initConfigData(pageData, pageElement, business);
    }

    /**
     * Reads the device config and fills the page, returning the read status even when it failed,
     * so callers must check it.
     */
    public ErrorCode initDeviceConfiguration(PageDataBean pageData, PageElement pageElement,
            ClientInfoBean clientInfoBean, ConfigErrorMessage errMessage) {

        GroupMemberConfig config = new GroupMemberConfig();

        ErrorCode errorCode = extraBusinessHelper.read(clientInfoBean, getBusinessBean(), false,
                CMD_CODE, HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, "TR0101", config, errMessage);
        // The table layout is set up only when the page has no tables yet.
        if (pageData.getTableDatas().isEmpty()) {
            initPageData(pageData, pageElement);
        }

        copyPageData(convertGroupMemberConfigToPageDataBean(config), pageData);
        // In multi-select mode, a failed read code or any error in errMessage resets the page to
        // its initial layout after the copy, so the converted device data is not shown.
        if (getBusinessBean().isIsObjectMutiSelect()) {
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errMessage)) {
                initPageData(pageData, pageElement);
            }
        }
        // The data source is refreshed on success and failure alike before the status is returned.
        updateDataSource(pageData, pageElement, true, errorCode, errMessage);
        return errorCode;
    }

    /**
     * Writes the whole page back: every MG, every group id and every member row, with order and
     * weight.
     */
    public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfoBean, PageDataBean pageData,
            ConfigErrorMessage errorMessage) {
        // Runs before conversion, which reads the inherited vecMgIndexs and
        // mgIndexAndNodeDataBeanMap.
        getItemDatas(pageData);

        GroupMemberConfig config = convertDataToGroupMemberConfig(pageData);

        return extraBusinessHelper.write(clientInfoBean, getBusinessBean(), false,
                CMD_CODE, HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, config, errorMessage);
    }

    public ErrorCode readDeviceConfiguration(PageDataBean pageData, PageElement pageElement,
            ClientInfoBean clientInfoBean, boolean isWriteUpdate, ConfigErrorMessage errorMessage) {
        GroupMemberConfig config = new GroupMemberConfig();

        // A missing or empty first table gets its query layout before the read.
        if (pageData.getTableData(0) == null || pageData.getTableData(0).getRowCount() <= 0) {
            initQueryData(pageData, pageElement);
        }
        ErrorCode errorCode = extraBusinessHelper
                .read(clientInfoBean, getBusinessBean(), false, CMD_CODE,
                        HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, "TR0101", config, errorMessage);
        // On a failed read the page is left as it was and the data source is not refreshed.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }

        copyPageData(convertGroupMemberConfigToPageDataBean(config), pageData);

        // Passes the businessBean field rather than getBusinessBean() to the config setup.
        initConfigData(pageData, pageElement, businessBean);
        updateDataSource(pageData, pageElement, true, errorCode, errorMessage);
        return errorCode;
    }

    /**
     * Sends only the member rows picked by rowIndexs, using DELETE_CMD_CODE instead of CMD_CODE.
     */
    @Override
    public ErrorCode deleteDevice(ClientInfoBean clientInfoBean, PageDataBean pageData,
            int[] rowIndexs, ConfigErrorMessage errorMessage) {
        getItemDatas(pageData);

        GroupMemberConfig config = convertDeleteDataToGroupMemberConfig(pageData, rowIndexs);

        return extraBusinessHelper.delete(clientInfoBean, getBusinessBean(), false,
                DELETE_CMD_CODE, HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, "TW0101", config,
                errorMessage);
    }

    /**
     * Rebuilds a GroupMemberConfig in vecMgIndexs order; pageData is only checked for null, and
     * all values come from the row nodes held in mgIndexAndNodeDataBeanMap.
     */
    private GroupMemberConfig convertDataToGroupMemberConfig(PageDataBean pageData) {

        GroupMemberConfig config = new GroupMemberConfig();
        // A null page yields an empty protocols array and skips the MG state entirely.
        if (null == pageData) {
            MGProtocol[] ports = new MGProtocol[0];
            config.protocols = ports;
            return config;
        }
        // MG个数
        int objectItemSize = vecMgIndexs.size();

        config.objectItem = objectItemSize;
        MGProtocol[] protocols = new MGProtocol[objectItemSize];
        for (int k = 0; k < objectItemSize; k++) {

            MGProtocol protocol = new MGProtocol();

            String mgIndex = vecMgIndexs.get(k);

            // Each MG index in the list must also be a key in the map, which holds one row node
            // per group id of that MG.
            int groupIdItemSize = mgIndexAndNodeDataBeanMap.get(mgIndex).size();

            // An MG index has the form "protocolType/mgId", so "1/3" gives protocolType 1 and mgId
            // 3; Short.valueOf throws NumberFormatException on a part that is not numeric or lies
            // outside -32768..32767.
            protocol.protocolType = Short.valueOf(mgIndex.split("/")[0]);
            protocol.mgId = Short.valueOf(mgIndex.split("/")[1]);
            protocol.groupIdItem = groupIdItemSize;

            GroupIdInfo[] groupIdInfos = new GroupIdInfo[groupIdItemSize];
            for (int i = 0; i < groupIdItemSize; i++) {

                NodeDataBean oldRowNode = mgIndexAndNodeDataBeanMap.get(mgIndex).get(i);

                GroupIdInfo groupIdInfo = new GroupIdInfo();

                // Column 2 of a group row is the group id, matching the row layout built in
                // convertGroupMemberConfigToPageDataBean.
                groupIdInfo.groupId = Short
                        .valueOf(oldRowNode.getChildAt(2).getValue().toString());

                // The member rows sit under the group row's loop node, one child per member.
                NodeDataBean oldSubRootNode = oldRowNode.getFirstLoopNode();

                int infoSize = oldSubRootNode.getChildCount();

                groupIdInfo.gruopInfoItem = infoSize;
                GroupMemberInfo[] groupMemberInfos = new GroupMemberInfo[infoSize];

                for (int j = 0; j < infoSize; j++) {
                    GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                    NodeDataBean oldSubRowNode = oldSubRootNode.getChildAt(j);

                    // Member columns are 0 slot, 1 port, 2 reserved, 3 order and 4 weight; slot
                    // and port must fit a signed short.
                    groupMemberInfo.slotNo = Short.valueOf(oldSubRowNode.getChildAt(0).getValue()
                            .toString());
                    groupMemberInfo.portNo = Short.valueOf(oldSubRowNode.getChildAt(1).getValue()
                            .toString());

                    NodeDataBean orderValueNode = oldSubRowNode.getChildAt(3);
                    NodeDataBean weightValueNode = oldSubRowNode.getChildAt(4);

                    // Order and weight are parsed as int and then narrowed, so the unsigned values
                    // shown on the page round-trip: 65535 becomes (short) -1, which the reverse
                    // conversion turns back into 65535.
                    int orderValue = Integer.valueOf(orderValueNode.getValue().toString());
                    int weightValue = Integer.valueOf(weightValueNode.getValue().toString());
                    groupMemberInfo.order = (short) orderValue;
                    groupMemberInfo.weight = (short) weightValue;
                    groupMemberInfos[j] = groupMemberInfo;
                }

                groupIdInfo.memberInfos = groupMemberInfos;

                groupIdInfos[i] = groupIdInfo;
            }

            protocol.infos = groupIdInfos;

            protocols[k] = protocol;
        }

        config.protocols = protocols;
        return config;
    }

    /**
     * Follows the same walk as the write conversion, but each group id gets one member per entry
     * of rowIndexs, carrying only slot and port.
     */
    private GroupMemberConfig convertDeleteDataToGroupMemberConfig(PageDataBean pageData,
            int[] rowIndexs) {
        GroupMemberConfig config = new GroupMemberConfig();
        if (null == pageData) {
            MGProtocol[] ports = new MGProtocol[0];
            config.protocols = ports;
            return config;
        }
        // MG个数
        int objectItemSize = vecMgIndexs.size();

        config.objectItem = objectItemSize;
        MGProtocol[] protocols = new MGProtocol[objectItemSize];
        for (int k = 0; k < objectItemSize; k++) {

            MGProtocol protocol = new MGProtocol();

            String mgIndex = vecMgIndexs.get(k);

            // groupId个数
            int groupIdItemSize = mgIndexAndNodeDataBeanMap.get(mgIndex).size();

            protocol.protocolType = Short.valueOf(mgIndex.split("/")[0]);
            protocol.mgId = Short.valueOf(mgIndex.split("/")[1]);
            protocol.groupIdItem = groupIdItemSize;

            GroupIdInfo[] groupIdInfos = new GroupIdInfo[groupIdItemSize];
            for (int i = 0; i < groupIdItemSize; i++) {

                NodeDataBean oldRowNode = mgIndexAndNodeDataBeanMap.get(mgIndex).get(i);

                GroupIdInfo groupIdInfo = new GroupIdInfo();

                groupIdInfo.groupId = Short
                        .valueOf(oldRowNode.getChildAt(2).getValue().toString());

                NodeDataBean oldSubRootNode = oldRowNode.getFirstLoopNode();

                // The count comes from rowIndexs, not from the loop node, so the same selected
                // positions are taken from every group id of every MG, and each index must be a
                // valid member position in each of them.
                int infoSize = rowIndexs.length;

                groupIdInfo.gruopInfoItem = infoSize;
                GroupMemberInfo[] groupMemberInfos = new GroupMemberInfo[infoSize];

                for (int j = 0; j < infoSize; j++) {
                    GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                    NodeDataBean oldSubRowNode = oldSubRootNode.getChildAt(rowIndexs[j]);

                    groupMemberInfo.slotNo = Short.valueOf(oldSubRowNode.getChildAt(0).getValue()
                            .toString());
                    groupMemberInfo.portNo = Short.valueOf(oldSubRowNode.getChildAt(1).getValue()
                            .toString());

                    // Order and weight are left unset in delete requests.
                    groupMemberInfos[j] = groupMemberInfo;
                }

                groupIdInfo.memberInfos = groupMemberInfos;

                groupIdInfos[i] = groupIdInfo;
            }

            protocol.infos = groupIdInfos;

            protocols[k] = protocol;
        }

        config.protocols = protocols;
        return config;
    }

    /**
     * Builds a fresh two-table page. The first table has one row per group id with protocol type,
     * MG id, group id, an empty name, the member count and a loop node of member rows; the second
     * table is empty.
     */
    private PageDataBean convertGroupMemberConfigToPageDataBean(GroupMemberConfig config) {
        PageDataBean pageData = new PageDataBean();
        TableDataBean tableData = new TableDataBean();
        NodeDataBean rootNode = new NodeDataBean(null, 5);
        for (MGProtocol protocol : config.protocols) {
            NodeDataBean protocolTypeNode = new NodeDataBean(Long.valueOf(protocol.protocolType),
                    2);
            NodeDataBean mgIdNode = new NodeDataBean(Long.valueOf(protocol.mgId),
                    2);
            for (GroupIdInfo info : protocol.infos) {
                NodeDataBean groupIdNode = new NodeDataBean(Long.valueOf(info.groupId),
                        2);
                NodeDataBean groupNameNode = new NodeDataBean("", 4);
                // The member count column takes gruopInfoItem as received rather than the length
                // of memberInfos.
                NodeDataBean groupInfoItemNode = new NodeDataBean(
                        Long.valueOf(info.gruopInfoItem), 2);

                NodeDataBean loopDataBean = new NodeDataBean(null, 5);
                for (GroupMemberInfo memberInfo : info.memberInfos) {
                    NodeDataBean subRowNode = new NodeDataBean();
                    NodeDataBean slotNoNode = new NodeDataBean(Long.valueOf(memberInfo.slotNo),
                            2);
                    NodeDataBean portNoNode = new NodeDataBean(Long.valueOf(memberInfo.portNo),
                            2);
                    NodeDataBean reveserdNode = new NodeDataBean("", 4);

                    // A negative short is masked to its unsigned value, so -1 & 0xFFFF gives 65535
                    // and -32768 gives 32768; non-negative values pass through unchanged.
                    NodeDataBean orderNode = new NodeDataBean(Long.valueOf(memberInfo.order < 0 ? memberInfo.order & 0xFFFF : memberInfo.order),
                            2);
                    NodeDataBean weightNode = new NodeDataBean(Long.valueOf(memberInfo.weight < 0 ? memberInfo.weight & 0xFFFF : memberInfo.weight),
                            2);
                    subRowNode.addNode(slotNoNode);
                    subRowNode.addNode(portNoNode);
                    subRowNode.addNode(reveserdNode);
                    subRowNode.addNode(orderNode);
                    subRowNode.addNode(weightNode);
                    loopDataBean.addNode(subRowNode);
                }

                NodeDataBean rowNode = new NodeDataBean();

                // The protocol type and MG id nodes are made once per MG but placed in every group
                // row, so each row adds cloneNode() results; the group nodes are created per row
                // and are added directly.
                rowNode.addNode(protocolTypeNode.cloneNode());
                rowNode.addNode(mgIdNode.cloneNode());
                rowNode.addNode(groupIdNode);
                rowNode.addNode(groupNameNode);
                rowNode.addNode(groupInfoItemNode);
                rowNode.addNode(loopDataBean);

                rootNode.addNode(rowNode);
            }
        }

        tableData.setNodeData(rootNode);
        // The item count is the number of group rows across all MGs; for example, two MGs with 3
        // and 1 group ids give 4.
        NodeDataBean itemNode = new NodeDataBean(Integer.valueOf(rootNode.getChildCount()),
                2);
        tableData.setItemNode(itemNode);

        TableDataBean subTableData = new TableDataBean();
        pageData.addTableData(tableData);
        pageData.addTableData(subTableData);
        return pageData;
    }
}

/*
 * Reads, writes and deletes group-number-to-URI bindings on a device, converting between the
 * device API's nested config (modules, groups, member URIs) and the page's two-table node tree.
 * Reads fill a GroupNumberUriBindingConfig through extraBusinessHelper and turn it into page rows,
 * one per group, with the members kept as a loop node inside the row. Writes and deletes go the
 * other way, but they build the request from the inherited vecMgIndexs and
 * mgIndexAndNodeDataBeanMap, not from pageData, so getItemDatas must run first. Read and write
 * share CMD_CODE; delete uses DELETE_CMD_CODE.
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

import lanmeza.databizcfg.GroupNumberUriBindingConfig;
import lanmeza.databizcfg.GroupNumberUriBindingGroupInfo;
import lanmeza.databizcfg.GroupNumberUriBindingInfo;
import lanmeza.databizcfg.GroupNumberUriBindingProtocol;

/**
 * <pre>
 * Function: GroupNumberUriBindingController
 * Description: 组号URI绑定配置.
 * </pre>
 */

public class GroupNumberUriBindingController extends HuntingGroupConfigController {

    /**
     * read api命令字
     */
    private static final int CMD_CODE = 5385;
    /**
     * delete api命令字
     */
    private static final int DELETE_CMD_CODE = 5386;

    public GroupNumberUriBindingController(BusinessBean bean) {
        super(bean);
    }

    /**
     * The read result code is returned even on failure, and the converted config is copied into
     * the page before the failure check. On a multi-select business with a failed read or error
     * message, initPageData runs again after the copy, so the page ends up with the fresh
     * structure rather than the copied data.
     */
    public ErrorCode initDeviceConfiguration(PageDataBean pageData, PageElement pageElement,
            ClientInfoBean clientInfoBean, ConfigErrorMessage errMessage) {

        // 组装Api接口的入参
        GroupNumberUriBindingConfig config = new GroupNumberUriBindingConfig();
        // 执行查询方法，接受返回部件
        ErrorCode errorCode = extraBusinessHelper.read(clientInfoBean, getBusinessBean(), false, CMD_CODE,
                HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, "TR0101", config, errMessage);
        // The table structure is built only when the page has no tables yet, so a repeat call
        // keeps the existing structure and only replaces its data.
        if (pageData.getTableDatas().isEmpty()) {
            // 初始化树结构
            initPageData(pageData, pageElement);
        }
        copyPageData(convertGroupNumberUriBindingConfigToPageDataBean(config), pageData);
        if (getBusinessBean().isIsObjectMutiSelect() && (!ErrorCodeUtil.isSuccess(errorCode)
                || !ErrorCodeUtil.isSuccess(errMessage))) {
            initPageData(pageData, pageElement);
        }
        updateDataSource(pageData, pageElement, true, errorCode, errMessage);
        return errorCode;
    }

    /**
     * getItemDatas runs before the conversion, because the conversion reads only the inherited
     * module list and the map from module key to group rows.
     */
    public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfoBean, PageDataBean pageData,
            ConfigErrorMessage errorMessage) {
        getItemDatas(pageData);

        GroupNumberUriBindingConfig config = convertDataToGroupNumberUriBindingConfig(pageData);
        // 执行写入方法，接受返回部件
        return extraBusinessHelper.write(clientInfoBean, getBusinessBean(), false, CMD_CODE,
                HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, config, errorMessage);
    }

    public ErrorCode readDeviceConfiguration(PageDataBean pageData, PageElement pageElement,
            ClientInfoBean clientInfoBean, boolean isWriteUpdate, ConfigErrorMessage errorMessage) {

        // 组装Api接口的入参
        GroupNumberUriBindingConfig config = new GroupNumberUriBindingConfig();
        // Query data is set up when the first table is missing or has no rows. This happens before
        // the read, so it runs even if the read then fails.
        if (pageData.getTableData(0) == null || pageData.getTableData(0).getRowCount() <= 0) {
            initQueryData(pageData, pageElement);
        }
        ErrorCode errorCode = extraBusinessHelper.read(clientInfoBean, getBusinessBean(), false, CMD_CODE,
                HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, "TR0101", config, errorMessage);

        // On a failed read, the method returns before touching the page data, unlike
        // initDeviceConfiguration, which copies and refreshes anyway.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        copyPageData(convertGroupNumberUriBindingConfigToPageDataBean(config), pageData);
        initConfigData(pageData, pageElement, businessBean);
        updateDataSource(pageData, pageElement, true, errorCode, errorMessage);
        return errorCode;
    }

    @Override
    public ErrorCode deleteDevice(ClientInfoBean clientInfoBean, PageDataBean pageData, int[] rowIndexs,
            ConfigErrorMessage errorMessage) {
        // As in the write path, the delete request is built from the inherited item state that
        // getItemDatas prepares, plus the selected sub-table row indexes.
        getItemDatas(pageData);
        GroupNumberUriBindingConfig config = convertDeleteDataToGroupNumberUriBindingConfig(pageData, rowIndexs);
        // 执行删除方法，接受返回部件
        return extraBusinessHelper.delete(clientInfoBean, getBusinessBean(), false, DELETE_CMD_CODE,
                HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG, "TW0101", config, errorMessage);
    }

    /**
     * <pre>
     * 将部件里的数据转化为Api接口可以接受的数据.
     * </pre>
     *
     * @param pageData
     *            部件数据
     * @return Api接口可以接受的数据.
     */
    private GroupNumberUriBindingConfig convertDataToGroupNumberUriBindingConfig(PageDataBean pageData) {
        // With a null pageData, the config carries an empty protocols array and objectItem keeps
        // its default value. An empty vecMgIndexs gives zero-length arrays instead.
        GroupNumberUriBindingConfig config = new GroupNumberUriBindingConfig();
        // 无部件数据则返回空数据
        if (pageData == null) {
            GroupNumberUriBindingProtocol[] ports = new GroupNumberUriBindingProtocol[0];
            config.protocols = ports;
            return config;
        }
        // 模组个数
        int objectItemSize = vecMgIndexs.size();
        config.objectItem = objectItemSize;
        GroupNumberUriBindingProtocol[] protocols = new GroupNumberUriBindingProtocol[objectItemSize];
        // 对每个模组循环
        for (int k = 0; k < objectItemSize; k++) {
            GroupNumberUriBindingProtocol protocol = new GroupNumberUriBindingProtocol();
            // 获取模组mgIndex用于区分相同模组
            String mgIndex = vecMgIndexs.get(k);
            // 每个模组的一级列表组号个数
            int groupIdItemSize = mgIndexAndNodeDataBeanMap.get(mgIndex).size();
            // 设置协议类型
            protocol.protocolType = Short.valueOf(mgIndex.split("/")[0]);
            // 设置模组ID
            protocol.mgId = Short.valueOf(mgIndex.split("/")[1]);
            // 设置组号个数
            protocol.groupIdItem = groupIdItemSize;
            GroupNumberUriBindingGroupInfo[] groupIdInfos = new GroupNumberUriBindingGroupInfo[groupIdItemSize];
            // 对每个一级列表组号进行循环
            for (int i = 0; i < groupIdItemSize; i++) {
                NodeDataBean oldRowNode = mgIndexAndNodeDataBeanMap.get(mgIndex).get(i);
                GroupNumberUriBindingGroupInfo groupIdInfo = new GroupNumberUriBindingGroupInfo();
                // 设置组号，节点2为组号
                groupIdInfo.groupId = Short.valueOf(oldRowNode.getChildAt(2).getValue().toString());
                // 获取二级列表
                NodeDataBean oldSubRootNode = oldRowNode.getFirstLoopNode();
                // 设置个数
                int infoSize = oldSubRootNode.getChildCount();
                // The count sent is the number of member rows under the loop node, not the stored
                // count in child 4. Edits to the member list are therefore reflected in the count.
                groupIdInfo.gruopInfoItem = infoSize;
                GroupNumberUriBindingInfo[] groupMemberInfos = new GroupNumberUriBindingInfo[infoSize];
                // 进行列表循环
                for (int j = 0; j < infoSize; j++) {
                    GroupNumberUriBindingInfo groupMemberInfo = new GroupNumberUriBindingInfo();
                    // 获取子节点的数据
                    NodeDataBean oldSubRowNode = oldSubRootNode.getChildAt(j);
                    // 设置组号成员
                    groupMemberInfo.uriId = Short.valueOf(oldSubRowNode.getChildAt(0).getValue().toString());
                    groupMemberInfos[j] = groupMemberInfo;
                }
                groupIdInfo.groupNumberUriBindingInfos = groupMemberInfos;
                groupIdInfos[i] = groupIdInfo;
            }
            protocol.infos = groupIdInfos;
            protocols[k] = protocol;
        }
        config.protocols = protocols;
        return config;
    }

    /**
     * <pre>
     * 将Api接口返回的数据转化为部件所需展示的数据.
     * </pre>
     *
     * @param config
     *            Api接口返回的数据
     * @return 部件所需展示的数据.
     */
    private PageDataBean convertGroupNumberUriBindingConfigToPageDataBean(GroupNumberUriBindingConfig config) {

        // 生成部件数据
        PageDataBean pageData = new PageDataBean();
        // 生成一级部件table的节点树结构
        TableDataBean tableData = new TableDataBean();
        // 根节点root
        NodeDataBean rootNode = new NodeDataBean(null, 5);
        // 对每个协议模组端口类型循环
        for (GroupNumberUriBindingProtocol protocol : config.protocols) {
            // These two nodes are made once per protocol and added to each group row through
            // cloneNode. The group ID, name, count and loop nodes are made new for every group.
            NodeDataBean protocolTypeNode = new NodeDataBean(Long.valueOf(protocol.protocolType), 2);
            NodeDataBean mgIdNode = new NodeDataBean(Long.valueOf(protocol.mgId), 2);
            for (GroupNumberUriBindingGroupInfo info : protocol.infos) {
                NodeDataBean groupIdNode = new NodeDataBean(Long.valueOf(info.groupId), 2);
                NodeDataBean groupNameNode = new NodeDataBean("", 4);
                // The count shown comes from the device's gruopInfoItem field, not from the length
                // of the member array that follows.
                NodeDataBean groupInfoItemNode = new NodeDataBean(
                        Long.valueOf(info.gruopInfoItem), 2);
                // 循环节点loop
                NodeDataBean loopDataBean = new NodeDataBean(null, 5);
                // 生成二级部件数据，并且跟一级部件数据关联
                for (GroupNumberUriBindingInfo memberInfo : info.groupNumberUriBindingInfos) {
                    NodeDataBean subRowNode = new NodeDataBean();
                    NodeDataBean slotNoNode = new NodeDataBean(Long.valueOf(memberInfo.uriId), 2);
                    // 保留字，string
                    NodeDataBean reveserdNode = new NodeDataBean("", 4);
                    subRowNode.addNode(slotNoNode);
                    subRowNode.addNode(reveserdNode);
                    loopDataBean.addNode(subRowNode);
                }
                // 左侧树结构添加数据
                NodeDataBean rowNode = new NodeDataBean();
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
        // The item node records the row count, which is the total number of groups over all
        // protocols.
        NodeDataBean itemNode = new NodeDataBean(Integer.valueOf(rootNode.getChildCount()), 2);
        tableData.setItemNode(itemNode);
        // An empty second table is added so the page always has the two tables, main and sub, that
        // the components index as 0 and 1.
        TableDataBean subTableData = new TableDataBean();
        pageData.addTableData(tableData);
        pageData.addTableData(subTableData);
        return pageData;

    }

    /**
     * <pre>
     * 将部件里的子表里的数据，转化为Api接口可以接受的数据.
     * </pre>
     *
     * @param pageData
     *            部件里的数据
     * @param rowIndexs
     *            部件里选中的子表行号
     * @return Api接口可以接受的格式.
     */
    private GroupNumberUriBindingConfig convertDeleteDataToGroupNumberUriBindingConfig(PageDataBean pageData,
            int[] rowIndexs) {
        GroupNumberUriBindingConfig config = new GroupNumberUriBindingConfig();
        // 无部件数据则返回空数据
        if (pageData == null) {
            GroupNumberUriBindingProtocol[] ports = new GroupNumberUriBindingProtocol[0];
            config.protocols = ports;
            return config;
        }
        // 模组个数
        int objectItemSize = vecMgIndexs.size();
        config.objectItem = objectItemSize;
        GroupNumberUriBindingProtocol[] protocols = new GroupNumberUriBindingProtocol[objectItemSize];
        // 对每个模组循环
        for (int k = 0; k < objectItemSize; k++) {
            GroupNumberUriBindingProtocol protocol = new GroupNumberUriBindingProtocol();
            // 获取模组mgIndex用于区分相同模组
            String mgIndex = vecMgIndexs.get(k);
            // 每个模组的一级列表组号个数
            int groupIdItemSize = mgIndexAndNodeDataBeanMap.get(mgIndex).size();
            // 设置协议类型
            protocol.protocolType = Short.valueOf(mgIndex.split("/")[0]);
            // 设置模组ID
            protocol.mgId = Short.valueOf(mgIndex.split("/")[1]);
            // 设置组号个数
            protocol.groupIdItem = groupIdItemSize;
            GroupNumberUriBindingGroupInfo[] groupIdInfos = new GroupNumberUriBindingGroupInfo[groupIdItemSize];
            // 对每个一级列表组号进行循环
            for (int i = 0; i < groupIdItemSize; i++) {
                NodeDataBean oldRowNode = mgIndexAndNodeDataBeanMap.get(mgIndex).get(i);
                GroupNumberUriBindingGroupInfo groupIdInfo = new GroupNumberUriBindingGroupInfo();
                // 设置组号，节点2为组号
                groupIdInfo.groupId = Short.valueOf(oldRowNode.getChildAt(2).getValue().toString());
                // 获取二级列表
                NodeDataBean oldSubRootNode = oldRowNode.getFirstLoopNode();
                // 设置个数
                int infoSize = rowIndexs.length;
                groupIdInfo.gruopInfoItem = infoSize;
                GroupNumberUriBindingInfo[] groupMemberInfos = new GroupNumberUriBindingInfo[infoSize];
                // 进行列表循环
                for (int j = 0; j < infoSize; j++) {
                    GroupNumberUriBindingInfo groupMemberInfo = new GroupNumberUriBindingInfo();
                    // 获取子节点的数据
                    NodeDataBean oldSubRowNode = oldSubRootNode.getChildAt(rowIndexs[j]);
                    // 设置组号成员
                    groupMemberInfo.uriId = Short.valueOf(oldSubRowNode.getChildAt(0).getValue().toString());
                    groupMemberInfos[j] = groupMemberInfo;
                }
                groupIdInfo.groupNumberUriBindingInfos = groupMemberInfos;
                groupIdInfos[i] = groupIdInfo;
            }
            protocol.infos = groupIdInfos;
            protocols[k] = protocol;
        }
        config.protocols = protocols;
        return config;
    }
}

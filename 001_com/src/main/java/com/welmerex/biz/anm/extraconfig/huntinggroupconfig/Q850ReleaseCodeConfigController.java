/*
 * Reads, writes and deletes a device's Q.850 release code configuration and maps it to and from
 * the page's table data. A read fills a Q850ReleaseCodeConfig through extraBusinessHelper and
 * turns it into one table row per group under each protocol and gateway entry, each row holding a
 * nested list of release codes. Write and delete first call getItemDatas on the page data, then
 * build the config from the inherited vecMgIndexs list and mgIndexAndNodeDataBeanMap map, so those
 * two structures, not the page rows, decide what is sent. Reading and writing share CMD_CODE,
 * while deleting uses DELETE_CMD_CODE.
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

import lanmeza.databizcfg.Q850ReleaseCodeConfig;
import lanmeza.databizcfg.Q850ReleaseCodeGroupInfo;
import lanmeza.databizcfg.Q850ReleaseCodeInfo;
import lanmeza.databizcfg.Q850ReleaseCodeProtocol;

/**
 * Q850释放码配置控制器
 */

public class Q850ReleaseCodeConfigController extends HuntingGroupConfigController
{
    /**
     * 读写Q850ReleaseCode配置的命令码
     */
    private static final int CMD_CODE = 5383;
    
    /**
     * 删除Q850ReleaseCode配置的命令码
     */
    private static final int DELETE_CMD_CODE = 5384;

    /**
     * 构造函数
     * 
     * @param businessBean
     */
    public Q850ReleaseCodeConfigController(BusinessBean businessBean)
    {
        super(businessBean);
    }

    /**
     * 初始化配置页面方法
     */
    public ErrorCode initDeviceConfiguration(PageDataBean pageDataBean,
        PageElement pageElement, ClientInfoBean clientInfoBean,
        ConfigErrorMessage errMessage)
    {
        // The empty config is filled in place by the read call, and the outcome is reported both
        // through the returned error code and through errMessage.
        Q850ReleaseCodeConfig config = new Q850ReleaseCodeConfig();
        ErrorCode errorCode = extraBusinessHelper.read(clientInfoBean,
            getBusinessBean(),
            false,
            CMD_CODE,
            HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG,
            "TR0101",
            config,
            errMessage);
        // The table structure is built only when the page has no tables yet, so a page that
        // already has them keeps its layout and only receives new data.
        if (pageDataBean.getTableDatas().isEmpty())
        {
            initPageData(pageDataBean, pageElement);
        }
        if (config != null)
        {
            copyPageData(convertQ850ReleaseCodeConfigToPageDataBean(config),
                pageDataBean);
        }
        // For a multi-selected object, a failure in either the return code or the error message
        // resets the page to its initial data and drops what was just copied in, so values from a
        // failed read are not shown.
        if (getBusinessBean().isIsObjectMutiSelect()
            && (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errMessage)))
        {
            initPageData(pageDataBean, pageElement);
        }
        // The read's error code and message are passed on here and also returned, so the caller
        // still sees a failure even though the page is refreshed.
        updateDataSource(pageDataBean,
            pageElement,
            true,
            errorCode,
            errMessage);
        return errorCode;
    }

    /**
     * 写设备配置方法
     */
    public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfoBean,
        PageDataBean pageDataBean, ConfigErrorMessage errorMessage)
    {
        // The conversion below reads vecMgIndexs and mgIndexAndNodeDataBeanMap rather than the
        // page rows, so this call comes first for the config to match the current page.
        getItemDatas(pageDataBean);
        // Every member of every group is included, so the write sends the whole configuration
        // rather than only changed rows.
        Q850ReleaseCodeConfig config = convertDataToQ850ReleaseCodeConfig(pageDataBean);
        return extraBusinessHelper.write(clientInfoBean,
            getBusinessBean(),
            false,
            CMD_CODE,
            HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG,
            config,
            errorMessage);
    }

    /**
     * 删除设备配置方法
     */
    @Override
    public ErrorCode deleteDevice(ClientInfoBean clientInfoBean,
        PageDataBean pageDataBean, int[] rowIndexs,
        ConfigErrorMessage errorMessage)
    {
        // Same order as in the write: the item structures are gathered before the delete
        // conversion reads them.
        getItemDatas(pageDataBean);
        Q850ReleaseCodeConfig config = convertDeleteDataToGroupMemberConfig(pageDataBean,
            rowIndexs);
        return extraBusinessHelper.delete(clientInfoBean,
            getBusinessBean(),
            false,
            DELETE_CMD_CODE,
            HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG,
            "TW0101",
            config,
            errorMessage);
    }

    /**
     * 读设备配置方法
     */
    public ErrorCode readDeviceConfiguration(PageDataBean pageDataBean,
        PageElement pageElement, ClientInfoBean clientInfoBean,
        boolean isWriteUpdate, ConfigErrorMessage errorMessage)
    {
        Q850ReleaseCodeConfig config = new Q850ReleaseCodeConfig();
        // A missing or empty first table gets query data set up before the read, so the copied
        // result has a table to land in.
        if (pageDataBean.getTableData(0) == null
            || pageDataBean.getTableData(0).getRowCount() <= 0)
        {
            initQueryData(pageDataBean, pageElement);
        }
        ErrorCode errorCode = extraBusinessHelper.read(clientInfoBean,
            getBusinessBean(),
            false,
            CMD_CODE,
            HardCodingMsgType.ANM_GROUP_MEMBER_CONFIG,
            "TR0101",
            config,
            errorMessage);
        // On a failed read the page is left untouched and the error is returned at once, unlike
        // the init path, which still refreshes the page.
        if (!ErrorCodeUtil.isSuccess(errorCode))
        {
            return errorCode;
        }
        copyPageData(convertQ850ReleaseCodeConfigToPageDataBean(config),
            pageDataBean);
        // Runs after the copy, so configuration data is set up on a page that already holds the
        // device values.
        initConfigData(pageDataBean, pageElement, this.businessBean);
        updateDataSource(pageDataBean,
            pageElement,
            true,
            errorCode,
            errorMessage);
        return errorCode;
    }

    /**
     * 保存时解析页面数据为Q850ReleaseCodeConfig
     */
    private Q850ReleaseCodeConfig convertDataToQ850ReleaseCodeConfig(
        PageDataBean pageDataBean)
    {
        Q850ReleaseCodeConfig config = new Q850ReleaseCodeConfig();
        // A null page yields a config with an empty protocol array and objectItem left at its
        // default, rather than a null array.
        if (pageDataBean == null)
        {
            Q850ReleaseCodeProtocol[] ports = new Q850ReleaseCodeProtocol[0];
            config.protocols = ports;
            return config;
        }
        // One protocol is built per key in vecMgIndexs, and that key's row list in
        // mgIndexAndNodeDataBeanMap supplies the protocol's groups.
        int objectItemSize = this.vecMgIndexs.size();
        config.objectItem = objectItemSize;
        Q850ReleaseCodeProtocol[] protocols = new Q850ReleaseCodeProtocol[objectItemSize];
        for (int k = 0; k < objectItemSize; k++)
        {
            // 一条协议
            Q850ReleaseCodeProtocol protocol = new Q850ReleaseCodeProtocol();
            String mgIndex = this.vecMgIndexs.get(k);
            int groupIdItemSize = this.mgIndexAndNodeDataBeanMap.get(mgIndex)
                .size();
            // Keys have the form protocolType/mgId, so "1/3" gives protocolType 1 and mgId 3; a
            // key without a slash throws, and a non-numeric part or one outside the short range
            // throws NumberFormatException.
            protocol.protocolType = Short.valueOf(mgIndex.split("/")[0]);
            protocol.mgId = Short.valueOf(mgIndex.split("/")[1]);
            protocol.groupIdItem = groupIdItemSize;
            Q850ReleaseCodeGroupInfo[] groupIdInfos = new Q850ReleaseCodeGroupInfo[groupIdItemSize];
            for (int i = 0; i < groupIdItemSize; i++)
            {
                NodeDataBean oldRowNode = this.mgIndexAndNodeDataBeanMap.get(mgIndex)
                    .get(i);
                Q850ReleaseCodeGroupInfo groupIdInfo = new Q850ReleaseCodeGroupInfo();
                // Column 2 of a row is the group ID, matching the column order built in
                // convertQ850ReleaseCodeConfigToPageDataBean: protocol type, gateway ID, group ID,
                // group name, member count, member list.
                groupIdInfo.groupId = Short.valueOf(oldRowNode.getChildAt(2)
                    .getValue()
                    .toString());
                // The member count sent is the actual number of children in the row's loop node,
                // not the count value stored in column 4.
                NodeDataBean oldSubRootNode = oldRowNode.getFirstLoopNode();
                int infoSize = oldSubRootNode.getChildCount();
                groupIdInfo.gruopInfoItem = infoSize;
                Q850ReleaseCodeInfo[] groupMemberInfos = new Q850ReleaseCodeInfo[infoSize];
                for (int j = 0; j < infoSize; j++)
                {
                    Q850ReleaseCodeInfo groupMemberInfo = new Q850ReleaseCodeInfo();
                    NodeDataBean oldSubRowNode = oldSubRootNode.getChildAt(j);
                    // Only column 0 of each member row, the release code, is read; the reserved
                    // column 1 is ignored.
                    groupMemberInfo.q850ReleaseCode = Short.valueOf(oldSubRowNode.getChildAt(0)
                        .getValue()
                        .toString());
                    groupMemberInfos[j] = groupMemberInfo;
                }
                groupIdInfo.releaseCodeGroupInfo = groupMemberInfos;
                groupIdInfos[i] = groupIdInfo;
            }
            protocol.infos = groupIdInfos;
            protocols[k] = protocol;
        }
        config.protocols = protocols;
        return config;
    }

    /**
     * 将返回数据封装为界面数据
     */
    private PageDataBean convertQ850ReleaseCodeConfigToPageDataBean(
        Q850ReleaseCodeConfig config)
    {
        PageDataBean pageData = new PageDataBean();
        TableDataBean tableData = new TableDataBean();
        // Every group becomes a row directly under this root, which flattens all protocols into
        // one table.
        NodeDataBean rootNode = new NodeDataBean(null,
            5);
        // 先枚举协议
        for (Q850ReleaseCodeProtocol protocol : config.protocols)
        {
            // 协议类型，每行复制一份
            NodeDataBean protocolTypeNode = new NodeDataBean(Long.valueOf(protocol.protocolType),
                2);
            // 网关ID，每行复制一份
            NodeDataBean mgIdNode = new NodeDataBean(Long.valueOf(protocol.mgId),
                2);
            for (Q850ReleaseCodeGroupInfo info : protocol.infos)
            {
                // 枚举组ID,并同时配置枚举这个组ID下的所有组成员
                NodeDataBean groupIdNode = new NodeDataBean(Long.valueOf(info.groupId),
                    2);
                // 组名称，为空字符串
                NodeDataBean groupNameNode = new NodeDataBean("",
                    4);
                // 组内成员个数
                NodeDataBean groupInfoItemNode = new NodeDataBean(Long.valueOf(info.gruopInfoItem),
                    2);
                // 枚举某个组的组成员
                NodeDataBean loopDataBean = new NodeDataBean(null,
                    5);
                for (Q850ReleaseCodeInfo memberInfo : info.releaseCodeGroupInfo)
                {
                    NodeDataBean subRowNode = new NodeDataBean();
                    NodeDataBean slotNoNode = new NodeDataBean(Long.valueOf(memberInfo.q850ReleaseCode),
                        2);
                    // 保留字段，为空字符串
                    NodeDataBean reveserdNode = new NodeDataBean("",
                        4);
                    // 将释放码和保留字段加入组成员中
                    subRowNode.addNode(slotNoNode);
                    subRowNode.addNode(reveserdNode);
                    loopDataBean.addNode(subRowNode);
                }
                NodeDataBean rowNode = new NodeDataBean();
                // The protocol type and gateway ID nodes are created once per protocol but cloned
                // for each of its group rows, so rows never share the same node object.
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
        // 添加itemdata
        NodeDataBean itemNode = new NodeDataBean(Integer.valueOf(rootNode.getChildCount()),
            2);
        // The item count is the total number of group rows across all protocols; for example,
        // protocols with 3 and 2 groups give 5. It is stored as an Integer, while the cell values
        // are Longs.
        tableData.setItemNode(itemNode);
        // An empty second table is added after the main one, so the returned page always holds two
        // tables.
        TableDataBean subTableData = new TableDataBean();
        pageData.addTableData(tableData);
        pageData.addTableData(subTableData);
        return pageData;
    }

    /**
     * 删除行时解析页面数据为Q850ReleaseCodeConfig
     */
    private Q850ReleaseCodeConfig convertDeleteDataToGroupMemberConfig(
        PageDataBean pageDataBean, int[] rowIndexs)
    {
        Q850ReleaseCodeConfig config = new Q850ReleaseCodeConfig();
        if (pageDataBean == null)
        {
            Q850ReleaseCodeProtocol[] ports = new Q850ReleaseCodeProtocol[0];
            config.protocols = ports;
            return config;
        }
        int objectItemSize = this.vecMgIndexs.size();
        config.objectItem = objectItemSize;
        Q850ReleaseCodeProtocol[] protocols = new Q850ReleaseCodeProtocol[objectItemSize];
        for (int k = 0; k < objectItemSize; k++)
        {
            // 一条协议
            Q850ReleaseCodeProtocol protocol = new Q850ReleaseCodeProtocol();
            String mgIndex = this.vecMgIndexs.get(k);
            int groupIdItemSize = this.mgIndexAndNodeDataBeanMap.get(mgIndex)
                .size();
            protocol.protocolType = Short.valueOf(mgIndex.split("/")[0]);
            protocol.mgId = Short.valueOf(mgIndex.split("/")[1]);
            protocol.groupIdItem = groupIdItemSize;
            Q850ReleaseCodeGroupInfo[] groupIdInfos = new Q850ReleaseCodeGroupInfo[groupIdItemSize];
            for (int i = 0; i < groupIdItemSize; i++)
            {
                NodeDataBean oldRowNode = this.mgIndexAndNodeDataBeanMap.get(mgIndex)
                    .get(i);
                Q850ReleaseCodeGroupInfo groupIdInfo = new Q850ReleaseCodeGroupInfo();
                groupIdInfo.groupId = Short.valueOf(oldRowNode.getChildAt(2)
                    .getValue()
                    .toString());
                NodeDataBean oldSubRootNode = oldRowNode.getFirstLoopNode();
                // The member count comes from the selected row indexes, not from the loop node, so
                // each group is sent with exactly rowIndexs.length members; an empty array sends
                // every group with no members.
                int infoSize = rowIndexs.length;
                groupIdInfo.gruopInfoItem = infoSize;
                Q850ReleaseCodeInfo[] groupMemberInfos = new Q850ReleaseCodeInfo[infoSize];
                for (int j = 0; j < infoSize; j++)
                {
                    Q850ReleaseCodeInfo groupMemberInfo = new Q850ReleaseCodeInfo();
                    // The same indexes are applied to every group of every protocol; for example,
                    // {0, 2} picks the first and third release code of each group.
                    NodeDataBean oldSubRowNode = oldSubRootNode.getChildAt(rowIndexs[j]);
                    groupMemberInfo.q850ReleaseCode = Short.valueOf(oldSubRowNode.getChildAt(0)
                        .getValue()
                        .toString());
                    groupMemberInfos[j] = groupMemberInfo;
                }
                groupIdInfo.releaseCodeGroupInfo = groupMemberInfos;
                groupIdInfos[i] = groupIdInfo;
            }
            protocol.infos = groupIdInfos;
            protocols[k] = protocol;
        }
        config.protocols = protocols;
        return config;
    }
}

/*
 * Reads and writes the profile-binding configuration of a network element through the
 * IBusinessHelper found by the NetBeans default Lookup. readDevice sends a read for the caller's
 * config ID, loads the page element, and stores both the page data and the element into the
 * caller's ConfigurationBean. When the device returns no tables, readDevice creates one empty
 * table per table element, so table-based consumers such as the bind table model still find table
 * 0. writeDevice sends the bean's page data back, always under CFG_ID.
 */
package com.welmerex.biz.anm.ponpmprofile.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;

import org.openide.util.Lookup;

/**
 * 类PmProfileBindObjUtil.java的实现描述：PON性能模板绑定工具类;
 */
public class PmProfileBindObjUtil {
    /**
     * Config ID used by writeDevice, while readDevice takes its ID from the caller; CFG_ID_PROFILE
     * is 0x1883, which is 6275 in decimal.
     */
    public static final int CFG_ID = 6276;
    public static final int CFG_ID_PROFILE = 0x1883;

    /**
     * 工具类的私有构造函数
     */
    private PmProfileBindObjUtil() {
    }

    /**
     * 查询绑定模板
     *
     * @param neId    网元ID
     * @param cfgBean 用于保存查询结果的配置数据
     * @param cfgId   配置ID
     * @param errMsg  错误信息
     * @return 查询结果
     */
    public static ErrorCode readDevice(int neId, ConfigurationBean cfgBean, int cfgId, ConfigErrorMessage errMsg) {
        // The network element ID is used as the object ID as well.
        BusinessBean bizBean = buildBusinessBean(neId, neId, cfgId);

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

        // 发送查询消息并获取返回值
        ClientInfoBean info = ClientInfoFactory.create(0);
        PageDataBean newPageData = new PageDataBean();
        // The error code is kept for the caller but does not stop the steps below, so page data
        // and element are stored into cfgBean even when the read fails.
        ErrorCode errorCode = businessHelper.readDeviceConfiguration(info, bizBean, newPageData, false, errMsg);

        // 根据返回值更新数据和页面元素
        PageElement newPageElement = businessHelper.readPageElement(bizBean);
        // An empty result is replaced by empty tables shaped from the page element, so later
        // access to table 0 finds a table whenever the element defines one.
        if (newPageData.getTableDatas().isEmpty()) {
            // 查询结果为空时按页面元素初始化表数据
            initPageData(newPageData, newPageElement);
        }
        // Both fields of cfgBean are overwritten, which discards any earlier page data it held.
        cfgBean.setPageData(newPageData);
        cfgBean.setPageElement(newPageElement);

        return errorCode;
    }

    /**
     * 正式绑定模板
     *
     * @param neId    网元ID
     * @param cfgBean 待下发的配置数据
     * @param errMsg  错误信息
     * @return 下发结果
     */
    public static ErrorCode writeDevice(int neId, ConfigurationBean cfgBean, ConfigErrorMessage errMsg) {
        // Unlike readDevice, the config ID here is fixed to CFG_ID whatever the caller read with.
        BusinessBean bizBean = buildBusinessBean(neId, neId, CFG_ID);

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean info = ClientInfoFactory.create(0);

        // 发送配置的写操作消息，并返回发送是否成功
        return businessHelper.writeDeviceConfiguration(info, bizBean, cfgBean.getPageData(), errMsg);
    }

    /**
     * 构造业务对象
     *
     * @param neId     网元ID
     * @param objId    对象ID
     * @param configId 配置ID
     * @return 业务对象
     */
    private static BusinessBean buildBusinessBean(int neId, int objId, int configId) {
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(neId);
        newBusinessBean.setObjectID(objId);
        // Board type and port number are set to -1 for every request built here.
        newBusinessBean.setBoardType(-1);
        newBusinessBean.setPortNO(-1);
        newBusinessBean.setConfigID(configId);

        return newBusinessBean;
    }

    /**
     * 按页面元素初始化空的页面数据
     *
     * @param newPageData    页面数据
     * @param newPageElement 页面元素
     */
    private static void initPageData(PageDataBean newPageData, PageElement newPageElement) {
        if (newPageData.getTableDatas().isEmpty()) {
            List<TableElement> elements = newPageElement.getTableElements();
            // Creates one table per table element and copies its index; with no table elements the
            // page data stays empty.
            for (int i = 0; i < elements.size(); i++) {
                TableElement element = elements.get(i);
                TableDataBean tableData = new TableDataBean();
                tableData.setNodeData(new NodeDataBean());
                tableData.setIndex(element.getIndex());
                tableData.setItemNode(new NodeDataBean(0, 2));
                newPageData.addTableData(tableData);
            }
        }
    }
}

/*
 * Drives several port-binding profile pages, all registered through the keys of CONFIG_MAP. For
 * the open page, CONFIG_MAP gives a related page ID. preHandle calls dealRelatedData, which uses
 * that related page to supply the data source of the profile ID field. createRelevanceBeans sends
 * the related page through CMD_CONFIG_MAP to find the command config ID for the single relevance
 * bean it builds. The superclass supplies the relevance handling that both methods extend.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description : 端口绑定模板前台业务逻辑处理
 */
public class MSANPortBindingProfileExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Column of table 0 whose field data source comes from the related page.
     */
    private static final int PROFILE_ID_COL = 6;

    /**
     * Keys are the page IDs that getConfigIds reports for this handler; values are the related
     * page IDs.
     */
    private static final Map<Integer, Integer> CONFIG_MAP = new HashMap<Integer, Integer>();

    /**
     * Maps a related page ID to the command config ID that goes to createRelevanceBean; a related
     * page with no entry gets no relevance bean.
     */
    private static final Map<Integer, Integer> CMD_CONFIG_MAP = new HashMap<Integer, Integer>();

    private static final int SETA_SHDSL_PORT_NO = 16;
    static {
        // 页面与页面之间的映射
        // 以太网NNI链路模板与下挂一级单板上行电口配置页面的映射
        CONFIG_MAP.put(2315, 2025);
        CMD_CONFIG_MAP.put(2025, 1731);
        // SHDSL链路模板与HDSL上行接口配置页面的映射
        CONFIG_MAP.put(1751, 1754);
        CMD_CONFIG_MAP.put(1754, 1754);
        // SHDSL链路模板与SHDSL上行接口配置页面的映射
        CONFIG_MAP.put(1756, 1755);
        CMD_CONFIG_MAP.put(1755, 1754);
        // 多速率NNI链路模板与下挂一级单板上行多速率NNI接口配置页面的映射
        CONFIG_MAP.put(1757, 1745);
        CMD_CONFIG_MAP.put(1745, 1745);
        // 多速率NNI链路模板与以太网参数配置页面的映射
        CONFIG_MAP.put(1758, 1747);
        CMD_CONFIG_MAP.put(1747, 1747);
        // 多速率NNI链路模板与物理层配置(SFP模块)页面的映射
        CONFIG_MAP.put(1759, 1749);
        CMD_CONFIG_MAP.put(1749, 1749);
        // E1上行链路模板与E1上行接口配置页面的映射
        CONFIG_MAP.put(4327, 4325);
        CMD_CONFIG_MAP.put(4325, 4325);
        // E1上行链路模板与E1端口告警屏蔽配置页面的映射
        CONFIG_MAP.put(4328, 4326);
        CMD_CONFIG_MAP.put(4326, 4326);
        // 单板所有端口默认PON模板与PON通用属性配置页面的映射
        CONFIG_MAP.put(2318, 2119);
        CMD_CONFIG_MAP.put(2119, 1789);
        //单板所有端口默认SHDSL模板与单板所有端口绑定HDSL上行接口配置映射
        CONFIG_MAP.put(1734, 2051);
        CMD_CONFIG_MAP.put(2051, 1733);
        //单板所有端口默认EPON模板与EPON通用通用属性配置页面的映射
        CONFIG_MAP.put(5456, 5455);
        CMD_CONFIG_MAP.put(5455, 5455);
        //E1上行通道批量绑定与E1上行接口配置批量绑定页面的映射关系
        CONFIG_MAP.put(6221, 2051);
        //单板所有端口默认SHDSL模板与单板所有端口绑定SHDSL上行接口配置页面的映射关系
        CONFIG_MAP.put(2309, 2053);
        CMD_CONFIG_MAP.put(2053, 3459);
        // 单板所有端口默认GPON模板与单板所有端口绑定GPON通用属性配置页面的映射
        CONFIG_MAP.put(3167, 3166);
        CMD_CONFIG_MAP.put(3166, 3166);
        // 单板所有端口默认XGPON模板与单板所有端口绑定XGPON通用属性配置页面的映射关系
        CONFIG_MAP.put(8119, 8118);
        CMD_CONFIG_MAP.put(8118, 8118);
    }

    @Override
    public int[] getConfigIds() {
        Set<Integer> keySet = CONFIG_MAP.keySet();
        // HashMap key order is unspecified, so the returned ID array has no fixed order.
        return ArrayUtils.toPrimitive(keySet.toArray(new Integer[keySet.size()]));
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
        super.initConfigData(pageData, pageElement, business);

        // Only for page 2309 on board type 10123, table 0 switches to the MAXROWCOUNT init mode
        // with a maximum of SETA_SHDSL_PORT_NO (16) rows, applied after the superclass setup.
        if (business.getConfigID() == 2309 && business.getBoardType() == 10123) {
            getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
            getTableElement(0).setMaxrows(SETA_SHDSL_PORT_NO);
        }
    }

    @Override
    public boolean preHandle() {
        /** 设置相关数据，但是在页面中没有进行数据处理及业务下发 **/
        boolean retValue = dealRelatedData();
        // dealRelatedData is evaluated first, so its side effects happen even if super.preHandle
        // returns false; the page proceeds only when both succeed.
        return super.preHandle() && retValue;
    }

    @Override
    public boolean dealRelatedData() {
        boolean retValue = super.dealRelatedData();

        BusinessBean bizBean = new BusinessBean();
        // 设置objID
        bizBean.setObjectID(business.getNeID());
        // The query bean uses the NE ID as both object ID and NE ID, and targets the related page
        // that CONFIG_MAP gives for the open page.
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(CONFIG_MAP.get(business.getConfigID()));
        // setFieldDataSrc is evaluated first, so it still runs when the superclass step has
        // failed; both results must be true.
        return setFieldDataSrc(getFieldElement(0, PROFILE_ID_COL), bizBean, 0, 0, 1, null) && retValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Two-step lookup: open page ID to related page ID, then related page ID to command config
        // ID. A missing link at either step returns the empty list; for example, page 2315
        // resolves to 2025 and then to 1731.
        Integer pageIndex = CONFIG_MAP.get(business.getConfigID());
        if (null == pageIndex) {
            return relevances;
        }
        Integer commandConfigId = CMD_CONFIG_MAP.get(pageIndex);
        if (null == commandConfigId) {
            return relevances;
        }
        relevances.add(createRelevanceBean(business.getNeID(), commandConfigId, pageIndex));
        return relevances;
    }
}

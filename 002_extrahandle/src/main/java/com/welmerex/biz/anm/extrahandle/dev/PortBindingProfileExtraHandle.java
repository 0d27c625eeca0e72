/*
 * Registers for a set of port-binding profile pages and links each one to a related page and a
 * command config, both looked up in two fixed tables. CONFIG_MAP gives the related config id for
 * the current page. dealRelatedData uses that id as the data source of the profile-ID field, and
 * createRelevanceBeans pairs it with the command id from CMD_CONFIG_MAP to build one relevance.
 * preHandle runs dealRelatedData before the superclass work, and one config/board combination gets
 * a fixed eight-row main table.
 */
package com.welmerex.biz.anm.extrahandle.dev;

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
 * 配置命令页面扩展处理器。
 */
public class PortBindingProfileExtraHandle extends RelevanceAbstractExtraHandle
{

    private static final int PORT_COL = 1;

    /**
     * Column of table 0 whose data source dealRelatedData sets; config 5726 uses column 0 of table
     * 1 instead.
     */
    private static final int PROFILE_ID_COL = 6;

    private static final int PROFILE_ID_COL_5220 = 7;

    /**
     * Maps each page config id this handler serves to its related config id; its keys are exactly
     * what getConfigIds returns.
     */
    private static final Map<Integer, Integer> CONFIG_MAP = new HashMap<Integer, Integer>();

    /**
     * Maps a related config id from CONFIG_MAP to its command config id. Several entries point to
     * a different id, for example 4441 to 4325 and 2051 to 1733, so some pages share a command
     * config.
     */
    private static final Map<Integer, Integer> CMD_CONFIG_MAP = new HashMap<Integer, Integer>();

    /**
     * Each labelled pair adds one page: the CONFIG_MAP line links the page id to its related id,
     * and the CMD_CONFIG_MAP line gives that related id's command id.
     */
    static
    {
        // 端口绑定ADSL
        CONFIG_MAP.put(1861, 1862);
        CMD_CONFIG_MAP.put(1862, 1862);
        // 端口绑定1x2V
        CONFIG_MAP.put(1732, 1731);
        CMD_CONFIG_MAP.put(1731, 1731);
        // 端口绑定1x8V
        CONFIG_MAP.put(1734, 1733);
        CMD_CONFIG_MAP.put(1733, 1733);
        // 端口绑定4x16V
        CONFIG_MAP.put(1751, 1754);
        CMD_CONFIG_MAP.put(1754, 1754);
        // 端口绑定8x32V
        CONFIG_MAP.put(1756, 1755);
        CMD_CONFIG_MAP.put(1755, 1755);
        // 端口绑定16x64V
        CONFIG_MAP.put(1757, 1745);
        CMD_CONFIG_MAP.put(1745, 1745);
        // 端口绑定16x128V
        CONFIG_MAP.put(1758, 1747);
        CMD_CONFIG_MAP.put(1747, 1747);
        // 端口绑定16x256V
        CONFIG_MAP.put(1759, 1749);
        CMD_CONFIG_MAP.put(1749, 1749);
        // 端口绑定1x1V
        CONFIG_MAP.put(1790, 1789);
        CMD_CONFIG_MAP.put(1789, 1789);
        // 端口绑定ADSL for 5630
        CONFIG_MAP.put(4327, 4325);
        CMD_CONFIG_MAP.put(4325, 4325);
        // 端口绑定ADSL No Binding for 5630
        CONFIG_MAP.put(4443, 4441);
        CMD_CONFIG_MAP.put(4441, 4325);
        // 端口绑定SHDSL for 5630
        CONFIG_MAP.put(4328, 4326);
        CMD_CONFIG_MAP.put(4326, 4326);
        // 端口绑定SHDSL No Binding for 5630
        CONFIG_MAP.put(4444, 4442);
        CMD_CONFIG_MAP.put(4442, 4326);
        // 端口绑定1x2Alarm
        CONFIG_MAP.put(2315, 2025);
        CMD_CONFIG_MAP.put(2025, 1731);
        // 端口绑定1x8Alarm
        CONFIG_MAP.put(2317, 2051);
        CMD_CONFIG_MAP.put(2051, 1733);
        // 端口绑定1x1Alarm
        CONFIG_MAP.put(2318, 2119);
        CMD_CONFIG_MAP.put(2119, 1789);

        // 端口绑定AS
        CONFIG_MAP.put(2685, 2050);
        CMD_CONFIG_MAP.put(2050, 2050);

        // 端口绑定4x16v alarm
        CONFIG_MAP.put(4320, 4315);
        CMD_CONFIG_MAP.put(4315, 1754);
        // 端口绑定16x64v alarm
        CONFIG_MAP.put(4322, 4317);
        CMD_CONFIG_MAP.put(4317, 1745);
        // 端口绑定16x128v alarm
        CONFIG_MAP.put(4323, 4318);
        CMD_CONFIG_MAP.put(4318, 1747);
        // 端口绑定16x256v alarm
        CONFIG_MAP.put(4324, 4319);
        CMD_CONFIG_MAP.put(4319, 1749);
        // 端口绑定8x32v alarm
        CONFIG_MAP.put(4321, 4316);
        CMD_CONFIG_MAP.put(4316, 1755);

        // 端口绑定ADSL
        CONFIG_MAP.put(5610, 5600);
        CMD_CONFIG_MAP.put(5600, 5600);
        // 端口绑定VDSL
        CONFIG_MAP.put(5611, 5601);
        CMD_CONFIG_MAP.put(5601, 5601);
        // 端口绑定1x1V
        CONFIG_MAP.put(5612, 5602);
        CMD_CONFIG_MAP.put(5602, 5602);
        // 端口绑定4x16v alarm
        CONFIG_MAP.put(5621, 5617);
        CMD_CONFIG_MAP.put(5617, 1754);
        // 端口绑定VDSL no binding
        CONFIG_MAP.put(5613, 5603);
        CMD_CONFIG_MAP.put(5603, 5603);
        // 端口绑定ADSL no binding
        CONFIG_MAP.put(5614, 5604);
        CMD_CONFIG_MAP.put(5604, 5604);
        // 端口绑定1x1v noBinding
        CONFIG_MAP.put(5615, 5605);
        CMD_CONFIG_MAP.put(5605, 5605);
        // 端口绑定16x128v alarm
        CONFIG_MAP.put(5622, 5618);
        CMD_CONFIG_MAP.put(5618, 1747);
        // 端口绑定1x8v
        CONFIG_MAP.put(5616, 5606);
        CMD_CONFIG_MAP.put(5606, 5606);
        // 端口绑定16x256v alarm
        CONFIG_MAP.put(5623, 5619);
        CMD_CONFIG_MAP.put(5619, 1749);
        // 端口绑定1x8v alarm
        CONFIG_MAP.put(5624, 5620);
        CMD_CONFIG_MAP.put(5620, 1733);

        // 端口绑定SHDSL
        CONFIG_MAP.put(5726, 5725);
        CMD_CONFIG_MAP.put(5725, 5725);
    }

    @Override
    public int[] getConfigIds()
    {
        // Built from CONFIG_MAP, so adding a pair in the static block is enough to register a new
        // page; HashMap iteration leaves the order of the array unspecified.
        Set<Integer> keySet = CONFIG_MAP.keySet();
        return ArrayUtils.toPrimitive(keySet.toArray(new Integer[keySet.size()]));
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business)
    {
        super.initConfigData(pageData, pageElement, business);
        // Config 2685 on board type 9576 or 9613 gets table 0 fixed at eight rows.
        if ((business.getConfigID() == 2685) && ((business.getBoardType() == 9576) || (business.getBoardType() == 9613)))
        {
            getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
            getTableElement(0).setMaxrows(8);
        }
    }

    @Override
    public boolean preHandle()
    {
        // dealRelatedData runs first; if it returns false, && skips super.preHandle and the result
        // is false.
        boolean retValue = dealRelatedData();
        return retValue && super.preHandle();
    }

    @Override
    public boolean dealRelatedData()
    {
        boolean retValue = super.dealRelatedData();
        BusinessBean bizBean = new BusinessBean();
        // The related profile data is read from the same network element as the current page.
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        // Looked up by the current config id: 1861 gives 1862, and 2317 gives 2051. Every id
        // returned by getConfigIds has an entry here.
        bizBean.setConfigID(CONFIG_MAP.get(business.getConfigID()));
        if (business.getConfigID() == 5726)
        {
            // setFieldDataSrc stands before &&, so it runs even when super.dealRelatedData
            // returned false; the combined result still reports that failure.
            return setFieldDataSrc(getFieldElement(1, 0), bizBean, 0, 0, 1, null) && retValue;
        }
        else
        {
            return setFieldDataSrc(getFieldElement(0, PROFILE_ID_COL), bizBean, 0, 0, 1, null)
                && retValue;
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Two lookups are chained: 2317 gives page 2051, whose command id is 1733, so one
        // relevance is built from the NE, 1733 and 2051. A missing entry at either step leaves the
        // list empty.
        Integer pageIndex = CONFIG_MAP.get(business.getConfigID());
        if (pageIndex != null)
        {
            Integer commandConfigId = CMD_CONFIG_MAP.get(pageIndex);
            if (commandConfigId != null)
            {
                relevances.add(createRelevanceBean(business.getNeID(),
                    commandConfigId,
                    pageIndex));
            }
        }
        return relevances;
    }

}

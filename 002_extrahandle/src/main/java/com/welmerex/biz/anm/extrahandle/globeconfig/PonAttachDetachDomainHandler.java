/*
 * Binds or unbinds a PON to a profile domain for seven config IDs. preHandle reads
 * profileBindIdVersion from the NE's device capability, then lets dealRelatedData point table 1's
 * first column at a profile data source. setTemplName and createRelevanceBeans use the same rule
 * to choose config 1283 or 2900. Config 5791 also gets a sorted downlink port list in table 0's
 * second column, and beforeEdit warns when that list is empty.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * pon绑定或者解绑某个域处理脚本（断路器）
 */
public class PonAttachDetachDomainHandler extends RelevanceDefaultHandler
{

    // 设备能力中的profile绑定ID版本，配置ID为1958时据此决定关联的配置ID
    int profileBindIdVersion;
    /**
     * Filled only for config 5791 and null for other configs. Its keys are absolute port numbers
     * that are offset by ethernetNo below, and its values are used as item labels.
     */
    private Map<Integer, String> portMaps;

    /**
     * 获取本策略处理脚本对应的配置号.
     *
     * @return 配置ID数组
     */
    @Override
    public int[] getConfigIds()
    {
        return new int[]
        {
                3060, 1070, 3481, 4448, 1956, 1958, 5791
        };
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = super.preHandle();
        final DeviceCapabilityBean deviceCapabilityBean = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService().getData(DeviceCapabilityBean.class);
        // This must be set before dealRelatedData below, because setTemplName reads it; the &=
        // still runs dealRelatedData even when the base preHandle returned false.
        profileBindIdVersion = deviceCapabilityBean.getCapability().getProfileBindIdVersion();
        rtnValue &= dealRelatedData();

        getFieldElement(1, 0).setStyle(FieldStyle.FILTERABLESELECT);
        if (business.getConfigID() == 5791)
        {
            List<SelectItem> items = new ArrayList<>();
            portMaps = new HashMap<>();
            final BoardBean boardBean = CoreUtils.getBoardBean(business.getObjectID());
            portMaps.putAll(AnmObjectAccess.getDownlinkPortsFromEthernet(business.getNeID(), boardBean));
            // Item values are port keys relative to the slot: for slot 3, ethernetNo is 1300, so
            // key 1305 becomes value 5.
            final int ethernetNo = boardBean.getSlotNo() * 100 + 1000;
            for (final Map.Entry<Integer, String> entry : portMaps.entrySet())
            {
                items.add(new SelectItem(entry.getValue(), entry.getKey() - ethernetNo));
            }
            // Items are sorted by numeric value because the HashMap gives no order, and the table
            // is then capped at one row per port.
            Collections.sort(items, (o1, o2) -> Integer.valueOf(o1.getValue().toString()) - Integer.valueOf(o2.getValue().toString()));
            getPageElement().getTableElement(0).setMaxrows(portMaps.size());
            final AbstractCellModel cellModel = getFieldElement(0, 1).getAttribute().getCellModel();
            if (cellModel instanceof SelectCellModel)
            {
                SelectCellModel model = (SelectCellModel) cellModel;
                model.setItems(items);
            }
        }
        return rtnValue;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol)
    {
        // The tip only informs the user: the edit still proceeds through the base beforeEdit
        // whether or not ports exist.
        if (business.getConfigID() == 5791 && tableIndex == 0 && curCol == 1)
        {
            if (portMaps == null || portMaps.isEmpty())
            {
                final String tip = ResourceManager.getBundle(getClass()).getString("protRoleTip");
                JOptionPane.showMessageDialog(null, tip);
            }
        }

        return super.beforeEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean dealRelatedData()
    {
        // If setTemplName fails, short-circuit evaluation skips the base dealRelatedData.
        return setTemplName() && super.dealRelatedData();
    }

    @Override
    public boolean updateData()
    {
        boolean result = super.updateData();
        // 更新后重新设置profile数据源
        result &= setTemplName();
        return result;
    }

    /**
     * 配置ID为1070, 3481，或者3060，或者配置ID为1958并且profileBindIdVersion等于0时，
     * 关联配置ID为1283，type为1；其它情况关联配置ID为2900，并且type为2
     * @return 数据源设置结果
     */
    private boolean setTemplName()
    {
        final BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getNeID());
        // Because && binds tighter than ||, profileBindIdVersion matters only for 1958, and 3481,
        // 1070 and 3060 always take this branch. For example, 1958 with version 1 falls through to
        // 2900. This condition must stay in step with the one in createRelevanceBeans.
        if (business.getConfigID() == 3481 || business.getConfigID() == 1070 || business.getConfigID() == 3060 || business.getConfigID() == 1958 && profileBindIdVersion == 0)
        {
            businessBean.setConfigID(1283);
            // The two calls differ only in the config ID and the fifth argument, 1 here and 2
            // below.
            return setFieldDataSrc(getFieldElement(1, 0), businessBean, 0, 1, 1, null);
        }
        else
        {
            businessBean.setConfigID(2900);
            return setFieldDataSrc(getFieldElement(1, 0), businessBean, 0, 1, 2, null);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
        final List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // 若配置ID为1070, 3481，或者3060，或者配置ID为1958并且profileBindIdVersion等于0时，关联配置ID为1283
        if (business.getConfigID() == 3481 || business.getConfigID() == 1070 || business.getConfigID() == 3060 || business.getConfigID() == 1958 && profileBindIdVersion == 0)
        {
            relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), 740, 1283));
        }
        else
        {
            if (business.getConfigID() == 5791)
            {
                // For 5791 a second relevance, with 5391 as both arguments, is added after the
                // 740/2900 one; other configs outside the first branch get only the 740/2900
                // relevance.
                relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), 740, 2900));
                relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), 5391, 5391));
            }
            else
            {
                relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), 740, 2900));
            }
        }
        return relevances;
    }

}

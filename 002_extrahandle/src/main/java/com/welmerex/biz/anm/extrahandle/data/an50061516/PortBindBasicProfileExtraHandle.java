/*
 * Handles configuration 1089 by filling the profile-name column with choices read from
 * configuration 1477 of the same network element. preHandle runs the parent setup and, only if
 * that succeeds, runs dealRelatedData. dealRelatedData fetches the related table, turns each named
 * row into a select item, and then hands off to the parent's related-data handling.
 * createRelevanceBeans declares the same 1477 link.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortBindBasicProfileExtraHandle extends RelevanceAbstractExtraHandle
{
    /**
     * These are columns of the related 1477 table: the profile name is read from column 1 and its
     * id from column 0.
     */
    private int igmpProfileCol = 1;

    private int proFileIdCol = 0;

    /**
     * This is the column in this page's table 0 whose select choices are replaced.
     */
    private int proFileNameCol = 6;

    @Override
    public int getConfigId()
    {
        return 1089;
    }

    @Override
    public boolean preHandle()
    {
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData()
    {
        // 1.获取关联配置信息
        List<String> profileNames = new ArrayList<String>();
        SelectCellModel cellModel = new SelectCellModel();
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1477,
                business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        // 2.解析数据
        List<SelectItem> items = new ArrayList<SelectItem>();
        // Both type and code must be 0 for the fetch to count as successful. Otherwise the item
        // list stays empty and the column is given no choices.
        if ((errorCode.getType() == 0) && (errorCode.getCode() == 0))
        {
            TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
            for (int i = 0; i < dataBean.getRowCount(); i++)
            {
                Object nameValue = dataBean.getNodeData(i, igmpProfileCol).getValue();
                String profileName = (nameValue == null) ? null : nameValue.toString();
                Long profileID = (Long) dataBean.getNodeData(i, proFileIdCol).getValue();
                // Rows with a null or empty name are skipped, so they add no choice.
                if ((profileName == null) || profileName.isEmpty())
                {
                    continue;
                }
                profileNames.add(profileName);
                items.add(new SelectItem(profileName, profileID));
            }
        }
        cellModel.setItems(items);
        FieldElement field = getFieldElement(0, proFileNameCol);
        field.setCellModel(cellModel);

        return super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 1477, 1477));

        return relevances;
    }

}

/*
 * Acts only under general configuration; for other config types, preHandle and updateData return
 * true without doing anything. preHandle passes table 0 to the inherited hiding helper. updateData
 * reads the IGMP profile configuration 3014 from the same network element and lists column 1 of
 * its first table as the choices of the profile column.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置3013的扩展处理
 */
public class PortParametersExtraHandler extends AbstractExtraHandle
{

    public static final int CONFIG_ID = 3013;

    public static final int IGMP_PROFILE_CONFIG_ID = 3014;

    public static final int COL_IGMP_PROFILE = 6;

    public static final int COL_SEQ = 0;

    @Override
    public int getConfigId()
    {
        return 0;
    }

    @Override
    public boolean preHandle()
    {
        // 仅通用配置时处理
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG)
            return true;

        boolean rtnValue = true;
        setFieldElementHidden(0, configuration.getPageElement().getTableElement(0));
        return rtnValue;
    }

    @Override
    public boolean updateData()
    {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG)
            return true;

        boolean rtnValue = true;

        ConfigurationBean cfgBean = new ConfigurationBean();

        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(
                IGMP_PROFILE_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        // A failed fetch shows the error text and returns false, and the profile choices are not
        // touched.
        if (!ErrorCodeUtil.isSuccess(errorCode))
        {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }
        else
        {
            TableElement tableElement = getPageElement().getTableElement(0);
            final FieldElement fieldElement = tableElement.getFieldElements().get(
                    COL_IGMP_PROFILE);

            List<SelectItem> items = new ArrayList<SelectItem>();

            // If the fetched page has no tables, the existing choices stay in place; a table with
            // zero rows instead sets an empty list.
            if (cfgBean.getPageData().getTableSize() > 0)
            {
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                for (int i = 0; i < dataBean.getRowCount(); i++)
                {
                    // Each profile's column 1 value serves as both value and label. For example, a
                    // row whose column 1 is "5" becomes the choice "5".
                    String value = dataBean.getNodeData(i, 1).getValue().toString();
                    SelectItem selectItem = new SelectItem(value, value);
                    items.add(selectItem);
                }

                AbstractCellModel cellModel = fieldElement.getCellModel();
                // If the column's model is not a select model, it is left alone even though the
                // items were built.
                if (cellModel instanceof SelectCellModel)
                {
                    SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                    selectCellModel.setItems(items);
                }
            }
        }

        return rtnValue;
    }

}

/*
 * Adds IPv6 support for configurations 5341 and 6914. For 6914 only, it turns column 3 of table 0
 * into a drop-down of VRF names read from configuration 6804 on the same network element.
 * preHandle installs an empty SelectCellModel and calls dealRelatedData, which queries the VRF
 * data, takes the first cell of each row as a name and sets the names as the drop-down items.
 * createRelevanceBeans returns configuration 6804 as the single relevance bean for 6914.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class SyslogServerConfigExtraHandle extends RelevanceAbstractExtraHandle
{
    private static final int CONFIG_ID_WITH_VRF = 6914;
    private static final int VRFCONFIG_ID = 6804;
    private static final int VRFNAME_COL = 3;

    public int[] getConfigIds()
    {
        return new int[] { 5341, CONFIG_ID_WITH_VRF };
    }

    @Override
    public boolean preHandle()
    {
        // Runs for both configurations, before the VRF-specific setup.
        this.setIPv6HeadData();
    
        // 加对IPv6的支持
        boolean rtnValue = true;
        if (business.getConfigID() == CONFIG_ID_WITH_VRF)
        {
            FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);
            SelectCellModel cellModel = new SelectCellModel();
    
            fieldElement.setStyle(FieldStyle.SELECT);
            fieldElement.setCellModel(cellModel);
    
            // The drop-down starts empty and is filled here, and preHandle returns this method's
            // result.
            rtnValue = this.dealRelatedData();
        }
        
        return rtnValue;
    }

    @Override
    public boolean dealRelatedData()
    {
        // 只有业务为带VRF的业务时
        if (business.getConfigID() != CONFIG_ID_WITH_VRF)
        {
            return true;
        }
        // This method returns the base class result; a failed VRF query is reported but does not
        // change it.
        boolean rtnValue = super.dealRelatedData();
        ConfigurationBean newConfiguration = new ConfigurationBean();
        List<SelectItem> items = new ArrayList<SelectItem>();
        // The list begins with an empty item ahead of any VRF names, and that item is the whole
        // list if the query fails or returns no table data.
        items.add(new SelectItem("", ""));

        // 调用通用接口获取其他配置数据
        ErrorCode errorCode =
            this.getOtherCfgByConfigId(true, buildOtherBusinessBean(VRFCONFIG_ID,
                business.getNeID(), business.getNeID(), -1, -1), newConfiguration);

        if (ErrorCodeUtil.isSuccess(errorCode))
        {
            PageDataBean pageData1 = newConfiguration.getPageData();
            if (pageData1 != null)
            {
                // 取得关联业务的表格数据
                TableDataBean dataBean = pageData1.getTableData(0);
                // 取得VRFNAME
                this.getVrfName(dataBean, items);
            }
        }
        else
        {
            this.handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }

        FieldElement fieldElement = this.getPageElement().getFieldElement(0, VRFNAME_COL);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // If the cell model was replaced since preHandle, a new SelectCellModel holding the items
        // is installed in its place.
        if (cellModel instanceof SelectCellModel)
        {
            // 设置要显示的下拉框项
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        }
        else
        {
            SelectCellModel selectCellModel = new SelectCellModel(items);
            fieldElement.setCellModel(selectCellModel);
        }

        return rtnValue;
    }

    /**
     * 业务关联,获取vrfname
     * 
     * @param dataBean
     *            VRF配置数据
     * @param items
     *            需要关联的业务数据
     */
    private void getVrfName(TableDataBean dataBean, List<SelectItem> items)
    {
        if (dataBean != null)
        {
            int rowCount = dataBean.getRowCount();
            for (int row = 0; row < rowCount; row++)
            {
                NodeDataBean rowData = dataBean.getNodeData(row);
                // Each row's first child holds the VRF name, and a row whose first value is null
                // throws here. Example: rows named a and b add items (a, a) and (b, b) after the
                // empty one.
                String name = rowData.getChildAt(0).getValue().toString();
                SelectItem item = new SelectItem(name, name);
                items.add(item);
            }
        }
    }

    /**
     * 取关联业务的PageElement,以获取下拉框数据
     * 
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // For any other configuration the list stays empty, so no related business is registered.
        if (business.getConfigID() == CONFIG_ID_WITH_VRF)
        {
            relevances.add(this.createRelevanceBean(
                business.getNeID(), VRFCONFIG_ID, VRFCONFIG_ID));
        }

        return relevances;
    }
}

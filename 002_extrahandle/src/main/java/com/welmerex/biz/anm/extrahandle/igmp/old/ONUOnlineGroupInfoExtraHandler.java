/*
 * Prepares the first row of the ONU online group pages 3071 and 5310, and keeps the ONU port
 * column's range in line with the selected ONU. preHandle reloads ontList with all ONTs of the
 * network element, fills default slot, PON, ONU and port values, and installs number models.
 * afterEdit then finds the edited row's ONT in ontList and limits the port column to that ONT's
 * count of ports of business type 0. afterEdit therefore depends on preHandle having filled
 * ontList.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 配置3071、5310的扩展处理
 */
public class ONUOnlineGroupInfoExtraHandler extends AbstractExtraHandle
{
    public static final int CONFIG_ID = 3071;

    public static final int NEW_CONFIG_ID = 5310;

    public static final int COL_SLOT_NO = 0;

    public static final int COL_PON_NO = 1;

    public static final int COL_ONU_NO = 2;

    public static final int COL_ONU_PORT_NO = 3;

    /**
     * Snapshot of the network element's ONTs taken in preHandle; afterEdit only reads it.
     */
    private List<OntBean> ontList = new ArrayList<OntBean>();

    private List<PortBean> lstPorts = new ArrayList<PortBean>();

    /**
     * Both services are fetched from the default Lookup once, when the instance is created, not on
     * each call.
     */
    private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);

    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(
            ICmStaticDataProvider.class);

    @Override
    public int[] getConfigIds()
    {
        return new int[]
        { CONFIG_ID, NEW_CONFIG_ID };
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;

        try
        {
            if (!ontList.isEmpty())
            {
                // Cleared first so that repeated preHandle calls do not stack duplicate ONTs.
                ontList.clear();
            }

            OntBean[] ontArr = dataModel.getONTByNe(ClientInfoFactory.create(0), business.getNeID());
            ontList.addAll(Arrays.asList(ontArr));
        }

        catch (IceException ex)
        {
            // A failed query is only logged. preHandle carries on and still returns true with
            // ontList left empty, so afterEdit then falls back to 24 ports.
            LogUtil.error(ex);
        }
        catch (QueryException ex)
        {
            LogUtil.error(ex);
        }

        AbstractCellModel cellModel = (configuration.getPageElement().getTableElement(0)
                .getFieldElements().get(COL_SLOT_NO)).getCellModel();
        if (cellModel != null && cellModel instanceof SelectCellModel)
        {
            // 获取槽位号
            Integer slotNo = (Integer)((SelectCellModel)cellModel).getItems().get(0);
            getNodeDataBean(0, 0, COL_SLOT_NO).setValue(slotNo);

            // 获取pon号和onu号
            setPortColumnCellModelAndValue(0, 0, COL_PON_NO, slotNo);
            getNodeDataBean(0, 0, COL_ONU_NO).setValue(1);
            getNodeDataBean(0, 0, COL_ONU_PORT_NO).setValue(1);
        }

        // The ONU number column is limited to 1 through 128 for both configurations.
        NumberCellModel onuCellModel = new NumberCellModel(Integer.valueOf(1), Integer.valueOf(128));
        getFieldElement(0, COL_ONU_NO).setCellModel(onuCellModel);

        // Only configuration 3071 gets the fixed 1-24 port range here. For 5310 the port column
        // keeps its existing model until afterEdit sets one per row.
        if (CONFIG_ID == business.getConfigID())
        {
            NumberCellModel onuPortCellModel = new NumberCellModel(Integer.valueOf(1), Integer
                    .valueOf(24));
            getFieldElement(0, COL_ONU_PORT_NO).setCellModel(onuPortCellModel);

            getFieldElement(0, COL_ONU_PORT_NO).getAttribute().setRangeStr("1-24");
        }

        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        if (tableIndex == 0)
        {
            Object slotNoValue = getNodeDataBean(tableIndex, curRow, COL_SLOT_NO).getValue();
            Object ponNoValue = getNodeDataBean(tableIndex, curRow, COL_PON_NO).getValue();
            Object onuNoValue = getNodeDataBean(tableIndex, curRow, COL_ONU_NO).getValue();

            int slotNo = 0;
            int ponNo = 0;
            int onuNo = 0;
            int portSize = 0;

            if (slotNoValue != null)
            {
                // Each key is parsed from its string form, so a non-numeric value throws
                // NumberFormatException. A null value leaves 0, which can only match an ONT whose
                // matching number is also 0.
                slotNo = Integer.parseInt(slotNoValue.toString());
            }
            if (ponNoValue != null)
            {
                ponNo = Integer.parseInt(ponNoValue.toString());
            }
            if (onuNoValue != null)
            {
                onuNo = Integer.parseInt(onuNoValue.toString());
            }

            for (OntBean ontBean : ontList)
            {
                // The ONU is matched on slot, PON and grant number, and the first match ends the
                // search through the break.
                if (ontBean.getSlotNo() == slotNo && ontBean.getPonId() == ponNo
                        && ontBean.getGrantNo() == onuNo)
                {
                    List<PortBean> portList = cmStaticDataProvider.getPortsByType(ontBean.getType());
                    for (PortBean portBean : portList)
                    {
                        // Only ports whose business type is 0 are counted: an ONT type with 4 such
                        // ports and 2 others yields a range of 1-4.
                        if (cmStaticDataProvider.getONUPortBizType(portBean.getPortTypeId().intValue()) == 0)
                        {
                            portSize++;
                        }
                    }
                    break;
                }
            }

            // If no ONT matches, or the matching one has no type 0 ports, the range falls back to
            // 1-24.
            if (portSize <= 0)
                portSize = 24;

            // 设置onu端口号范围
            NumberCellModel onuCellModel = new NumberCellModel(Integer.valueOf(1), Integer
                    .valueOf(portSize));
            // The model and tooltip are set on this row's cell attribute, so each row can carry
            // its own port range.
            getNodeDataBean(tableIndex, curRow, COL_ONU_PORT_NO).getAtrribute().setCellModel(
                    onuCellModel);
            getNodeDataBean(tableIndex, curRow, COL_ONU_PORT_NO).getAtrribute().setTooltip(
                    "1-" + portSize);
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }
}

/*
 * Post-processes the rows of table 0: in every row, a null or empty value in column 2 or 3 is
 * shown as the infinity sign. updateData always returns true and does not call the base.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class DHCPClientTableStatusExtraHanle extends AbstractExtraHandle
{

    @Override
    public int getConfigId()
    {
        return 4078;
    }

    @Override
    public boolean updateData()
    {
        int rowCnt = this.getPageData().getTableData(0).getRowCount();
        for (int i = 0; i < rowCnt; i++)
        {
            NodeDataBean rowData = this.getPageData().getTableData(0).getNodeData(i);
            for (int lCol = 2; lCol <= 3; lCol++)
            {
                NodeDataBean node = rowData.getNodes().get(lCol);

                // Only empty values are replaced; a value such as "0" is kept as it is.
                if (node.getValue() == null || node.getValue().equals(""))
                {
                    node.setValue("∞");
                }
            }

        }
        return true;
    }

}

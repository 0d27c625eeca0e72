/*
 * Rebuilds table 0 from the business ONU list, one row per entry, putting the entry's first value
 * in the slot column and its second in the port column.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class RtpStreamPortStatisticInfoExtraHandle extends AbstractExtraHandle{
    public final static int CONFIG_ID = 1668;

    //槽位编号所在列索引
    private int slotNo = 0;

    //端口编号所在列索引
    private int portNo = 1;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        List<NodeDataBean > nodes = new ArrayList<NodeDataBean>();
        // The table is emptied every time preHandle runs, with no check for existing rows, so
        // earlier rows are always discarded. An empty ONU list then leaves the table empty and
        // returns false.
        getPageData().getTableData(0).getNodeData().setNodes(nodes);


        List<Integer[]> onuList = this.business.getOnuList();
        if (ArrayUtils.isNullOrEmpty(onuList)) {
            return false;
        }

        for (Integer[] integers : onuList) {
            // Each entry is only printed; nothing from this loop is kept.
            ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
        }

        initNewRows(onuList.size());



        for (int i = 0; i < onuList.size(); i++) {

            Integer[] arr = onuList.get(i);

            TableElement tableElement = getPageElement().getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();

            for (int j = 0;j <  fieldElements.size(); j++) {
                //槽位编号
                if (j == slotNo && arr.length >= 1) {

                    NodeDataBean node = getNodeDataBean(0, i, j);
                    Object value = Long.valueOf(arr[0]);
                    node.setValue(value);

                }

                //端口编号
                if (j == portNo && arr.length >= 2) {

                    NodeDataBean node = getNodeDataBean(0, i, j);
                    Object value = Long.valueOf(arr[1]);
                    node.setValue(value);

                }
            }
        }
        return super.preHandle();
    }
}

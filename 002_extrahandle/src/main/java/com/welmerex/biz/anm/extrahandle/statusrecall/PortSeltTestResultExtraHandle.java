/*
 * Builds one row of table 0 per business ONU entry, but only for two board types and only when the
 * table has no rows yet. Columns 0 and 1 are filled from the entry and other flagged columns get
 * placeholders before the base preHandle runs.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class PortSeltTestResultExtraHandle extends AbstractExtraHandle{

    
    public final static int CONFIG_ID_20 = 1730;

    
    public final static int CONFIG_ID_30 = 2337;

    @Override
    public int[] getConfigIds() {
        // Both ids are returned, and the class treats them identically.
        return new int[] { CONFIG_ID_20, CONFIG_ID_30 };
    }

    @Override
    public boolean preHandle() {

        //仅针对这两种板卡类型预置行数据
        if(this.business.getBoardType() == 115 || this.business.getBoardType() == 219) {
            // The count is read before the row list is replaced. A non-zero count means existing
            // data is being edited, so no rows are added.
            int rowcount = getPageData().getTableData(0).getRowCount();
            if(rowcount != 0) {
                //编辑数据，则直接返回
                return true;
            }

            List<NodeDataBean > nodes = new ArrayList<NodeDataBean>();
            // The rows are replaced before the ONU list is checked, so an empty list leaves table
            // 0 empty and returns false.
            getPageData().getTableData(0).getNodeData().setNodes(nodes);

            List<Integer[]> onuList = this.business.getOnuList();
            if (ArrayUtils.isNullOrEmpty(onuList)) {
                return false;
            }

            for (Integer[] integers : onuList) {
                ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
            }

            initNewRows(onuList.size());

            for (int i = 0; i < onuList.size(); i++) {

                Integer[] arr = onuList.get(i);

                TableElement tableElement = getPageElement().getTableElement(0);
                List<FieldElement> fieldElements = tableElement.getFieldElements();

                for (int j = 0;j <  fieldElements.size(); j++) {
                    NodeDataBean node = getNodeDataBean(0, i, j);
                    Object value = null;
                    FieldElement fieldElement =  fieldElements.get(j);

                    int displayType = fieldElement.getDisplayType();
                    // Cells whose display type lacks bit 0x100 are set to null, including columns
                    // 0 and 1.
                    if ((displayType & 0x100) != 0) {
                        //槽位编号
                        if (j == 0) {
                            value = Long.valueOf(arr[0]);

                        //端口编号
                        } else if (j == 1) {
                            value = Long.valueOf(arr[1]);
                        } else {
                            int dataLength = fieldElement.getDataLength();
                            PBDataStyle dataStyle = fieldElement.getDataStyle();
                            if (dataStyle.equals(PBDataStyle.STRVALUE)) {
                                value = new String(new byte[dataLength]);
                            } else if (dataStyle.equals(PBDataStyle.FVALUE)) {
                                value = Double.valueOf(0.0);
                            } else {
                                // Computed in long and then narrowed: dataLength 2 gives 65535,
                                // and dataLength 4 gives 4294967295, which the int cast turns into
                                // -1.
                                value = (int) ((1L << (dataLength*8))-1) ;
                            }
                        }
                    }
                    node.setValue(value);
                }
            }
        }

        // Other board types and a completed fill both arrive here; a table that already has rows
        // returns earlier without calling the base method.
        return super.preHandle();
    }
}

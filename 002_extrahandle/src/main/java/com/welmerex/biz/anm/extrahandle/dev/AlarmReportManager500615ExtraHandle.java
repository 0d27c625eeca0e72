/*
 * Prepares the alarm report switch pages for configs 3494 and 3495 based on the business's board
 * type. preHandle writes the board type name into column 4 of every row in table 0. It also fills
 * the select options of table 1 column 0 with the names and codes of the alarm types listed for
 * that board type. updateData then sets column 0 of every row in table 0 to 1, but only when the
 * board type is 1091.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.am.AlmTypeBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.staticdata.IAmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 告警上报开关增强：“对象”列赋予板卡类型名称，告警类型Code选项按板卡类型所支持的告警类型填充。
 *
 *
 */
public class AlarmReportManager500615ExtraHandle extends AbstractExtraHandle {

    private static final int HCU = 1091;

    private static final int SLOT_COL = 0;

    private static final int OBJ_COL = 4;

    private static final int ALARM_CODE_COL = 0;

    /**
     * Resolved once in the constructor from the global NetBeans Lookup. Lookup returns null when
     * no implementation is registered.
     */
    private IAmStaticDataProvider amStaticDataProvider;

    public AlarmReportManager500615ExtraHandle() {
        amStaticDataProvider = Lookup.getDefault()
                .lookup(IAmStaticDataProvider.class);
    }

    /**
     * 返回此增强所使用的配置ID，该方法返回数组，支持同一个增强对应多个配置ID
     *
     * @return 定义此配置的业务ID
     */
    @Override
    public int[] getConfigIds() {
        return new int[]{3494, 3495};
    }

    /**
     * Pre handle boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean preHandle() {
        int boardType = this.business.getBoardType();
        // “对象”列赋予板子类型名称
        int noRows = this.getPageData().getTableData(SLOT_COL).getRowCount();
        for (int i = 0; i < noRows; i++) {
            NodeDataBean result = this.getNodeDataBean(SLOT_COL, i, OBJ_COL);
            if (result != null) {
                // The board type bean is looked up once per row through the inherited
                // cmStaticDataProvider. A null bean leaves that row's column 4 unchanged.
                BoardTypeBean boardTypeBean = cmStaticDataProvider
                        .getBoardTypeById(boardType);
                if (boardTypeBean != null) {
                    result.setValue(boardTypeBean.getBoardtype());
                }
            }
        }
        List<SelectItem> items = new ArrayList<>();
        List<Integer> almTypes = amStaticDataProvider
                .getAlmTypesByBoardType(boardType);
        // A null list of alarm types leaves the options empty, and alarm types that cannot be
        // found are skipped.
        if (almTypes != null) {
            for (Integer id : almTypes) {
                AlmTypeBean almType = amStaticDataProvider.getAlmTypeById(id);
                if (almType != null) {
                    items.add(new SelectItem(almType.getName(),
                            almType.getAlarmTypeCode()));
                }
            }
        }

        FieldElement fe = this.getFieldElement(1, ALARM_CODE_COL);
        AbstractCellModel cellModel = fe.getCellModel();
        // The options are replaced only when the field already uses a SelectCellModel; any other
        // model is left as it is.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
            fe.setCellModel(selectCellModel);
        }
        // Returns true without calling the base preHandle.
        return true;
    }

    /**
     * Update data boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean updateData() {
        boolean rtnValue = super.updateData();
        // Board types other than 1091 keep the base result and data unchanged.
        if (this.business.getBoardType() != HCU) {
            return rtnValue;
        }
        if (this.getPageData() != null && this.getPageData().hasTableData()) {
            int noRows = this.getPageData().getTableData(SLOT_COL)
                    .getRowCount();
            for (int i = 0; i < noRows; i++) {
                NodeDataBean result = this.getNodeDataBean(SLOT_COL, i,
                        ALARM_CODE_COL);
                if (result != null) {
                    // ALARM_CODE_COL is 0, so this writes the Integer 1 into column 0 of every row
                    // of table 0.
                    result.setValue(1);
                }
            }
        }

        return rtnValue;
    }
}

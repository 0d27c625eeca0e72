/*
 * Prepares the port queue table when the page is set up. It drops scheduling algorithm options the
 * element type does not support and installs a dialog-based renderer and editor on the queue group
 * column. The renderer shows the group as a list of queue numbers only when the row's algorithm
 * enables queue groups, and "--" otherwise. The editor opens a CoSQueueConfigDialog seeded with
 * the element, the row's port index and its algorithm, and passes the mask value in and out
 * unchanged.
 */
package com.welmerex.biz.anm.extrahandle.snm.qos;

import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.model.custom.CustomCellModelUtils;
import com.welmerex.biz.core.model.custom.convert.ICellEditorConverter;
import com.welmerex.biz.core.model.custom.dialog.CustomDialogCellEditor;
import com.welmerex.biz.core.model.custom.dialog.CustomDialogCellRenderer;
import com.welmerex.biz.core.model.custom.dialog.IDataEditDialog;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 使用自定义对话框，设置端口CoS队列组映射。
 * 
 */
public class PortQueueConfigExtraHandle extends AbstractExtraHandle {
    /**
     * Column indexes of table 0, read through getTableLongValue with an empty extra-index array.
     */
    private static final int PORT_INDEX_COL = 0;
    private static final int SCHEDULING_ALGORITHM_COL = 1;
    private static final int QUEUE_GROUP_COL = 2;

    @Override
    public int getConfigId() {
        return 17347;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);

        //根据网元类型过滤调度算法列下拉框中的内容，同时构造CoS队列组列的自定义单元格模型
        FieldElement algorithmField = getFieldElement(0, SCHEDULING_ALGORITHM_COL);
        // Filtering runs only when the column uses a select model; any other model keeps its
        // options.
        if (algorithmField.getCellModel() instanceof SelectCellModel) {
            List<Serializable> items = ((SelectCellModel) algorithmField.getCellModel()).getItems();
            Set<Integer> supportedAlgorithms = Sets.newHashSet(CosCommon.getSchedulingAlgorithms(bean.getNeType()));
            // Walks from the end so that removing an item does not shift the ones still to visit.
            // An item is kept only if it is a SelectItem whose value converts to a Long found in
            // the supported set. With supported {1, 3}, items valued 1, 2 and 3 leave 1 and 3.
            for (int i = items.size() - 1; i >= 0; i--) {
                Serializable item = items.get(i);
                Long algorithmValue;
                if (item instanceof SelectItem
                        && (algorithmValue = SwitchHandleUtils.getLong(((SelectItem) item).getValue())) != null
                        && supportedAlgorithms.contains(algorithmValue.intValue())) {
                    continue;
                }
                items.remove(i);
            }
        }

        FieldElement queueGroupField = getFieldElement(0, QUEUE_GROUP_COL);
        // The custom style pairs with the custom cell model set below, which replaces whatever
        // model the column had.
        queueGroupField.setStyle(FieldStyle.CUSTOM);
        CustomCellModel queueGroupCellModel = new CustomCellModel();
        queueGroupCellModel.setCellRenderer(createQueueGroupCellRenderer());
        queueGroupCellModel.setCellEditor(createQueueGroupCellEditor());
        queueGroupField.setCellModel(queueGroupCellModel);
    }

    /**
     * 获取某行的端口索引。
     */
    private int getPortIndex(int row) {
        // -1 stands for an empty cell and is handed as is to the dialog.
        Long algorithm = getTableLongValue(0, row, PORT_INDEX_COL, new int[0]);
        if (algorithm != null) {
            return algorithm.intValue();
        }
        return -1;
    }

    /**
     * 获取某行的调度算法。
     */
    private int getSchedulingAlgorithm(int row) {
        Long algorithm = getTableLongValue(0, row, SCHEDULING_ALGORITHM_COL, new int[0]);
        if (algorithm != null) {
            return algorithm.intValue();
        }
        return -1;
    }

    /**
     * 获取CoS队列组列使用的显示文本。
     */
    private Object getQueueGroupCellDisplay(Object value, int row) {
        int algorithm = getSchedulingAlgorithm(row);
        // A value that getLong returns as null also falls through to "--".
        if (CosCommon.isQueueGroupEnable(algorithm)) {
            Long longValue = SwitchHandleUtils.getLong(value);
            if (longValue != null) {
                return displayQueueGroup(longValue.intValue());
            }
        }
        return "--";//其它情况显示为"--"
    }

    /**
     * 将队列组掩码值转换为显示内容。
     */
    private String displayQueueGroup(int groupValue) {
        // Mask 0 means an empty group. Any other mask is expanded by CosCommon.queueGroupToList,
        // and the queues are joined with ", ".
        if (groupValue == 0) {
            return "--";
        }

        //"0, 1, 2"
        List<Integer> queueList = CosCommon.queueGroupToList(groupValue);
        return SwitchHandleUtils.listToString(queueList, ", ");
    }

    /**
     * 使用自定义对话框，显示端口CoS队列组映射信息。
     */
    private CustomDialogCellRenderer createQueueGroupCellRenderer() {
        CustomDialogCellRenderer renderer = new CustomDialogCellRenderer();
        // Display text depends on the stored value and on the row's algorithm; the column argument
        // is ignored.
        renderer.setDataConverter((orginalValue, row, column) -> getQueueGroupCellDisplay(orginalValue, row));
        // Renderer and editor are both pinned to the queue group column through a fixed-column
        // index converter.
        renderer.setIndexConverter(CustomCellModelUtils.createFixedColumnConverter(QUEUE_GROUP_COL));
        return renderer;
    }

    /**
     * 使用自定义对话框，设置端口CoS队列组映射。
     */
    private CustomDialogCellEditor createQueueGroupCellEditor() {
        CustomDialogCellEditor editor = new CustomDialogCellEditor() {
            @Override
            protected IDataEditDialog createEditDialog(int row, int column) {
                // A new dialog is built on each call, so it sees the row's port index and
                // algorithm as they are at that moment.
                return new CoSQueueConfigDialog(business.getNeID(), business.getNeType(), getPortIndex(row),
                        getSchedulingAlgorithm(row));
            }
        };
        editor.setDataConverter(new ICellEditorConverter() {
            @Override
            public Object convertBeforeEdit(Object orginalValue, int row, int column) {
                // The dialog starts from the raw mask value, which it reads as the queues in the group.
                return orginalValue;
            }

            @Override
            public Object revertAfterEdit(Object editValue, int row, int column) {
                // The dialog's result is stored as is, so it has to be the mask value the column
                // holds.
                return editValue;
            }
        });
        editor.setIndexConverter(CustomCellModelUtils.createFixedColumnConverter(QUEUE_GROUP_COL));
        return editor;
    }
}

/*
 * Adds per-column value conversion to a switch table-configuration handler. In initConfigData,
 * columns from getConvertColumns get number or text convert models and columns from
 * getFloatColumns get a float model, with the class passing itself as the converter. The float
 * columns are recorded in floatColumnsSet, so the three convert and revert callbacks scale stored
 * long values down by a per-column divisor for display and editing, and back up after editing.
 * Before a delete or a send, SWITCH_INDEX columns with a positive conversion type are re-encoded
 * in place for the affected rows, and only then does the base check run.
 */
package com.welmerex.biz.anm.extrahandle.snm;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.IDialogOperation;
import com.welmerex.biz.core.model.custom.CustomCellModelUtils;
import com.welmerex.biz.core.model.custom.convert.ICellDataConverter;
import com.welmerex.biz.core.model.custom.convert.ITableIndexConverter;
import com.welmerex.biz.core.swing.AddExtraRowDialog;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.FloatCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SwitchIndexCellModel;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 交换机扩展处理抽象类
 */
public abstract class AbstractSwitchExtraHandle extends AbstractExtraHandle implements ICellDataConverter, IDialogOperation {
    /**
     * Holds logical column indexes that actually received a float model in initConfigData. The
     * convert and revert callbacks scale only values in these columns and return every other value
     * unchanged, so the set is empty, and nothing is scaled, until initConfigData has run.
     */
    protected Set<Integer> floatColumnsSet = Sets.newHashSet();

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);

        // 一维数字类型
        int[] convertColumns = getConvertColumns();
        if (convertColumns != null) {
            for (int column : convertColumns) {
                // Fields are always looked up in table 0, so column numbers returned by subclasses
                // refer to the first table.
                FieldElement field = getFieldElement(0, column);
                AbstractCellModel convertCellModel = createConvertCellModel(field, column);
                // A null model, from a missing field or an unsupported style, leaves the field's
                // existing cell model in place.
                if (convertCellModel != null) {
                    field.setCellModel(convertCellModel);
                }
            }
        }

        // 浮点数
        int[] floatColumns = getFloatColumns();
         // This pass runs after the convert pass, so a column listed in both arrays ends up with
         // the float model.
         if (floatColumns != null) {
            for (int column : floatColumns) {
                FieldElement field = getFieldElement(0, column);
                FloatCellModel floatCellModel = createFloatCellModel(field, column);
                if (floatCellModel != null) {
                    // Style, model and set membership change together, and only when a model was
                    // built; a column with no field is never added, so its values pass through
                    // unscaled.
                    field.setStyle(FieldStyle.FLOAT);
                    field.setCellModel(floatCellModel);
                    floatColumnsSet.add(column);
                }
            }
        }
    }


    /**
     * 对应需要进行一维数字转换的列，子类实现
     *
     * @return 一维数字转换的列（逻辑列）
     */
    public int[] getConvertColumns() {
        // Returning null means no column gets a convert model; subclasses override this to list
        // column indexes of table 0.
        return null;
    }

    /**
     * For a float column with the default divisor of 100, a stored 1234 is shown as 12.34.
     */
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if (floatColumnsSet.contains(column)) {
            return convertFloat(orginalValue, row, column);
        }
        return orginalValue;
    }

    /**
     * Uses the same scaling as display, so the editor starts from the value the user sees.
     */
    public Object convertBeforeEdit(Object orginalValue, int row, int column) {
        if (floatColumnsSet.contains(column)) {
            return convertFloat(orginalValue, row, column);
        }
        return orginalValue;
    }

    /**
     * This is the inverse of the two methods above: with divisor 100, an edited 12.345 becomes
     * 1234.5, which rounds to the Long 1235.
     */
    public Object revertAfterEdit(Object editValue, int row, int column) {
        if (floatColumnsSet.contains(column)) {
            return revertFloat(editValue, row, column);
        }
        return editValue;
    }

    /**
     * 创建Convert单元格模型，不支持的类型返回null，保持默认模型
     *
     * @param field      表格元素
     * @param fieldIndex 列
     * @return 单元格模型
     */
    protected AbstractCellModel createConvertCellModel(FieldElement field, int fieldIndex) {
        if (field == null) {
            return null;
        }
        // The index converter is built from this column index and is shared by both model kinds
        // below.
        ITableIndexConverter indexConverter = CustomCellModelUtils.createFixedColumnConverter(fieldIndex);
        // BYTE, SHORT, INTGER, POSITIVEINTGER and LONG get a number model, and STRING and HEX get
        // a text model. Any other style returns null, so the field keeps its default model.
        switch (field.getStyle()) {
            case BYTE:
            case SHORT:
            case INTGER:
            case POSITIVEINTGER:
            case LONG:
                return CustomCellModelUtils.createNumberConvertCellModel(field, this, indexConverter);
            case STRING:
            case HEX:
                return CustomCellModelUtils.createTextConvertCellModel(field, this, indexConverter);
            default:
                return null;
        }
    }


    //  -----------浮点数-----------

    /**
     * 浮点数显示的列（逻辑列）
     *
     * @return 浮点数显示的列
     */
    public int[] getFloatColumns() {
        // Returning null means no float columns; subclasses override this with column indexes of
        // table 0.
        return null;
    }


    /**
     * 获取浮点数显示的缩小倍数
     *
     * @return 缩小倍数
     */
    protected double getFloatConvertDivisor(int fieldIndex) {
        // The same divisor scales the range limits, the displayed value and the reverted value, so
        // an override must return a consistent value per column or edits will not round-trip.
        return 100;
    }

    /**
     * 获取浮点数显示的精度
     *
     * @return 精度, 保留几位小数
     */
    protected int getFloatPrecision(int fieldIndex) {
        // Number of decimal places handed to the float cell model; the default is 2.
        return 2;
    }

    /**
     * Parses the range text into ranges and multiplies both bounds by the divisor, giving limits
     * in stored units: a displayed 0 to 10 with divisor 100 becomes 0 to 1000.
     */
    private List<NumberCellModel.NumberRange> getActualRange(String displayRange, double divisor) {
        // 根据实际放大倍数生成真实范围
        List<NumberCellModel.NumberRange> ranges = NumberCellModel.NumberRange.createNumberRanger(displayRange);
        for (NumberCellModel.NumberRange range : ranges) {
            range.setMin(range.getMin() * divisor);
            range.setMax(range.getMax() * divisor);
        }
        return ranges;
    }

    /**
     * 创建浮点型单元格模型
     *
     * @param field      表格元素
     * @param fieldIndex 列
     * @return 浮点型单元格模型
     */
    protected FloatCellModel createFloatCellModel(FieldElement field, int fieldIndex) {
        if (field == null) {
            return null;
        }

        // The original range string and the ranges scaled to stored units are both passed to the
        // model below.
        String displayRange = field.getAttribute().getRangeStr();
        double divisor = getFloatConvertDivisor(fieldIndex);
        List<NumberCellModel.NumberRange> actualRanges = getActualRange(displayRange, divisor);

        int precision = getFloatPrecision(fieldIndex);
        ITableIndexConverter indexConverter = CustomCellModelUtils.createFixedColumnConverter(fieldIndex);
        // The model is always created with FLOAT style, whatever style the field declared.
        return CustomCellModelUtils.createNumberConvertFloatCellModel(FieldStyle.FLOAT,
                displayRange, actualRanges, precision, this, indexConverter);
    }

    /**
     * 浮点数数据转换回显
     *
     * @param orginalValue Long类型的数据
     * @return 缩小倍数显示的值
     */
    protected Object convertFloat(Object orginalValue, int row, int column) {
        // Accepts a Long or any value whose text parses as a long, so "250" with divisor 100 gives
        // 2.5. A null or unparseable value shows as 0.0, not as the original value.
        Long longValue = SwitchHandleUtils.getLong(orginalValue);
        if (longValue != null) {
            double divisor = getFloatConvertDivisor(column);
            return longValue / divisor;
        }
        return 0.0;
    }

    /**
     * 浮点数数据转换回原值
     *
     * @param editValue 编辑的缩小倍数的值
     * @return 原值 Long类型的数据
     */
    protected Object revertFloat(Object editValue, int row, int column) {
        Double doubleValue = SwitchHandleUtils.getDouble(editValue);
        if (doubleValue != null) {
            double divisor = getFloatConvertDivisor(column);
            // Math.round on a double yields a long, so a Long is returned; a null or unparseable
            // edit becomes 0L.
            return Math.round(doubleValue * divisor);
        }
        return 0L;
    }

    /**
     * Each call creates a new AddExtraRowDialog bound to the given component.
     */
    public  DefaultStandardDialog instanceCreateDialog(GeneralConfigComponent component)
    {
       return  new AddExtraRowDialog(component);
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        // Conversion runs before the base check, so the superclass sees the re-encoded interface
        // values.
        convertInterfaceData(tableIndex, rows);
        return  super.beforeDelete( tableIndex,  rows, deleteFromDevice);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // A send always converts table 0, whichever table the rows came from.
        convertInterfaceData(0, rows);
        return  super.beforeSend(sendToDevice,rows);
    }

    /**
     * 接口处理互转
     * @param tableIndex 表格索引
     * @param rows 需要转换的行
     */
    private void convertInterfaceData(int tableIndex, int[] rows) {
        List<FieldElement> fieldElements = getPageElement().getTableElement(tableIndex).getFieldElements();
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        List<Integer> covertCols = new ArrayList<>();
        // The loop index is the column index, which is what getNodeData and getFieldElement expect
        // below.
        for (int i = 0; i < fieldElements.size(); i++) {
            FieldElement fieldElement = fieldElements.get(i);
            int convert = fieldElement.getConverType();
            // Only SWITCH_INDEX columns with a conversion type above zero are converted; all other
            // columns are left as they are.
            if (fieldElement.getStyle() == FieldStyle.SWITCH_INDEX && convert > 0) {
                covertCols.add(i);
            }
        }
        for (Integer covertCol : covertCols) {
            for (int i = 0; i < rows.length; i++) {
                NodeDataBean dataBean = tableDataBean.getNodeData(rows[i], covertCol);
                // Cells with a null value are skipped, and non-null values are overwritten in
                // place.
                if (dataBean.getValue() != null) {
                    FieldElement fieldElement = getPageElement().getTableElement(tableIndex).getFieldElement(covertCol);
                    int convert = fieldElement.getConverType();
                    // A column whose model is not a SwitchIndexCellModel is skipped, even though
                    // it was selected above.
                    if (fieldElement.getCellModel() instanceof SwitchIndexCellModel) {
                        SwitchIndexCellModel switchIndexCellModel = (SwitchIndexCellModel) fieldElement.getCellModel();
                        SwitchInterfaceInfo switchInterfaceInfo = new SwitchInterfaceInfo();
                        switchInterfaceInfo.setNeType(switchIndexCellModel.getInterfaceInfo().getNeType());
                        switchInterfaceInfo.setType(convert);
                        // For conversion types 2, 3, 4 and 5, the stored value is used directly as
                        // the virtual number. For any other positive type, it is first decoded as
                        // a logical index into interface info. Both paths then encode the info
                        // with phycalToLogicIndex.
                        if (convert == 2 || convert == 5 || convert == 4 || convert == 3) {
                            // Text that is not an integer throws NumberFormatException, which
                            // propagates out of beforeDelete or beforeSend.
                            switchInterfaceInfo.setVirtualnum(Integer.parseInt(dataBean.getValue().toString()));
                        } else {
                            switchInterfaceInfo = switchIndexCellModel.getConverter().logicIndexToInfo(switchInterfaceInfo,Long.parseLong(dataBean.getValue().toString()));
                        }
                        long interfaceData = switchIndexCellModel.getConverter().phycalToLogicIndex(switchInterfaceInfo);
                        // Writes the encoded long back into the same node, replacing the edited
                        // value.
                        dataBean.setValue(interfaceData);
                    }
                }

            }


        }
    }

}

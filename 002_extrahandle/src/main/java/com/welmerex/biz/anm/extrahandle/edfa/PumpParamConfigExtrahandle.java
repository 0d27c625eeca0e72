/*
 * Customizes the pump parameter page for one configuration ID. Row 0 of table 0 holds, for each of
 * three pumps, an integer current threshold followed by a one-decimal temperature value. preHandle
 * puts the allowed range into each of the six fields' tooltips, and updateData strips a trailing
 * ".0" from the current thresholds. beforeSend checks format and range column by column, stopping
 * at the first bad value. checkIntParam and checkParam hold the ranges matching those tooltips and
 * build the error text from resource-bundle strings.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 
 * <p>
 * 标题: 业务扩展逻辑处理类
 * </p>
 * <p>
 * 描述: 该类的作用是为泵浦参数配置提供定制功能
 * </p>
 */
public class PumpParamConfigExtrahandle extends AbstractExtraHandle
{

    /**
     * Message source for the tooltip prefix and for the error texts built in checkIntParam and
     * checkParam.
     */
    ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    // 各泵浦电流门限列索引，其后一列为对应的温度参数
    private static final int PUMP01_CURRENT_TH = 4; // 泵浦01电流门限TEC（mA）

    private static final int PUMP02_CURRENT_TH = 8; // 泵浦02电流门限TEC（mA）

    private static final int PUMP03_CURRENT_TH = 12; // 泵浦03电流门限TEC（mA）

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 9903 };
    }

    @Override
    public boolean preHandle()
    {
        // Pump 01 uses 0~450 and 25.0~30.0, and pumps 02 and 03 use 0~10500 and -20.0~80.0. These
        // are the same ranges that checkIntParam and checkParam enforce, typed separately there.
        String toolTip = bundle.getString("paramRangeTip");

        FieldElement field = getFieldElement(0, PUMP01_CURRENT_TH);
        field.getAttribute().setTooltip(toolTip + "(0~450)");

        field = getFieldElement(0, PUMP01_CURRENT_TH + 1);
        field.getAttribute().setTooltip(toolTip + "(25.0~30.0)");

        field = getFieldElement(0, PUMP02_CURRENT_TH);
        field.getAttribute().setTooltip(toolTip + "(0~10500)");

        field = getFieldElement(0, PUMP02_CURRENT_TH + 1);
        field.getAttribute().setTooltip(toolTip + "(-20.0~80.0)");

        field = getFieldElement(0, PUMP03_CURRENT_TH);
        field.getAttribute().setTooltip(toolTip + "(0~10500)");

        field = getFieldElement(0, PUMP03_CURRENT_TH + 1);
        field.getAttribute().setTooltip(toolTip + "(-20.0~80.0)");

        return true;
    }

    /**
     * 去掉电流门限值末尾的 ".0"，遇到空值即停止处理
     * 
     * @return boolean
     */
    @Override
    public boolean updateData()
    {
        // 泵浦01电流门限TEC（mA）
        NodeDataBean data = getNodeDataBean(0, 0, PUMP01_CURRENT_TH);
        // Only row 0 is handled. A value such as "300.0" becomes "300", while "300.5" or "300" is
        // left alone. A missing cell or null value returns at once, leaving the later pumps'
        // columns untouched.
        if (data != null && data.getValue() != null)
        {
            String value = data.getValue().toString();
            if (value.endsWith(".0"))
            {
                int iValue = Integer.parseInt(value.substring(0, value.length() - 2));
                data.setValue(iValue + "");
            }
        }
        else
        {
            return true;
        }

        // 泵浦02电流门限TEC（mA）
        data = getNodeDataBean(0, 0, PUMP02_CURRENT_TH);
        if (data != null && data.getValue() != null)
        {
            String value = data.getValue().toString();
            if (value.endsWith(".0"))
            {
                int iValue = Integer.parseInt(value.substring(0, value.length() - 2));
                data.setValue(iValue + "");
            }
        }
        else
        {
            return true;
        }

        // 泵浦03电流门限TEC（mA）
        data = getNodeDataBean(0, 0, PUMP03_CURRENT_TH);
        if (data != null && data.getValue() != null)
        {
            String value = data.getValue().toString();
            if (value.endsWith(".0"))
            {
                int iValue = Integer.parseInt(value.substring(0, value.length() - 2));
                data.setValue(iValue + "");
            }
        }
        else
        {
            return true;
        }

        // The method returns true on every path.
        return true;
    }

    /**
     * 下发预处理之前，进行参数合法性检测
     * 
     * @param sendToDevice boolean
     * @param rows int[]
     * @return boolean true表示正确，false表示不正确
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<>();

        // 泵浦01电流门限TEC（mA）
        rtnValue = checkIntParam(PUMP01_CURRENT_TH, errors);
        // Checks run in column order 4, 5, 8, 9, 12, 13. The first failure sends its single
        // message to handErrorMag and returns false, so later columns are not checked.
        if (!rtnValue)
        {
            handErrorMag(errors);
            return rtnValue;
        }
        rtnValue = checkParam(PUMP01_CURRENT_TH + 1, errors);
        if (!rtnValue)
        {
            handErrorMag(errors);
            return rtnValue;
        }

        // 泵浦02电流门限TEC（mA）
        rtnValue = checkIntParam(PUMP02_CURRENT_TH, errors);
        if (!rtnValue)
        {
            handErrorMag(errors);
            return rtnValue;
        }
        rtnValue = checkParam(PUMP02_CURRENT_TH + 1, errors);
        if (!rtnValue)
        {
            handErrorMag(errors);
            return rtnValue;
        }

        // 泵浦03电流门限TEC（mA）
        rtnValue = checkIntParam(PUMP03_CURRENT_TH, errors);
        if (!rtnValue)
        {
            handErrorMag(errors);
            return rtnValue;
        }
        rtnValue = checkParam(PUMP03_CURRENT_TH + 1, errors);
        if (!rtnValue)
        {
            handErrorMag(errors);
            return rtnValue;
        }

        // Reached only when all six checks passed. sendToDevice and rows are not used.
        return rtnValue;
    }

    /**
     * checkIntParam 检查整数参数的格式和取值范围
     * 
     * @param col int
     * @param errors List<String>
     * @return boolean
     */
    private boolean checkIntParam(int col, List<String> errors)
    {
        FieldElement temp = getFieldElement(0, col);
        // The Chinese name is used in a Chinese locale, otherwise the English name followed by a
        // space.
        String fieldName = (MiscUtils.isLocalChina() ? temp.getName() : temp.getEName() + " ");
        NodeDataBean data;
        data = getNodeDataBean(0, 0, col);
        // Digits only, so "-1", "+5" and "1.0" fail the format check. A digit string beyond int
        // range matches and is reported as out of range.
        String reg = "^(\\d+)$";
        // A missing cell or null value passes the check.
        if (data != null && data.getValue() != null)
        {
            String value = data.getValue().toString();
            if (!value.matches(reg))
            {
                // The header's {param} is replaced by the 1-based column number, so column 4 is
                // reported as 5.
                errors.add(bundle.getString("errorHead").replace("{param}", (col + 1) + "") + fieldName + bundle.getString("intValueError"));
                return false;
            }

            // Column 4 (pump 01) allows 0 to 450, and every other column allows up to 10500. For
            // example, "500" passes for pump 02 but fails for pump 01 with the text (0~450).
            int maxValue = (col == 4 ? 450 : 10500);
            // 判断范围
            if (Double.parseDouble(value) < 0 || Double.parseDouble(value) > maxValue)
            {
                errors.add(bundle.getString("errorHead").replace("{param}", (col + 1) + "") + fieldName + bundle.getString("paramRangeTip")
                        + "(0~" + maxValue + ")");
                return false;
            }
        }
        else
        {
            return true;
        }

        return true;
    }

    /**
     * checkParam 检查一位小数参数的格式和取值范围
     * 
     * @param col int
     * @param errors List<String>
     * @return boolean
     */
    private boolean checkParam(int col, List<String> errors)
    {
        FieldElement temp = getFieldElement(0, col);
        String fieldName = (MiscUtils.isLocalChina() ? temp.getName() : temp.getEName() + " ");
        NodeDataBean data;
        data = getNodeDataBean(0, 0, col);
        // Allows an optional minus sign and at most one decimal digit. "25" and "-20.5" match,
        // while "25.55", ".5" and "+3" fail the format check.
        String reg = "^(-?\\d+)(\\.\\d)?$";
        // A missing cell or null value passes the check.
        if (data != null && data.getValue() != null)
        {
            String value = data.getValue().toString();
            if (!value.matches(reg))
            {
                errors.add(bundle.getString("errorHead").replace("{param}", (col + 1) + "") + fieldName + bundle.getString("floatValueError"));
                return false;
            }

            // Column 5 (pump 01 temperature) allows 25.0 to 30.0, and every other column allows
            // -20.0 to 80.0. For example, "24.9" on column 5 fails. The bounds print as floats,
            // giving (25.0~30.0).
            float minValue = (col == 5 ? 25.0f : -20.0f);
            float maxValue = (col == 5 ? 30.0f : 80.0f);
            // 判断范围
            if (Float.parseFloat(value) < minValue || Float.parseFloat(value) > maxValue)
            {
                errors.add(bundle.getString("errorHead").replace("{param}", (col + 1) + "") + fieldName + bundle.getString("paramRangeTip")
                        + "(" + minValue + "~" + maxValue + ")");
                return false;
            }
        }
        else
        {
            return true;
        }
        return true;
    }
}

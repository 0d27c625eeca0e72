/*
 * Sets up column 0 of table 0 as a digit-map text field whose input must match a character
 * pattern; getConfigIds returns no IDs.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.StringCellModel;

/**
 *
 *  拨号
 */
public class DigitMapExtraHandler extends AbstractExtraHandle {

    public static final int CONFIG_ID = 3048;

    public static final int CONFIG_ID_5116 = 1100;
    public static final int COL_DIGIT_MAP = 0;

    @Override
    public int[] getConfigIds() {
        return new int[]{};
    }

    @Override
    public boolean preHandle() {

        boolean rtnValue = true;
        FieldElement digitMapFieldElement = configuration.getPageElement().getTableElementByIndex(0).getFieldElements().get(COL_DIGIT_MAP);

        digitMapFieldElement.setStyle(FieldStyle.STRING);

        //注册匹配主类型
        String regex = "[[0-9][a-fA-F][X][x][S][L][\\.][\\|][\\-][\\(][\\)][\\[][\\]]]{1,}";

        // The pattern accepts one or more characters from digits, a-f, A-F, X, x, S, L, '.', '|',
        // '-', parentheses and square brackets, so for example "9xx.|[1-5]x" matches.
        StringCellModel cellModel = (StringCellModel) digitMapFieldElement
                .getCellModel();
        cellModel.setPatternStr(regex);

        return rtnValue;
    }
}

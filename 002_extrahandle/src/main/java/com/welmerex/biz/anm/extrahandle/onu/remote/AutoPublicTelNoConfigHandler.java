/*
 * Configures and validates the phone number column (column 0) of table 1. preHandle attaches a
 * character pattern and an allowed-character set to that column's field element. Each time that
 * column is edited, afterEdit rechecks every row against the same pattern, runs isTelValidate on
 * the edited number, and rejects a number already used in another row. Each check starts with
 * resetErrorInfo; a failure appends a message to errorInfo and returns false.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.StringCellModel;

public class AutoPublicTelNoConfigHandler extends DefaultHandler {
    // 列索引
    private static final int SLOT = 0;
    private static final int PON = 1;
    private static final int ONU = 2;

    private static final int TEL = 0;
    private static final int POS_TYPE = 1;
    /**
     * Accepts any run of digits, a-d, A-D, * and #. For example, "12*#" and "1A" match, while
     * "12e" fails on the e.
     */
    private static final String REGIX = "[0-9a-dA-D\\*\\#]*";

    @Override
    public int[] getConfigIds() {
        return new int[] { 0xCBE };
    }

    @Override
    public boolean preHandle() {
        // 调用父接口
        boolean rtnValue = super.preHandle();

        // 查询对象
        initQueryObjectData(0, 1, 2);

        // 获得第二张表电话号码列的字段元素，检查其字符串单元格模型
        // 电话号码只能输入 0-9和a,b,c,d,A,B,C,D 这18个字符，以及* 和 # 这2个字符
        // 正则表达式为"[0-9a-dA-D*#]*"
        FieldElement fieldElement = getFieldElement(1, TEL);
        StringCellModel cellModel = (StringCellModel) fieldElement
                .getCellModel();
        // Without a cell model the pattern cannot be attached, so setup stops and returns false
        // instead of the parent's result.
        if (cellModel == null) {
            return false;
        }

        // String类的正则表达式
        String regex = REGIX;
        cellModel.setPatternStr(regex);

        // 设置允许输入的字符
        fieldElement.setAllowChar("0123456789abcdABCD*#");

        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean result = super.afterEdit(tableIndex, curRow, curCol);       
        // Only edits to the phone number column of table 1 are checked; any other edit returns the
        // parent's result unchanged.
        if (tableIndex == 1 && curCol == 0) {
            resetErrorInfo();
            PageDataBean pageDataBean = getPageData();
            TableDataBean tableDataBean = pageDataBean.getTableData(tableIndex);
            // 验证本张表的所有电话号码是否符合约定的电话正则写法，是的话继续，否则不能失去焦点
            for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
                NodeDataBean telDataBean = getNodeDataBean(tableDataBean, i,
                        TEL);
                String tel = getNodeStringValue(telDataBean);
                String regex = REGIX;
                // Null values are skipped. The first row that does not match ends the check, and
                // its message location is built from that row and the edited column.
                if (tel != null && !tel.matches(regex)) {
                    errorInfo.add(getLocationStr(tableIndex, i, curCol)
                            + ResourceManager.getBundle(
                                    AutoPublicTelNoConfigHandler.class)
                                    .getString("potsTelError")
                            + ResourceManager.getBundle(
                                    AutoPublicTelNoConfigHandler.class)
                                    .getString("potsMakedupBy"));
                    return false;
                }
            }
            // 验证本张表中没有重复的电话号码
            NodeDataBean currentTelBean = getNodeDataBean(tableDataBean,
                    curRow, TEL);
            String currentTel = getNodeStringValue(currentTelBean);
            // isTelValidate runs on the edited number.
            if (!isTelValidate(currentTel)) {
                errorInfo.add(ResourceManager
                        .getBundle(AutoPublicTelNoConfigHandler.class)
                        .getString("potsTelError"));
                return false;
            }
            // Compares the edited number with every other row. String.equals is case-sensitive, so
            // "1a" and "1A" are not treated as duplicates, and a null number is never reported.
            for (int i = 0; i < getTableRowCount(tableDataBean); i++) {
                if (i != curRow) {
                    NodeDataBean telDataBean = getNodeDataBean(tableDataBean, i,
                            TEL);
                    String tel = getNodeStringValue(telDataBean);
                    if (tel != null && currentTel != null
                            && currentTel.equals(tel)) {
                        errorInfo.add(ResourceManager
                                .getBundle(AutoPublicTelNoConfigHandler.class)
                                .getString("telNumIsExist"));
                        return false;
                    }
                }
            }
        }
        return result;
    }
}

/*
 * Validates an IPv6 multicast pre-join group table (table 0). Each row holds a start group
 * address, an end group address and an optional source address. preHandle puts the same
 * allowed-range tooltip on the start and end columns. validateData checks only the edited cell:
 * that start or end lies inside the allowed range, that start is not after end, and that a source
 * lies outside that range. beforeSend runs validateIpvOverlaps, which first re-checks every row
 * through validateIpv6 and then compares each row with every earlier one for overlapping group
 * ranges that share a source. Addresses are compared as BigInteger values built from
 * IPUtil.ipv6ToBytes.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Description : [MLD预加入组配置逻辑类]
 */
public class MLDPrejoinGroupsExtraHandle extends AbstractExtraHandle {
    /**
     * 配置文档Id常量
     */
    private final int configId = 6909;
    /**
     * 列表中开始IP地址列常量
     */
    private final int startIpCol = 0;
    /**
     * 列表中结束IP地址列常量
     */
    private final int endIpCol = 1;
    /**
     * 列表中源IP地址列常量
     */
    private final int soureceIpCol = 2;
    /**
     * 模板替换符
     */
    private final String oldStr = "{param}";
    /**
     * 校验错误串常量关联的资源文件键值
     */
    private final String errorInfoStrKey = "ipAddrValidateError";
    /**
     * IPv6地址范围的常量最小
     */
    private final String minIpv6Str = "ff00::0001";
    /**
     * IPv6地址范围的常量最大
     */
    private final String maxIpv6Str = "fffe:ffff:ffff:ffff:ffff:ffff:ffff:ffff";
    /**
     * 资源
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(MLDPrejoinGroupsExtraHandle.class);

    @Override
    public int getConfigId() {
        return configId;
    }

    /**
     * 初始化设置提示语
     */
    @Override
    public boolean preHandle() {
        // Both the start and end columns must exist in table 0, because their field elements are
        // used directly.
        FieldElement fieldStart = getFieldElement(0, startIpCol);
        FieldElement fieldEnd = getFieldElement(0, endIpCol);
        String addressElementTip = ResourceManager.getMessage(this.getClass(), "ipv6AllowInputRange");
        fieldStart.getAttribute().setTooltip(addressElementTip);
        fieldEnd.getAttribute().setTooltip(addressElementTip);
        return true;
    }

    /**
     * 参数校验
     */
    @SuppressWarnings("all")
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // Messages collect in errorList and go to handErrorMag together at the end, so one edit
        // can report both a range error and an order error. rtnValue &= false turns the result
        // false on the first failure and keeps it false.
        List<String> errorList = new ArrayList<>();
        NodeDataBean startIpNode;
        NodeDataBean endIpNode;
        NodeDataBean sourecIpNode;
        Object startIpObj;
        Object endIpObj;
        Object sourecIpObj;
        boolean rtnValue = true;
        if (tableIndex == 0) {
            switch (curCol) {
            // Editing the start column checks the range of the start value only, then checks order
            // against the current end value of the same row.
            case startIpCol:
                startIpNode = getNodeDataBean(0, curRow, curCol);
                endIpNode = getNodeDataBean(0, curRow, endIpCol);
                startIpObj = startIpNode.getValue();
                endIpObj = endIpNode.getValue();
                if (startIpObj != null && !validateIpv6AddrRange(startIpObj.toString())) {
                    errorList.add(ResourceManager.getMessage(this.getClass(), "ipAddrRangeValidateError").replace(oldStr,
                            String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
                if (startIpObj != null && endIpObj != null) {
                    // The cells are cast to String, so once non-null they must hold strings.
                    String strIPStart = (String) startIpObj;
                    String strIPEnd = (String) endIpObj;
                    if (!validateIpv6Addr(strIPStart, strIPEnd)) {
                        errorList.add(ResourceManager.getMessage(this.getClass(), errorInfoStrKey).replace(oldStr,
                                String.valueOf(curRow + 1)));
                        rtnValue &= false;
                    }
                }
                break;
            // Mirrors the start case: a range check on the end value, then the same
            // start-not-after-end check against the row's start.
            case endIpCol:
                startIpNode = getNodeDataBean(0, curRow, startIpCol);
                endIpNode = getNodeDataBean(0, curRow, curCol);
                startIpObj = startIpNode.getValue();
                endIpObj = endIpNode.getValue();
                if (endIpObj != null && !validateIpv6AddrRange(endIpObj.toString())) {
                    errorList.add(ResourceManager.getMessage(this.getClass(), "ipAddrRangeValidateError").replace(oldStr,
                            String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
                if (startIpObj != null && endIpObj != null) {
                    String strIPStart = (String) startIpObj;
                    String strIPEnd = (String) endIpObj;
                    if (!validateIpv6Addr(strIPStart, strIPEnd)) {
                        errorList.add(ResourceManager.getMessage(this.getClass(), errorInfoStrKey).replace(oldStr,
                                String.valueOf(curRow + 1)));
                        rtnValue &= false;
                    }
                }
                break;
            case soureceIpCol:
                sourecIpNode = getNodeDataBean(0, curRow, soureceIpCol);
                sourecIpObj = sourecIpNode.getValue();
                // An empty source means no source is set, and it is accepted without parsing.
                if (sourecIpObj != null && !"".equals(sourecIpObj)) {
                    String strIp = (String) sourecIpObj;
                    if (!validateSoureIpv6Addr(strIp)) {
                        errorList.add(ResourceManager.getMessage(this.getClass(), "multicastSrc").replace(oldStr,
                                String.valueOf(curRow + 1)));
                        rtnValue &= false;
                    }
                }
                break;
            default:
                break;
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 校验起始多播组地址等参数设置是否符合规范
     */
    private boolean validateIpv6() {
        // Checks rows in order and stops at the first failing row, reporting only that row. A null
        // start or end fails the row, but an empty string in either cell skips the row's range and
        // order checks.
        int rowCount = getTableRowCount(0);
        NodeDataBean startNode;
        NodeDataBean endNode;
        for (int currentRow = 0; currentRow < rowCount; currentRow++) {
            startNode = getNodeDataBean(0, currentRow, startIpCol);
            endNode = getNodeDataBean(0, currentRow, endIpCol);
            Object stratObj = startNode.getValue();
            Object endObj = endNode.getValue();
            if (stratObj == null || endObj == null) {
                handErrorMag(ResourceManager.getMessage(this.getClass(), "startOrEndAddrNotNull").replace(oldStr,
                        String.valueOf(currentRow + 1)));
                return false;
            }
            if (!stratObj.equals("") && !endObj.equals("")) {
                String stratIpStr = startNode.getValue().toString();
                String endIpStr = endNode.getValue().toString();
                // Unlike validateData, this tests both ends of the row together and reports with
                // the ipv6AllowInputRangeError key.
                if (!validateIpv6AddrRange(stratIpStr) || !validateIpv6AddrRange(endIpStr)) {
                    handErrorMag(ResourceManager.getMessage(this.getClass(), "ipv6AllowInputRangeError").replace(oldStr,
                            String.valueOf(currentRow + 1)));
                    return false;
                }
                if (!validateIpv6Addr(stratIpStr, endIpStr)) {
                    handErrorMag(ResourceManager.getMessage(this.getClass(), errorInfoStrKey).replace(oldStr,
                            String.valueOf(currentRow + 1)));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 验证起始多播组地址不能大于结束多播组地址
     */
    private boolean validateIpv6Addr(String startIp, String endIp) {
        // Both cell values lose their first five characters before conversion. The pair passes
        // when end >= start, so equal addresses are accepted as a one-address range.
        BigInteger startIP = new BigInteger(IPUtil.ipv6ToBytes(startIp.substring(5)));
        BigInteger endIP = new BigInteger(IPUtil.ipv6ToBytes(endIp.substring(5)));
        if (endIP.compareTo(startIP) < 0) {
            return false;
        }
        return true;
    }

    /**
     * Accepts an address inside the closed range set by minIpv6Str and maxIpv6Str. The cell value
     * is cut by five characters as in validateIpv6Addr, while the two constants are parsed whole.
     */
    private boolean validateIpv6AddrRange(String ipAddr) {
        BigInteger curIp = new BigInteger(IPUtil.ipv6ToBytes(ipAddr.substring(5)));
        BigInteger startIP = new BigInteger(IPUtil.ipv6ToBytes(minIpv6Str));
        BigInteger endIP = new BigInteger(IPUtil.ipv6ToBytes(maxIpv6Str));
        if (curIp.compareTo(endIP) <= 0 && startIP.compareTo(curIp) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 下发前校验
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // super.beforeSend is not called; the result is only the table-wide row re-check plus the
        // overlap test.
        return validateIpvOverlaps();
    }

    /**
     * 验证多播组之间地址不能重叠
     */
    @SuppressWarnings("null")
    private boolean validateIpvOverlaps() {
        // Per-row validation runs first, so every start and end that reaches the loop below is
        // non-null and, unless empty, has already been parsed once.
        if (!validateIpv6()) {
            return false;
        }
        NodeDataBean cellBeanStart;
        NodeDataBean cellBeanEnd;
        NodeDataBean cellBeanSourceIp;
        NodeDataBean cellBeanStartComp;
        NodeDataBean cellBeanEndComp;
        NodeDataBean cellBeanSourceIpComp;
        Object objStart;
        Object objEnd;
        Object objSourceIp;
        Object objStartComp;
        Object objEndComp;
        Object objSourceIpComp;
        String strIPStart;
        String strIPEnd;
        String strIPStartComp;
        String strIPEndComp;
        BigInteger iStart;
        BigInteger iEnd;
        BigInteger iStartComp;
        BigInteger iEndComp;
        String strSourcIp;
        String sourceIpComp;
        String tipMsg;
        String tipMsgNew;
        BigInteger iSourecIP;
        BigInteger iSourceIpComp;
        int iCount = getTableRowCount(0);
        // Each row from the second onward is compared with every earlier row, so each unordered
        // pair is tested once. A row with an empty start or end is skipped on either side of the
        // pair.
        for (int nRow = 1; nRow < iCount; nRow++) {
            cellBeanStart = getNodeDataBean(0, nRow, startIpCol);
            cellBeanEnd = getNodeDataBean(0, nRow, endIpCol);
            cellBeanSourceIp = getNodeDataBean(0, nRow, soureceIpCol);
            objStart = cellBeanStart.getValue();
            objEnd = cellBeanEnd.getValue();
            objSourceIp = cellBeanSourceIp.getValue();
            if ("".equals(objStart) || "".equals(objEnd)) {
                continue;
            }
            strIPStart = (String) objStart;
            iStart = new BigInteger(IPUtil.ipv6ToBytes(strIPStart.substring(5)));
            strIPEnd = (String) objEnd;
            iEnd = new BigInteger(IPUtil.ipv6ToBytes(strIPEnd.substring(5)));
            for (int n = 0; n < nRow; n++) {
                cellBeanStartComp = getNodeDataBean(0, n, startIpCol);
                cellBeanEndComp = getNodeDataBean(0, n, endIpCol);
                cellBeanSourceIpComp = getNodeDataBean(0, n, soureceIpCol);
                objStartComp = cellBeanStartComp.getValue();
                objEndComp = cellBeanEndComp.getValue();
                objSourceIpComp = cellBeanSourceIpComp.getValue();
                if ("".equals(objStartComp) || "".equals(objEndComp)) {
                    continue;
                }
                strIPStartComp = (String) objStartComp;
                iStartComp = new BigInteger(IPUtil.ipv6ToBytes(strIPStartComp.substring(5)));
                strIPEndComp = (String) objEndComp;
                iEndComp = new BigInteger(IPUtil.ipv6ToBytes(strIPEndComp.substring(5)));
                // Sources are compared only when both rows have a non-empty source. A different
                // source exempts the pair, while a missing source on either row leaves the pair
                // subject to the overlap test.
                if (objSourceIp != null && objSourceIpComp != null && !"".equals(objSourceIp)
                        && !"".equals(objSourceIpComp)) {
                    strSourcIp = (String) objSourceIp;
                    iSourecIP = new BigInteger(IPUtil.ipv6ToBytes(strSourcIp.substring(5)));
                    sourceIpComp = (String) objSourceIpComp;
                    iSourceIpComp = new BigInteger(IPUtil.ipv6ToBytes(sourceIpComp.substring(5)));
                    // 源地址不同的两行不做重叠校验
                    if (iSourecIP.compareTo(iSourceIpComp) != 0) {
                        continue;
                    }
                }
                // Closed ranges overlap when the current start lies inside the earlier range, when
                // the current end lies inside it, or when the earlier start lies inside the
                // current range. For example, an earlier 10..20 against a current 18..30 matches
                // the first test, because 18 falls within 10..20.
                if ((iEndComp.compareTo(iStart) >= 0 && iStart.compareTo(iStartComp) >= 0)
                        || (iEnd.compareTo(iStartComp) >= 0 && iEndComp.compareTo(iEnd) >= 0)
                        || (iStartComp.compareTo(iStart) >= 0 && iEnd.compareTo(iStartComp) >= 0)) {
                    // The current row and the earlier row each get their own message at the start
                    // column, and checking stops at the first overlapping pair.
                    tipMsg = bundle.getString("addrRangeOverlap");
                    handleErrorMsg(0, nRow, startIpCol, tipMsg);
                    tipMsgNew = bundle.getString("addrRangeOverlapNew");
                    handleErrorMsg(0, n, startIpCol, tipMsgNew);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 校验源IP不能Ipv6范围中的设备地址
     */
    private boolean validateSoureIpv6Addr(String soureIP) {
        // A source strictly between the two range constants is rejected; a source equal to either
        // bound passes. As elsewhere, the first five characters of the cell value are dropped
        // before parsing.
        BigInteger soureIp = new BigInteger(IPUtil.ipv6ToBytes(soureIP.substring(5)));
        BigInteger minIpv6 = new BigInteger(IPUtil.ipv6ToBytes(minIpv6Str));
        BigInteger maxIpv6 = new BigInteger(IPUtil.ipv6ToBytes(maxIpv6Str));
        if (soureIp.compareTo(minIpv6) > 0 && maxIpv6.compareTo(soureIp) > 0) {
            return false;
        }
        return true;
    }
}

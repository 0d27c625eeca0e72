/*
 * Validates the IPv6 multicast group ranges in table 1, where column 0 holds each row's start
 * address and column 1 its end address. Cell values are compared after dropping their first five
 * characters, while the two bound strings are parsed as they stand. afterEdit checks only the
 * edited row when a cell changes and reports every problem it finds in that row. beforeSend first
 * runs the per-row checks and then, only if every row passes, compares all pairs of rows for
 * overlapping ranges, stopping at the first fault. preHandle puts the allowed-range text on both
 * address fields as a tooltip.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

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
 * MLD multicast address filter.
 */
public class MldMulticastaddrFilterExtraHandle extends
		AbstractExtraHandle {

	/**
	 * ipv6.
	 */
	private final int ipv6ConfigId = 6907;


	/**
	 * Start group IP column.
	 */
	private final int startGroupIpCol = 0;

	/**
	 * End group IP column.
	 */
	private final int endGroupIpCol = 1;

	/**
	 * oldStr.
	 */
	private final String oldStr = "{param}";

	/**
	 * Resource key of the message for a row whose end sorts below its start; as with the other
	 * messages, the "{param}" placeholder in its text is replaced by the 1-based row number.
	 */
	private final String errorInfoStrKey = "ipAddrValidateError";

	/**
	 * Lowest allowed address.
	 */
	private final String minIpv6Str = "ff00::0001";

	/**
	 * Highest allowed address.
	 */
	private final String maxIpv6Str = "fffe:ffff:ffff:ffff:ffff:ffff:ffff:ffff";
	
	/**
	 * bundle.
	 */
	private final ResourceBundle bundle = ResourceManager
        .getBundle(MldMulticastaddrFilterExtraHandle.class);

	

	/**
	 * Sending goes ahead only when validateIpvOverlaps returns true, and that result covers both
	 * the per-row checks and the pairwise overlap scan.
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
	    return validateIpvOverlaps();
	}

    @Override
    public boolean updateData() {
        return true;
    }

    @Override
    public boolean preHandle() {
        // show the allowed address range as tooltip
        FieldElement fieldStart = getFieldElement(1, startGroupIpCol);
        FieldElement fieldEnd = getFieldElement(1, endGroupIpCol);
        // The same resource text becomes the tooltip of both the start and end fields before the
        // base pre-handling runs, and the base result is returned.
        String addressElementTip = ResourceManager
                .getMessage(
                        getClass(), "ipv6AllowInputRange");
        fieldStart.getAttribute().setTooltip(addressElementTip);
        fieldEnd.getAttribute().setTooltip(addressElementTip);
        return super.preHandle();
    }

    @Override
    public int[] getConfigIds() {
        return new int[] {ipv6ConfigId };
    }

    /**
     * Edits outside table 1, or in a column other than 0 or 1, run no checks and return true. For
     * the edited column, the changed value is range-checked first, and then, if both cells are
     * non-null, the start is checked not to exceed the end. Both failures can be collected for one
     * edit, and the list is passed to handErrorMag even when it is empty.
     */
    @Override
    @SuppressWarnings("unused")
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        String errorInfoStr = null;
        if (tableIndex == 1) {
            switch (curCol) {
            case startGroupIpCol:
                NodeDataBean startIpNode = getNodeDataBean(1, curRow,
                		startGroupIpCol);
                NodeDataBean endIpNode = getNodeDataBean(1, curRow,
                		endGroupIpCol);
                Object startIpObj = startIpNode.getValue();
                Object endIpObj = endIpNode.getValue();

                // Only the start value is range-checked here, and the end value is checked only
                // when its own column is edited; any value shorter than five characters fails.
                if (startIpObj != null
                        && !validateIpv6AddrRange(startIpObj.toString())) {
                    errorInfoStr = ResourceManager
                            .getMessage(getClass(),
                                    "ipAddrRangeValidateError")
                            .replace(oldStr, String.valueOf(curRow + 1));
                    errorList.add(errorInfoStr);
                    // Once cleared, rtnValue stays false, so a later passing check cannot restore
                    // it.
                    rtnValue &= false;
                }

                // For example, with both values past their first five characters, start ff05::10
                // and end ff05::8 give an end below the start, so the reversed-range message is
                // added.
                if (startIpObj != null && endIpObj != null) {
                    String strIPStart = (String) startIpObj;
                    String strIPEnd = (String) endIpObj;
                    if (!validateIpv6Addr(strIPStart, strIPEnd)) {
                        errorInfoStr = ResourceManager
                                .getMessage(
                                        getClass(),
                                        errorInfoStrKey).replace(
                                oldStr, String.valueOf(curRow + 1));
                        errorList.add(errorInfoStr);
                        rtnValue &= false;
                    }
                }
                break;
            case endGroupIpCol:
                NodeDataBean startIpNode1 = getNodeDataBean(1,
                        curRow, startGroupIpCol);
                NodeDataBean endIpNode1 = getNodeDataBean(1, curRow,
                		endGroupIpCol);
                Object startIpObj1 = startIpNode1.getValue();
                Object endIpObj1 = endIpNode1.getValue();

                // This mirrors the start-column case, but here only the end value is
                // range-checked.
                if (endIpObj1 != null
                        && !validateIpv6AddrRange(endIpObj1.toString())) {
                    errorInfoStr = ResourceManager
                            .getMessage(getClass(),
                                    "ipAddrRangeValidateError")
                            .replace(oldStr, String.valueOf(curRow + 1));
                    errorList.add(errorInfoStr);
                    rtnValue &= false;
                }

                if (startIpObj1 != null && endIpObj1 != null) {
                    String strIPStart = (String) startIpObj1;
                    String strIPEnd = (String) endIpObj1;
                    if (!validateIpv6Addr(strIPStart, strIPEnd)) {
                        errorInfoStr = ResourceManager
                                .getMessage(
                                        getClass(),
                                        errorInfoStrKey).replace(
                                oldStr, String.valueOf(curRow + 1));
                        errorList.add(errorInfoStr);
                        rtnValue &= false;
                    }
                }
                break;
            default:
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }


	/**
	 * Checks every row for missing, out-of-range or reversed addresses.
	 * 
	 * @return
	 */
	private boolean validateIpv6() {
		int rowCount = getTableRowCount(1);
		for (int currentRow = 0; currentRow < rowCount; currentRow++) {
			NodeDataBean startNode = getNodeDataBean(1, currentRow,
					startGroupIpCol);
			NodeDataBean endNode = getNodeDataBean(1, currentRow,
					endGroupIpCol);

			Object stratObj = startNode.getValue();
			Object endObj = endNode.getValue();

			// A null in either cell fails at once and names the row; an empty string is handled
			// differently below.
			if (stratObj == null || endObj == null) {
				this.handErrorMag(ResourceManager
						.getMessage(getClass(), "startOrEndAddrNotNull")
						.replace(oldStr, String.valueOf(currentRow + 1)));
				return false;
			}

			// Range and order are tested only when both cells are non-empty, so a row with one
			// empty cell passes unchecked here and is also skipped by the overlap scan.
			if (!stratObj.equals("") && !endObj.equals("")) {
				String stratIpStr = startNode.getValue().toString();
				String endIpStr = endNode.getValue().toString();

				// Both ends must pass the range test before ordering is tested, so a row that
				// fails both tests reports only the range message.
				if (!validateIpv6AddrRange(stratIpStr)
						|| !validateIpv6AddrRange(endIpStr)) {
					this.handErrorMag(ResourceManager
							.getMessage(getClass(), "ipv6AllowInputRangeError")
							.replace(oldStr, String.valueOf(currentRow + 1)));
					return false;
				}

				if (!validateIpv6Addr(stratIpStr, endIpStr)) {
					this.handErrorMag(ResourceManager
							.getMessage(getClass(), errorInfoStrKey).replace(
									oldStr, String.valueOf(currentRow + 1)));
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * 
	 * @param startIp
	 * @param endIp
	 * @return
	 */
	private boolean validateIpv6Addr(String startIp, String endIp) {
		// The first five characters of each cell value are dropped before parsing, while the bound
		// constants are parsed unchanged. Cell values therefore carry a five-character prefix
		// ahead of the address, and a shorter string is left for the range check to report.
		if (startIp.length() < 5 || endIp.length() < 5) {
			return true;
		}
		BigInteger startIP = new BigInteger(IPUtil.ipv6ToBytes(startIp
				.substring(5)));
		BigInteger endIP = new BigInteger(IPUtil.ipv6ToBytes(endIp.substring(5)));
		// Equal start and end pass; only an end strictly below the start is rejected.
		if (endIP.compareTo(startIP) < 0) {
			return false;
		}
		return true;
	}

	/**
	 * Checks that the address lies in the allowed range.
	 * 
	 * @param ipAddr
	 * @return
	 */
	private boolean validateIpv6AddrRange(String ipAddr) {

		// Unlike validateIpv6Addr, this check fails a value under five characters instead of
		// passing it.
		if (ipAddr.length() < 5) {
			return false;
		}
		// Only the cell value loses its first five characters, and both bounds are inclusive, so
		// the min and max constants themselves pass. The bounds are parsed again on every call.
		BigInteger curIp = new BigInteger(IPUtil.ipv6ToBytes(ipAddr
				.substring(5)));
		BigInteger startIP = new BigInteger(IPUtil.ipv6ToBytes(minIpv6Str));
		BigInteger endIP = new BigInteger(IPUtil.ipv6ToBytes(maxIpv6Str));
		if (curIp.compareTo(endIP) <= 0) {
			if (startIP.compareTo(curIp) <= 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
     * Checks that no two address ranges overlap.
     * 
     * @return flag .
     */
    private boolean validateIpvOverlaps() {
        // The overlap scan runs only after validateIpv6 passes. Every row it parses then has two
        // non-null, non-empty values of at least five characters, so substring(5) always has
        // input.
        if (validateIpv6()) {
            int iCount = getTableRowCount(1);
            // Each row from index 1 is compared with every earlier row, so each pair is tested
            // exactly once; a row with an empty cell on either side is skipped.
            for (int nRow = 1; nRow < iCount; nRow++) {
               
                NodeDataBean cellBeanStart = getNodeDataBean(1, nRow,
                        startGroupIpCol);
                NodeDataBean cellBeanEnd = getNodeDataBean(1, nRow,
                        endGroupIpCol);
                Object objStart = cellBeanStart.getValue();
                Object objEnd = cellBeanEnd.getValue();
                if ("".equals(objStart) || "".equals(objEnd)) {
                    continue;
                }
               
                String strIPStart = (String) objStart;
                BigInteger iStart = new BigInteger(IPUtil
                        .ipv6ToBytes(strIPStart.substring(5)));
                String strIPEnd = (String) objEnd;
                BigInteger iEnd = new BigInteger(IPUtil
                        .ipv6ToBytes(strIPEnd.substring(5)));
                for (int n = 0; n < nRow; n++) {
                	NodeDataBean cellBeanStartComp = getNodeDataBean(1, n,
                            startGroupIpCol);
                    NodeDataBean cellBeanEndComp = getNodeDataBean(1, n,
                            endGroupIpCol);
                    Object objStartComp = cellBeanStartComp.getValue();
                    Object objEndComp = cellBeanEndComp.getValue();
                    if ("".equals(objStartComp) || "".equals(objEndComp)) {
                        continue;
                    }
                    String strIPStartComp = (String) objStartComp;
                    BigInteger iStartComp = new BigInteger(IPUtil
                            .ipv6ToBytes(strIPStartComp.substring(5)));
                    String strIPEndComp = (String) objEndComp;
                    BigInteger iEndComp = new BigInteger(IPUtil
                            .ipv6ToBytes(strIPEndComp.substring(5)));
                    // Ranges overlap when this row's start lies inside the earlier range, when its
                    // end does, or when it encloses the earlier range, and shared endpoints count.
                    // Treating the addresses as numbers, row 10..20 against an earlier 15..30
                    // matches the second test, since 20 ≥ 15 and 30 ≥ 20.
                    if ((iEndComp.compareTo(iStart) >= 0 && (iStart
                            .compareTo(iStartComp) >= 0))
                        || (iEnd.compareTo(iStartComp) >= 0 && (iEndComp
                            .compareTo(iEnd) >= 0))
                        || (iStart.compareTo(iStartComp) <= 0 && (iEnd
                            .compareTo(iEndComp) >= 0))) {
                        // Both rows are flagged on their start column, the later row with
                        // addrRangeOverlap and the earlier one with addrRangeOverlapNew, and the
                        // first overlap found ends the scan.
                        String tipMsg = bundle
                                .getString("addrRangeOverlap");
                        handleErrorMsg(1,
                                nRow, startGroupIpCol, tipMsg);
                        String tipMsgNew = bundle
                                .getString("addrRangeOverlapNew");
                        handleErrorMsg(1,
                                n, startGroupIpCol, tipMsgNew);
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}

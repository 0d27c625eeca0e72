/*
 * Checks the rows of table 0 during editing and before sending: the first two columns hold the
 * start and end of an address range, and the third holds a source address. preHandle puts one
 * shared tooltip on the start and end fields, and afterEdit refuses a row that has an end but no
 * start. validateData checks one edited cell against the rest of its row. beforeSend compares
 * every pair of complete rows for overlapping ranges. A cell value is either a plain address or
 * text containing ';', in which case the second ';'-separated segment is parsed, and every check
 * compares the resulting int values.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class PreJoinGroupsMulticastHandler extends AbstractExtraHandle{
    /**
     * Messages for afterEdit and beforeSend come from this bundle, while preHandle and
     * validateData look theirs up through ResourceManager.getMessage.
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(PreJoinGroupsMulticastHandler.class);
    
    //配置ID
    private static final int CONFIG_ID = 0x1842;
    
    /**
     * These column indexes must stay final with constant initializers, because validateData uses
     * them as switch case labels.
     */
    private final int colStartAddr = 0;               // 开始地址列序号
    private final int colEndAddr = 1;                 // 结束地址列序号
    private final int colSrcAddr = 2;

    //组播IP类别
    private static final int MULTICASE_SRC_IP_START = IPUtil.stringToBigInt("224.0.0.0").intValue();
    private static final int MULTICASE_SRC_IP_END = IPUtil.stringToBigInt("239.255.255.255").intValue();

    /**
     * 获取配置ID
     */
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    /**
     * 编辑前预处理
     */
    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        return super.beforeEdit(tableIndex, curRow, curCol);
    }

    /**
     * 数据初始化处理
     */
    @Override
    public boolean preHandle() {
        // Only the start and end field elements of table 0 get the tooltip; the source address
        // column is not touched here.
        FieldElement fieldStart = getFieldElement(0,colStartAddr);
        FieldElement fieldEnd = getFieldElement(0,colEndAddr);
        String addressElementTip = ResourceManager.getMessage(getClass(), "preJoinGroupAddressElementTip");
        fieldStart.getAttribute().setTooltip(addressElementTip);
        fieldEnd.getAttribute().setTooltip(addressElementTip);
        return true;
    }

    /**
     * 编辑后回调处理
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Runs only when a start or end cell of table 0 was edited. A row with both cells empty,
        // or with only a start, passes on to the superclass.
        if (tableIndex == 0 && (curCol == colStartAddr || curCol == colEndAddr)) {
            NodeDataBean cellBeanStart = getNodeDataBean(0, curRow, colStartAddr);
            NodeDataBean cellBeanEnd = getNodeDataBean(0, curRow, 1);
            Object objStart = cellBeanStart.getValue();
            Object objEnd = cellBeanEnd.getValue();
            if (objStart == null && objEnd != null) {
                handErrorMag(bundle.getString("noStartAddr"));
                return false;
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 数据校验处理
     */
    @Override
    public boolean validateData(int tableIndex, int curRow ,int curCol){
        // Errors are gathered here and handed to handErrorMag once at the end, so every path
        // reaches that call even when the list stays empty.
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        if (tableIndex ==0) {
            switch (curCol) {
            // Editing the start cell compares it with the end cell of the same row. Both must be
            // set, otherwise nothing is checked.
            case colStartAddr: {
                NodeDataBean cellBeanStart = getNodeDataBean(0, curRow, curCol);
                NodeDataBean cellBeanEnd = getNodeDataBean(0, curRow, 1);
                Object       objStart      = cellBeanStart.getValue();
                Object       objEnd        = cellBeanEnd.getValue();
                if (objStart != null && objEnd != null) {
                    String strIPStart = (String)objStart;
                    int iStart = 0;
                    if (strIPStart.contains(";")) {
                        String[] arrStart = strIPStart.split(";");
                        iStart = IPUtil.stringToBigInt(arrStart[1]).intValue(); // 起始IP
                    }else {
                        iStart = IPUtil.stringToBigInt(strIPStart).intValue(); // 起始IP
                    }
                        
                    String strIPEnd = (String)objEnd;
                    int iEnd = 0;
                    if (strIPEnd.contains(";")) {
                        String[] arrEnd = strIPEnd.split(";");
                        iEnd = IPUtil.stringToBigInt(arrEnd[1]).intValue(); // 结束IP
                    }else {
                        iEnd = IPUtil.stringToBigInt(strIPEnd).intValue(); // 结束IP
                    }

                    if (iStart > iEnd) {
                        String tipMsg = ResourceManager.getMessage(getClass(), "startAddrCompareMsg");
                        errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow+1))); // 开始地址必须小于结束地址错误提示.
                        rtnValue &= false;
                    }
                }
            }
                break;

            // This mirrors the start-column check, triggered from the end cell and reporting
            // endAddrCompareMsg instead.
            case colEndAddr: {
                NodeDataBean cellBeanStart = getNodeDataBean(0, curRow, 0);
                NodeDataBean cellBeanEnd = getNodeDataBean(0, curRow, curCol);
                Object       objStart      = cellBeanStart.getValue();
                Object       objEnd        = cellBeanEnd.getValue();
                if (objStart != null && objEnd != null) {
                    String strIPStart = (String)objStart;
                    int iStart = 0;
                    if (strIPStart.contains(";")) {
                        String[] arrStart = strIPStart.split(";");
                        iStart = IPUtil.stringToBigInt(arrStart[1]).intValue();
                    }else {
                        iStart = IPUtil.stringToBigInt(strIPStart).intValue();
                    }

                    String strIPEnd = (String)objEnd;
                    int iEnd = 0;
                    if (strIPEnd.contains(";")) {
                        String[] arrEnd = strIPEnd.split(";");
                        iEnd = IPUtil.stringToBigInt(arrEnd[1]).intValue();
                    }else {
                        iEnd = IPUtil.stringToBigInt(strIPEnd).intValue();
                    }

                    if (iStart > iEnd) {
                        String tipMsg = ResourceManager.getMessage(getClass(), "endAddrCompareMsg");
                        errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow+1))); // 开始地址必须小于结束地址错误提示.
                        rtnValue &= false;
                    }
                }
            }
                break;

            case colSrcAddr: {
                NodeDataBean bean = getNodeDataBean(tableIndex, curRow, colSrcAddr);
                Object value = bean.getValue();  
                if (value != null) {
                    String strIp = (String)value;
                    int iMulticastIp = 0;
                    if (strIp.contains(";")) {
                        String[] arr = strIp.split(";");
                        iMulticastIp = IPUtil.stringToBigInt(arr[1]).intValue();
                    }else {
                        iMulticastIp = IPUtil.stringToBigInt(strIp).intValue();
                    }

                    if(iMulticastIp >= MULTICASE_SRC_IP_START && iMulticastIp <= MULTICASE_SRC_IP_END) {
                        String tipMsg = ResourceManager.getMessage(getClass(), "multicastSrc");
                        errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow+1))); 
                        rtnValue &= false;
                    }
                }
            }
                break;

            }
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }


    /**
     * 下发数据前检查
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Row 0 is never the outer row, but every later row is compared with all rows above it, so
        // each pair is checked once. The first overlap found stops the scan and blocks the send.
        int iCount = getTableRowCount(0);
        for (int nRow = 1; nRow < iCount; nRow++) {
            NodeDataBean cellBeanStart = getNodeDataBean(0, nRow, colStartAddr);
            NodeDataBean cellBeanEnd = getNodeDataBean(0, nRow, colEndAddr);
			Object objStart = cellBeanStart.getValue();
			Object objEnd = cellBeanEnd.getValue();
            // Rows missing either end are skipped, both here and as comparison rows.
            if (objStart == null || objEnd == null) {
                continue;
            }
            String strIPStart = (String)objStart;
            int iStart = 0;
            if (strIPStart.contains(";")) {
                String[] arrStart = strIPStart.split(";");
                iStart = IPUtil.stringToBigInt(arrStart[1]).intValue();
            }else {
            	iStart = IPUtil.stringToBigInt(strIPStart).intValue();
            }

            String strIPEnd = (String)objEnd;
            int iEnd = 0;
            if (strIPEnd.contains(";")) {
                String[] arrEnd = strIPEnd.split(";");
                iEnd = IPUtil.stringToBigInt(arrEnd[1]).intValue();
            }else {
                iEnd = IPUtil.stringToBigInt(strIPEnd).intValue();
            }
            
            for (int n = 0; n < nRow; n++) {
                NodeDataBean cellBeanStartComp = getNodeDataBean(0, n, colStartAddr);
                NodeDataBean cellBeanEndComp = getNodeDataBean(0, n, colEndAddr);
                Object objStartComp = cellBeanStartComp.getValue();
                Object objEndComp = cellBeanEndComp.getValue();
                if (objStartComp == null || objEndComp == null) {
                    continue;
                }
                String strIPStartComp = (String)objStartComp;
                int iStartComp = 0;
                if (strIPStartComp.contains(";")) {
                    String[] arrStartComp = strIPStartComp.split(";");
                    iStartComp = IPUtil.stringToBigInt(arrStartComp[1]).intValue();
                }else {
                    iStartComp = IPUtil.stringToBigInt(strIPStartComp).intValue();
                }

                String strIPEndComp = (String)objEndComp;
                int iEndComp = 0;
                if (strIPEndComp.contains(";")) {
                    String[] arrEndComp = strIPEndComp.split(";");
                    iEndComp = IPUtil.stringToBigInt(arrEndComp[1]).intValue();
                }else {
                    iEndComp = IPUtil.stringToBigInt(strIPEndComp).intValue();
                }
                
                // 地址段重叠检查
                if ((iStart <= iEndComp && iStart >= iStartComp) || (iEnd >= iStartComp && iEnd <= iEndComp)
                        || (iStart <= iStartComp && iEnd >= iEndComp)) {
                    String tipMsg = bundle.getString("addrRangeOverlap");
                    
                    // Both rows are flagged, each at column 0: the later row with addrRangeOverlap
                    // and the earlier row with addrRangeOverlapNew.
                    handleErrorMsg(0, nRow, 0, tipMsg);
					String tipMsgNew = bundle.getString("addrRangeOverlapNew");

					handleErrorMsg(0, n, 0, tipMsgNew);

                    return false;
                }

            }

        }
        // The superclass check runs only when no pair overlaps, and it receives the original
        // arguments.
        return super.beforeSend(sendToDevice, rows);
    }

}

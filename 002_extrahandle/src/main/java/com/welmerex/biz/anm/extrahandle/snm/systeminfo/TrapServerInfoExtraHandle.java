/*
 * Adds trap-server handling to the switch configuration page with config ID 17205. On read,
 * updateData splits each row's encoded address into the host-address and port columns. Before a
 * send or delete, the row's index column is rebuilt from the host address and security name; for
 * NE types 2031 and 2032 the index columns from 19 on are rebuilt as well. For a send, the address
 * column is also re-encoded as hex. Creating a server goes through a custom dialog that builds
 * four page beans, one for each of config IDs 17010 to 17013, and creates them on the device in
 * that fixed order. The four BusinessBean fields and the four captured NodeDataBean fields are
 * state shared between that dialog and getPageDataBeanByConfigId.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class TrapServerInfoExtraHandle extends AbstractSwitchExtraHandle {

    /**
     * Column positions in a row of table 0. extendIndex uses the positions from INDEX4830_START_COL
     * on as bare numbers, so moving a column means changing it as well.
     */
    private static final int INDEX_COL=0;
    private static final int TARGET_CREATE_COL=1;
    private static final int TRAP_ADDR_COL=4;
    private static final int PORT_COL=5;
    private static final int ADDR_COL=6;
    private static final int PARAM_CREATE_COL=12;
    private static final int SNMP_VER_COL=14;
    private static final int SECURITY_NAME_COL=15;
    private static final int SECURITY_LEVEL_COL=16;
    private static final int INDEX4830_START_COL=19;
    private static final int INDEX4830_ADDRCREATE_COL=3;
    private static final int INDEX4830_ADDRACTIVE_COL=8;
    private static final int INDEX4830_PARAMCREATE_COL=3;
    private static final int INDEX4830_PARAMACTIVE_COL=5;
    /**
     * Config IDs of the four device entries that one trap server needs. They are compile-time
     * constants, so getPageDataBeanByConfigId can switch on them, and each is paired with the
     * BusinessBean that initBusinessBean builds for it.
     */
    private final int targetAddrCreate=17010;
    private BusinessBean addrCreateBean;
    private final int targetAddrActivation=17011;
    private BusinessBean addrActiveBean;
    private final int argetParamCreate=17012;
    private BusinessBean paramCreateBean;
    private final int argetParamActivation=17013;
    private BusinessBean paramActiveBean;

    /**
     * Cells of the dialog row that the address-create case of getPageDataBeanByConfigId captures
     * and the later cases read again. That case must run first for each new row, or the other
     * cases dereference null or stale nodes.
     */
    private NodeDataBean indexNode;
    private NodeDataBean targetCeateNode;
    private NodeDataBean paramCreateNode;
    private NodeDataBean nameNode;

    private final Logger logger= Logger.getLogger(TrapServerInfoExtraHandle.class);

    /**
     * Resolved once per instance through the default Lookup; the create dialog uses it for every
     * device write.
     */
    private final IBusinessHelper bizHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    @Override
    public int getConfigId() {
        return 17205;
    }

    @Override
    public boolean updateData() {
        // Runs over every row of table 0 before handing off to the base update, so the host and
        // port columns are filled from the device's encoded address.
        int rowCount = getTableRowCount(0);
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean rowData = getPageData().getTableData(0).getNodeData(i);
            //如果是查询设备，则解析地址和端口
            // 找到该行数据的‘地址’列
            Object value = rowData.getChildAt(ADDR_COL).getValue();
            // 将十六进制字符串解析为 byte 数组
            byte[] bytes = SwitchHandleUtils.convertSpecifiedLengthHex(value);
            // A null result leaves the row's host and port columns as they were.
            if (bytes != null) {
                // 当长度为 6 或 18 时，解析 IP 和端口
                int dataLength = bytes.length;
                // Only 6- or 18-byte values are parsed. In both, the last two bytes are the port
                // and everything before them is the address, so 4 or 16 bytes go to the
                // BigInteger.
                boolean isDataEffective = dataLength == 6 || dataLength == 18;
                if (isDataEffective) {
                    String ip = IPUtil.bigIntToString(true, new BigInteger(Arrays.copyOf(bytes, dataLength - 2)));
                    // 找到‘主机地址’列，将解析得到的 ip 地址设定到该列临时保存
                    rowData.getChildAt(TRAP_ADDR_COL).setValue(ip);
                    // 将字节数组的最后两位转换为端口号。
                    int p1 = bytes[dataLength - 1] & 0xff;
                    // The masks turn signed bytes into 0..255, and the port is big-endian. For
                    // trailing bytes 0x1F 0x90, p2 is 31 and p1 is 144, giving 31*256+144 = 8080;
                    // without the mask, 0x90 would read as -112.
                    int p2 = bytes[dataLength - 2] & 0xff;
                    String port = p1 + p2 * 256 + "";
                    // 找到该行数据的‘端口’列，将解析得到的 port 端口号设定到该列。
                    rowData.getChildAt(PORT_COL).setValue(port);
                }
            }
        }
        return super.updateData();
    }

    /**
     *当界面上修改界面便触发此方法
    */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only an edit in the SNMP version column is checked; an edit in any other column goes
        // straight to the base handler.
        if (curCol == SNMP_VER_COL) {
            // 当用户出入单元格值时，就需要进行数据合法性判定。
            // 获取SNMP版本节点信息和安全级别节点信息
            NodeDataBean snmpVerNode = getNodeDataBean(tableIndex, curRow, SNMP_VER_COL);
            NodeDataBean securityLevelNode = getNodeDataBean(tableIndex, curRow, SECURITY_LEVEL_COL);

            // 获取SNMP版本节点的值
            Object obj = snmpVerNode.getValue();

            // 当节点值不为空且配置类型为交换机创建时，进行进一步操作
            if (obj != null && business.getConfigType() == ConfigType.SWITCH_CREATE) {
                // The check applies only while creating; in other config types the level cell is
                // left as it is. A non-numeric version value throws NumberFormatException here.
                int value = Integer.parseInt(obj.toString());
                // 如果SNMP版本不是3或771，则固定安全级别为1并设置为不可编辑
                if (value != 3 && value != 771) {
                    // For any version other than 3 or 771, the level is forced to 1 and locked.
                    // Choosing 3 or 771 afterwards unlocks the cell but keeps whatever value it
                    // holds.
                    securityLevelNode.setValue(1);
                    securityLevelNode.setEditable(false);
                } else {
                    // 否则安全级别可编辑
                    securityLevelNode.setEditable(true);
                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 自定义创建对话框：里面包含四个配置号，所以需要自定义
     */
    @Override
    public DefaultStandardDialog instanceCreateDialog(GeneralConfigComponent component) {
        // The four beans must exist before the OK action calls getPageDataBeanByConfigId, which
        // switches on their config IDs. They are rebuilt each time a dialog is made, so they
        // follow the current business object.
        initBusinessBean();

        return new AddTrapServerInfoDialog(component) {
            @Override
            public void doOKAction() {
                // Ends any cell edit first so that the value being typed is in the table model
                // before row 0 is read.
                bizTable.stopTableEditing();
                // Only the first dialog row is used. The four page beans are built in this order
                // because the address-create call captures the index, create, parameter and name
                // cells into fields that the three later calls read. All four are built before the
                // try block, so an exception while building them is not caught below.
                NodeDataBean nodeData = tableDataBean.getNodeData(0);
                List<ErrorCode> errorCodes = new ArrayList<>();
                // 获取TARGET_ADDR_CREATE配置的PageDataBean
                PageDataBean tarAddrCreatePDB = getPageDataBeanByConfigId(addrCreateBean, nodeData);
                // 获取TARGET_ADDR_ACTIVE配置的PageDataBean
                PageDataBean tarAddrActivePDB = getPageDataBeanByConfigId(addrActiveBean, nodeData);
                // 获取TARGET_PARAM_CREATE配置的PageDataBean
                PageDataBean paramCreatePDB = getPageDataBeanByConfigId(paramCreateBean, nodeData);
                // 获取TARGET_PARAM_ACTIVE配置的PageDataBean
                PageDataBean paramActivePDB = getPageDataBeanByConfigId(paramActiveBean, nodeData);

                ConfigErrorMessage addrCreateMessage = new ConfigErrorMessage();
                ConfigErrorMessage addrActiveMessage = new ConfigErrorMessage();
                ConfigErrorMessage paramCreateMessage = new ConfigErrorMessage();
                ConfigErrorMessage paramActiveMessage = new ConfigErrorMessage();
                // The same client info goes to all four device calls.
                ClientInfoBean clientInfo = ClientInfoFactory.create(0);
                ErrorCode createAddrErrCode = null;
                ErrorCode activeAddrErrCode = null;
                ErrorCode createParamErrCode = null;
                ErrorCode activeParamErrCode = null;
                // The four entries are created on the device in a fixed order. An exception ends
                // the sequence and is reported as a create error.
                try {
                    createAddrErrCode = bizHelper.createOnDevice(clientInfo, addrCreateBean, tarAddrCreatePDB, addrCreateMessage);
                    errorCodes.add(createAddrErrCode);
                    activeAddrErrCode = bizHelper.createOnDevice(clientInfo, addrActiveBean, tarAddrActivePDB, addrActiveMessage);
                    errorCodes.add(activeAddrErrCode);
                    createParamErrCode = bizHelper.createOnDevice(clientInfo, paramCreateBean, paramCreatePDB, paramCreateMessage);
                    errorCodes.add(createParamErrCode);
                    activeParamErrCode = bizHelper.createOnDevice(clientInfo, paramActiveBean, paramActivePDB, paramActiveMessage);
                    errorCodes.add(activeParamErrCode);
                } catch (Exception e) {
                    logger.error(e, e);
                    // Both failure paths call restoreData before showing the message, and both
                    // return without reading the device again.
                    restoreData();
                    JideOptionPaneFactory.createDetailsDialog(ResourceManager.
                            getMessage(this.getClass(), "createError") + ", " + e.getMessage());
                    return;
                }
                StringBuilder errorBuilder = new StringBuilder();
                // Reports only the first unsuccessful code in call order. For example, if address
                // creation succeeds and activation fails, the message shows the activation error
                // and the later codes are ignored.
                for (int i = 0; i < errorCodes.size(); i++) {
                    if (!ErrorCodeUtil.isSuccess(errorCodes.get(i))) {
                        errorBuilder.append(ResourceManager.
                                        getMessage(this.getClass(), "createError"))
                                .append(", ");
                        errorBuilder.append(ErrorCodeUtil.getErrorCodeMsg(errorCodes.get(i)));
                        break;
                    }
                }
                // An empty builder means all four codes were successful. Only then is the device
                // read again, so the table shows the new server.
                if (errorBuilder.length() > 0) {
                    restoreData();
                    JideOptionPaneFactory.createDetailsDialog(errorBuilder.toString());
                    return;
                } else {
                    // 重新读取设备数据以刷新界面
                    this.component.getOperactionBuilder().readDevice(this.component, true);
                }
            }
        };
    }

    /**
     * Builds four beans that share the NE ID, NE type and object ID of the current business object
     * and differ only in config ID. Each call overwrites the four fields.
     */
    private void initBusinessBean() {
        addrCreateBean = new BusinessBean();
        addrCreateBean.setNeID(business.getNeID());
        addrCreateBean.setNeType(business.getNeType());
        addrCreateBean.setObjectID(business.getObjectID());
        addrCreateBean.setConfigID(targetAddrCreate);
        addrActiveBean = new BusinessBean();
        addrActiveBean.setNeID(business.getNeID());
        addrActiveBean.setNeType(business.getNeType());
        addrActiveBean.setObjectID(business.getObjectID());
        addrActiveBean.setConfigID(targetAddrActivation);
        paramCreateBean = new BusinessBean();
        paramCreateBean.setNeID(business.getNeID());
        paramCreateBean.setNeType(business.getNeType());
        paramCreateBean.setObjectID(business.getObjectID());
        paramCreateBean.setConfigID(argetParamCreate);
        paramActiveBean = new BusinessBean();
        paramActiveBean.setNeID(business.getNeID());
        paramActiveBean.setNeType(business.getNeType());
        paramActiveBean.setObjectID(business.getObjectID());
        paramActiveBean.setConfigID(argetParamActivation);
    }

    /**
     * Builds a page with one table whose root node holds one new row for the given bean's config
     * ID. The row's values are taken from the dialog row node or fixed in code, and any other
     * config ID returns null. For NE types 2031 and 2032, the seven extra index values are
     * appended to the row.
     */
    private PageDataBean getPageDataBeanByConfigId(BusinessBean busBean, NodeDataBean node) {
        PageDataBean pageDataBean = null;
        TableDataBean tableDataBean;
        NodeDataBean tableNodeData;
        switch (busBean.getConfigID()) {
            case targetAddrCreate:
                //TARGET_ADDR_CREATE
                pageDataBean = new PageDataBean();
                tableDataBean = new TableDataBean();
                tableDataBean.setNodeData(new NodeDataBean());
                pageDataBean.addTableData(tableDataBean);
                // Stores these cells in fields for the later cases, so this case must run before
                // them.
                indexNode = node.getChildAt(INDEX_COL);
                targetCeateNode = node.getChildAt(TARGET_CREATE_COL);
                paramCreateNode = node.getChildAt(PARAM_CREATE_COL);
                nameNode = node.getChildAt(SECURITY_NAME_COL);
                NodeDataBean addrCreateNode = new NodeDataBean();
                addrCreateNode.addNode(new NodeDataBean(indexNode.getValue().toString(), indexNode.getDataType()));
                // The second cell is the fixed value 5, typed like the dialog's create column.
                addrCreateNode.addNode(new NodeDataBean((Integer) 5, targetCeateNode.getDataType()));
                if (business.getNeType() == 2031 || business.getNeType() == 2032) {
                    extendIndex(addrCreateNode, node);
                }
                tableDataBean.getNodeData().addNode(addrCreateNode);
                break;
            case targetAddrActivation:
                //TARGET_ADDR_ACTIVE
                pageDataBean = new PageDataBean();
                tableDataBean = new TableDataBean();
                tableDataBean.setNodeData(new NodeDataBean());
                tableDataBean.setIndex(0);
                pageDataBean.addTableData(tableDataBean);
                // Only the index and the address cell come from the dialog row; the address is
                // copied as a string. The remaining cells are fixed values with data types 1 or 4,
                // set here.
                NodeDataBean addressNode = node.getChildAt(ADDR_COL);
                NodeDataBean newRowNode = new NodeDataBean();
                newRowNode.addNode(new NodeDataBean(indexNode.getValue().toString(), indexNode.getDataType()));
                newRowNode.addNode(new NodeDataBean("1.3.6.1.6.1.1", 4));
                newRowNode.addNode(new NodeDataBean(addressNode.getValue().toString(), 4));
                newRowNode.addNode(new NodeDataBean((Integer) 1500, 1));
                newRowNode.addNode(new NodeDataBean((Integer) 3, 1));
                newRowNode.addNode(new NodeDataBean("rfc1493 rfc1757 rfc1907 rfc2233 wri", 4));
                newRowNode.addNode(new NodeDataBean((Integer) 3, 1));
                newRowNode.addNode(new NodeDataBean((Integer) 1, 1));
                if (business.getNeType() == 2031 || business.getNeType() == 2032) {
                    extendIndex(newRowNode, node);
                }
                tableDataBean.getNodeData().addNode(newRowNode);
                break;
            case argetParamCreate:
                //TARGET_PARAM_CREATE
                pageDataBean = new PageDataBean();
                tableDataBean = new TableDataBean();
                tableDataBean.setNodeData(new NodeDataBean());
                tableDataBean.setIndex(0);
                pageDataBean.addTableData(tableDataBean);
                NodeDataBean paCreateNode = new NodeDataBean();
                paCreateNode.addNode(new NodeDataBean(indexNode.getValue().toString(), indexNode.getDataType()));
                // As in the address-create row, the second cell is the fixed value 5, typed here
                // like the parameter-create column.
                paCreateNode.addNode(new NodeDataBean((Integer) 5, paramCreateNode.getDataType()));
                if (business.getNeType() == 2031 || business.getNeType() == 2032) {
                    extendIndex(paCreateNode, node);
                }
                tableDataBean.getNodeData().addNode(paCreateNode);
                break;
            case argetParamActivation:
                //TARGET_PARAM_ACTIVE
                pageDataBean = new PageDataBean();
                tableDataBean = new TableDataBean();
                tableDataBean.setNodeData(new NodeDataBean());
                tableDataBean.setIndex(0);
                pageDataBean.addTableData(tableDataBean);
                NodeDataBean snmpVerNode = node.getChildAt(SNMP_VER_COL);
                NodeDataBean snmpLevelNode = node.getChildAt(SECURITY_LEVEL_COL);
                // Version and level are parsed from the dialog row, so both must hold integer
                // text. A null or non-numeric value throws before any device call has been made.
                int snmpVerValue = Integer.parseInt(snmpVerNode.getValue().toString());
                int securitypLelValue = Integer.parseInt(snmpLevelNode.getValue().toString());
                NodeDataBean praActNode = new NodeDataBean();
                praActNode.addNode(new NodeDataBean(indexNode.getValue().toString(), indexNode.getDataType()));
                praActNode.addNode(new NodeDataBean((Integer) snmpVerValue, 1));
                praActNode.addNode(new NodeDataBean((Integer) securitypLelValue, 1));
                // The security name comes from the field captured in the address-create case.
                praActNode.addNode(new NodeDataBean(nameNode.getValue().toString(), 4));
                praActNode.addNode(new NodeDataBean((Integer) 3, 1));
                praActNode.addNode(new NodeDataBean((Integer) 1, paramCreateNode.getDataType()));
                if (business.getNeType() == 2031 || business.getNeType() == 2032) {
                    extendIndex(praActNode, node);
                }
                tableDataBean.getNodeData().addNode(praActNode);
                break;
        }
        return pageDataBean;
    }


    /**
     * Rewrites the derived cells of row 0 only, whatever rows are passed, then leaves sending to
     * the base class. An empty or null host address shows an error and returns false, so nothing
     * is sent.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 获取第一行的节点数据
        NodeDataBean rowData = getPageData().getTableData(0).getNodeData(0);
        // 获取主机地址节点信息
        NodeDataBean addrNode = getNodeDataBean(0, 0, TRAP_ADDR_COL);
        // 获取端口节点信息
        NodeDataBean portNode = getNodeDataBean(0, 0, PORT_COL);
        // 获取SNMP版本节点信息
        NodeDataBean snmpVerNode = getNodeDataBean(0, 0, SNMP_VER_COL);
        // 获取SNMP安全名称节点信息
        NodeDataBean securityNameNode = getNodeDataBean(0, 0, SECURITY_NAME_COL);
        // 获取SNMP安全级别节点信息
        NodeDataBean levelNode = getNodeDataBean(0, 0, SECURITY_LEVEL_COL);

        // 获取主机地址节点值
        Object addrObj = addrNode.getValue();
        // 获取安全名称节点值
        Object nameObj = securityNameNode.getValue();
        String index = "";
        if (addrObj == null || addrObj.equals("")) {
            handErrorMag(ResourceManager.getMessage(this.getClass(), "trapServerNotNull"));
            return false;
        }
        // 4830的索引列，将配置表中的值写到索引列
        if (business.getNeType() == 2031 || business.getNeType() == 2032) {
            String ipAddr = addrObj.toString();
            String[] ipAddrs = ipAddr.split("\\.");
            rowData.getChildAt(INDEX4830_START_COL).setValue(1);
            rowData.getChildAt(INDEX4830_START_COL + 1).setValue(Integer.parseInt(ipAddrs[0]));
            rowData.getChildAt(INDEX4830_START_COL + 2).setValue(Integer.parseInt(ipAddrs[1]));
            rowData.getChildAt(INDEX4830_START_COL + 3).setValue(Integer.parseInt(ipAddrs[2]));
            rowData.getChildAt(INDEX4830_START_COL + 4).setValue(Integer.parseInt(ipAddrs[3]));
            rowData.getChildAt(INDEX4830_START_COL + 5).setValue(nameObj.toString().length());
            index = nameObj.toString();
        } else {
            // 构造TrapServer索引
            if (nameObj != null && (!nameObj.equals(""))) {
                // For other NE types, the index is traphost plus the address, plus the name when
                // there is one: traphost.192.168.1.10.pub or traphost.192.168.1.10.
                index = "traphost." + addrObj.toString() + "." + nameObj.toString();
            } else {
                index = "traphost." + addrObj.toString();
            }
        }
        // 设置索引列的值
        rowData.getChildAt(INDEX_COL).setValue(index);
        // 将IP地址和端口转换为十六进制形式
        String ipHex = getIpHexString(addrObj.toString());
        String portHex = getPortHexString(portNode.getValue().toString());
        String addr = "0006" + ipHex + portHex + "0000000000000000";
        // 设置地址列的值
        rowData.getChildAt(ADDR_COL).setValue(addr);

        // Version and level are parsed and stored back, so those cells hold Integer values; a
        // non-numeric value throws here.
        int snmpValue = Integer.parseInt(snmpVerNode.getValue().toString());
        int levelValue = Integer.parseInt(levelNode.getValue().toString());
        // 设置SNMP版本列的值
        rowData.getChildAt(SNMP_VER_COL).setValue(snmpValue);
        // 设置SNMP安全名称列的值
        rowData.getChildAt(SECURITY_NAME_COL).setValue(securityNameNode.getValue().toString());
        // 设置SNMP安全级别列的值
        rowData.getChildAt(SECURITY_LEVEL_COL).setValue(levelValue);
        return super.beforeSend(sendToDevice, rows);
    }

    // ip地址转化为十六进制
    private String getIpHexString(String ipString) {
        StringBuilder hexBuilder = new StringBuilder();
        // 使用"."作为分隔符将IP地址分割成四个部分
        // 遍历每个部分，将其转换为十六进制
        String[] octets = ipString.split("\\.");
        for (String octet : octets) {
            // 将字符串形式的数字转换为整数
            int octetValue = Integer.parseInt(octet);
            //  不足的前面补零
            String octetHex = Integer.toHexString(octetValue);
            if (octetHex.length() < 2) {
                hexBuilder.append("0").append(octetHex);
            } else{
                hexBuilder.append(octetHex);
            }
        }
        return hexBuilder.toString();
    }

    // port端口号转化为十六进制
    private String getPortHexString(String portString) {
        // 将字符串形式的端口号字符串转换为整数
        int hexValue = Integer.parseInt(portString);
        // 将整数形式的端口号转换为十六进制字符串
        String hexStr = Integer.toHexString(hexValue);
        //  不足的前面补零
        if (hexStr.length() < 4 && hexStr.length() >= 3) {
            // The branches pad the port to four hex digits: 162 is a2 and becomes 00a2, while 8080
            // is 1f90 and is left as it is. Values needing more than four digits are not
            // shortened.
            hexStr = "0" + hexStr;
        } else if (hexStr.length() < 3 && hexStr.length() >= 2) {
            hexStr = "00" + hexStr;
        } else if (hexStr.length() < 2 && hexStr.length() >= 1) {
            hexStr = "000" + hexStr;
        }
        return hexStr;
    }

    /**
     * Appends seven nodes to dstNode in column order, copying the values of source columns 19 to
     * 25 as strings with each source column's data type. Every cell in that range must hold a
     * non-null value.
     */
    private void extendIndex(NodeDataBean dstNode, final NodeDataBean srcNode) {
        // 将源节点第19~25列的索引值逐个复制为新节点追加到目标节点
        dstNode.addNode(new NodeDataBean(srcNode.getChildAt(19).getValue().toString(), srcNode.getChildAt(19).getDataType()));
        dstNode.addNode(new NodeDataBean(srcNode.getChildAt(20).getValue().toString(), srcNode.getChildAt(20).getDataType()));
        dstNode.addNode(new NodeDataBean(srcNode.getChildAt(21).getValue().toString(), srcNode.getChildAt(21).getDataType()));
        dstNode.addNode(new NodeDataBean(srcNode.getChildAt(22).getValue().toString(), srcNode.getChildAt(22).getDataType()));
        dstNode.addNode(new NodeDataBean(srcNode.getChildAt(23).getValue().toString(), srcNode.getChildAt(23).getDataType()));
        dstNode.addNode(new NodeDataBean(srcNode.getChildAt(24).getValue().toString(), srcNode.getChildAt(24).getDataType()));
        dstNode.addNode(new NodeDataBean(srcNode.getChildAt(25).getValue().toString(), srcNode.getChildAt(25).getDataType()));

    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        // Rebuilds the index column of each row being deleted, the same way beforeSend does,
        // before the base delete runs. The first row with an empty host address stops the loop and
        // returns false, and rows handled before it keep their rewritten cells.
        for (int rowNum : rows) {
            NodeDataBean rowData = getPageData().getTableData(0).getNodeData(rowNum);
            // 获取主机地址节点信息
            NodeDataBean addrNode = getNodeDataBean(0, rowNum, TRAP_ADDR_COL);
            // 获取SNMP安全名称节点信息
            NodeDataBean securityNameNode = getNodeDataBean(0, rowNum, SECURITY_NAME_COL);
            // 获取主机地址节点值
            Object addrObj = addrNode.getValue();
            // 获取安全名称节点值
            Object nameObj = securityNameNode.getValue();
            String index = "";
            if (addrObj == null || addrObj.equals("")) {
                handErrorMag(ResourceManager.getMessage(this.getClass(), "trapServerNotNull"));
                return false;
            }
            // Uses the same index layout as beforeSend: for NE types 2031 and 2032, columns 19 to
            // 24 and the bare name; otherwise the traphost string.
            if (business.getNeType() == 2031 || business.getNeType() == 2032) {
                String ipAddr = addrObj.toString();
                String[] ipAddrs = ipAddr.split("\\.");
                rowData.getChildAt(INDEX4830_START_COL).setValue(1);
                rowData.getChildAt(INDEX4830_START_COL + 1).setValue(Integer.parseInt(ipAddrs[0]));
                rowData.getChildAt(INDEX4830_START_COL + 2).setValue(Integer.parseInt(ipAddrs[1]));
                rowData.getChildAt(INDEX4830_START_COL + 3).setValue(Integer.parseInt(ipAddrs[2]));
                rowData.getChildAt(INDEX4830_START_COL + 4).setValue(Integer.parseInt(ipAddrs[3]));
                rowData.getChildAt(INDEX4830_START_COL + 5).setValue(nameObj.toString().length());
                index = nameObj.toString();
            } else {
                if (nameObj != null && (!nameObj.equals(""))) {
                    index = "traphost." + addrObj.toString() + "." + nameObj.toString();
                } else {
                    index = "traphost." + addrObj.toString();
                }
            }
            // 设置索引列的值
            rowData.getChildAt(INDEX_COL).setValue(index);

        }
        return super.beforeDelete(tableIndex, rows, deleteFromDevice);
    }
}

/*
 * Abstract handler that reads the current device's port configuration through IBusinessHelper and
 * turns its interface indexes into text with ISwitchIndexConvertor. initInterfaceCol loads those
 * strings into a select column as items, and getInterfaceStrs returns them as an array. Both pick
 * the port config id from the device type and report read failures through handErrorMag.
 * toCustomString and toHexString convert between a string of 8-digit hex interface indexes and
 * port text.
 */
package com.welmerex.biz.anm.extrahandle.snm;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 交换机接口列表
 */
public abstract class SwitchInterfaceListExtraHandle extends AbstractSwitchExtraHandle {

    /**
     * Both services come from the global Lookup when the instance is created, and Lookup returns
     * null when no provider is registered.
     */
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);


    /**
     * 初始化接口列
     *
     * @param fieldElement 表格列
     */
    public void initInterfaceCol(FieldElement fieldElement) {
        // Only SELECT fields are filled, and the cast assumes their cell model is a
        // SelectCellModel.
        if (fieldElement.getStyle().equals(FieldStyle.SELECT)) {
            SelectCellModel selectCellModel = (SelectCellModel) fieldElement.getCellModel();
            // 根据资源id 设备板卡 端口 构建业务bean
            BusinessBean bean = buildOtherBusinessBean(getPortConfigId(business.getNeType()), business.getNeID(),
                    business.getObjectID(), business.getBoardType(),
                    business.getPortNO());
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            PageDataBean pageDataBean = new PageDataBean();
            // The read blocks until the device configuration is loaded into pageDataBean, with
            // problems reported either as the return code or inside errorMessage.
            ErrorCode errorCode = businessHelper.readDeviceConfiguration(new ClientInfoBean(), bean, pageDataBean,
                    false, errorMessage);
            // A failing error code is reported in preference to the message. Either failure
            // returns early and leaves the existing items untouched.
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
                } else if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                    handErrorMag(ErrorCodeUtil.getErrorMsg(errorMessage));
                }
                return;
            }

            // Stays -1 when there is no table 0, so the loop is skipped and setItems receives an
            // empty list, clearing the items.
            int rowCount = -1;
            List<SelectItem> selectItems = new ArrayList<>();
            if (pageDataBean.getTableData(0) != null) {
                rowCount = pageDataBean.getTableData(0).getRowCount();
            }
            SwitchInterfaceInfo interfaceInfo = new SwitchInterfaceInfo();
            interfaceInfo.setNeType(business.getNeType());

            for (int i = 0; i < rowCount; i++) {
                NodeDataBean nodeDataBean = pageDataBean.getTableData(0).getNodeData(i, 0);
                if (nodeDataBean == null || nodeDataBean.getValue() == null) {
                    continue;
                }
                // Column 0 holds the interface index: the label is its converted text, and the
                // item value is the original object.
                int idValue = Integer.parseInt(nodeDataBean.getValue().toString());

                selectItems.add(new SelectItem(converter.logicIndexToString(converter.logicIndexToInfo(interfaceInfo, idValue)), nodeDataBean.getValue()));
            }
            selectCellModel.setItems(selectItems);
        }
    }

    public String[] getInterfaceStrs() {
        // Returned as an empty array when the read fails.
        String[] interfaceStrs = {};
        // 根据资源id 设备板卡 端口 构建业务bean
        BusinessBean bean = buildOtherBusinessBean(getPortConfigId(business.getNeType()), business.getNeID(),
                business.getObjectID(), business.getBoardType(),
                business.getPortNO());
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        PageDataBean pageDataBean = new PageDataBean();
        ErrorCode errorCode = businessHelper.readDeviceConfiguration(new ClientInfoBean(), bean, pageDataBean,
                false, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode)) {

            // The array has one slot per row, and rows with a missing value stay null. Unlike
            // initInterfaceCol, only the error code is checked here; errorMessage is not
            // consulted.
            int rowCount = pageDataBean.getTableData(0) == null ? 0 : pageDataBean.getTableData(0).getRowCount();
            interfaceStrs = new String[rowCount];
            SwitchInterfaceInfo interfaceInfo = new SwitchInterfaceInfo();
            interfaceInfo.setNeType(business.getNeType());
            for (int i = 0; i < rowCount; i++) {
                NodeDataBean nodeDataBean = pageDataBean.getTableData(0).getNodeData(i, 0);
                if (nodeDataBean == null || nodeDataBean.getValue() == null) {
                    continue;
                }
                int idValue = Integer.parseInt(nodeDataBean.getValue().toString());

                interfaceStrs[i] = converter.logicIndexToString(converter.logicIndexToInfo(interfaceInfo, idValue));
            }
        } else {
            handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }
        return interfaceStrs;
    }

    /**
     * 十六进制串转换为端口号
     *
     * @param netType  设备类型
     * @param strValue 十六进制串
     * @return 逗号分隔的端口号
     */
    public String toCustomString(int netType, String strValue) {
        // The input is read as consecutive 8-digit hex indexes, with a shorter value left-padded,
        // so "1f" becomes "0000001f". Because size is length/8, trailing digits beyond a multiple
        // of 8 are dropped. For example, "0000000500000000" converts index 5 and skips the zero
        // entry.
        StringBuilder listBuilder = new StringBuilder();
        String value = strValue;
        if (value == null || value.isEmpty()) {
            return listBuilder.toString();
        }
        if (value.length() < 8) {
            int padding = 8 - value.length();
            for (int i = 0; i < padding; i++) {
                value = "0" + value;
            }
        }
        int size = value.length() / 8;
        for (int i = 0; i < size; i++) {
            int data = Integer.parseInt(value.substring(8 * i, 8 * (i + 1)), 16);
            if (data <= 0) {
                continue;
            }
            SwitchInterfaceInfo switchIndexInfo = new SwitchInterfaceInfo();
            switchIndexInfo.setNeType(netType);
            String portStr = converter.logicIndexToString(converter.logicIndexToInfo(switchIndexInfo, data));
            if (listBuilder.length() == 0) {
                listBuilder.append(portStr);
            } else {
                listBuilder.append(",").append(portStr);
            }
        }
        return listBuilder.toString();
    }

    /**
     * 端口号转换为十六进制串
     *
     * @param netType  设备类型
     * @param strValue 端口号
     * @return 十六进制串
     */
    public String toHexString(int netType, String strValue) {
        // Text with "/" must have at least three numeric parts, and the first three build an ETH
        // interface. Text starting with "eth-trunk" builds a trunk from the number after it, so
        // "eth-trunk3" uses 3. Any other text returns an empty string.
        StringBuilder resultBuilder = new StringBuilder();
        SwitchInterfaceInfo switchInterfaceInfo = null;
        if (strValue.contains("/")) {
            String[] str = strValue.split("/");
            switchInterfaceInfo = SwitchInterfaceFactory.createETHInterfaceInfo(netType, 1, Integer.parseInt(str[0]),
                    Integer.parseInt(str[1]), Integer.parseInt(str[2]), 1);
        } else if (strValue.startsWith("eth-trunk")) {
            switchInterfaceInfo = SwitchInterfaceFactory.createTRUNKInterfaceInfo(netType,
                    Integer.parseInt(strValue.replace("eth-trunk", "")));
        }
        if (switchInterfaceInfo == null) {
            return resultBuilder.toString();
        }
        long data = converter.phycalToLogicIndex(switchInterfaceInfo);
        String hexStr = Long.toHexString(data);
        // Left-pads the hex index to eight digits, so index 0x1f becomes "0000001f"; longer
        // results are not trimmed.
        if (8 - hexStr.length() > 0) {
            for (int i = 0; i < 8 - hexStr.length(); i++) {
                resultBuilder.append("0");
            }
        }
        resultBuilder.append(hexStr);
        return resultBuilder.toString();
    }

    /**
     * 根据资源类型进行处理
     *
     * @param neType 资源类型
     * @return 对应的端口配置业务ID
     */
    private int getPortConfigId(int neType) {
        // Device types not listed here fall back to the default port configuration id.
        switch (neType) {
            case 2000:
            case 2001:
                return 17408;
            case 2002:
            case 2003:
            case 2004:
            case 2031:
            case 2032:
                return 17431;
            default:
                return 17214;
        }
    }
}

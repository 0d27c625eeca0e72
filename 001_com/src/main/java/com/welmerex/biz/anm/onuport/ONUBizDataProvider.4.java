package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.IObjectService2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.Lookup;
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanSlotData_10B;
import lanmeza.onuport.PortVlanSlotData_5006;
import lanmeza.onuport.PortVlanSlotData_5220;

/**
 * Saves port VLAN settings for the 5006, 10B and 5220 data types, both for the
 * full port list and for a selected subset, and writes them per board when
 * needed.
 */
public class ONUBizDataProvider extends AbstractDataProvider {

    protected IExtraBusinessHelper businessHelper = (IExtraBusinessHelper) Lookup.getDefault()
            .lookup(IExtraBusinessHelper.class);

    // 是否只操作数据库
    protected boolean isDB = false;

    private ResourceBundle bundle = ResourceManager.getBundle(ONUBizDataProvider.class);
    private PortVlanData_5006 portData5006;// PORTVLAN数据
    private PortVlanData_10B portData10B;// PORTVLAN数据
    private PortVlanData_5220 portData5220;// PORTVLAN数据
    private NEBean neBean;
    private IMsgPrinter printer;
    private IObjectService2 objectService;



    /**
     * Saves every port of a 5006 set. Entries in vecSlotData replace cached entries that have the
     * same slot and port, and the merged copy is written. The cache is replaced only when both the
     * error code and errorMessage report success. neBean and portData5006 must be set before this
     * is called, and printer must also be set outside database-only mode.
     */
    public ErrorCode savePortVlan(Vector<PortVlanSlotData_5006> vecSlotData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);

        // The key joins slot and port with "_", so slot 1 port 12 gives "1_12". Without the
        // separator, slot 1 port 12 and slot 11 port 2 would both give "112". If two entries share
        // a key, the later one wins.
        Map<String, PortVlanSlotData_5006> mapNew =
                new HashMap<String, PortVlanSlotData_5006>(vecSlotData.size());
        for (PortVlanSlotData_5006 pData : vecSlotData) {
            mapNew.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        // Only ports already in the cached list are updated, so an input entry with no matching
        // cached port is dropped. Merging into a clone leaves portData5006 as it was if the write
        // fails.
        PortVlanData_5006 newServiceData = (PortVlanData_5006) portData5006
                .clone();
        for (int i = 0; i < newServiceData.objectItem; i++) {
            PortVlanSlotData_5006 pData = newServiceData.slots[i];
            PortVlanSlotData_5006 pNewData =
                    mapNew.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                newServiceData.slots[i] = pNewData;
            }
        }
        ErrorCode errorCode;
        String operName = bundle.getString("PortVlan");
        // Database-only mode skips the device write and the user limit check, and writes straight
        // to the database per board.
        if (isDB) {
            errorCode = savePortVlanBDByBoard(clientInfoBean, operName,
                    newServiceData, errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            // If the limit check fails, nothing is written. Each message is printed at level 2,
            // and the returned ErrorCode has type 0.
            boolean canExc = checkPortUserLimit(vecSlotData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, 812,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            newServiceData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        // The returned code and the message collected in errorMessage must both report success
        // before the cache or the database is touched.
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData5006 = newServiceData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard(clientInfoBean, operName,
                        newServiceData, errorMessage);
            }
            // A failed read returns its code before the per-board database write, but portData5006
            // already holds the new data at that point.
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                // In database-only mode the per-board write already ran above, so it is not
                // repeated.
                errorCode =
                        savePortVlanBDByBoard(clientInfoBean, operName,
                                newServiceData, errorMessage);
            }
        }
        return errorCode;
    }



    /**
     * 保存选中端口VLAN
     *
     * @param selectedData
     *            选中数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */

    public ErrorCode savePortVlanSelected(
            Vector<PortVlanSlotData_5006> selectedData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);
        // devData holds only the selected ports, and it is what goes to the device. dbData below
        // holds the full merged list, and it is what the cache and the database receive. An empty
        // selection sends objectItem 0 with an empty array.
        PortVlanData_5006 devData = new PortVlanData_5006();
        int itemCount = selectedData.size();
        devData.objectItem = itemCount;
        devData.slots = new PortVlanSlotData_5006[itemCount];
        for (int i = 0; i < itemCount; i++) {
            devData.slots[i] = selectedData.get(i);
        }

        // The merge works as in savePortVlan. A selected port with no cached match is still sent
        // to the device but never enters dbData.
        PortVlanData_5006 dbData = (PortVlanData_5006) portData5006.clone();
        Map<String, PortVlanSlotData_5006> dataMap =
                new HashMap<String, PortVlanSlotData_5006>(selectedData.size());
        for (PortVlanSlotData_5006 pData : selectedData) {
            dataMap.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        for (int i = 0; i < dbData.objectItem; i++) {
            PortVlanSlotData_5006 pData = dbData.slots[i];
            PortVlanSlotData_5006 pNewData =
                    dataMap.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                dbData.slots[i] = pNewData;
            }
        }
        String operName = bundle.getString("PortVlan");
        ErrorCode errorCode;
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard(clientInfoBean, operName, dbData,
                            errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            // Only the selected ports are checked against the user limit.
            boolean canExc = checkPortUserLimit(selectedData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, 812,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101", devData,
                            errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData5006 = dbData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard(clientInfoBean, operName, dbData,
                        errorMessage);
            }
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard(clientInfoBean, operName, dbData,
                                errorMessage);
            }
        }
        return errorCode;
    }



    /**
     * Groups the data by slot number and writes each slot's ports to the database under that
     * board's object id, always with isDB set to true. If slots is null, a fresh ErrorCode is
     * returned and nothing is printed. An empty array prints the begin and result messages but
     * writes nothing.
     */
    private ErrorCode savePortVlanBDByBoard(ClientInfoBean clientInfoBean,
            String operName, PortVlanData_5006 newServiceData,
            ConfigErrorMessage errorMessage) {
        ErrorCode errorCode = new ErrorCode();

        if (newServiceData.slots == null) {
            return errorCode;
        }
        printBeginWriteMsg(operName, true);
        Map<Integer, Integer> mapSlot2ObjectId =
                new HashMap<Integer, Integer>(4);
        // If two boards report the same slot, the later board in the list owns that slot.
        List<BoardBean> lstBoardBeans = objectService.getBoards();

        for (BoardBean currentBoard : lstBoardBeans) {
            mapSlot2ObjectId.put(currentBoard.getSlotNo(),
                    currentBoard.getObjId());
        }

        Map<Integer, List<PortVlanSlotData_5006>> mapSlot2Data =
                new HashMap<Integer, List<PortVlanSlotData_5006>>(4);
        // Every array element is grouped regardless of objectItem, and a null element throws here.
        for (PortVlanSlotData_5006 slotData : newServiceData.slots) {
            // The int cast boxes the key as an Integer so it can equal the Integer keys taken from
            // getSlotNo. A boxed key of another type would never match.
            Integer slotNo = (int) slotData.slotNo;
            List<PortVlanSlotData_5006> list = mapSlot2Data.get(slotNo);
            if (list == null) {
                list = new ArrayList<PortVlanSlotData_5006>();
                mapSlot2Data.put(slotNo, list);
            }
            list.add(slotData);
        }

        for (Map.Entry<Integer, List<PortVlanSlotData_5006>> entry : mapSlot2Data
                .entrySet()) {
            Integer objID = mapSlot2ObjectId.get(entry.getKey());
            // Ports on a slot that has no board are skipped without any message.
            if (objID == null) {
                continue;
            }
            // For example, slot 2 holding ports 1, 4 and 7 gives objectItem 3.
            PortVlanData_5006 boardData = new PortVlanData_5006();
            boardData.objectItem = entry.getValue().size();
            boardData.slots = new PortVlanSlotData_5006[boardData.objectItem];
            entry.getValue().toArray(boardData.slots);
            BusinessBean businessBoard = createBusinessBean();
            businessBoard.setObjectID(objID);
            // errorCode is overwritten for each board, so the printed and returned result belongs
            // to the last board written. Every board write shares errorMessage, and the order of
            // the slots is the HashMap's iteration order.
            errorCode =
                    businessHelper.write(clientInfoBean, businessBoard,
                            true, 812,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            boardData, errorMessage);
        }
        printErrMsg(errorCode, errorMessage, operName, true, false);
        return errorCode;
    }



    /*
     ******************* 以下是10B系列的方法
     */

    /**
     * 保存所有端口VLAN
     *
     * @param vecSlotData
     *            所有数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */
    public ErrorCode savePortVlan10B(Vector<PortVlanSlotData_10B> vecSlotData,
            ConfigErrorMessage errorMessage) {
        // This is the 10B counterpart of savePortVlan, with the same merge, success test and type
        // 222 shortcut.
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);

        Map<String, PortVlanSlotData_10B> mapNew =
                new HashMap<String, PortVlanSlotData_10B>(vecSlotData.size());
        for (PortVlanSlotData_10B pData : vecSlotData) {
            mapNew.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        PortVlanData_10B newServiceData = (PortVlanData_10B) portData10B
                .clone();
        for (int i = 0; i < newServiceData.objectItem; i++) {
            PortVlanSlotData_10B pData = newServiceData.slots[i];
            PortVlanSlotData_10B pNewData =
                    mapNew.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                newServiceData.slots[i] = pNewData;
            }
        }
        ErrorCode errorCode;
        String operName = bundle.getString("PortVlan");
        if (isDB) {
            errorCode = savePortVlanBDByBoard10B(clientInfoBean, operName,
                    newServiceData, errorMessage);
        } else {
            // Unlike the 5006 and 5220 paths, no ONU user limit check runs before the device
            // write.
            printBeginWriteMsg(operName, isDB);
            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, 812,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            newServiceData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData10B = newServiceData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard10B(clientInfoBean, operName,
                        newServiceData, errorMessage);
            }
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard10B(clientInfoBean, operName,
                                newServiceData, errorMessage);
            }
        }
        return errorCode;
    }



    /**
     * 保存选中端口VLAN
     *
     * @param selectedData
     *            选中数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */

    public ErrorCode savePortVlanSelected10B(
            Vector<PortVlanSlotData_10B> selectedData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);
        // devData carries only the selected ports to the device, while dbData carries the full
        // merged list to the cache and the database.
        PortVlanData_10B devData = new PortVlanData_10B();
        int itemCount = selectedData.size();
        devData.objectItem = itemCount;
        devData.slots = new PortVlanSlotData_10B[itemCount];
        for (int i = 0; i < itemCount; i++) {
            devData.slots[i] = selectedData.get(i);
        }

        // A selected port with no cached match reaches the device but is not kept in dbData.
        PortVlanData_10B dbData = (PortVlanData_10B) portData10B.clone();
        Map<String, PortVlanSlotData_10B> dataMap =
                new HashMap<String, PortVlanSlotData_10B>(selectedData.size());
        for (PortVlanSlotData_10B pData : selectedData) {
            dataMap.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        for (int i = 0; i < dbData.objectItem; i++) {
            PortVlanSlotData_10B pData = dbData.slots[i];
            PortVlanSlotData_10B pNewData =
                    dataMap.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                dbData.slots[i] = pNewData;
            }
        }
        ErrorCode errorCode;
        String operName = bundle.getString("PortVlan");
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard10B(clientInfoBean, operName, dbData,
                            errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, 812,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101", devData,
                            errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData10B = dbData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard10B(clientInfoBean, operName, dbData,
                        errorMessage);
            }
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard10B(clientInfoBean, operName,
                                dbData, errorMessage);
            }
        }
        return errorCode;
    }



    /**
     * This groups and writes per board exactly like savePortVlanBDByBoard, with the same skipping
     * of unknown slots and the same last-result return.
     */
    private ErrorCode savePortVlanBDByBoard10B(ClientInfoBean clientInfoBean,
            String operName, PortVlanData_10B newServiceData,
            ConfigErrorMessage errorMessage) {
        ErrorCode errorCode = new ErrorCode();

        if (newServiceData.slots == null) {
            return errorCode;
        }
        printBeginWriteMsg(operName, true);
        Map<Integer, Integer> mapSlot2ObjectId =
                new HashMap<Integer, Integer>(4);
        List<BoardBean> lstBoardBeans = objectService.getBoards();

        for (BoardBean currentBoard : lstBoardBeans) {
            mapSlot2ObjectId.put(currentBoard.getSlotNo(),
                    currentBoard.getObjId());
        }

        Map<Integer, List<PortVlanSlotData_10B>> mapSlot2Data =
                new HashMap<Integer, List<PortVlanSlotData_10B>>(4);
        for (PortVlanSlotData_10B slotData : newServiceData.slots) {
            Integer slotNo = (int) slotData.slotNo;
            List<PortVlanSlotData_10B> list = mapSlot2Data.get(slotNo);
            if (list == null) {
                list = new ArrayList<PortVlanSlotData_10B>();
                mapSlot2Data.put(slotNo, list);
            }
            list.add(slotData);
        }

        for (Map.Entry<Integer, List<PortVlanSlotData_10B>> entry : mapSlot2Data
                .entrySet()) {
            Integer objID = mapSlot2ObjectId.get(entry.getKey());
            if (objID == null) {
                continue;
            }
            PortVlanData_10B boardData = new PortVlanData_10B();
            boardData.objectItem = entry.getValue().size();
            boardData.slots = new PortVlanSlotData_10B[boardData.objectItem];
            entry.getValue().toArray(boardData.slots);
            BusinessBean businessBoard = createBusinessBean();
            businessBoard.setObjectID(objID);
            errorCode =
                    businessHelper.write(clientInfoBean, businessBoard,
                            true, 812,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            boardData, errorMessage);
        }
        printErrMsg(errorCode, errorMessage, operName, true, false);
        return errorCode;
    }





    /******************* 以下是5220系列的方法 **********************/

    /**
     * 保存所有端口VLAN
     *
     * @param vecSlotData
     *            所有数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */
    public ErrorCode savePortVlan5220(Vector<PortVlanSlotData_5220> vecSlotData,
            ConfigErrorMessage errorMessage) {
        // This is the 5220 counterpart of savePortVlan. The key uses the fields slot and port, and
        // there is no type 222 shortcut.
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);

        Map<String, PortVlanSlotData_5220> mapNew =
                new HashMap<String, PortVlanSlotData_5220>(vecSlotData.size());
        for (PortVlanSlotData_5220 pData : vecSlotData) {
            // As above, slot 1 port 12 gives "1_12", and a later duplicate replaces an earlier
            // one.
            mapNew.put(pData.slot + "_" + pData.port, pData);
        }
        PortVlanData_5220 newServiceData = (PortVlanData_5220) portData5220
                .clone();
        for (int i = 0; i < newServiceData.objectItem; i++) {
            PortVlanSlotData_5220 pData = newServiceData.slots[i];
            PortVlanSlotData_5220 pNewData =
                    mapNew.get(pData.slot + "_" + pData.port);
            if (pNewData != null) {
                newServiceData.slots[i] = pNewData;
            }
        }
        String operName = bundle.getString("PortVlan");
        ErrorCode errorCode;
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard5220(clientInfoBean, operName,
                            newServiceData, errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            boolean canExc = checkPortUserLimit(vecSlotData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            // The 5220 write passes 4678 where the 5006 and 10B writes pass 812.
            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, 4678,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            newServiceData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            // After every successful write the data is reread through readPortVlan5220, whatever
            // the NE type.
            portData5220 = newServiceData;
            errorCode = readPortVlan5220(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard5220(clientInfoBean, operName,
                                newServiceData, errorMessage);
            }
        }
        return errorCode;
    }



    /**
     * 保存选中端口VLAN
     *
     * @param selectedData
     *            选中数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */

    public ErrorCode savePortVlanSelected5220(
            Vector<PortVlanSlotData_5220> selectedData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);
        // As in the other selected saves, the device receives only the selection and the database
        // receives the merged full list.
        PortVlanData_5220 devData = new PortVlanData_5220();
        int itemCount = selectedData.size();
        devData.objectItem = itemCount;
        devData.slots = new PortVlanSlotData_5220[itemCount];
        for (int i = 0; i < itemCount; i++) {
            devData.slots[i] = selectedData.get(i);
        }

        // Working on a clone leaves portData5220 unchanged unless the write succeeds.
        PortVlanData_5220 dbData = (PortVlanData_5220) portData5220.clone();
        Map<String, PortVlanSlotData_5220> dataMap =
                new HashMap<String, PortVlanSlotData_5220>(selectedData.size());
        for (PortVlanSlotData_5220 pData : selectedData) {
            dataMap.put(pData.slot + "_" + pData.port, pData);
        }
        for (int i = 0; i < dbData.objectItem; i++) {
            PortVlanSlotData_5220 pData = dbData.slots[i];
            PortVlanSlotData_5220 pNewData =
                    dataMap.get(pData.slot + "_" + pData.port);
            if (pNewData != null) {
                dbData.slots[i] = pNewData;
            }
        }
        String operName = bundle.getString("PortVlan");
        ErrorCode errorCode;
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard5220(clientInfoBean, operName, dbData,
                            errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            // Only the selected ports are checked. A failure prints each message at level 2 and
            // returns type 0 without writing anything.
            boolean canExc = checkPortUserLimit(selectedData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, 4678,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101", devData,
                            errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData5220 = dbData;
            errorCode = readPortVlan5220(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard5220(clientInfoBean, operName,
                                dbData, errorMessage);
            }
        }
        return errorCode;
    }

}

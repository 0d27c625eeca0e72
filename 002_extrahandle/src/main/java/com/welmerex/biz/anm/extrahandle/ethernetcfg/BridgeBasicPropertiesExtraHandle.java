/*
 * Backs the bridge basic-properties page, whose table 0 has a protocol column and whose table 1
 * pairs a slot number with an uplink port. preHandle must run first: it caps table 1's rows for
 * some NE types, collects the uplink boards' slot numbers into defaultSlotItems and narrows the
 * protocol choices. dealRelatedData then loads those slots into table 1's slot column. afterEdit
 * reacts to slot edits by locking or repopulating the uplink port cell. beforeSend reads the page
 * TRUNK_PAGE's configuration and rejects uplink ports that clash with its master or member ports,
 * then converts slot values for sending; updateData converts slot and port values the other way
 * after a read.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 生成树设置页面（Bridge Basic Properties）附加控制类
 */
public class BridgeBasicPropertiesExtraHandle extends RelevanceAbstractExtraHandle {
    /**
     * Trunk页面ID
     */
    private final static int TRUNK_PAGE = 1277;

    /**
     * Column indexes: slotNoCol and uplinkPortNoCol index table 1, while protecolCol indexes table
     * 0.
     */
    private int slotNoCol = 0;
    /**
     * Filled with uplink board slot numbers in preHandle and handed to the slot column's select
     * model in dealRelatedData, so dealRelatedData needs preHandle to have run first.
     */
    private List<Serializable> defaultSlotItems = new ArrayList<Serializable>();

    private int uplinkPortNoCol = 1;

    private int protecolCol = 2;
    private ResourceBundle bundle = ResourceManager.getBundle(BridgeBasicPropertiesExtraHandle.class);
    private final Logger logger = Logger.getLogger(BridgeBasicPropertiesExtraHandle.class);

    @Override
    public int getConfigId() {
        return 3516;
    }

    @Override
    public boolean preHandle() {
        // 1、设置表格的最大长度
        if (business.getNeType() == 253 || business.getNeType() == 503 || business.getNeType() == 504
                || business.getNeType() == 505) {
            // Table 1 is limited to 34 rows only for NE types 253, 503, 504 and 505; other types
            // keep the page's own limit.
            getTableElement(1).setMaxrows(34);
        }

        List<BoardBean> upLinkBoardBeans = null;
        try {
            // If this lookup throws, the trace is printed and the list stays null, so the slot
            // column gets no choices.
            upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (upLinkBoardBeans != null && upLinkBoardBeans.size() > 0) {
            for (BoardBean boardBean : upLinkBoardBeans) {
                defaultSlotItems.add(boardBean.getSlotNo());
            }
        }

        // 设置protocol
        TableElement proteTableElement = getPageElement().getTableElement(0);
        FieldElement proteElement = proteTableElement.getFieldElements().get(protecolCol);

        List<SelectItem> items = new ArrayList<SelectItem>();
        // hasCapability holds the device's VLAN version, and stays 0 when the capability bean or
        // its capability is missing.
        int hasCapability = 0;
        IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
        DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
        if (cap != null && cap.getCapability() != null) {
            hasCapability = cap.getCapability().getVlanVersion();
        }
        // Only when the version is 0 are the protocol choices replaced by these two fixed items,
        // with values 0x00 and 0x05; for any other version the cell model keeps its existing
        // items.
        if (hasCapability == 0) {
            items.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "protocol1"), 0x00));
            items.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "protocol2"), 0x05));
        }

        AbstractCellModel cellModel = proteElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectModel = (SelectCellModel) cellModel;
            if (hasCapability == 0) {
                selectModel.setItems(items);
            }
        }

        // The && short-circuits, so dealRelatedData runs only when super.preHandle returns true.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {

        TableElement tableElement = getPageElement().getTableElement(1);
        FieldElement fieldElement = tableElement.getFieldElements().get(0);
        // The cast assumes the first field of table 1 uses a SelectCellModel; any other model
        // throws ClassCastException.
        SelectCellModel selectCellModel = (SelectCellModel) fieldElement.getCellModel();
        selectCellModel.setItems(defaultSlotItems);
        // Runs after the slot items are set, so the trunk-based adjustment sees the default slot
        // list.
        AnmTableExtraHandleUtil.resetMSTPBridgeWithTrunk(business.getNeID(), fieldElement);
        return super.dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // tableIndex=1 trunk table
        if (1 == tableIndex) {
            // trunk table row editor
            // slot No col edit
            if (slotNoCol == curCol) {
                NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, curCol);
                NodeDataBean uplinkBean = getNodeDataBean(tableIndex, curRow, uplinkPortNoCol);

                // Only an edit to the slot column of table 1 with a non-null value gets here, and
                // the value must be numeric text or Integer.valueOf throws NumberFormatException.
                if (slotBean != null && (null != slotBean.getValue())) {
                    int slotNo = Integer.valueOf(slotBean.getValue().toString());
                    // For example, slot 51 sets the uplink port to 0xFFFF as a long and locks the
                    // cell, while slot 19 unlocks it and loads that board's ports.
                    if (slotNo > 50) {
                        setTableCellValue(tableIndex, curRow, uplinkPortNoCol, (long) 0xFFFF, getSelectMainRow());
                        setColEditable(tableIndex, curRow, uplinkPortNoCol, false);
                    } else {
                        setColEditable(tableIndex, curRow, uplinkPortNoCol, true);
                        // 按上联槽位的单盘类型填充可选端口
                        try {
                            // Any exception in the board or port lookup, including a null board
                            // for the slot, is logged and the uplink cell keeps its previous
                            // choices.
                            List<BoardBean> boards = CmService.queryBoardsByNeId(business.getNeID());
                            BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, slotNo);
                            List<SelectItem> selectItems = new ArrayList<SelectItem>();
                            List<PortBean> ports = cmStaticDataProvider.getPortsByType(boardBean.getBoardType());

                            for (PortBean portBean : ports) {
                                // Each port number is used as both the label and the value of its
                                // choice.
                                selectItems.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                            }
                            SelectCellModel model = new SelectCellModel();
                            model.setItems(selectItems);
                            uplinkBean.getAtrribute().setCellModel(model);
                        } catch (Exception ex) {
                            logger.error(ex, ex);
                        }
                    }
                }
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, final int[] rows) {
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // The trunk page's configuration is read into newConfiguration; if that fails, its error
        // message is shown and sending stops.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(TRUNK_PAGE, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        // 取表格数据
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);

        for (int i = 0; i < getTableRowCount(1); i++) {
            NodeDataBean slotBean = getNodeDataBean(1, i, slotNoCol);
            NodeDataBean uplinkPortBean = getNodeDataBean(1, i, uplinkPortNoCol);

            // Rows with a missing slot or uplink port are skipped and never checked.
            if (slotBean == null || slotBean.getValue() == null || uplinkPortBean == null
                    || uplinkPortBean.getValue() == null) {
                continue;
            }

            int slotNo = Integer.valueOf(slotBean.getValue().toString());
            int uplinkPortNo = Integer.valueOf(uplinkPortBean.getValue().toString());

            // 19/9槽位约束：上联端口不能与链路聚合的主端口或成员端口相同
            if (slotNo == 19 || slotNo == 9) {
                for (int j = 0; j < dataBean.getRowCount(); j++) {
                    NodeDataBean masterBean = dataBean.getNodeData(j, 1);
                    NodeDataBean memberBean = dataBean.getNodeData(j, 2);

                    // The message is rebuilt for each trunk row, with {param1} replaced by the
                    // slot number.
                    String errorMsg = bundle.getString("uplinkExclusion19").replace("{param1}", String.valueOf(slotNo));
                    if (masterBean != null) {
                        int masterNo = Integer.valueOf(masterBean.getValue().toString());
                        if (uplinkPortNo == masterNo) {
                            handErrorMag(errorMsg);
                            return false;
                        }
                    }
                    if (memberBean != null) {
                        // Member ports arrive as a byte array and are decoded by parseMemberPorts
                        // before the lookup.
                        List<Integer> memberPorts = parseMemberPorts(memberBean.getValue());
                        if (memberPorts.contains(uplinkPortNo)) {
                            handErrorMag(errorMsg);
                            return false;
                        }
                    }
                }
            }
            // 20槽位约束：上联端口号加6后不能与链路聚合的主端口或成员端口相同
            if (slotNo == 20) {
                for (int j = 0; j < dataBean.getRowCount(); j++) {
                    NodeDataBean masterBean = dataBean.getNodeData(j, 1);
                    NodeDataBean memberBean = dataBean.getNodeData(j, 2);

                    String errorMsg = bundle.getString("uplinkExclusion20").replace("{param1}", String.valueOf(slotNo));

                    if (masterBean != null) {
                        int masterNo = Integer.valueOf(masterBean.getValue().toString());
                        if (uplinkPortNo + 6 == masterNo) {
                            handErrorMag(errorMsg);
                            return false;
                        }
                    }
                    if (memberBean != null) {
                        List<Integer> memberPorts = parseMemberPorts(memberBean.getValue());
                        if (memberPorts.contains(uplinkPortNo + 6)) {
                            handErrorMag(errorMsg);
                            return false;
                        }
                    }
                }
            }
        }

        // Reached only when every row passed the checks: each slot value in table 1 under every
        // main row of table 0 is converted by turnValueBeforeSend, and true is returned without
        // calling super.beforeSend.
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            NodeDataBean tableNodeData = getTableNodeDataByPath(0, new int[] { mainRow });
            // 取主表格数据
            if (tableNodeData != null) {
                for (int subRow = 0; subRow < getTableRowCount(1, new int[] { mainRow }); subRow++) {
                    NodeDataBean slotTrunkNodeData = getNodeDataBean(1, subRow, slotNoCol, new int[] { mainRow });
                    AnmTableExtraHandleUtil.turnValueBeforeSend(slotTrunkNodeData);
                }
            }
        }
        return true;
    }

    /**
     * 数据读取
     * 
     * @return boolean
     */
    @Override
    public boolean updateData() {
        // Mirrors the send-side conversion: each slot and uplink port pair under each main row is
        // converted before super.updateData runs.
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            NodeDataBean tableNodeData = getTableNodeDataByPath(0, new int[] { mainRow });
            // 取主表格数据
            if (tableNodeData != null) {
                for (int subRow = 0; subRow < getTableRowCount(1, new int[] { mainRow }); subRow++) {
                    // 处理从表数据
                    NodeDataBean slotTrunkNodeData = getNodeDataBean(1, subRow, slotNoCol, new int[] { mainRow });
                    NodeDataBean uplinkPortNodeData = getNodeDataBean(1, subRow, uplinkPortNoCol, new int[] { mainRow });
                    AnmTableExtraHandleUtil.turnValueBeforeRead(slotTrunkNodeData, uplinkPortNodeData);
                }
            }
        }

        return super.updateData();
    }

    /**
     * 解析链路聚合端口成员
     * 
     * @param data 以byte数组存储
     * @return 成员端口号列表
     */
    private List<Integer> parseMemberPorts(Object data) {
        List<Integer> ports = new ArrayList<Integer>();
        // Input other than a byte[] yields an empty list.
        if (data instanceof byte[]) {
            byte[] bytes = (byte[]) data;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            DataInputStream dataStream = new DataInputStream(inputStream);
            int reserveLength = 64; // 64 bytes

            try {
                // The layout is a signed 2-byte big-endian count, then per item a 2-byte port
                // followed by 64 skipped bytes; a count of zero or less reads nothing.
                short itemCount = dataStream.readShort();
                for (int i = 0; i < itemCount; i++) {
                    ports.add((int) dataStream.readShort());
                    // The port is added before the skip, so a last item with fewer than 64
                    // trailing bytes still counts, and the loop ends there; for example, count 2,
                    // port 3, 64 bytes, port 7, 10 bytes gives [3, 7].
                    if (dataStream.skipBytes(reserveLength) < reserveLength) {
                        // item小于64字节
                        break;
                    }
                }
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        }
        return ports;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // A single relevance for this NE, with both ids set to 4141.
        relevances.add(createRelevanceBean(business.getNeID(), 4141, 4141));
        return relevances;
    }
}

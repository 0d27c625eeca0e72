/*
 * Builds the port choices of a mirror configuration page from several network-element sources and
 * keeps the two chosen ports from being equal. preHandle runs the parent's setup and then
 * dealRelatedData, which, after its own parent work, fills column 0 (mirroring) and column 1
 * (mirrored) of table 0. The choices come from the uplink and Ethernet port queries and from the
 * trunk rows of configuration 1277. The mirrored column also gets the business slots on the
 * element's boards. Each source is shifted into its own number range, and a blank entry valued
 * 65535 stands for no port.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * @description 端口镜像后处理
 * 主要针对关联业务处理。需要在以太网端口下拉框中显示Trunk组和业务板下拉框的信息。
 * 端口镜像不能相同。
 *
 */
public class MirrorExtraHandle extends RelevanceAbstractExtraHandle {
    private static final int COL_MIRRORING_PORT = 0;// 镜像端口列
    private static final int COL_MIRRORED_PORT = 1;// 被镜像端口列

    /**
     * NetBeans bundle for this class's package; needConfirmSend reads its prompt from it.
     */
    private ResourceBundle bundle = NbBundle.getBundle(MirrorExtraHandle.class); // 获取国际化对象
    @Override
    public int getConfigId() {
        return 1278;
    }
    

    /**
     * Uplink ports keep their raw keys as values, while Ethernet ports are shifted by 100, so
     * Ethernet key 2 becomes value 102. The merged list is then sorted by value. Query exceptions
     * pass up to dealRelatedData.
     */
    private List<SelectItem> getUpLinkPorts()
            throws IceException, BeanAdaptException, QueryException, NullValueException {
        List<SelectItem> ports = new ArrayList<SelectItem>();

        int neId = business.getNeID();

        Map<Integer, String> uplinkPortMap = AnmObjectAccess.getUpLinkPorts(neId);
        // A null map from either query simply adds no items.
        if (uplinkPortMap != null) {
            for (Map.Entry<Integer, String> entry : uplinkPortMap.entrySet()) {
                ports.add(new SelectItem(entry.getValue(), entry.getKey()));
            }
        }

        Map<Integer, String> ethernetPortMap = AnmObjectAccess.getEthernetAllPortsMap(neId);
        if (ethernetPortMap != null) {
            for (Map.Entry<Integer,String> entry : ethernetPortMap.entrySet()) {
                // 以太网端口返回的值与镜像返回的值不一样，
                // 所以都加上100。
                ports.add(new SelectItem(entry.getValue(), entry.getKey() + 100));
            }
        }

        Collections.sort(ports, new SelectItemComparator());
        return ports;
    }

    /**
     * Reads the first table of configuration 1277 for this element. Each row whose first cell
     * holds only digits becomes an item named with the localized trunkGroup prefix plus the
     * number, and valued at the number plus 50; row value "3" gives value 53. If the query fails,
     * the error is shown and an empty list is returned.
     */
    private List<SelectItem> getTrunkItems() {
        List<SelectItem> list = new ArrayList<SelectItem>();

        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode error = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(1277, business.getNeID(),
                business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            this.handErrorMag(error.toString());
            return list;
        }

        // No table rows means no trunk items.
        if (cfgBean.getPageData().getTableSize() == 0) {
            return list;
        }

        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if (node != null && node.getNodes() != null) {
            List<NodeDataBean> nodeDatabeans = node.getNodes();
            for (NodeDataBean nodeDataBean : nodeDatabeans) {
                // Only the first child cell of each row is read, and a null cell is skipped.
                Object obj1 = nodeDataBean.getNodes().get(0).getValue();
                if (obj1 == null) {
                    continue;
                }
                // matches requires the whole string to be digits, so "3" passes while "3a" and ""
                // are skipped.
                if (obj1.toString().matches("\\d{1,}")) {
                    String prefixTrunk = ResourceManager.getMessage(this.getClass(), "trunkGroup");
                    list.add(new SelectItem(prefixTrunk + obj1.toString(), Integer.parseInt(obj1.toString()) + 50));
                }
            }
        } else {
            return list;
        }

        Collections.sort(list, new SelectItemComparator());
        return list;
    }


    /**
     * Finds the CM model service through the NetBeans default Lookup and reads the element type;
     * it is called once for each board.
     */
    private int getNeType(int neId) throws IceException, BeanAdaptException, QueryException {
        ICmModel model = Lookup.getDefault().lookup(ICmModel.class);
        NEBean neBean = model.getNE(ClientInfoFactory.create(0), neId);
        return neBean.getNeType();
    }

    /**
     * 功能描述 获取业务槽位
     * 
     * @return
     * @throws IceException
     * @throws BeanAdaptException
     * @throws QueryException
     */
    private List<SelectItem> getBusinessSlotItems() throws IceException, BeanAdaptException, QueryException {
        // 获取所有槽位。
        List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
        List<SelectItem> list = new ArrayList<SelectItem>();
        for (BoardBean boardBean : boardBeans) {
            // Null entries in the board list are skipped.
            if (boardBean == null) {
                continue;
            }
            // Only slots that the element type marks as business slots are offered. Each is named
            // "Slot" plus its number and valued at the slot number plus 100, so slot 5 gives
            // "Slot5" with value 105.
            if (AnmObjectAccess.isBusinessSlot(this.getNeType(boardBean.getNetId()), boardBean.getSlotNo())) {
                SelectItem item = new SelectItem("Slot" + boardBean.getSlotNo(), boardBean.getSlotNo() + 100);
                list.add(item);
            }
        }
        Collections.sort(list, new SelectItemComparator());
        return list;
    }

    /**
     * Mirroring choices are the sorted uplink and Ethernet ports, then the sorted trunks, then the
     * blank entry. The combined list is not sorted again, so each group stays in its own block and
     * the blank entry stays last.
     */
    private List<SelectItem> buildMirroringPortItems() throws IceException, BeanAdaptException, QueryException,
            NullValueException {
        List<SelectItem> list = new ArrayList<SelectItem>();

        list.addAll(this.getUpLinkPorts());
        list.addAll(this.getTrunkItems());

        // 加一列"无"
        list.add(new SelectItem("", 65535));

        return list;
    }

    /**
     * Mirrored choices add the sorted business slots before the blank entry, in the same block
     * order.
     */
    private List<SelectItem> buildMirroredPortItems() throws IceException, BeanAdaptException, QueryException,
            NullValueException {
        List<SelectItem> list = new ArrayList<SelectItem>();

        list.addAll(this.getUpLinkPorts());
        list.addAll(this.getTrunkItems());
        list.addAll(this.getBusinessSlotItems());

        // 加一列"无"
        list.add(new SelectItem("", 65535));

        return list;
    }

    /**
     * Orders two items by value when both values are Integer; otherwise it compares their names as
     * strings.
     */
    private class SelectItemComparator implements Comparator<SelectItem> {

        @Override
        public int compare(SelectItem o1, SelectItem o2) {
            if (o1.getValue() instanceof Integer && o2.getValue() instanceof Integer) {
                Integer first = (Integer) o1.getValue();
                Integer second = (Integer) o2.getValue();
                return first.compareTo(second);
            }
            return o1.getName().compareTo(o2.getName());
        }

    }

    /**
     * Only a select cell takes the list; any other cell model is left unchanged.
     */
    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        FieldElement fieldElement = this.getFieldElement(tableIndex, col);
        AbstractCellModel cellModel = fieldElement.getCellModel();

        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(nameValues);
        }
    }

    @Override
    public boolean preHandle() {
        // Both calls run before their results are combined, so dealRelatedData runs even when the
        // parent setup fails.
        boolean rtnValue = super.preHandle();
        boolean queryRelatedData = this.dealRelatedData();
        return rtnValue && queryRelatedData;
    }

    @Override
    public boolean dealRelatedData() {
        // The parent's related-data work runs first, and the drop-downs are filled afterwards.
        boolean ret = super.dealRelatedData();
        try {
            this.setCellItems(0, COL_MIRRORING_PORT, this.buildMirroringPortItems());
            this.setCellItems(0, COL_MIRRORED_PORT, this.buildMirroredPortItems());
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }
        return ret;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // Only edits to the two port columns are checked.
        if (curCol == COL_MIRRORING_PORT || curCol == COL_MIRRORED_PORT) {
            Long mirroringValue = this.getTableLongValue(tableIndex, curRow, COL_MIRRORING_PORT);
            Long mirroredValue = this.getTableLongValue(tableIndex, curRow, COL_MIRRORED_PORT);
            // An empty cell in either column lets the row pass.
            if (mirroringValue == null || mirroredValue == null) {
                return true;
            }
            // 两端口相同且不为"无"时报错
            if (mirroringValue.longValue() == mirroredValue.longValue() && mirroringValue != 65535) {
                handErrorMag(ResourceManager.getMessage(this.getClass(), "MirrorPortSameError").replace("{paramter}",
                        String.valueOf(curRow + 1)));
                return false;
            }
        }
        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Links this page to configuration 1277, the same one getTrunkItems reads.
        relevances.add(this.createRelevanceBean(business.getNeID(), 556, 1277));
        return relevances;
    }

    /**
     * Shows the mirrorComfimr prompt on every send, ignoring sendToDevice, and always returns
     * true.
     */
    public boolean needConfirmSend(boolean sendToDevice) {

        List<String> errorList = new ArrayList<String>();
        // 添加提示信息
        errorList.add(bundle.getString("mirrorComfimr"));
        this.handErrorMag(errorList);
        return true;
    }

}

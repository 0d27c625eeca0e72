/*
 * Fills the ONU port switch table from the business bean's ONU list and supplies the toolbar
 * operation for it. initData turns each list entry into one or more ONT records, writes slot, PON
 * and ONU number into new rows of table 0, and puts that single table into the component's page
 * data before the table panel is built. Entries may ask for every ONT on a slot or on a PON, in
 * which case the device models are queried; other entries become rows directly. Toolbar actions
 * run through GenealOperation, which dispatches on the operation type to the inherited handlers.
 */
package com.welmerex.biz.anm.extraconfig.onuportswitch;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.openide.util.Lookup;

/**
 *         ONU端口开关
 */
public class OnuPortSwitchBuilder extends GeneralOperactionBuilder {
    /**
     * Positions inside each Integer[] entry of the business bean's ONU list.
     */
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ONU_NO = 2;
    private static Logger logger = Logger.getLogger(OnuPortSwitchBuilder.class);
    /**
     * Both models are looked up once per builder and, in this class, used only for the expanding
     * queries in getTableData.
     */
    private IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    private ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
    public OnuPortSwitchBuilder(GeneralConfigComponent component) {
        super(component);
    }
    @Override
    protected void initObjectOperation(GeneralConfigComponent component) {
        // Only the select-object operation is registered here: it is cached and gets a toolbar
        // button, enabled according to hasOperation.
        OperationType opType = OperationType.SELECT_OBJECT;
        String opName = this.getOperationName(opType);
        Icon opIcon = getOperationIcon(opType);
        boolean isEnable = hasOperation(component, opType);
        AbstractOperactionBuilder.Operation operation = new GenealOperation(opName, opIcon, opType, isEnable);
        cachedOperations.add(operation);
        addToolBarButton(operation);
    }
    @Override
    public void initData(GeneralConfigComponent component) {
        OnuPortSwitchComponent swComp = (OnuPortSwitchComponent) component;
        // The page data is replaced by a list holding this one table before initTablePanel is
        // called.
        swComp.getDataBox().getPageData().setTableDatas(Arrays.asList(new TableDataBean[]{getTableData(swComp)}));
        swComp.initTablePanel();
    }
    private TableDataBean getTableData(GeneralConfigComponent component) {
        TableDataBean dataBean = new TableDataBean();
        List<Integer[]> onuList = component.getBusinessBean().getOnuList();
        // With no ONU list the bean is returned without rows, and the table element lookup below
        // is skipped.
        if (onuList == null || onuList.isEmpty()) {
            return dataBean;
        }
        List<OntBean> ontList = new ArrayList<OntBean>();
        for (Integer[] strings : onuList) {
            // A PON number of 65535 expands the entry to every ONT of the network element on the
            // same slot, whatever its ONU number; {3, 65535, 1} yields all ONTs in slot 3. This
            // check runs first, so {3, 65535, 65535} also takes this branch.
            if (strings[PON_NO].intValue() == 65535) {
                try {
                    OntBean[] onts = dataModel.getONTByNe(ClientInfoFactory.create(0), component.getBusinessBean().getObjectID());
                    for (OntBean ont : onts) {
                        if (strings[SLOT_NO].intValue() == ont.getSlotNo()) {
                            ontList.add(ont);
                        }
                    }
                } catch (IceException e) {
                    // A failed query is logged, the entry adds no rows, and later entries are
                    // still processed.
                    logger.error(e, e);
                } catch (QueryException e) {
                    logger.error(e, e);
                }
                continue;
            }
            // An ONU number of 65535 expands the entry to every ONT on the slot's board whose PON
            // id matches; {3, 2, 65535} yields the ONTs of PON 2 on the slot-3 board. Boards are
            // first gathered from all shelves of the network element.
            if (strings[ONU_NO].intValue() == 65535) {
                try {
                    List<ShelfBean> shelfs = cmModel.queryShelfsByNeId(ClientInfoFactory.create(0), component.getBusinessBean().getObjectID());
                    List<BoardBean> boards = new ArrayList<BoardBean>();
                    for (ShelfBean shelfBean : shelfs) {
                        List<BoardBean> list = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
                        boards.addAll(list);
                    }
                    for (BoardBean boardBean : boards) {
                        if (boardBean.getSlotNo().equals(strings[SLOT_NO])) {
                            OntBean[] onts = dataModel.getONTByBoard(ClientInfoFactory.create(0), boardBean.getObjId());
                            for (OntBean ont : onts) {
                                if (ont.getPonId() == strings[PON_NO].intValue()) {
                                    ontList.add(ont);
                                }
                            }
                        }
                    }
                } catch (IceException e) {
                    logger.error(e, e);
                } catch (BeanAdaptException e) {
                    logger.error(e, e);
                } catch (QueryException e) {
                    logger.error(e, e);
                }
                continue;
            }
            // Any other entry becomes a bare OntBean carrying only slot, PON and grant number,
            // with no model query, so it gives exactly one row.
            OntBean ontBean = new OntBean();
            ontBean.setSlotNo(strings[0]);
            ontBean.setPonId(strings[PON_NO]);
            ontBean.setGrantNo(strings[ONU_NO]);
            ontList.add(ontBean);
        }
        // Rows are created from table element 0 in one batch sized to the collected ONTs; cells 0,
        // 1 and 2 get slot, PON id and grant number, the same positions the controller reads back.
        TableElement tableEle = component.getDataBox().getPageElement().getTableElement(0);
        List<NodeDataBean> rowList = ConfigUtils.createNewRowDataBean(tableEle, dataBean, ontList.size());
        for (int i = 0; i < ontList.size(); i++) {
            NodeDataBean nodeB = rowList.get(i);
            nodeB.getNodes().get(0).setValue(ontList.get(i).getSlotNo());
            nodeB.getNodes().get(1).setValue(ontList.get(i).getPonId());
            nodeB.getNodes().get(2).setValue(ontList.get(i).getGrantNo());
        }
        dataBean.getNodeData().getNodes().addAll(rowList);
        return dataBean;
    }
    
    class GenealOperation extends AbstractOperactionBuilder.Operation {
        private static final long serialVersionUID = 1L;

        public GenealOperation(String name, Icon icon, OperationType type, boolean isEnable) {
            super(OnuPortSwitchBuilder.this, name, icon, type, isEnable);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            GeneralConfigComponent component = (GeneralConfigComponent) getComponent(e);
            try {
                if (operationType.equals(OperationType.ADDITEMS)) {
                    addItems(component);
                } else if (operationType.equals(OperationType.READ_DATABASE)) {
                    readDatabase(component);
                } else if (operationType.equals(OperationType.WRITE_DATABASE)) {
                    writeDatabase(component);
                } else if (operationType.equals(OperationType.READ_DEVICE)) {
                    readDevice(component, false);
                } else if (operationType.equals(OperationType.WRITE_DEVICE)) {
                    writeDevice(component);
                } else if (operationType.equals(OperationType.DELETE_DEVICE)) {
                    deleteDevice(component);
                } else if (operationType.equals(OperationType.ADD)) {
                    add(component);
                } else if (operationType.equals(OperationType.DELETE)) {
                    delete(component);
                } else if (operationType.equals(OperationType.BATCHMODIFY)) {
                    batchModify(component);
                } else if (operationType.equals(OperationType.SELECT_OBJECT)) {
                    selectObject(component);
                } else if (operationType.equals(OperationType.IMPORT_EXCEL)) {
                    importExcel(component);
                } else if (operationType.equals(OperationType.WRITE_SAMETYPE_DEVICE)) {
                    writeSameTypeDevice(component);
                }
            } catch (Exception e2) {
                logger.error(e2, e2);
            }
        }
    }
}

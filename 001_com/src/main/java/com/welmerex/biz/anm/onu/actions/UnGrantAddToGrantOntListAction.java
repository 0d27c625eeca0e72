/*
 * Copies unauthorized ONU entries from the first table of an UnGrantConfigComponent into the
 * authorization-settings table of an OntGrantViewTopComponent tab. When the action fires, a dialog
 * asks which rows to copy. The chosen view rows are converted to model rows, and the
 * OnuAuthorizeDetailBean held by each row node is collected. The grant view tab is then reused or
 * opened in the frame's top workspace, and its settings component is found by a localized tab
 * title. New rows are built field by field according to the network element type; if that
 * component's table does not exist yet, filling waits for a ready listener.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.component.RowSelectedConfirmDialog;
import com.welmerex.biz.anm.onu.DelayScrollPane;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.UnGrantConfigComponent;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.IReadyListener;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * @desp 将未授权ONU添加至OntGrantViewTopComponent的授权列表
 *
 */
 public class UnGrantAddToGrantOntListAction extends AbstractOnuGrantAction {
    private UnGrantConfigComponent unGrantConfigComponent;
    /**
     * Fixed at construction; -1 means the authorization mode is inferred per bean in calcAutoMode,
     * while any other value is written as is into field 0 of every copied row.
     */
    private int mode = -1;
    public UnGrantAddToGrantOntListAction(UnGrantConfigComponent unGrantConfigComponent,int mode) {
        super();
        this.unGrantConfigComponent = unGrantConfigComponent;
        this.mode = mode;
        this.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "UnGrantAddToGrantOntListAction"));
        this.putValue(Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/unGrantAddOnt.png"));
    }
    public int getModelRow(JTable table, int viewRow) {
        // A negative view index, such as -1 from getSelectedRow when nothing is selected, is
        // passed through unconverted so getSelectRowData can skip it.
        return viewRow < 0 ? viewRow : table.convertRowIndexToModel(viewRow);
    }

    public int[] getModelRow(JTable table, int[] viewRows) {
        int modelRows[] = new int[viewRows.length];
        for (int i = 0; i < viewRows.length; i++) {
            // JTable.getSelectedRows yields an empty array when nothing is selected, so the result
            // is then empty as well.
            modelRows[i] = table.convertRowIndexToModel(viewRows[i]);
        }
        return modelRows;
    }
    /**
     * Expects model indices into the node list of page table 0; each row node keeps its bean as
     * child 0. Negative indices, null values and non-bean values are dropped silently, and a null
     * array gives an empty list.
     */
    private List<OnuAuthorizeDetailBean> getSelectRowData(int[] rows){
        List<OnuAuthorizeDetailBean> list = new ArrayList<OnuAuthorizeDetailBean>();
        PageDataBean pageDataBean = unGrantConfigComponent.getController().getPageData();
        List<NodeDataBean> nodeDataBeans = pageDataBean.getTableData(0).getNodeData().getNodes();
        if(rows != null){
            for(int row : rows){
                if(row>-1){
                    NodeDataBean bean = nodeDataBeans.get(row).getChildAt(0);
                    if(bean!=null && bean.getValue()!=null && bean.getValue() instanceof OnuAuthorizeDetailBean){
                        list.add((OnuAuthorizeDetailBean)bean.getValue());
                    }
                }
            }
        }
        return list;
    }
    private int[] getAllRows(){
        // Counts view rows, so with a row filter only visible rows are taken; indices 0..n-1 are
        // then mapped to model indices in view order.
        int rows[] = new int[unGrantConfigComponent.getTable(0).getRowCount()];
        for(int i=0;i<rows.length;i++){
            rows[i] = i;
        }
        rows = this.getModelRow(unGrantConfigComponent.getTable(0), rows);
        return rows;
    }
    public void actionPerformed(ActionEvent e) {
        // The element id selects both the owning frame and the type that drives the field mapping
        // below.
        int neId = getNe().getObjId();
        int neType = CmTreeHelper.getNeTypeByNeId(neId);
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        RowSelectedConfirmDialog rowSelectedConfirmDialog = new RowSelectedConfirmDialog(frame);
        rowSelectedConfirmDialog.setVisible(true);
        // The choice is read right after setVisible returns.
        int index = rowSelectedConfirmDialog.getSelectIndex();
        // -1: 未选择; 0: 全部行; 1: 当前选中行; 2: 所有选中行
        if(rowSelectedConfirmDialog.getSelectIndex() == -1){
            return;
        }else{
            List<OnuAuthorizeDetailBean> list = new ArrayList<OnuAuthorizeDetailBean>();
            if(index == 0){
                list = this.getSelectRowData(getAllRows());
            }else if(index == 1){
                list = this.getSelectRowData(new int[]{getModelRow(unGrantConfigComponent.getTable(0),unGrantConfigComponent.getTable(0).getSelectedRow())});
            }else if(index == 2){
                list = this.getSelectRowData(getModelRow(unGrantConfigComponent.getTable(0),unGrantConfigComponent.getTable(0).getSelectedRows()));
            }
            // Reached when the user picked rows holding no bean, for example option 1 with nothing
            // selected; an error message is shown and no grant tab is opened.
            if(list.isEmpty()){
                JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "noSelectObj"), ResourceManager.getMessage(this.getClass(), "exception_info"), frame, JOptionPane.ERROR_MESSAGE);
                return;
            }
            copyToOntGrantTopComponent(neId, neType, list);
        }
    }

    /**
     * 返回某网元类型的“授权设置”窗口索引
     * @param neType
     */
    private int getOntGrantIndex(int neType){
        // Types 99 and 103 use settings index 10002, all others 10001; the same number later keys
        // the tab title lookup.
        if(neType == 99 || neType == 103){
            return 10002;
        }else{
            return 10001;
        }
    }

    /**
     * 返回topComponent中的授权设置
     * @param ontGrantViewTopComponent
     * @param neType
     */
    private DefaultBizComponent getGrantGeneralConfigComponent(OntGrantViewTopComponent ontGrantViewTopComponent,int neType){
        // The title is the resource message whose key is the index as a string, e.g. "10001".
        String title = ResourceManager.getMessage(DelayScrollPane.class, getOntGrantIndex(neType)+"");
        int index = OntGrantViewTopComponent.getTabIndexByTitle(ontGrantViewTopComponent.getTabbedContainer(), title);
        // Returns null when no tab has that title or its content is not the expected pane and
        // component, and copyToOntGrantTopComponent then adds nothing.
        if(index>-1){
            Component component = ontGrantViewTopComponent.getTabbedContainer().getComponentAt(index);
            if(component!=null && component instanceof DelayScrollPane){
                Component component1 = ((DelayScrollPane)component).getViewport();
                if(component1!=null && (component1 instanceof DefaultBizComponent)){
                    return (DefaultBizComponent) component1;
                }
            }
        }
        return null;
    }
    private void copyToOntGrantTopComponent(int neId,int neType,final List<OnuAuthorizeDetailBean> list){
        // The superclass is initialised with the same settings index used below to locate the tab.
        super.initOntGrantViews(getOntGrantIndex(neType));
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        TabbedContainer tabbedContainer = frame.getTopWorkSpace();
        String title = ResourceManager.getMessage(this.getClass(), "OntGrantViewTopComponent");
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        OntGrantViewTopComponent ontComponent = null;
        // An existing grant view tab is reused and brought to the front instead of opening a
        // second one.
        if(index>-1){
            Component component = tabbedContainer.getModel().getTab(index).getComponent();
            if(component!=null && (component instanceof OntGrantViewTopComponent)){
                ontComponent = (OntGrantViewTopComponent)component;
            }
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        }else{
            ontComponent = new OntGrantViewTopComponent(neId);
            TabbConUtil.openTab(tabbedContainer, title, ontComponent);
        }
        final DefaultBizComponent component = getGrantGeneralConfigComponent(ontComponent, neType);
        if(component !=null){
            // A null table means the settings component is not built yet; the listener fills the
            // component given as the event source once it reports ready. The list is final so the
            // anonymous class can capture it.
            if(component.getTable(0) == null){
                component.getReadyListeners().add(new IReadyListener(){
                    public void actionReady(EventObject eventObject){
                        add(neType,(DefaultBizComponent)eventObject.getSource(), list);
                    }
                });
            }else{
                add(neType,component, list);
            }
        }
    }
    private Integer calcAutoMode(int neType,OnuAuthorizeDetailBean bean) {
        // Inference runs only when mode is -1 and takes the first non-empty credential. For the
        // first type group, a physical password gives 1, otherwise a physical id gives 0,
        // otherwise a logical id gives 2; e.g. an empty password with phyId "ABC" gives 0. Types
        // 99 and 103 check MAC (0) and then logical id (2).
        if (mode == -1) {
            if(neType==113||neType==220||neType==119
                    ||neType==244||neType==253||neType == 500
                    ||neType==503||neType==504||neType==505||neType==502
                    ||neType==501){
                if (bean.getPhyPassword() != null && !bean.getPhyPassword().equals("")) {
                    return 1;
                } else if (bean.getPhyId() != null && !bean.getPhyId().equals("")) {
                    return 0;
                } else if (bean.getLogicId() != null && !bean.getLogicId().equals("")) {
                    return 2;
                }
            }else{
                if(neType==99||neType==103){
                    if (bean.getMacAddr() != null && !bean.getMacAddr().equals("")) {
                        return 0;
                    } else if (bean.getLogicId() != null && !bean.getLogicId().equals("")) {
                        return 2;
                    }
                }
            }
        }
        // Also reached when no credential matched, which returns -1 in the inferred case.
        return mode;
    }
    private Object getValueForField(int neType,OnuAuthorizeDetailBean bean,int fieldElementIndex){
        // fieldElementIndex is the column's position in the target table's field list. For this
        // group, 0 is mode, 1 to 4 are the trimmed credentials, and 6, 7 and 8 are slot, PON and
        // ONU type as Long. Index 5 and anything above 8 fall through to null.
        if(neType==113||neType==220||neType==119
                ||neType==244||neType==253||neType == 500
                ||neType==502||neType==501||neType==503||neType==504
                ||neType==505){
            if(fieldElementIndex == 0){
                return calcAutoMode(neType,bean);
            }else if(fieldElementIndex == 1){
                return bean.getPhyId() == null ? null : bean.getPhyId().trim();
            }else if(fieldElementIndex == 2){
                return bean.getPhyPassword() == null ? null : bean.getPhyPassword().trim();
            }else if(fieldElementIndex == 3){
                return bean.getLogicId() == null ? null : bean.getLogicId().trim();
            }else if(fieldElementIndex == 4){
                return bean.getLogicPassword() == null ? null : bean.getLogicPassword().trim();
            }else if(fieldElementIndex == 6){
                return (long)bean.getSlotNo();
            }else if(fieldElementIndex == 7){
                return (long)bean.getPonNo();
            }else if(fieldElementIndex == 8){
                // An ONU type of 0 is written as 65535; any other type is widened to long
                // unchanged.
                return bean.getOnuType() == 0?65535L:(long)bean.getOnuType();
            }
        }else{
            // Types 99 and 103 use a shorter mapping in which column 1 is the MAC and column 2 the
            // logical id.
            if(neType==99||neType==103){
                if(fieldElementIndex == 0){
                    return calcAutoMode(neType,bean);
                }else if(fieldElementIndex == 1){
                    return bean.getMacAddr() == null ? null : bean.getMacAddr().trim();
                }else if(fieldElementIndex == 2){
                    return bean.getLogicId() == null ? null : bean.getLogicId().trim();
                }else if(fieldElementIndex == 6){
                    return (long)bean.getSlotNo();
                }else if(fieldElementIndex == 7){
                    return (long)bean.getPonNo();
                }else if(fieldElementIndex == 8){
                    return bean.getOnuType() == 0?65535L:(long)bean.getOnuType();
                }
            }
        }
        // Null tells add to use the field element's default value instead.
        return null;
    }
    /**
     * 填入GrantOntList表
     */
     private void add(int neType,DefaultBizComponent generalConfigComponent,List<OnuAuthorizeDetailBean> unGrantNodeDataBeans){
        PageElement pageElement = generalConfigComponent.getPageElement();
        PageDataBean pageDataBean = generalConfigComponent.getPageData();
        NodeDataBean mainNodeDataBean = pageDataBean.getTableData(0).getNodeData();
        // Each bean becomes one row node with one child per field element, in field order,
        // followed by one extra child holding the bean itself with data type 4.
        List<FieldElement> elements = pageElement.getTableElement(0).getFieldElements();
        if (unGrantNodeDataBeans != null && !unGrantNodeDataBeans.isEmpty()) {
            for (OnuAuthorizeDetailBean unGrantNodeDataBean : unGrantNodeDataBeans) {
                List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
                for (int i = 0; i < elements.size(); i++) {
                    FieldElement element = elements.get(i);
                    Object value = getValueForField(neType,unGrantNodeDataBean, i);
                    if(value == null){
                        value = element.getDefaultValue();
                    }
                    // The data style's enum ordinal is used as the node's type code.
                    int dataType = element.getDataStyle().ordinal();
                    columnNodes.add(new NodeDataBean(value, dataType));
                }
                columnNodes.add(new NodeDataBean(unGrantNodeDataBean, 4));
                NodeDataBean rowNode = new NodeDataBean();
                rowNode.setNodes(columnNodes);
                // Rows are appended to the existing table data, so earlier entries and duplicates
                // remain; the model is refreshed once after all rows are added.
                mainNodeDataBean.addNode(rowNode);
            }
            ((AbstractTableModel) (generalConfigComponent.getTable(0)
                    .getModel())).fireTableDataChanged();
            // The controller is updated only after the table model reports the change, and neither
            // step runs when the list is null or empty.
            generalConfigComponent.getController().updateData();
        }
    }
}

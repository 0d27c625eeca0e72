/*
 * Shows a read-only text field and a button for choosing several ports of one network element,
 * backed by a SelectPortDiaolg that the constructor builds with its OK and Cancel buttons hidden.
 * The constructor builds a filtered selection tree first, and that call also creates the node
 * filter the dialog then receives. The selection is kept in two forms: selectMap, keyed by a long,
 * and the selectPortBeans list. checkValidateByChild rebuilds selectPortBeans from another panel's
 * map and enforces a count of 1 to maxSize. setSelectPortBeans loads beans filtered by neId into
 * the id array and the map, and reset and setNeId clear all of this state.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.chooseex.IMapChoosePanel;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.select.INodeFilter;
import com.welmerex.component.select.SelectObjectUtil;
import com.welmerex.component.select.SelectPortDiaolg;
import com.welmerex.component.select.TreeHelper;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortNoBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import com.welmerex.interfaces.bean.cm.SelectPortBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jidesoft.swing.JideBoxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings({"all"})
public class ChooseMultiPortPanel<T extends DefaultMutableTreeNode> extends JPanel implements IMapChoosePanel {

    private JTextField portNameField;
    
    private JButton chooseButton;
    
    // Selected objects grouped by a long key; convertToMap puts every loaded port under key 0,
    // setSelectPortBeans replaces this map and reset clears it in place.
    private Map<Long, Vector<ObjectBean>> selectMap;   
    
    // Sorted keys built by convertToArray; null until setSelectPortBeans or reset assigns it, so
    // the dialog is created while it is still null.
    private long[] selectedIds;
    
    // Result list returned by getSelectPortBeans; checkValidateByChild clears and refills it,
    // while setSelectPortBeans only appends to it.
    private List<SelectPortBean> selectPortBeans;
    
    // Upper bound on the number of selected objects, checked in checkValidateByChild; it is
    // Integer.MAX_VALUE when the single-argument constructor is used.
    private int maxSize;
    
    // Boxed value; getNeId unboxes it, so a null here throws NullPointerException there.
    private Integer neId;
    
    private BusinessBean businessBean;

    protected SelectPortDiaolg dialog;
    
    protected JTable table;
    
    private INodeFilter nodeFilter;
    
    public ChooseMultiPortPanel(BusinessBean businessBean) {
        this(Integer.MAX_VALUE, businessBean);
    }

    public ChooseMultiPortPanel(int maxSelectSize, BusinessBean businessBean) {
        maxSize = maxSelectSize;
        // Lays out the field and the button left to right with a gap of 8; the field takes the
        // spare width ("flexible") and the button keeps its size ("fix").
        JideBoxLayout boxLayout = new JideBoxLayout(this, BoxLayout.X_AXIS, 8);
        this.setLayout(boxLayout);
        portNameField = JTextFieldFactory.createTextField();
        portNameField.setEditable(false);
        chooseButton = JButtonFactory.createButton(ResourceManager.getBundle(ChooseMultiPortPanel.class).getString("andSoOn"));
        chooseButton.setToolTipText(getDialogTitle());
        this.add(portNameField, "flexible");
        this.add(chooseButton, "fix");
        selectMap = new HashMap<Long, Vector<ObjectBean>>();
        selectPortBeans = new LinkedList<SelectPortBean>();
        this.neId = businessBean.getNeID();

        JTree sourceTree = null;
        // Must run before dialog.setNodeFilter below, because getSelectableTree is what assigns
        // nodeFilter; otherwise the dialog would receive null. selectedIds is still null at this
        // point.
        sourceTree = getSelectableTree(selectedIds, false, businessBean);
        
        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(businessBean.getNeID());
        dialog = new SelectPortDiaolg(nmFrame, getDialogTitle(), sourceTree, selectMap, 0, selectedIds,this);
        dialog.setNodeFilter(nodeFilter);
        // With OK and Cancel hidden, the dialog has no confirm step of its own, and the selection
        // is checked through checkValidateByChild instead.
        dialog.getOkButton().setVisible(false);
        dialog.getCancelButton().setVisible(false);
        dialog.init();
        
    }
    
    
    // Only PORT nodes are selectable.
    public List<NodeType> getSelectType() {
        return Arrays.asList(new NodeType[] { NodeType.PORT });
    }
        
    public JTree getSelectableTree(final long[] selectedNeIds, final boolean isNMIncluded,final BusinessBean business) {
        // Decides for each tree node whether it is shown, treating the low int of the node id as
        // an NE id. Example: with business NE 5, a NET node whose low int is 5 is kept and one
        // whose low int is 6 is dropped.
        nodeFilter = new INodeFilter() {
            public boolean filterNode(DefaultDualTreeNode node) {
                int id = MiscUtils.getLowIntFromLong(node.getId());
                // A logic field is kept only when it holds a node for the business NE.
                if (NodeType.LOGICFIELD == node.getNodeType()) {
                    return CoreUtils.hasNeNodeForNeId(id, business.getNeID());
                } else if (NodeType.NET == node.getNodeType()) {
                    if (id == business.getNeID()) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (!isNMIncluded && id == 0) {
                    return false;
                }
                // A board is kept only when its number equals the business board number; every
                // other node type falls through to true.
                if (NodeType.BOARD == node.getNodeType()) {
                    if (node.getNo() == business.getBoardNo()) {
                        return true;
                    } else {
                        return false;
                    }

                }
                return true;
            }
        };
       return TreeHelper.getSelectableTree(selectedNeIds, nodeFilter, false);
    }
    
    protected void onClosed() {
        // Ends any edit in progress in the table, if one was attached through setTable.
        if (table != null) {
            TableUtil.stopEdit(table);
        }
    }
    private void setTextField(){
        // Clears the displayed text; no chosen port names are written into the field.
        portNameField.setText(null);
        
    }
    
    // Validates another panel's selection and, on success, copies its ports into selectPortBeans.
    // Every ObjectBean counts toward num, but only PortObjectBeans become SelectPortBeans, and
    // these are grouped by board id.
    public boolean checkValidateByChild(IMapChoosePanel mapChoosePanel) {
    	int num = 0;
		Map<Integer, Vector<SelectPortBean>> portMap = new HashMap<Integer, Vector<SelectPortBean>>();
    	List<Integer> boardIds = new LinkedList<Integer>();
    	Map<Long, Vector<ObjectBean>> selectObjectMap = mapChoosePanel.getSelectedMap();
    	for (Map.Entry<Long, Vector<ObjectBean>> entry:selectObjectMap.entrySet()) {
			Vector<ObjectBean> nodes = entry.getValue();
			for(ObjectBean nodeBean : nodes){
				num++;
				if (nodeBean instanceof PortObjectBean) {
					PortObjectBean portObjectBean = (PortObjectBean) nodeBean;
					int boardId = portObjectBean.getBoardId();
					SelectPortBean portBean = new SelectPortBean();
					portBean.setNeId(portObjectBean.getNeId());
					int shelfNo = portObjectBean.getShelfNo();
					int boardNo = portObjectBean.getBoardNo();
					int portNo = portObjectBean.getObjectNo();
					// A port is identified by shelf, board and port number; its NE id is set
					// separately above.
					PortNoBean portNoBean = new PortNoBean(shelfNo, boardNo, portNo);
					portBean.setDevicePortBean(portNoBean);
					Vector<SelectPortBean> ports = portMap.get(boardId);
					if (ports == null){
						ports = new Vector<SelectPortBean>();
						boardIds.add(boardId);
					}
					ports.add(portBean);
					portMap.put(boardId, ports);
				}
			}
		}
    	// Nothing was selected: the choosePort message is shown and selectPortBeans stays
    	// unchanged.
    	if (num == 0) {
    		JideOptionPaneFactory.createMessageDialog(ResourceManager.getBundle(ChooseMultiPortPanel.class).getString("choosePort"), this);  //请选择一个端口
			return false;
		}
		// Example: with maxSize 4 and five selected objects, the maxSelect text, 4 and the portNum
		// text are shown, and the method returns false without touching selectPortBeans.
		if (num > maxSize) {
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getBundle(ChooseMultiPortPanel.class).getString("maxSelect") +maxSize + ResourceManager.getBundle(ChooseMultiPortPanel.class).getString("portNum") , this);  // 最多选择maxSize个端口
			return false;
		}
		// Reached only on success. Ports come out grouped by board in HashMap iteration order, not
		// in the order they were selected.
		selectPortBeans.clear();
		for (Map.Entry<Integer, Vector<SelectPortBean>> entry:portMap.entrySet()) {
			for(SelectPortBean port : entry.getValue()) {                                                                      
				selectPortBeans.add(port);
			}
		}
		return true;
	}
    
    @Override
    public void setEnabled(boolean enabled) {
        this.chooseButton.setEnabled(enabled);
    }
    
    public List<SelectPortBean> getSelectPortBeans() {
        return selectPortBeans;
    }

    public void setSelectPortBeans(List<SelectPortBean> selectPortBeans) {
    	// Keeps only beans whose NE id equals this panel's neId, so with neId null none pass. The
    	// survivors are appended to selectPortBeans without clearing it first, then selectedIds
    	// and selectMap are rebuilt from the survivors alone.
    	List<SelectPortBean> filterPortBeans = new CopyOnWriteArrayList<SelectPortBean>();
    	for (SelectPortBean port : selectPortBeans) {
    		if (neId != null && port.getNeId() == neId) {
    			filterPortBeans.add(port);
    		}
    	}
    	for (SelectPortBean portBean : filterPortBeans) {
    		this.selectPortBeans.add(portBean);
    	}
        this.selectedIds = convertToArray(filterPortBeans);
        // Assigns a new map object rather than filling the one that was passed to the dialog in
        // the constructor.
        selectMap = convertToMap(filterPortBeans);
        setTextField();
    }

    // Builds one key per bean from an NE part of 0 plus the frame, board and port numbers via
    // SelectObjectUtil.convertToLong, then sorts the keys ascending; an empty list gives an empty
    // array.
    private long[] convertToArray(List<SelectPortBean> selectPortList) {
        List<Long> list = new ArrayList<Long>();
        for (SelectPortBean bean : selectPortList) {
            long cfgNeId = 0;
            long frameNo = bean.getDevicePortBean().getFrameNo();
            long boardNo = bean.getDevicePortBean().getBoardNo();
            long portNo = bean.getDevicePortBean().getPortNo();
            long key = SelectObjectUtil.convertToLong(cfgNeId, frameNo, boardNo, portNo);
            list.add(key);
        }
        long[] array = ArrayUtils.lstLongToArray(list);
        Arrays.sort(array);
        return array;
    }

    // Wraps each bean as a PortObjectBean with NE id 0, so every port lands in a single vector
    // under key 0. Example: two beans give a map with one entry, key 0, holding two objects.
    private Map<Long, Vector<ObjectBean>> convertToMap(List<SelectPortBean> selectPortList) {
        Map<Long, Vector<ObjectBean>> objectMap = new HashMap<Long, Vector<ObjectBean>>();
        for (SelectPortBean bean : selectPortList) {
            long cfgNeId = 0;
            PortObjectBean portObjectBean = new PortObjectBean();
            portObjectBean.setShelfNo(bean.getDevicePortBean().getFrameNo());
            portObjectBean.setBoardNo(bean.getDevicePortBean().getBoardNo());
            portObjectBean.setObjectNo(bean.getDevicePortBean().getPortNo());
            portObjectBean.setNeId((int)cfgNeId);
            Vector<ObjectBean> ports = objectMap.get(cfgNeId);
            if (ports == null) {
                ports = new Vector<ObjectBean>();
                objectMap.put(cfgNeId, ports);
            }
            ports.add(portObjectBean);

        }
        return objectMap;
    }

    public String getPortName() {
        return portNameField.getText();
    }

    public JTextField getPortNameField() {
        return portNameField;
    }

    public JButton getChooseBtn() {
        return chooseButton;
    }

    public void reset() {
        // Clears the text, the map, the id array and the result list. The map is cleared in place,
        // so any holder of the same map object sees it empty.
        portNameField.setText(null);
        selectMap.clear();
        selectedIds = new long[] {};
        if (selectPortBeans != null) {
            selectPortBeans.clear();
        }
    }

    public String getDialogTitle() {
        return ResourceManager.getBundle(ChooseMultiPortPanel.class).getString("choosePort");
    }
    
    public Map<Long, Vector<ObjectBean>> getSelectedMap() {
        return selectMap;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        // Changing the NE drops the current selection through reset.
        this.neId = neId;
        reset();
    }

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }
}

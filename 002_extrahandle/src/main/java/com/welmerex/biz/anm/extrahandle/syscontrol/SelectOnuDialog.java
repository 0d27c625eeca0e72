/*
 * Provides a dialog cell for picking ONUs from a check-box tree of the NE's ONTs, pruned to the
 * business bean's board. The value travels as bytes: a 2-byte count followed by one byte per ONU
 * number. getData encodes the checked ONTs this way, and convertValueToObj decodes the bytes,
 * feeding both setObj, which re-checks the tree, and setData, which returns a display string.
 * doOkAction and setData both show the selection as comma-separated numbers, for example "3,17".
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class SelectOnuDialog extends DefaultDialogCellModel {

	/**
	 * Initialized before the constructor body runs, so the constructor can use it to list ONT
	 * types.
	 */
	protected ICmStaticDataProvider cmStaticDataProvider = Lookup
			.getDefault().lookup(ICmStaticDataProvider.class);
	
	private Logger logger = Logger.getLogger(SelectOnuDialog.class);
	
	public static final String SPLITER_SUBITEM = ",";
	private CheckBoxTree onuTree;
	private JPanel rtnPanel = null;

	/**
	 * Builds the tree over every known ONT type number, prunes it to the given board, hides the
	 * root and expands all nodes.
	 */
	public SelectOnuDialog(BusinessBean business) {
		List<OntTypeBean> allOntTypes = cmStaticDataProvider.getAllOntTypes();
        List<Integer> onuTypes = new ArrayList<Integer>();
        for (OntTypeBean onu : allOntTypes) {
            onuTypes.add(onu.getUniTypeNo());
        }
        this.onuTree = CmTreeHelper.buildObjectTreeByOnuType(business.getNeID(),NodeType.ONT,onuTypes);
        clearRedundanceNode(onuTree,business.getBoardNo());
        onuTree.setRootVisible(false);
		TreeUtil.expandAll(onuTree, true);
	}
	
	@Override
	public JPanel getPanel() {
		// The panel is created once and refilled on every call, so it reflects the tree's current
		// contents.
		if (null == rtnPanel) {
            rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        }
		String noObjStr = ResourceManager.getMessage(this.getClass(), "noSelectedObj");
		if (null == onuTree) {
			rtnPanel.removeAll();
			rtnPanel.add(new JLabel(noObjStr), BorderLayout.NORTH);
		} else {
			DefaultMutableTreeNode root2 = (DefaultMutableTreeNode)onuTree.getModel().getRoot();
			// A tree whose root has no children gets the "no selected object" label instead of the
			// tree.
			if(root2.getChildCount() == 0)
			{
				rtnPanel.removeAll();
				rtnPanel.add(new JLabel(noObjStr), BorderLayout.NORTH);
			}
			else {
				rtnPanel.removeAll();
				JScrollPane scrollPane = new JScrollPane(onuTree);
				rtnPanel.add(scrollPane, BorderLayout.CENTER);
			}
		}
		return rtnPanel;
	}

	public int getDialogWidth() {
		return 450;
	}

	public int getDialogHeight() {
		return 600;
	}

	public String getDialogTitle() {
		return ResourceManager.getMessage(this.getClass(), "selectOnuTitle");
	}
	
	/**
	 * Prunes board nodes that have no children or whose number differs from boardNo. They are
	 * gathered first and removed after the walk, so the tree isn't changed while the enumeration
	 * runs.
	 */
	private void clearRedundanceNode(CheckBoxTree tree,int boardNo) {
		List<DefaultDualTreeNode> clearNodes = new ArrayList<DefaultDualTreeNode>();
		DefaultDualTreeNode root =(DefaultDualTreeNode)tree.getModel().getRoot();
        Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
        ShelfNode shelfNode=null;
        while (en.hasMoreElements()) {
            DefaultDualTreeNode node = en.nextElement();
            if (node == null)
                continue;
			if (node instanceof BoardNode) {
                if(node.getChildCount()==0|| ((BoardNode) node).getNo()!=boardNo)
                clearNodes.add(node);
			}else if (node instanceof ShelfNode) {
                // Only the last shelf visited in breadth-first order is kept and checked below.
                shelfNode=(ShelfNode) node;
            }
        }
        for (DefaultDualTreeNode clearNode:clearNodes) {
            clearNode.removeFromParent();
        }
        // If that shelf has lost all its boards, the tree is reduced to a single root that carries
        // the "no selected object" message.
        if(shelfNode!=null &&shelfNode.getChildCount()==0){
            root.removeAllChildren();
            root.setUserObject(ResourceManager.getMessage(this.getClass(), "noSelectedObj"));
            tree.setRootVisible(true);
        }
	}

	@Override
	public Object getData() {
		byte[] results = null;
		List<Integer> selectedOnus = getSelectedOnus();
		try {
			// With ONUs 3 and 17 checked, the output is 00 02 03 11: the count 2 as a short, then
			// one byte per number.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(outputStream);
			
			if (null != selectedOnus) {
				dataStream.writeShort(selectedOnus.size());
				for (int onuNo : selectedOnus) {
					// Only the low 8 bits are written, and convertValueToObj reads them back
					// unsigned, so numbers 0–255 round-trip.
					dataStream.writeByte((byte)onuNo);
				}
			} else {
				// With nothing checked, the value is just the two-byte count 0.
				dataStream.writeShort(0);
			}
			
			results = outputStream.toByteArray();
			
			outputStream.close();
			dataStream.close();
		} catch (IOException e) {

		}
		return results;
	}

	public void setObj(Object value) {	
        setTreeSelected(convertValueToObj(value));
	}

	public Object setData(Object value) {
		// Anything other than a byte array shows as an empty string.
		if (null != value && value instanceof byte[]) {
			List<Integer> files = convertValueToObj(value);
			return getDisplayString(files);
		}
		return "";
	}

	@Override
	public Object doOkAction() {
		return getDisplayString(getSelectedOnus());
	}

	/**
	 * Returns an empty list for null, non-byte or empty input. If the bytes end before the count
	 * is reached, the read error is logged and the numbers read so far are returned. For example,
	 * 00 02 03 11 decodes to [3, 17].
	 */
	public List<Integer> convertValueToObj(Object value) {
		List<Integer> onuList = new ArrayList<Integer>();
		if (null == value || !(value instanceof byte[])) {
			return onuList;
		}
		byte[] bytes = (byte[])value;
		if (bytes.length == 0) {
			return onuList;
		}
		ByteArrayInputStream inputStream = null;
		DataInputStream dataStream = null;
		try {
			inputStream = new ByteArrayInputStream(bytes);
			dataStream = new DataInputStream(inputStream);
			
			// The count is read as a signed short.
			long subItemCnt = (long)dataStream.readShort();
			for(int i = 0; i < subItemCnt; i ++) {
				int onuNo = dataStream.readUnsignedByte();
				onuList.add(onuNo);
			}
		} catch (Exception ex) {
			logger.error(ex,ex);
		} finally {
			try {
				dataStream.close();
				inputStream.close();
			} catch (IOException ex) {
				logger.error(ex,ex);
			}
		}
		return onuList;
	}
	
	/**
	 * Clears both the tree selection and the check-box selection, then checks every ONT leaf whose
	 * number is in the list; numbers with no matching node are ignored.
	 */
	private void setTreeSelected(List<Integer> onuIds) {
        if(onuTree==null)
            return;
		onuTree.clearSelection();
		onuTree.getCheckBoxTreeSelectionModel().clearSelection();
		DefaultDualTreeNode root =(DefaultDualTreeNode)onuTree.getModel().getRoot();
        Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
        while (en.hasMoreElements()) {
            DefaultDualTreeNode n = en.nextElement();
			if (n.isLeaf()) {
				if ((Object) n instanceof OntNode) {
					for (Integer id : onuIds) {
                        if(((OntNode) (Object) n).getNo()==id){
							onuTree.getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(n.getPath()));
                        }
                    }
				}
			}
        }
	}
	
	/**
	 * Joins the numbers with commas, skips null entries and trims the trailing comma, so [3, 17]
	 * becomes "3,17".
	 */
	public String getDisplayString(List<Integer> onuList) {
		String result = "";
		if (null == onuList||0==onuList.size()) {
			return result;
		}
        for (Integer onuNo : onuList) {
            if (null == onuNo) {
                continue;
            }
            result += onuNo + SPLITER_SUBITEM;
        }
		if (result.length() > 1) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
	private List<Integer> getSelectedOnus() {
		// Returns null rather than an empty list when there is no tree or nothing is checked;
		// getData writes a zero count for that case.
		if (onuTree==null||onuTree.getCheckBoxTreeSelectionModel().isSelectionEmpty()) {
			return null;
		}
		TreePath[] paths = onuTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
		List<Integer> list = new ArrayList<Integer>();
		for (TreePath treePath : paths) {
			DefaultDualTreeNode node = (DefaultDualTreeNode) treePath.getLastPathComponent();
			// A checked inner node, such as a board, contributes every ONT leaf beneath it.
			if(!node.isLeaf()){
				Enumeration<DefaultDualTreeNode> en = node.breadthFirstEnumeration();
			    while (en.hasMoreElements()) {
			        DefaultDualTreeNode n = en.nextElement();
			        if(n.isLeaf()&& (Object) n instanceof OntNode){
			            list.add(((OntNode) (Object) n).getNo());
			        }
			    }
			}else{
				if ((Object) node instanceof OntNode) {
                    list.add(((OntNode) (Object) node).getNo());
                }
			}
		}
		return list;
	}

}

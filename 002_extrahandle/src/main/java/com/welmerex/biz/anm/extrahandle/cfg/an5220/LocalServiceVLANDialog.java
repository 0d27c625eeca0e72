/*
 * Lets the user pick the port or trunk for one row in a dialog, and converts between that choice
 * and a 14-byte value. The tree is built once, either when the panel is first requested or on the
 * first setData call. It holds one shelf containing one board and that board's ports, followed by
 * one TrunkNode per aggregation group. setData walks the tree to turn the stored bytes into
 * display text, and initData uses that text to select the matching node. getData encodes the
 * selected path back into bytes. The handle passes the group and GE-port lists in through the
 * constructor.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.CmObjectIcons;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class LocalServiceVLANDialog extends DefaultDialogCellModel{
	
	/**
	 * Messages come from the handle class's bundle, so both classes share one set of keys such as
	 * "shelf".
	 */
	private ResourceBundle resource = ResourceManager.getBundle(LocalServiceVLANExtraHandle.class);
	private JPanel rtnPanel = null;
	private CheckBoxTree tree = null;
	List<SelectItem> aggregationGroupItems = null;
	List<SelectItem> portItems = null;
	private int boardType;
	private int boardNo;
	/**
	 * Holds the last value given to initData, so that doCancelAction can restore that selection.
	 */
	private byte[] bytes;
	public LocalServiceVLANDialog(List<SelectItem> aggregationGroupItems,List<SelectItem> portItems,int boardType,int boardNo){
		this.aggregationGroupItems = aggregationGroupItems;
		this.portItems = portItems;
		this.boardType = boardType;
		this.boardNo = boardNo;
	}
	@Override
	public int getDialogWidth() {
		return 250;
	}

	@Override
	public int getDialogHeight() {
		return 400;
	}
	
	
	public void doCancelAction(){
		initData(bytes);
	}
	
	@Override
	public String getDialogTitle() {
		
		return ResourceManager.getMessage(this.getClass(), "localServiceVLANDialogTitle");
	}

	@Override
	public JPanel getPanel() {
		
		// The panel and its tree are created only once, so every later call returns the same
		// instance.
		if(rtnPanel != null){
			return rtnPanel;
		}
		
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
		
		initTree();
		
		rtnPanel.add(tree);
		
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		
		JScrollPane scrollPane = new JScrollPane(); 
		
		scrollPane.getViewport().setView(tree);
		
		panel.add(scrollPane,BorderLayout.CENTER);
		
		rtnPanel.add(panel,BorderLayout.CENTER);
		
	     return rtnPanel;
	}
	
	
	/**
	 * Shows each aggregation group with the port icon; its id is the group number, which setData
	 * and getData use as the trunk number.
	 */
	public class TrunkNode extends DefaultDualTreeNode {

		public TrunkNode(long id, Object userObject) {
			super(id, userObject);
			
		}
		
		public ImageIcon getIcon() {
			return CmObjectIcons.getIconByNodeType(NodeType.PORT);
		}
		
	}
	
	/**
	 * Only the first call builds the tree; later calls return at once, so setData and getPanel can
	 * both call it safely.
	 */
	private void initTree(){
		
		if(tree != null){
			return;
		}
		
		DefaultDualTreeNode root = new DefaultDualTreeNode(0, "Root");
		
		DefaultDualTreeNode frameNode  = new ShelfNode(1, resource.getString("shelf")+"1");
		
		frameNode.setIcon(null);
		
		DefaultDualTreeNode boardNode  = null;
		
		DefaultDualTreeNode portNode = null;
		
		PortNode gePort1 = null;
		PortNode gePort2 = null;
		PortNode gePort3 = null;
		PortNode gePort4 = null;
		// The two board types differ only in labels and port ids. On type 8100, GE1 to GE4 have
		// ids 3 to 6 and PON has id 1. On type 8108, GE1 and GE2 have ids 3 and 4, while XE1 and
		// XE2 have ids 1 and 2.
		if(8100 == boardType){
			boardNode = new BoardNode(boardNo, "MCXA[" + boardNo + "]");
			portNode = new PortNode(1,"PON");
			gePort1 = new PortNode(3,"GE1");
			gePort2 = new PortNode(4,"GE2");
			gePort3 = new PortNode(5,"GE3");
			gePort4 = new PortNode(6,"GE4");
			boardNode.add(portNode);
		}else if(8108 == boardType){
			boardNode = new BoardNode(boardNo, "MCXB[" + boardNo + "]");
			gePort1 = new PortNode(1,"XE1");
			gePort2 = new PortNode(2,"XE2");
			gePort3 = new PortNode(3,"GE1");
			gePort4 = new PortNode(4,"GE2");
		}
		for(PortNode gePort : new PortNode[]{gePort1, gePort2, gePort3, gePort4}){
			// A GE port that the handle leaves out, a trunk's master port, is not offered.
			if(isOffered(gePort)){
				boardNode.add(gePort);
			}
		}
		frameNode.add(boardNode);
		for(SelectItem item:aggregationGroupItems){
			// A group whose name is null gets id 0; any other name must parse as an integer.
			frameNode.add(new TrunkNode(item.getName() == null ? 0 : Integer.valueOf(item.getName()), item.getValue()));
		}
		
		root.add(frameNode);
		
		JTree t = new JTree(root);
		
		tree = new CheckBoxTree(t.getModel());
		
		// Check boxes are disabled and the selection model allows a single path, so the tree
		// behaves as a plain one-choice list.
		tree.setAllCheckBoxEnabled(false);
		
		// Every node is expanded before the selection model is set; initData's getNextMatch
		// searches by row, so nodes must be visible to be found.
		explanTreeAll();
		
		DualTreeUtils.initialTree(tree);
		
		DefaultTreeSelectionModel model = new DefaultTreeSelectionModel();
		
		model.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		
		tree.setSelectionModel(model);
		
	}
	
	/**
	 * A GE port is offered where the handle's GE ports hold its number; any other port is.
	 */
	private boolean isOffered(PortNode port){
		// Only GE ports are filtered. For example, on board 8108 XE1 is always offered, and GE1
		// (id 3) is offered only if some item's value is 3.
		if(!port.toString().startsWith("GE")){
			return true;
		}
		for(SelectItem item:portItems){
			if(((Number)item.getValue()).longValue() == port.getId()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据byte值生成显示字符串
	 * 
	 * @param value
	 * @return
	 */
	@Override
	public Object setData(Object value) {
		
		// Value layout, as a sequence of shorts: type (0 for port, 1 for trunk), 4 padding bytes,
		// board type, shelf number, slot or trunk number, and port number. That makes 14 bytes in
		// total.
		initTree();
		
		if (!(value instanceof byte[])) {
			
			return "";
			
		}
		
		String retValue = "";
		
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[]) value));
		
		try {
			
			byte[] newValue = (byte[]) value;		
			// Byte 7 is the low byte of the board-type short, which getData writes as 1. This line
			// changes the caller's own array.
			newValue[7] = (byte)1 ;	
			
			int portType = inStream.readShort();
			
			inStream.skip(4);
			
			inStream.readShort();
			int frameNO = inStream.readShort();
			int slotTrunk = inStream.readShort();
			int portNO = inStream.readShort();
			
			DefaultDualTreeNode root = (DefaultDualTreeNode)tree.getModel().getRoot();
			// Breadth-first order visits the shelf, then boards and trunks, then ports, so the
			// text follows the path. For example, type 0, shelf 1, slot 5 and port 3 on board 8100
			// become the shelf text plus "1:MCXA[5]:GE1".
			Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
			while(en.hasMoreElements()) {
				DefaultDualTreeNode node = en.nextElement();
				if(node instanceof ShelfNode && node.getId() == frameNO){
					retValue = retValue + node.toString() + ":";
				}else if(portType == 1){
					if(node instanceof TrunkNode && node.getId() == slotTrunk){
						retValue = retValue + node.toString();
					}
				}else if(portType == 0){
					if(node instanceof BoardNode && node.getId() == slotTrunk){
						retValue = retValue + node.toString() + ":";
					}
				}
				// Port ids are matched without checking the board. For a trunk, the port short is
				// 0, so no port is added.
				if(node instanceof PortNode && portNO != 0){
					if(node.getId() == portNO){
						retValue = retValue + node.toString();
					}
				}
			}

			// An IOException is only logged, so the text built up to that point is still returned.
			inStream.close();
			
		} catch (IOException ex) {
			LogUtil.error(ex);
		}
		
		return retValue;
	}
	@Override
	public Object getData() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData =null;
		List<DefaultDualTreeNode> nodeList =  new ArrayList<DefaultDualTreeNode>();
		// The path is gathered from the selection up to the root. An empty selection, or a path of
		// two nodes or fewer (the root or the shelf), yields 14 zero bytes, the same empty value
		// that the handle writes before sending.
		DefaultDualTreeNode node = (DefaultDualTreeNode) tree.getLastSelectedPathComponent();
		nodeList.add(node);
		if(node == null){
			return new byte[14];
		}
		while(node.getParent() != null){
			node = (DefaultDualTreeNode)node.getParent();
			nodeList.add(node);
		}
		if(nodeList.size() <= 2){
			return new byte[14];
		}
		try{
			if(nodeList.size() > 0){
				// With the root dropped and the list reversed, index 0 is the shelf, index 1 is
				// the board or trunk, and index 2 is the port.
				nodeList.remove(nodeList.size()-1);
				Collections.reverse(nodeList);
 			}
			boolean isPortSelected = nodeList.size() == 3 && nodeList.get(2) instanceof PortNode;
			boolean isTrunkSelected = nodeList.size() == 2 && nodeList.get(1) instanceof TrunkNode;
			if(isTrunkSelected){
			    stream.writeShort(1);//Trunk类型
			}else if(isPortSelected){
				stream.writeShort(0);//Port类型
			}else{
				// A selected board matches neither case, so null is returned here rather than the
				// zero array.
				return rawData;
			}
			stream.write(new byte[4]);
			stream.writeShort(1);//单板类型是1
			stream.writeShort((int)nodeList.get(0).getId());//框号
			// A trunk's id is its group number, and a board's id is the board number given to the
			// constructor.
			stream.writeShort((int)nodeList.get(1).getId());//Trunk no / Slot no
			if(isPortSelected){
				stream.writeShort((int)nodeList.get(2).getId());//Port NO
			}else{
				stream.writeShort(0);
			}
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException e) {
			LogUtil.error(e);
		}
		return rawData;
	}
	
	
	/**
	 * The value's text is split on ":" and the last part, such as "GE1" or a trunk number, is used
	 * to find the first row whose text starts with it. An empty result clears the selection
	 * instead.
	 */
	void initData(byte[] b){
		this.bytes = b;
		String showValue = setData(b).toString();
		if (showValue == null || showValue.length() == 0) {
			tree.setSelectionPath(null);
			return;
		}
		TreePath path = tree.getNextMatch(showValue.split(":")[showValue.split(":").length-1], 0, Position.Bias.Forward);
		tree.setSelectionPath(null);
		tree.addSelectionPath(path);
	}
	
	/**
	 * 展开所有
	 */
	private void explanTreeAll() {
		
		DefaultDualTreeNode root = (DefaultDualTreeNode)tree.getModel().getRoot();
		Enumeration<DefaultDualTreeNode> en = root.breadthFirstEnumeration();
		while ( en.hasMoreElements() ) {
			DefaultDualTreeNode node = en.nextElement();
			tree.expandNode(node);
		}
		
	}
	
	@Override
	public boolean validate() {
		DefaultDualTreeNode selected = (DefaultDualTreeNode)tree.getLastSelectedPathComponent();
		// Only ports and trunks are accepted. Having no selection passes, and getData then returns
		// the zero value.
		if(selected instanceof BoardNode || selected instanceof ShelfNode){
			 JOptionPane.showMessageDialog(rtnPanel, ResourceManager.getMessage(this.getClass(), "OnlyPortandTrunk"), null, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}

/*
 * Provides a compact port picker made of a read-only text field and a "..." button. The button
 * opens a SelectPortDiaolg over either the tree of the single network element set by setNeId or a
 * selectable tree seeded with the current ids. On confirmation the dialog's map becomes the
 * panel's selection, and the ids are derived from it. checkValidateByChild validates a chooser's
 * selection against maxSize and sizeFix and refills selectPortBeans, which the text field
 * displays. selectMap, selectedIds and selectPortBeans are the shared selection state:
 * setSelectPortBeans fills all three from a port list, and reset clears them (setNeId calls
 * reset).
 */
package com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.chooseex.IMapChoosePanel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.select.INodeFilter;
import com.welmerex.component.select.SelectObjectUtil;
import com.welmerex.component.select.SelectPortDiaolg;
import com.welmerex.component.select.TreeHelper;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.PortObjectBean;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

/**
 * 选择端口的编辑器
 */
public class MapChoosePortPanel<T extends DefaultMutableTreeNode> extends JPanel implements IMapChoosePanel {

	/**
	 * Supplies the dialog title and the validation messages used in checkValidateByChild.
	 */
	private ResourceBundle bundle = NbBundle.getBundle(MapChoosePortPanel.class);

	/**
	 * 要显示的端口名称
	 */
	private JTextField portNameField;
	
	/**
	 * 选择的按钮
	 */
	private JButton chooseButton;

	/**
	 * 保存已经选中的对象
	 */
	private Map<Long, Vector<ObjectBean>> selectMap;

	/**
	 * 保存已经选中的ids
	 */
	private long[] selectedIds;
	
	/**
	 * Ports whose names the text field shows; filled by checkValidateByChild or
	 * setSelectPortBeans.
	 */
	private List<PortObjectBean> selectPortBeans;

	/**
	 * 可选择的最大个数
	 */
	private int maxSize;
	
	/**
	 * When true, checkValidateByChild requires exactly maxSize ports rather than at most maxSize.
	 */
	private boolean sizeFix = false;

	/**
	 * When non-null, the dialog tree is limited to this element and setSelectPortBeans drops ports
	 * from other elements.
	 */
	private Integer neId;

	/**
	 * Optional table whose cell editing is stopped after a selection is confirmed.
	 */
	protected JTable table;

	public MapChoosePortPanel() {
		// max最大选择
		this(Integer.MAX_VALUE, false, null);
	}

	public MapChoosePortPanel(int maxSelectSize) {
		this(maxSelectSize, false, null);
	}

	public MapChoosePortPanel(int maxSelectSize, INodeFilter nodeFilter) {
		this(maxSelectSize, false, nodeFilter);
	}

	/**
	 * Lays out the field and button on the X axis with a gap of 8; the field takes the flexible
	 * space and the button keeps a fixed width.
	 */
	public MapChoosePortPanel(final int maxSelectSize, boolean sizeFix, final INodeFilter nodeFilter) {
		maxSize = maxSelectSize;
		this.sizeFix = sizeFix;

		JideBoxLayout boxLayout = new JideBoxLayout(this, JideBoxLayout.X_AXIS, 8);
		setLayout(boxLayout);
		portNameField = JTextFieldFactory.createTextField();
		portNameField.setEditable(false);
		chooseButton = JButtonFactory.createButton("...");
		chooseButton.setToolTipText(getDialogTitle());

		this.add(portNameField, JideBoxLayout.FLEXIBLE);
		this.add(chooseButton, JideBoxLayout.FIX);

		selectMap = new HashMap<Long, Vector<ObjectBean>>(); // 保存已经选择
		selectPortBeans = new LinkedList<PortObjectBean>();
		// 选择按钮的监听
		chooseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Holds one element when neId is set and is empty otherwise; it is only read in
				// the neId branch below.
				int[] neIdArr = neId != null ? new int[] { neId } : new int[] {};
				JTree sourceTree = null;
				if (neId != null) {
					sourceTree = TreeHelper.getNeTreeByIds(neIdArr, nodeFilter);
				} else {
					// selectedIds is still null until a selection is confirmed or
					// setSelectPortBeans or reset runs.
					sourceTree = TreeHelper.getSelectableTree(selectedIds, nodeFilter, true);
				}
				SelectPortDiaolg dialog = new SelectPortDiaolg(
						WindowUtil.getCurrentComponent(),
						getDialogTitle(), sourceTree,
						selectMap, SwingConstants.CENTER,selectedIds,MapChoosePortPanel.this, true);
				//设置过滤器，如果有的话
				dialog.setNodeFilter(nodeFilter);
				dialog.init(getDialogTitle());
				boolean selected = dialog.showDialog();
				// Only a confirmed dialog changes state: the map is taken first because the ids
				// are derived from it, and the field is refreshed before the table edit stops.
				if (selected) {
					selectMap = dialog.getSelectedMap();
					selectedIds = SelectObjectUtil.getSelectIds(selectMap);
					setTextField();
					onClosed();
				}
			}
		});
	}
	
	/**
	 * Limits the selectable node type to ports only.
	 */
	public List<NodeType> getSelectType(){
		return Arrays.asList(NodeType.PORT);
	}
	
	/**
	 * 当弹出框选择了后，关闭状态
	 */
	protected void onClosed() {
		if(table != null){
			TableUtil.stopEdit(table);
		}
	}

	/**
	 * 将编号展示到文本框中
	 */
	private void setTextField() {
		portNameField.setText(null);
		portNameField.setText(ConfigTreeUtil.getPortsName(selectPortBeans));
	}

	/**
	 * Counts every bean in the chooser's map, including any that are not ports. For each port it
	 * copies the element, shelf, board and port numbers into a new bean, grouped by board id.
	 * Example: with maxSize 2 and sizeFix true, three ports trigger the "maxChoose" message and
	 * one port triggers "fixChoose". With the no-argument constructor, maxSize is
	 * Integer.MAX_VALUE, so only the empty check can fail.
	 */
	public boolean checkValidateByChild(IMapChoosePanel dialog) {
		int num = 0;
		Map<Integer, Vector<PortObjectBean>> portMap = new HashMap<Integer, Vector<PortObjectBean>>();
		List<Integer> boardIds = new LinkedList<Integer>();
		Map<Long, Vector<ObjectBean>> selectObjectMap = dialog.getSelectedMap();
		for (Map.Entry<Long, Vector<ObjectBean>> entry : selectObjectMap.entrySet()) {
			Vector<ObjectBean> nodes = entry.getValue();
			for (ObjectBean nodeBean : nodes) {
				num = num + 1;
				if(nodeBean instanceof PortObjectBean){
					PortObjectBean portObjectBean = (PortObjectBean)nodeBean;
					
					int boardId = portObjectBean.getBoardId();
					
					//复制网元、机框、槽位和端口号到新的端口对象，按单盘分组
					PortObjectBean portBean = new PortObjectBean();
					portBean.setNeId(portObjectBean.getNeId());
					int shelfNo = portObjectBean.getShelfNo();
					int boardNo = portObjectBean.getBoardNo();
					int portNo = portObjectBean.getObjectNo();
					portBean.setShelfNo(shelfNo);
					portBean.setBoardNo(boardNo);
					portBean.setObjectNo(portNo);
					
					Vector<PortObjectBean> ports = portMap.get(boardId);
					if(ports == null){
						ports = new Vector<PortObjectBean>();
						boardIds.add(boardId);
					}
					ports.add(portBean);
					portMap.put(boardId, ports);
				}
			}
		}
		
		// Each failure shows its message and returns false before selectPortBeans is touched, so
		// the previous selection survives a rejected choice.
		if(num <= 0){
			JideOptionPaneFactory.createMessageDialog(bundle.getString("pleasechoosePort"), this);
			return false;
		}else if(num > maxSize){
			JideOptionPaneFactory.createMessageDialog(bundle.getString("maxChoose")
					+ maxSize + bundle.getString("choosePort"), this);
			return false;
		}else if (sizeFix && num!=maxSize){
			JideOptionPaneFactory.createMessageDialog(bundle.getString("fixChoose")
					+ maxSize + bundle.getString("choosePort"), this);
			return false;
		}
		// Port order follows the HashMap's board grouping, so the order of the groups is not
		// fixed.
		selectPortBeans.clear();
		for(Map.Entry<Integer, Vector<PortObjectBean>> entry : portMap.entrySet()){
			for(PortObjectBean port: entry.getValue()){
				selectPortBeans.add(port);
			}
		}
		
		return true;
	}

	/**
	 * Only the button is toggled, and super is not called, so the field stays read-only and the
	 * panel's own enabled flag is unchanged.
	 */
	@Override
	public void setEnabled(boolean bool) {
		chooseButton.setEnabled(bool);
	}
	
	/**
	 * Returns a new list, so callers cannot change the internal selection; null or empty state
	 * yields an empty list.
	 */
	public List<PortObjectBean> getSelectPortBeans() {
		List<PortObjectBean> result = new LinkedList<PortObjectBean>();
		if(ArrayUtils.isNullOrEmpty(selectPortBeans)) return result;
		for(PortObjectBean port : selectPortBeans){
			result.add(port);
		}
		return result;
	}

	/**
	 * Appends the filtered ports to selectPortBeans without clearing it, while selectedIds and
	 * selectMap are rebuilt from the filtered list alone.
	 */
	public void setSelectPortBeans(List<PortObjectBean> selectPortBean) {
		List<PortObjectBean> filterPortBeans = new CopyOnWriteArrayList<PortObjectBean>();
		for(PortObjectBean port : selectPortBean){
			if(neId != null && port.getNeId() == neId || 
					neId == null){
				filterPortBeans.add(port);
			}
		}
		for(PortObjectBean portBean : filterPortBeans){
			selectPortBeans.add(portBean);
		}
		
		selectedIds = convertToArray(filterPortBeans);
		selectMap = convertToMap(filterPortBeans);
		setTextField();
	}
	
	/**
	 * Packs the element, shelf, board and port numbers of each port into one long key via
	 * SelectObjectUtil and returns the keys sorted ascending.
	 */
	private long[] convertToArray(List<PortObjectBean> selectPortList){
		ArrayList<Long> list = new ArrayList<Long>();
		for (PortObjectBean bean : selectPortList) {
			long cfgNeId = bean.getNeId();
			long frameNo = bean.getShelfNo();
			long boardNo = bean.getBoardNo();
			long portNo = bean.getObjectNo();
			long key = SelectObjectUtil.convertToLong(cfgNeId, frameNo,
					boardNo, portNo);
			list.add(key);
		}
		long[] array = ArrayUtils.lstLongToArray(list);
		Arrays.sort(array);
		return array;
	}
	
	/**
	 * 将集合形式转化为Map形式
	 * 
	 * @param selectPortList 选中的端口
	 * @return 以网元ID为键的端口对象
	 */
	private Map<Long, Vector<ObjectBean>> convertToMap(
			List<PortObjectBean> selectPortList) {
		// Each bean is copied with only its element, shelf, board and port numbers, cast back from
		// long to int.
		Map<Long, Vector<ObjectBean>> objectMap = new HashMap<Long, Vector<ObjectBean>>();
		for (PortObjectBean bean : selectPortList) {
			long cfgNeId = bean.getNeId();
			long frameNo = bean.getShelfNo();
			long boardNo = bean.getBoardNo();
			long portNo = bean.getObjectNo();
			
			PortObjectBean portObjectBean = new PortObjectBean();
			portObjectBean.setShelfNo((int)frameNo);
			portObjectBean.setBoardNo((int)boardNo);
			portObjectBean.setObjectNo((int)portNo);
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

	/**
	 * 重置
	 */
	public void reset() {
		portNameField.setText(null);
		selectMap.clear();
		// Uses an empty array rather than null, so the dialog receives an empty id set after a
		// reset.
		selectedIds = new long[0];
		if(selectPortBeans != null){
			selectPortBeans.clear();
		}
	}

	public String getDialogTitle() {
		return bundle.getString("choosePortTitle");
	}

	

	@Override
	public Map<Long, Vector<ObjectBean>> getSelectedMap() {
		return selectMap;
	}

	public int getNeId() {
		return neId;
	}

	public void setNeId(int neId) {
		this.neId = neId;
		// Discards any selection made under the previous element.
		reset();
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public void setMaxSize(int maxSize) {
		// Applies only to later calls of checkValidateByChild.
		this.maxSize = maxSize;
	}
}

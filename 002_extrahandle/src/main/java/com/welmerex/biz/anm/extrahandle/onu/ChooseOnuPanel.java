/*
 * Abstract panel with a read-only field and a "..." button for choosing objects from a tree that
 * each subclass supplies through getSelectableTree. The constructor builds that tree and passes it
 * to a SelectPortDiaolg along with the shared selectNodeMap. It then hides the dialog's OK and
 * Cancel buttons and shows the dialog at once, and the button shows it again on click. reset and
 * setNeId clear the selection state.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.chooseex.IMapChoosePanel;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.select.INodeFilter;
import com.welmerex.component.select.SelectPortDiaolg;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.SelectPortBean;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings({ "all" })
public abstract class ChooseOnuPanel<T extends DefaultMutableTreeNode> extends JPanel implements IMapChoosePanel {

	private JTextField portNameField;

	private JButton chooseButton;

	private Map<Long, Vector<ObjectBean>> selectMap;

	// Null until reset assigns an empty array, so the dialog is created while it is still null.
	public long[] selectedIds;

	private List<SelectPortBean> selectPortBeans;

	private int maxSize;

	public int neId;

	protected JTable table;

	public SelectPortDiaolg dialog;

	private INodeFilter nodeFilter;

	public boolean showPath = false;

	// Handed to the dialog in the constructor; setSelectNodeMap later swaps only this field and
	// does not pass the new map to the dialog.
	public Map<Long, DefaultDualTreeNode> selectNodeMap = new ConcurrentHashMap<Long, DefaultDualTreeNode>();
	
	private JTree sourceTree;
	
	private BusinessBean businessBean;

	public ChooseOnuPanel() {
		this(Integer.MAX_VALUE);
	}

	public ChooseOnuPanel(int maxSelectSize) {
		maxSize = maxSelectSize;
		JideBoxLayout boxLayout = new JideBoxLayout(this,BoxLayout.X_AXIS, 8);
		this.setLayout(boxLayout);
		portNameField = JTextFieldFactory.createTextField();
		portNameField.setEditable(false);
		chooseButton = JButtonFactory.createButton("...");
		chooseButton.setToolTipText(getDialogTitle());
		chooseButton.addActionListener(new ActionListener() {
			// Reopens the same dialog instance rather than building a new one.
			public void actionPerformed(ActionEvent e) {
				if (dialog != null) {
					dialog.showDialog();
				}
			}
		});
		this.add(portNameField, "flexible");
		this.add(chooseButton, "fix");
		selectMap = new HashMap<Long, Vector<ObjectBean>>();
		selectPortBeans = new LinkedList<SelectPortBean>();
		
		// Runs inside this constructor, before a subclass's field initialisers and constructor
		// body have run, so overrides must not rely on the subclass's own instance fields.
		sourceTree = this.getSelectableTree();
		
		dialog = new SelectPortDiaolg(WindowUtil.getCurrentComponent(), getDialogTitle(), sourceTree, selectMap,0, selectedIds, this,true);
		dialog.setNodeFilter(nodeFilter);
        dialog.setSelectNodeMap(selectNodeMap);
        dialog.setNeedRead(false);
		// init runs before the buttons are hidden and before showDialog, which opens the dialog
		// while the panel is still being constructed.
		dialog.init(getDialogTitle());
		dialog.getOkButton().setVisible(false);
		dialog.getCancelButton().setVisible(false);
	    dialog.showDialog();
		
	}

	// Called from the constructor; see the note there about subclass state.
	public abstract JTree getSelectableTree();

	protected void onClosed() {
		if (table != null) {
			TableUtil.stopEdit(table);
		}
	}
	
	public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }
    
    public boolean checkValidateByChild(IMapChoosePanel mapChoosePanel) {
		// Accepts any selection; nothing is checked against maxSize here.
		return true;
	}
	

	public void reset() {
		// Clears the field, the selection map, the id array and the port list; selectNodeMap is
		// left as it is.
		portNameField.setText(null);
		selectMap.clear();
		selectedIds = new long[] {};
		if (selectPortBeans != null) {
			selectPortBeans.clear();
		}
	}

	public String getDialogTitle() {
		return ResourceManager.getBundle(ChooseOnuPanel.class).getString("chooseObject");
	}

	public Map<Long, Vector<ObjectBean>> getSelectedMap() {
		return selectMap;
	}

	public int getNeId() {
		return neId;
	}

	public void setNeId(int neId) {
		// Changing the NE clears the current selection.
		this.neId = neId;
		reset();
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public boolean isShowPath() {
		return showPath;
	}

	public void setShowPath(boolean showPath) {
		this.showPath = showPath;
	}

	public Map<Long, DefaultDualTreeNode> getSelectNodeMap() {
		return selectNodeMap;
	}

	public void setSelectNodeMap(Map<Long, DefaultDualTreeNode> selectNodeMap) {
		this.selectNodeMap = selectNodeMap;
	}

}

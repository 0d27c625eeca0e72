/*
 * Builds the screen that reads the reverse switch status, reusing the AlarmReverseAction framework
 * with a read-only status model and a single read-status toolbar button. The table panel is built
 * on an AlarmReverseStatusModel, and the status column shows mode 0 and 1 through named select
 * items. A tree listener turns the read button off while a shelf node is selected. The listener
 * uses readStatusBtn, which is assigned only in getToolBarButtons, so that method must run before
 * the first tree selection event.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 逆向db二次开关状态
 *
 */
public class AlarmReverseStatusAction extends AlarmReverseAction {

    private static final long serialVersionUID = 1L;

    private static final ResourceBundle BUNDLE = ResourceManager
	    .getBundle(AlarmReverseStatusAction.class);

    private JButton readStatusBtn;

    public AlarmReverseStatusAction() {
	super();

	operationName = BUNDLE.getString("title.alarmReverseStatus");
	// Command code sent for this operation in place of the one set by the parent.
	cmdCode = 1228;
    }
    /**
     *       
     * 功能描述: 重载框架方法，增加了树节点选择的监听器，选中机架节点时禁用读状态按钮
     * 
     * @return JComponent
     */
    @Override
    protected JComponent createTreePanel() {
	// The parent builds the panel first, and the listener is added to the tree afterwards.
	final JComponent createTreePanel = super.createTreePanel();
	tree.getSelectionModel().addTreeSelectionListener(
		new TreeSelectionListener() {

		    public void valueChanged(TreeSelectionEvent e) {
			// A cleared selection leaves the button state unchanged.
			if (tree.getSelectionPath() == null) {
			    return;
			}
			Object selectNode = tree.getSelectionPath()
				.getLastPathComponent();
			if (selectNode instanceof ShelfNode) {
			    readStatusBtn.setEnabled(false);
			} else {
			    readStatusBtn.setEnabled(true);
			}
		    }
		});

	return createTreePanel;
    }

    /**
     *       
     * 功能描述: 使用状态表格模型创建表格面板
     * 
     * @return JComponent
     */
    @Override
    protected JComponent createTablePanel() {
        // The model is replaced before the parent builds the table, so the table is created on the
        // read-only status model.
        setProfileModel(new AlarmReverseStatusModel(new ArrayList<>()));
        return super.createTablePanel();
    }
    
    /** {@inheritDoc} */
    @Override
    protected void initTableCols() {
	super.initTableCols();
	List<SelectItem> statusItems = new ArrayList<SelectItem>();
	// Value 0 and value 1 match the integer that the model returns for the mode column.
	statusItems.add(new SelectItem(BUNDLE
		.getString("item.reverseMode.ntReverse"), 0));
	statusItems.add(new SelectItem(BUNDLE
		.getString("item.reverseMode.reverse"), 1));
	
	table.getColumnModel().getColumn(AlarmReverseModel.STATUS_COL).setCellRenderer(
		new SelectCellRenderer(new SelectCellModel(
				statusItems)));
    }

    @Override
    protected JButton[] getToolBarButtons() {
	// The parent's buttons are not used; the returned array holds only the read-status button.
	super.getToolBarButtons();

	ImageIcon readDeviceIcon = IconFactory
		.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png");
        readStatusBtn = JButtonFactory
                .createToolButton(
                        readDeviceIcon,
                        ResourceManager.getMessage(AlarmReverseAction.class,"btn.readStatus"));
	readStatusBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Each click of the read button sends the command through the parent's sendAction.
		sendAction(true, false, true);
	    }
	});

	return new JButton[] { readStatusBtn };
    }
}

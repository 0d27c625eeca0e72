/*
 * Shows a modal dialog in which the user picks either saving or clearing the device configuration,
 * then sends that choice to the network element as a write of config 17003. accept decides whether
 * the action applies to the selection, and actionPerformed builds a SaveConfigDialog from the
 * button panel and content panel. The OK action copies the combo choice into selectIndex and
 * typeName on the event thread. A SwingWorker then builds the request, whose table fields all
 * carry selectIndex, and calls writeDeviceConfiguration. Its done() writes the outcome into the
 * shared result area, stops the progress display and re-enables OK.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;

/**
 * <p>
 * 
 * Title:该类产生保存设备配置表的对话窗
 * </p>
 */
public class SnmSaveConfigAction extends AbstractNmAction{

	protected final ResourceBundle bundle = ResourceManager.getBundle(SnmSaveConfigAction.class);
	private IDataModel dataModel;

	/**
	 * Resolved once when the class loads and shared by all instances; only isMainBoard reads it.
	 */
	private static ICmStaticDataProvider	cmStaticDataProvider						= Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	private String			typeName;
	/**
	 * One-based choice: 1 for the first combo item (save), 2 for the second (clear); written into
	 * every field of the request.
	 */
	private int			selectIndex;
	/**
	 * Replaced on each actionPerformed; the cancel action disposes whichever dialog is current.
	 */
	private SaveConfigDialog dialog;
	private JComboBox configTypeComboBox;
	/**
	 * Created once per action and placed into each new dialog, so the combo listener, the worker's
	 * done() and every dialog share this one text area.
	 */
	private JTextArea cmdResultTA = new JTextArea();
	/**
	 * Buttons are created lazily and then reused, so a later dialog gets the same button objects.
	 */
	private JButton okButton;
	private JButton cancleButton;
	/**
	 * A new instance is made on each run in the background thread, filled by
	 * writeDeviceConfiguration and read in done().
	 */
	private ConfigErrorMessage configErrorMessage;

	/**
	 * Non-null only between startProcesshandle and stopProcesshandle.
	 */
	protected ProgressHandle processHandle;
	private JComponent processComponent;
	/**
	 * Config id placed in the BusinessBean; it selects the page element that
	 * createWritePageDataBean reads and the write targets.
	 */
	private final int saveCfgConfigId = 17003;
	
	public SnmSaveConfigAction(){
		putValue(javax.swing.Action.NAME, bundle.getString("SnmSaveConfigAction"));
		dataModel = Lookup.getDefault().lookup(IDataModel.class);
	}
	
	@Override
	public Boolean accept(AbstractBean selected) {
		if (null != selected && selected instanceof BoardBean) {
			BoardBean board = (BoardBean) selected;
			if (this.getNe().getNeRealType() == 6
					&& isMainBoard(board.getBoardType())) {
				// 820系列以及OEM系列直接返回null
				if (NeObjectUtil.isSnmR820Series(this.getNe().getNeType())
						|| NeObjectUtil.isSnmOemSeries(this.getNe().getNeType())) {
					return null;
				}
				return CurrentUser.isHasPermission(this.getOperationId());
			}
		} else if(null != selected && selected instanceof NEBean) {
			// 820系列以及OEM系列直接返回null
			if (NeObjectUtil.isSnmR820Series(this.getNe().getNeType())
					|| NeObjectUtil.isSnmOemSeries(this.getNe().getNeType())) {
				return null;
			}
			return CurrentUser.isHasPermission(this.getOperationId());
		}
		return null;
	}
	
	/**
	 * The same id drives the permission check in accept and the write operation id sent with the
	 * command.
	 */
	public int getOperationId() {
		return 7100100;
	}
	
	/**
	 * 判断盘类型是不是公共盘
	 * 
	 * @param boardTypeId
	 */
	private boolean isMainBoard(int boardTypeId)
	{
		// An unknown board type id gives false; only a board type whose subclass is 1 counts.
		BoardTypeBean boardTypeBean = cmStaticDataProvider.getBoardTypeById(boardTypeId);
		if (null == boardTypeBean)
		{
			return false;
		}
		return boardTypeBean.getSubClass() == 1 ? true : false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(getNeId());
		String title = bundle.getString("saveConfig");
		dialog = new SaveConfigDialog(frame, title);
		// The dialog is modal, so this call blocks until the dialog is disposed.
		dialog.setVisible(true);
	}
	
	/**
	 * 用于获取确定按钮相关组件
	 */
	private JButton getOkButton()
	{
		if (okButton == null)
		{
			okButton = JButtonFactory.createButton(bundle.getString("SnmSaveConfigAction"), getOkAction());
		}

		return okButton;
	}
	
	/**
	 * 用于获取取消按钮相关组件
	 */
	private JButton getCancelButton()
	{
		if (cancleButton == null)
		{
			cancleButton = JButtonFactory.createButton(bundle.getString("cancel"), getCancelAction());
		}
		return cancleButton;
	}
	
	public JComponent getProcessComponent()
	{
		if (processComponent == null)
		{
			// Left-aligned flow with a 5 px horizontal gap; holds the progress label and bar only
			// while a write runs.
			processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		}
		return processComponent;
	}
	
	/**
	 * 创建命令参数面板和命令结果面板
	 */
	private JPanel createContentPanel() 
	{
		
		//命令参数面板
		JPanel panel = JPanelFactory.createPanel();

		// Stacks the parameter panel over the result panel with an 8 px gap.
		JideBoxLayout boxLayout = new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 8);
		panel.setLayout(boxLayout);
		String cmdNameBorder = bundle.getString("cmdParamBorder");
		// Columns are margin, label, growing combo column and margin; only row 2 holds components.
		FormLayout layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu", "6dlu,p,6dlu,p,6dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		configTypeComboBox = new JComboBox();
		// The model is set before the listener is added, so the initial selection does not change
		// the result text.
		setSlotComboBox();
		configTypeComboBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Converts to the same one-based numbering as selectIndex. Choosing save clears
				// the text, and choosing clear shows the bundle's ClearFlashConfig text.
				int index = ((JComboBox) e.getSource()).getSelectedIndex() + 1;
				if ( index == 1) {
					cmdResultTA.setText("");   //保存设备配置，不显示信息
				} else {
					cmdResultTA.setText(bundle.getString("ClearFlashConfig"));
				}
			}
		});
		builder.add(JLabelFactory.createLabel(bundle.getString("configType"), configTypeComboBox), cc.xy(2, 2));
		builder.add(configTypeComboBox, cc.xy(4, 2));
		builder.getPanel().setBorder(BorderFactory.createTitledBorder(cmdNameBorder));

		JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());

		String cmdResultBorder = bundle.getString("cmdResultBorder");

		cmdResultTA.setEditable(false);
		cmdResultTA.setLineWrap(true);
		cmdResultTA.setWrapStyleWord(true);

		panel2.add(new JScrollPane(cmdResultTA), BorderLayout.CENTER);
		panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));

		// The "fix" constraint holds the parameter panel at a fixed size; the result panel takes
		// the remaining height.
		panel.add(builder.getPanel(), "fix");
		panel.add(panel2);
		return panel;
	}
	
	private void setSlotComboBox() {
		Vector<NameValue> slotNames = new Vector<NameValue>();
		// The OK handler sends the selected index plus one rather than these item values. Because
		// of that, item order fixes the value sent: save sends 1, clear sends 2.
		slotNames.add(new NameValue(bundle.getString("saveConfig"), "0"));
		slotNames.add(new NameValue(bundle.getString("clearConfig"), "1"));
		int selectedIndex = 0;
		configTypeComboBox.setModel(new DefaultComboBoxModel(slotNames));
		configTypeComboBox.setSelectedIndex(selectedIndex);
	}
	
	private JPanel createButtonJPanel() {
		JPanel southPane = new JPanel();
		southPane.setLayout(new BorderLayout());
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(getOkButton());
		buttonPane.add(getCancelButton());
		
		southPane.add(getProcessComponent(), BorderLayout.WEST);
		southPane.add(buttonPane, BorderLayout.EAST);
		southPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		return southPane;

	}
	
	/**
	 * 用于获取确定按钮事件
	 */
	private Action getOkAction() {
		return new AbstractAction() {
			private static final long	serialVersionUID	= 6378986941828059726L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The button stays disabled until done() re-enables it, so only one write runs at
				// a time from this dialog.
				startProcesshandle(bundle.getString("executing"));
				getOkButton().setEnabled(false);
				// Read on the event thread before the worker starts, because the background code
				// and done() use these fields.
				selectIndex = configTypeComboBox.getSelectedIndex() + 1;
				typeName = configTypeComboBox.getSelectedItem().toString();
				SwingWorker<Object, Void> worker = new SwingWorker<Object, Void>() {
					@Override
					protected Object doInBackground() throws Exception {
						//业务接口
						IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
						//客户端信息定义接口
						ClientInfoBean clientInfo = ClientInfoFactory.create(0);
						BusinessBean saveConfigBusBean = new BusinessBean();
						saveConfigBusBean.setNeID(getNeId());
						saveConfigBusBean.setNeType(getNe().getNeType());
						saveConfigBusBean.setObjectID(getNe().getObjId());
						saveConfigBusBean.setConfigID(saveCfgConfigId);
						CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
						cmdPrivOperId.setWriteOperId(getOperationId());
						saveConfigBusBean.setCmdPrivOperId(cmdPrivOperId);
						// Also runs on the background thread, since it first reads the page
						// element from the device side.
						PageDataBean pageDataBean = createWritePageDataBean(saveConfigBusBean);
						configErrorMessage = new ConfigErrorMessage();
						return bizHelp.writeDeviceConfiguration(clientInfo, saveConfigBusBean, pageDataBean, configErrorMessage);
					}
					
					@Override
					protected void done() {
						
						try {
							// get() returns doInBackground's value, or throws one of the
							// exceptions caught below.
							ErrorCode errorCode = (ErrorCode) get();
							// Success needs both the returned ErrorCode and the config error
							// message to report success.
							if (ErrorCodeUtil.isSuccess(errorCode) && (configErrorMessage == null || ErrorCodeUtil.isSuccess(configErrorMessage))) {
								cmdResultTA.setText(bundle.getString("saveCfgSuceess").replace("{param}", typeName));
							} else {
								String errorMsg = bundle.getString("saveCfgFailed").replace("{param}", typeName);
								// Failure text is the saveCfgFailed message plus one detail. If
								// the returned code failed, its message is added. Otherwise, a
								// config error code other than 1 adds the first object error's
								// string, or the main error when there is no object error list.
								if(!ErrorCodeUtil.isSuccess(errorCode)){
									errorMsg += ErrorCodeUtil.getErrorMsg(errorCode);
								} else {
									if (configErrorMessage.getErrorCode() != 1){
										List<ObjectErrorMessage> objectError = configErrorMessage.getObjectError();
										if(objectError != null) {
											errorMsg += objectError.get(0).getErrorString();
										} else {
											errorMsg += configErrorMessage.getMainError();
										}
									}
								}
								cmdResultTA.setText(errorMsg);
							}
						} catch (InterruptedException e) {
							LogUtil.error(e);
							cmdResultTA.setText(bundle.getString("saveCfgFailed").replace("{param}", typeName));
						} catch (ExecutionException e) {
							LogUtil.error(e);
							cmdResultTA.setText(bundle.getString("saveCfgFailed").replace("{param}", typeName));
						}
						// These lines also run after either exception is logged, so the progress
						// always stops and the button is re-enabled. On an exception the result
						// area shows the failure text.
						stopProcesshandle();
						getOkButton().setEnabled(true);
						super.done();
				}};
				worker.execute();
			}
		};
	}
	
	/**
	 * 取消按钮事件
	 */
	private Action getCancelAction()
	{	
		return new AbstractAction()
		{
			private static final long	serialVersionUID	= 8030776883230467166L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Disposing the modal dialog also returns control to actionPerformed.
				if (dialog != null)
				{
					dialog.dispose();
				}
			}
		};
	}
	
	private void startProcesshandle(String text)
	{
		// Any earlier handle is finished first, so the panel never holds two label and bar pairs.
		stopProcesshandle();
		processHandle = ProgressHandleFactory.createHandle(text);
		final JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
		final JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
		// Relies on processComponent already existing; createButtonJPanel creates it through
		// getProcessComponent when the dialog is built.
		processComponent.add(pLabel);
		processComponent.add(pComponent);
		processComponent.setVisible(true);
		processHandle.start();
		// Indeterminate mode, since the write reports no step count.
		processHandle.switchToIndeterminate();
	}
	
	protected void stopProcesshandle()
	{
		if (processHandle != null)
		{
			processHandle.finish();
			processHandle = null;
			// Removing the children and refreshing the UI empties the progress area until the next
			// run.
			processComponent.removeAll();
			processComponent.updateUI();
		}
	}
	
	/**
	 * 查找保存设备配置的页面元素创建一个页面元素节点来获取表元素中相应的字段设置值。
	 * @param businessBean
	 */
	private PageDataBean createWritePageDataBean(BusinessBean businessBean) {
		IBusinessHelper bizHelp = Lookup.getDefault().lookup(IBusinessHelper.class);
		PageElement pageElement = bizHelp.readPageElement(businessBean);
		// Only the first table of the page element is used.
		TableElement tableElement = pageElement.getTableElement(0);
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		pageDataBean.addTableData(tableDataBean);
		NodeDataBean rowNodeDataBean = new NodeDataBean();
		tableDataBean.getNodeData().addNode(rowNodeDataBean);
		// Builds one row node with a child for each field, starting from the field's default value
		// and data style. Each child's value is then overwritten with selectIndex. For example,
		// two fields with clear chosen give a row of two nodes, both valued 2.
		for(int j=0;j<fieldElements.size();j++){
			NodeDataBean nodeDataBean =new NodeDataBean(fieldElements.get(j).getDefaultValue(), fieldElements.get(j).getDataStyle().ordinal());
			rowNodeDataBean.addNode(nodeDataBean);
			nodeDataBean.setValue(selectIndex);//字段值设为当前选择的配置类型索引
		}
		return pageDataBean;
	}
	
	class SaveConfigDialog extends JDialog
	{
		private static final long	serialVersionUID	= -2630794950619420636L;

		public SaveConfigDialog(Frame frame, String title)
		{
			super(frame, true);
			setBounds(100, 100, 480, 260);
			// Centers the dialog on screen, overriding the 100,100 position from setBounds while
			// keeping the 480 by 260 size.
			setLocationRelativeTo(null);
			setTitle(title);
			getContentPane().setLayout(new BorderLayout());
			// The button panel is built before the content panel, so processComponent exists
			// before any OK click.
			getContentPane().add(createButtonJPanel(), BorderLayout.SOUTH);
			getContentPane().add(createContentPanel(), BorderLayout.CENTER);

			// Escape and Ctrl+F4 both map to the cancel action, which disposes the dialog.
			InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
					java.awt.Event.CTRL_MASK), "cancel");
			getRootPane().getActionMap().put("cancel", getCancelAction());
			setModal(true);
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		}
	}
	
}

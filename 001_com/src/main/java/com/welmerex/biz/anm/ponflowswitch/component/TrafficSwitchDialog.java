/*
 * Shows a modal dialog that edits one device's collection switches as a table with three rows
 * (flow, power, ONU distance) and four columns (object, switch, interval, delay). The rows are
 * loaded from a PmPonFlowSwitchBean. The switch and interval columns get combo-box editors and the
 * delay column a digit-only text editor. The model allows interval and delay edits only while that
 * row's switch holds ENABLE. On OK, getSwitchConfigData reads the rows back by index into a new
 * bean, hands it to the parent's setValues and disposes the dialog; Cancel only disposes it.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.bean.NameValueExpand;
import com.welmerex.interfaces.bean.biz.CollectObject;
import com.welmerex.interfaces.bean.biz.CollectSwitchState;
import com.welmerex.interfaces.bean.biz.CollectTimeSpace;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.NbBundle;

/**
 * 采集开关设置
 *
 */
public class TrafficSwitchDialog extends JDialog implements IHelperAction {

	/**
	 * Source of the column headers, the tooltip texts and every enum display name looked up by
	 * getEnumDisname.
	 */
	private ResourceBundle bundle = NbBundle.getBundle(TrafficSwitchDialog.class);
	private JButton okButton = JButtonFactory.createButton(CommonBundle.getString("ok"));
    private JButton cancelButton = JButtonFactory.createButton(CommonBundle.getString("cancel"));
	private String[] columns;
	/** 具体的采集开关配置数据 */
	private PmPonFlowSwitchBean switchCfgBean;
	/** 父组件 */
	private PmPonFlowUploadTopComponent pmFTPSwitchTopComponent;
	
	/**
	 * Built in createTable; getSwitchConfigData uses it to stop an editor that is still open.
	 */
	private JTable table = null;
    private DefaultTableModel model = null;
    
    /**
     * These bounds feed the input-range tooltip text and the range check of the delay editor in
     * initColumn4.
     */
    public final int INPUT_RANGE_MIN = 0;
    public final int INPUT_RANGE_MAX = 65534;		//采集延时的范围从 0-65534s

	/**
	 * The bean argument may be null: initRowDatas then replaces it with a new PmPonFlowSwitchBean,
	 * so later reads of switchCfgBean never see null.
	 */
	public TrafficSwitchDialog(Window window, PmPonFlowUploadTopComponent pmFTPSwitchTopComponent, PmPonFlowSwitchBean pmPonFlowSwitchBean) {
		super(window);
		this.pmFTPSwitchTopComponent = pmFTPSwitchTopComponent;
		this.switchCfgBean = pmPonFlowSwitchBean;
		// The headers must be filled before getTablePanel runs below, because createModel passes
		// them to the model as its column vector.
		this.columns = new String[]{ bundle.getString("collectObject"),
				bundle.getString("collectSwitch"), bundle.getString("collectTimeSpace"), bundle.getString("delayReportTimeSpace")};
		this.setModal(true);
		this.setTitle(NbBundle.getMessage(this.getClass(), "trafficSwitchSet"));
		this.setSize(new Dimension(720,480));
		this.setMinimumSize(new Dimension(250,340));
		getContentPane().add(getTablePanel(), BorderLayout.CENTER);
		getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
		// Passing null centers the dialog on the screen rather than over the parent window.
		this.setLocationRelativeTo(null);

		 // 当关闭弹框的时候先关闭此窗体
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	private JScrollPane getTablePanel() {
		JScrollPane panel = new JScrollPane(createTable());
		panel.getViewport().setBackground(Color.white);
		this.add(panel, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * The order is required: the model must exist before the JTable wraps it, rows are added next,
	 * and then the editors are set on view columns 1 to 3 (switch, interval, delay).
	 */
	private JTable createTable() {
        createModel();
        table = new JTable(model);
        initRowDatas();
        initColumn2(table.getColumnModel().getColumn(1));
        initColumn3(table.getColumnModel().getColumn(2));
        initColumn4(table.getColumnModel().getColumn(3));
        //添加说明文本--开关是否可以编辑
        final String tipSelect = bundle.getString("tooltip.select");
        final String tipRead = bundle.getString("tooltip.read");
        // The {min} and {max} placeholders become 0 and 65534, so the tooltip shows the same
        // bounds the delay editor enforces.
        final String tipInputRange = bundle.getString("tooltip.inputRange")
        		.replace("{min}", String.valueOf(INPUT_RANGE_MIN))
        		.replace("{max}", String.valueOf(INPUT_RANGE_MAX));
        // The tooltip is recomputed on every mouse move from the cell under the pointer. A
        // read-only cell shows the read text, an editable switch or interval cell shows the select
        // text, and an editable delay cell shows the range text.
        table.addMouseMotionListener(new MouseAdapter() 
        {
            public void mouseMoved(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());                                
                //如果表格不可编辑则提示信息为读取
                if(!table.isCellEditable(row, col)) {
                	 table.setToolTipText(tipRead);
                } else {
	                if(col == 1 || col == 2) {
	                    table.setToolTipText(tipSelect);
		            } else {
		            	//输入列显示取值范围提示
		            	table.setToolTipText(tipInputRange);		                	
	                }
                }
            }
        });
        return table;
    }

	
     /**
     * 定义表格中数据的显示
     */
    private void createModel() {
        // This runs before the table is created.
        model = new DefaultTableModel() {

            // Column 0 is never editable and column 1 always is; columns 2 and 3 follow the row's
            // switch. For example, a power row holding DISABLE keeps its interval and delay
            // read-only until its switch is set back to ENABLE.
            @Override
            public boolean isCellEditable(int r, int c) {
                if (c == 1) {		//开关--可编辑
                    return true;
                } else if (c==2 || c==3){			//采集周期和延迟时间视开关状态而定
                    // The cast holds because column 1 only ever contains NameValueExpand objects,
                    // from getRowData at load time or from the switch combo box after an edit.
                    NameValueExpand v = (NameValueExpand) getValueAt(r, 1);
                    if (v.getEnumValue()==CollectSwitchState.ENABLE){	//开关开启可编辑
                    	return true;
                    }
                }
                return false;
            }
        };
        // The model starts with no rows; initRowDatas adds exactly three.
        model.setDataVector(new Vector(), new Vector(Arrays.asList(columns)));
    }
    
    /**
     * Rows are added in a fixed order: 0 is flow, 1 is power and 2 is ONU distance.
     * getSwitchConfigData reads by these indices, so adding or reordering rows means changing both
     * methods.
     */
    private void initRowDatas(){
    	if(switchCfgBean == null) {
    		switchCfgBean = new PmPonFlowSwitchBean();
    	}
    	//先放入流量采集的配置到表格内
    	CollectObject obj = CollectObject.FLOW_OBJECT;
    	CollectSwitchState state = switchCfgBean.getFlowState();
    	CollectTimeSpace timeSpace = switchCfgBean.getFlowTimeSpace();
    	int delayTime = switchCfgBean.getFlowDelayTime();
    	model.addRow(getRowData(obj, state, timeSpace, delayTime));
    	//放入功率采集的表格内
    	obj = CollectObject.POWER_OBJECT;
    	state = switchCfgBean.getPowerState();
    	timeSpace = switchCfgBean.getPowerTimeSpace();
    	delayTime = switchCfgBean.getPowerDelayTime();
    	model.addRow(getRowData(obj, state, timeSpace, delayTime));
    	//放入ONU测距的配置到表格内
    	obj = CollectObject.ONU_DISTANCE;
    	state = switchCfgBean.getDistanceState();
    	timeSpace = switchCfgBean.getDistanceTimeSpace();
    	delayTime = switchCfgBean.getDistanceDelayTime();
    	model.addRow(getRowData(obj, state,	timeSpace, delayTime));
    }
    
    /**
     * 获取一行内容的数据，用于表格填充和更新
     */
    private Object[] getRowData(CollectObject obj, CollectSwitchState state, CollectTimeSpace timeSpace, int delayTime){
    	// Each enum is paired with its localized name for display. The delay goes in as an
    	// Integer; once edited through the text editor the cell holds a String instead.
    	NameValueExpand objNameValue = new NameValueExpand(obj, getEnumDisname(obj));
		NameValueExpand stateNameValue = new NameValueExpand(state, getEnumDisname(state));
		NameValueExpand timeSpaceNameValue = new NameValueExpand(timeSpace, getEnumDisname(timeSpace));
		return new Object[]{objNameValue, stateNameValue, timeSpaceNameValue, delayTime};
    }
    
    /**
     * 时延列--编辑器
     */
    private void initColumn4(final TableColumn column) {
    	final JTextField textField = new JTextField();
    	textField.setToolTipText("0-65534");		//添加文本提示框
    	// keyTyped drops any typed character outside '0' to '9', since VK_0 to VK_9 share those
    	// character codes. keyReleased then strips a leading zero and caps the value.
    	textField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                super.keyTyped(e);                        
                char keyChar = e.getKeyChar();
                if (!e.isActionKey()) {
                    if (!(keyChar >= KeyEvent.VK_0 && keyChar <= KeyEvent.VK_9)) {
                        e.consume();
                    }
                }
            }
            
            public void keyReleased(KeyEvent e){
            	super.keyTyped(e);
            	Object source = e.getSource();
            	JTextField txt = (JTextField) source;
            	String txtValue = txt.getText();
            	// Empty or one-character text is left alone, so a lone "0" stays as typed.
            	if(txtValue==null || txtValue.length()<=1) return;
            	// Only one leading zero is removed per release: "07" becomes "7", and "007"
            	// becomes "07".
            	if(txtValue.startsWith("0")) {
            		txtValue = txtValue.substring(1, txtValue.length());
            	}
            	txt.setText(txtValue);
            	int intValue = Integer.parseInt(txtValue);
            	// Only digits reach this point, so only the upper bound can trip. For example,
            	// "70000" parses to 70000, which is above 65534, and the text is replaced with
            	// "65534".
            	if(intValue<INPUT_RANGE_MIN || intValue>INPUT_RANGE_MAX){
            		e.consume();
            		txt.setText("65534");
            	}
            }
        });   
    	// A DefaultCellEditor built on a JTextField starts editing on a double click and stores
    	// the edited text as a String.
    	column.setCellEditor(new DefaultCellEditor(textField));
    }
    
    /**
     * Makes the combo-box editors start on a double click like the delay editor; a
     * DefaultCellEditor built on a JComboBox otherwise starts on a single click.
     */
    class UserDefaultCellEditor extends DefaultCellEditor   
    {   
        public UserDefaultCellEditor(JComboBox comboBox)   
        {   
           super(comboBox);     
           this.setClickCountToStart(2);  
        }   
  
    }
    
    /**
     * CollectTimeSpace 类型列--编辑器
     */
    private void initColumn3(final TableColumn column) {	
    	final JComboBox comboBox = new JComboBox();
    	comboBox.addItem(new NameValueExpand(CollectTimeSpace.FIVETEEN_MIN,
    			 getEnumDisname(CollectTimeSpace.FIVETEEN_MIN)));
    	comboBox.addItem(new NameValueExpand(CollectTimeSpace.DAY,
    			 getEnumDisname(CollectTimeSpace.DAY)));
    	comboBox.addItem(new NameValueExpand(CollectTimeSpace.FIVE_MIN,
    			 getEnumDisname(CollectTimeSpace.FIVE_MIN)));  
   	 	column.setCellEditor(new UserDefaultCellEditor(comboBox)); 
    }
    
    /**
     * CollectSwitchState 类型列--编辑器
     */
    private void initColumn2(final TableColumn column) {	
    	// Only ENABLE and DISABLE are offered; picking ENABLE is what unlocks the row's interval
    	// and delay cells in the model's isCellEditable.
    	final JComboBox comboBox = new JComboBox();
    	comboBox.addItem(new NameValueExpand(CollectSwitchState.ENABLE,
    			 getEnumDisname(CollectSwitchState.ENABLE)));
    	comboBox.addItem(new NameValueExpand(CollectSwitchState.DISABLE,
    			 getEnumDisname(CollectSwitchState.DISABLE)));    	
   	 	column.setCellEditor(new UserDefaultCellEditor(comboBox));
    }
	
	private JPanel getBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(okButton);
		panel.add(cancelButton);
		okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	//点击确定后要表格组件获取数据，然后调用父组件的方法填充进去
            	PmPonFlowSwitchBean bean = getSwitchConfigData();
            	// The parent gets a newly built bean, not the one passed to the constructor, and
            	// the dialog is disposed only after the parent has it.
            	pmFTPSwitchTopComponent.setValues(bean);
            	dispose();
            }
        });
		cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
		return panel;
	}
	
	
	
	/**
	 * 获取开关表格内的配置数据
	 * 要先调用停止当前编辑器编辑
	 */
	private PmPonFlowSwitchBean getSwitchConfigData(){
		// This commits any edit still open in a cell, such as a delay typed but not confirmed with
		// Enter. Without it, the model would still hold the old value and the edit would be lost.
		if (null != table.getCellEditor()) {
			table.getCellEditor().stopCellEditing();
		}
		//依次从各个采集对象的行取出参数数据
		PmPonFlowSwitchBean bean = new PmPonFlowSwitchBean();
		// The device ID is carried over from the source bean, because the table has no column for
		// it.
		bean.setNeID(switchCfgBean.getNeID());
		NameValueExpand nameValue = (NameValueExpand) model.getValueAt(0, 1);
		bean.setFlowState((CollectSwitchState) nameValue.getEnumValue());
		nameValue = (NameValueExpand) model.getValueAt(0, 2);
		bean.setFlowTimeSpace((CollectTimeSpace) nameValue.getEnumValue());
		//时间这些的需要判断数据类型
		Object delayTimeObj = model.getValueAt(0, 3);
		Integer delayTime;
		// An unedited delay cell still holds the Integer from getRowData, while an edited one
		// holds a String. That String is parsed, falling back to the source bean's flow delay; the
		// power and distance rows below do the same.
		if(delayTimeObj instanceof Integer) {
			delayTime = (Integer)delayTimeObj;
		} else {
			delayTime = parseDelayTime((String)delayTimeObj, switchCfgBean.getFlowDelayTime());	
		}
		bean.setFlowDelayTime(delayTime);
		//功率
		nameValue = (NameValueExpand) model.getValueAt(1, 1);
		bean.setPowerState((CollectSwitchState) nameValue.getEnumValue());
		nameValue = (NameValueExpand) model.getValueAt(1, 2);
		bean.setPowerTimeSpace((CollectTimeSpace) nameValue.getEnumValue());
		delayTimeObj = model.getValueAt(1, 3);
		if(delayTimeObj instanceof Integer) {
			delayTime = (Integer)delayTimeObj;
		} else {
			delayTime = parseDelayTime((String)delayTimeObj, switchCfgBean.getPowerDelayTime());	
		}
		bean.setPowerDelayTime(delayTime);
		//距离
		nameValue = (NameValueExpand) model.getValueAt(2, 1);
		bean.setDistanceState((CollectSwitchState) nameValue.getEnumValue());
		nameValue = (NameValueExpand) model.getValueAt(2, 2);
		bean.setDistanceTimeSpace((CollectTimeSpace) nameValue.getEnumValue());
		delayTimeObj = model.getValueAt(2, 3);
		if(delayTimeObj instanceof Integer) {
			delayTime = (Integer)delayTimeObj;
		} else {
			delayTime = parseDelayTime((String)delayTimeObj, switchCfgBean.getDistanceDelayTime());	
		}
		bean.setDistanceDelayTime(delayTime);	
		return bean;
	}
	
	/**
	 * Parses an edited delay cell. Empty or non-numeric text keeps the previous value.
	 */
	private int parseDelayTime(String text, int oldValue) {
		try {
			// For example, " 42 " gives 42, while "" reaches the catch and returns oldValue.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException ex) {
			return oldValue;
		}
	}

	 /**
     * 获取枚举值的显示内容
     */
    private String getEnumDisname(Enum<?> e) {
        // A null enum gives an empty name without any bundle lookup.
        if(e == null)
            return "";
        // The key is the enum's simple class name, a dot and the constant, for example
        // "CollectSwitchState.ENABLE". A missing key makes ResourceBundle.getString throw
        // MissingResourceException.
        String simpleName = e.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder(30); 
        sb.append(simpleName).append(".").append(e.toString());
        return bundle.getString(sb.toString());
    }

	@Override
	public String getHelp() {
		// Help context ID returned through IHelperAction.
		return "TrafficSwitchSettings";
	}
	
}

/*
 * Builds a Swing form for a loopback test on one CFM instance and turns what the user entered into
 * LBTestData for starting or stopping that test. The constructor stores the CfmConfigurationBean
 * and then calls initPanel. initPanel shows the instance's identity values in disabled fields and
 * adds editable numeric fields and combo boxes for the test settings. getStartLBTestData and
 * getStopLBTestData both parse the current field contents through getLBTestDataFromInputParameter,
 * and differ only in the lbStart flag they set.
 */
package com.welmerex.biz.anm.cfm.component;

import com.welmerex.biz.anm.cfm.CfmConfigurationBean;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.cmccoam.LBTestData;

public class LbTestParameterPanel extends JPanel {

	private ResourceBundle bundle = ResourceManager.getBundle(LbTestParameterPanel.class);

	/**
	 * Set once by the constructor before initPanel runs, and must not be null because initPanel
	 * calls its getters. It supplies the read-only values and the instanceId of every LBTestData
	 * this panel builds.
	 */
	protected CfmConfigurationBean pmInstanceBean;

	/**
	 * Default passed to the factory for the send-count field, whose range is 0 to 100.
	 */
	private static final int MEP_TRANSMIT_LBM_MESSAGES_DEFAULT_VALUE = 5;

	private static final int LB_TIMEOUT_DEFAULT_VALUE = 3;
	
	private static final int PRIORITY_DEFAULT_VALUE = 0;
	
	private static final int DATA_TLV_LENGTH_DEFAULT_VALUE = 0;
	
	/**
	 * 编号
	 */
	private JLabel instanceIdLabel;
	
	private JComboBox instanceIdComboBox;
	
	/**
	 *  服务名
	 */
	private JLabel mDMANameLabel;
	
	private JTextField mDMaNameField;
	
	/**
	 *  本端维护点ID
	 */
	private JLabel mepIdLabel;
	
	private JTextField mepIdField;
	
	/**
	 *   远端方法
	 */
	private JLabel remoteMepMethodLabel;
	
	private JTextField remoteMepMethodField;
	
	/**
	 *  远端维护点ID
	 */
	private JLabel remoteMepIdLabel;
	
	private JTextField remoteMepIdField;

	/**
	 *  检测发包数目
	 */
	private JLabel sendPackageNumLabel;
	
	private JTextField sendPackageNumField;
	
	/**
	 *  检测丢弃标记
	 */
	private JLabel dropEligibilityLabel;
	
	private JComboBox dropEligibilityComboBox;
	
	/**
	 *  检测超时时间
	 */
	private JLabel lBTimeoutLabel;
	
	private JTextField lBTimeoutField;
	
	/**
	 *  数据类型
	 */
	private JLabel dataTypeLabel;
	
	private JComboBox dataTypeComboBox;
	
	/**
	 *  报文优先级
	 */
	private JLabel priorityLabel;
	
	private JTextField priorityField;
	
	/**
	 *  数据长度
	 */
	private JLabel dataTlvLengthLabel;
	
	private JTextField dataTlvLengthField;
	
	public LbTestParameterPanel(CfmConfigurationBean pmInstanceBean) {
		
		super();
		
		// Assigned before initPanel because initPanel reads the bean to fill the read-only fields.
		this.pmInstanceBean = pmInstanceBean;
		
		initPanel();
		
	}

	private void initPanel() {
		CellConstraints cc = new CellConstraints();

		// Columns 1, 3, 5 and 7 hold components and columns 2, 4 and 6 are gaps. Labels take their
		// preferred width, and the field columns 3 and 7 grow to take any extra width.
		String formlayoutXString = "pref,5dlu,pref:g,10dlu,pref,5dlu,pref:g";
		// Eleven rows: the odd rows 1 to 11 hold components and the even rows are 5dlu gaps, so
		// the form has six content rows.
		String formlayoutYString = "pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g";

		FormLayout formLayout = new FormLayout(formlayoutXString, formlayoutYString);
		this.setLayout(formLayout);

		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		
		// 编号
		instanceIdLabel = JLabelFactory.createLabel(bundle.getString("instanceId"));
	
		instanceIdComboBox = JComboboxFactory.createCombobox();
		
		String instanceIdValue = String.valueOf(pmInstanceBean.getInstanceId());
		
		// The combo holds only this one entry, with the id string as both name and value; for
		// example, id 7 shows as "7". The id sent in LBTestData comes from the bean, not from this
		// combo.
		instanceIdComboBox.addItem(new NameValue(instanceIdValue, instanceIdValue));

		// 服务名 
		mDMANameLabel = JLabelFactory.createLabel(bundle.getString("mDMAName"));

		mDMaNameField = new JTextField(pmInstanceBean.getMdMaName());

		// 本端维护点ID
		mepIdLabel = JLabelFactory.createLabel(bundle.getString("mepId"));

		mepIdField = JTextFieldFactory.createNameTextField();
		
		mepIdField.setText(String.valueOf(pmInstanceBean.getMepId()));

		// 	 远端方法
		remoteMepMethodLabel = JLabelFactory.createLabel(bundle.getString("remoteMepMethod"));

		remoteMepMethodField = JTextFieldFactory.createNameTextField();
		
		remoteMepMethodField.setText(pmInstanceBean.getRemoteMepMethod());

		// 远端维护点ID
		remoteMepIdLabel = JLabelFactory.createLabel(bundle.getString("remoteMepId"));

		remoteMepIdField = JTextFieldFactory.createNameTextField();
		
		remoteMepIdField.setText(String.valueOf(pmInstanceBean.getRemoteMepId()));
		
		// 只读，禁用
		instanceIdComboBox.setEnabled(false);
		mDMaNameField.setEnabled(false);
		mepIdField.setEnabled(false);
		remoteMepMethodField.setEnabled(false);
		remoteMepIdField.setEnabled(false);		
		
		this.add(instanceIdLabel, cc.xy(1, 1));
		// xyw spans columns 3 through 7, so the combo covers both field columns of the first row.
		this.add(instanceIdComboBox, cc.xyw(3, 1, 5));
		
		this.add(mDMANameLabel, cc.xy(1, 3));
		this.add(mDMaNameField, cc.xy(3, 3));
		
		this.add(mepIdLabel, cc.xy(5, 3));
		this.add(mepIdField, cc.xy(7, 3));
		
		this.add(remoteMepMethodLabel, cc.xy(1, 5));
		this.add(remoteMepMethodField, cc.xy(3, 5));
		
		this.add(remoteMepIdLabel, cc.xy(5, 5));
		this.add(remoteMepIdField, cc.xy(7, 5));
	

		//检测发包数目
		sendPackageNumLabel = JLabelFactory.createLabel(bundle.getString("sendPackageNum"));

		sendPackageNumField = JTextFieldFactory.createNumberRangeToolTipField(0, 100, MEP_TRANSMIT_LBM_MESSAGES_DEFAULT_VALUE, 2);
		//dropEligibilityLabel
		dropEligibilityLabel = JLabelFactory.createLabel(bundle.getString("dropEligibility"));

		dropEligibilityComboBox = JComboboxFactory.createCombobox();
		
		// The visible text comes from the bundle, while the value "0" or "1" is what later becomes
		// dropEligibility.
		dropEligibilityComboBox.addItem(new NameValue(bundle.getString("NoDrop"), "0"));
		dropEligibilityComboBox.addItem(new NameValue(bundle.getString("Drop"), "1"));
		
		//检测超时时间
		lBTimeoutLabel = JLabelFactory.createLabel(bundle.getString("lBTimeout"));

		lBTimeoutField = JTextFieldFactory.createNumberRangeToolTipField(1, 5, LB_TIMEOUT_DEFAULT_VALUE, 2);
		
		// Also sets the text to the default of 3 explicitly, inside the field's range of 1 to 5.
		lBTimeoutField.setText(String.valueOf(LB_TIMEOUT_DEFAULT_VALUE));
		
		//数据类型
		dataTypeLabel = JLabelFactory.createLabel(bundle.getString("dataType"));

		dataTypeComboBox = JComboboxFactory.createCombobox();
		
		// The value "0" or "1" is parsed into the byte dataTlvType.
		dataTypeComboBox.addItem(new NameValue(bundle.getString("Allzero"), "0"));
		dataTypeComboBox.addItem(new NameValue(bundle.getString("PseudorandomSequence"), "1"));

		//报文优先级
		priorityLabel = JLabelFactory.createLabel(bundle.getString("priority"));

		priorityField = JTextFieldFactory.createNumberRangeToolTipField(0, 7, PRIORITY_DEFAULT_VALUE, 2);

		//数据长度
		dataTlvLengthLabel = JLabelFactory.createLabel(bundle.getString("dataTlvLength"));
		
		dataTlvLengthField = JTextFieldFactory.createNumberRangeTextField(0, 0, 3, 1518, DATA_TLV_LENGTH_DEFAULT_VALUE, 2 );
		

		this.add(sendPackageNumLabel, cc.xy(1, 7));
		this.add(sendPackageNumField, cc.xy(3, 7));
		
		this.add(dropEligibilityLabel, cc.xy(5, 7));
		this.add(dropEligibilityComboBox, cc.xy(7, 7));
		
		this.add(lBTimeoutLabel, cc.xy(1, 9));
		this.add(lBTimeoutField, cc.xy(3, 9));
		
		this.add(dataTypeLabel, cc.xy(5, 9));
		this.add(dataTypeComboBox, cc.xy(7, 9));
			
		this.add(priorityLabel, cc.xy(1, 11));
		this.add(priorityField, cc.xy(3, 11));		
		
		this.add(dataTlvLengthLabel, cc.xy(5, 11));
		this.add(dataTlvLengthField, cc.xy(7, 11));
		
	}

    /**
     * Creates a new LBTestData on each call from the bean's instance id and the trimmed text of
     * the editable fields. No exception is caught here, so a caller of the start or stop method
     * receives any parse or cast failure.
     */
    private LBTestData getLBTestDataFromInputParameter() {

    	LBTestData lbTestData = new LBTestData();

		lbTestData.instanceId = pmInstanceBean.getInstanceId(); //编号
		
		// Integer.valueOf throws NumberFormatException on empty or non-numeric text, for example
		// after the user clears the field.
		lbTestData.lbmMessages = Integer.valueOf(sendPackageNumField.getText().trim()); //发包数目
		
	
		// Short.valueOf also rejects numbers outside -32768 to 32767.
		lbTestData.lbTimeout = Short.valueOf(lBTimeoutField.getText().trim()); //超时时间
		
		lbTestData.priority = Short.valueOf(priorityField.getText().trim()); // 优先级
			
		// Assumes the selected item is a NameValue; the value "1" becomes short 1.
		lbTestData.dropEligibility = Short.valueOf(((NameValue) dropEligibilityComboBox.getSelectedItem()).value.trim()); // 丢弃标记

		lbTestData.dataTlvType = Byte.valueOf(((NameValue) dataTypeComboBox.getSelectedItem()).value.trim()); // 数据类型
		
		lbTestData.dataTlvLength = Short.valueOf(dataTlvLengthField.getText().trim()); // 数据长度
		
		return lbTestData;
	}

    /**
     * lbStart 1 marks the data as a start request.
     */
    public LBTestData getStartLBTestData() {

    	LBTestData lbTestData = getLBTestDataFromInputParameter();
    	
    	lbTestData.lbStart = (byte) 1; // 开启检测

    	return lbTestData;

    }

    /**
     * Reparses every field as the start path does, so stopping also fails when a field holds text
     * that cannot be parsed.
     */
    public LBTestData getStopLBTestData() {
    	
    	LBTestData lbTestData = getLBTestDataFromInputParameter();
    	
    	lbTestData.lbStart = (byte) 0; // 关闭检测
    	
    	return lbTestData;

    }

}

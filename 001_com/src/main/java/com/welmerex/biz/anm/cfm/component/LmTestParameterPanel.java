/*
 * Builds a Swing form for a loss-measurement test on one CFM instance and converts the entries
 * into LMTestData. The constructor stores the CfmConfigurationBean and calls initPanel, which puts
 * the bean's identity values in disabled fields and adds editable fields for packet count,
 * interval, priority and frame length. getStartLMTestData and getStopLMTestData share
 * getLMTestDataFromInputParameter and differ only in the lmSwitch byte they set.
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

import lanmeza.cmccoam.LMTestData;

public class LmTestParameterPanel extends JPanel {

	private ResourceBundle bundle = ResourceManager.getBundle(LmTestParameterPanel.class);

	/**
	 * Set once by the constructor and read by initPanel, so it must not be null. It also supplies
	 * the instanceId placed in every LMTestData.
	 */
	protected CfmConfigurationBean pmInstanceBean;
	
	private static final int PRIORITY_DEFAULT_VALUE = 0;

	/**
	 * 编号
	 */
	private JLabel instanceIdLabel;
	
	private JComboBox instanceIdComboBox;
	
	/**
	 *  服务名
	 */
	private JLabel mdMANameLabel;
	
	private JTextField mdMaNameField;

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
	private JLabel lmSendPktNumLabel;
	
	private JTextField lmSendPktNumNumField;
	
	/**
	 *  检测间隔
	 */
	private JLabel lmIntervalLabel;
	
	private JComboBox lmIntervalComboBox;

	/**
	 *  检测报文优先级
	 */
	private JLabel lmPriorityLabel;
	
	private JTextField lmPriorityField;
	
	/**
	 *  检测报文帧长度
	 */
	private JLabel lmFrameLenLabel;
	
	private JTextField lmFrameLenField;
	
	public LmTestParameterPanel(CfmConfigurationBean pmInstanceBean) {
		super();
		
		this.pmInstanceBean = pmInstanceBean;
		
		initPanel();
	}

	private void initPanel() {
		CellConstraints cc = new CellConstraints();

		String formlayoutXString = "pref,5dlu,pref:g,10dlu,pref,5dlu,pref:g";
		// Nine rows: the odd rows 1 to 9 hold components and the even rows are gaps. The four
		// components in the first three rows show the bean's identity, and the last two content
		// rows hold the test settings.
		String formlayoutYString = "pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g";

		FormLayout formLayout = new FormLayout(formlayoutXString, formlayoutYString);
		this.setLayout(formLayout);

		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		
		// 编号
		instanceIdLabel = JLabelFactory.createLabel(bundle.getString("instanceId"));
	
		instanceIdComboBox = JComboboxFactory.createCombobox();
		
		String instanceIdValue = String.valueOf(pmInstanceBean.getInstanceId());
		
		// This single entry is the only item in the combo. The instance id that is sent is read
		// from the bean, not from this combo.
		instanceIdComboBox.addItem(new NameValue(instanceIdValue, instanceIdValue));

		// 服务名 
		mdMANameLabel = JLabelFactory.createLabel(bundle.getString("mDMAName"));

		mdMaNameField = new JTextField(pmInstanceBean.getMdMaName());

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
		mdMaNameField.setEnabled(false);
		mepIdField.setEnabled(false);
		remoteMepMethodField.setEnabled(false);
		remoteMepIdField.setEnabled(false);		
		
		this.add(instanceIdLabel, cc.xy(1, 1));
		this.add(instanceIdComboBox, cc.xyw(3, 1, 5));
		
		this.add(mdMANameLabel, cc.xy(1, 3));
		this.add(mdMaNameField, cc.xy(3, 3));
		
		this.add(mepIdLabel, cc.xy(5, 3));
		this.add(mepIdField, cc.xy(7, 3));
		
		this.add(remoteMepMethodLabel, cc.xy(1, 5));
		this.add(remoteMepMethodField, cc.xy(3, 5));
		
		this.add(remoteMepIdLabel, cc.xy(5, 5));
		this.add(remoteMepIdField, cc.xy(7, 5));
	
		
		//检测发包数目
		lmSendPktNumLabel = JLabelFactory.createLabel(bundle.getString("lmSendPktNum"));
		
		// The packet count field is limited to 0 to 1000 and defaults to 1.
		lmSendPktNumNumField = JTextFieldFactory.createNumberRangeToolTipField(0, 1000, 1, 2);
		//检测间隔
		lmIntervalLabel = JLabelFactory.createLabel(bundle.getString("lmInterval"));
		
		lmIntervalComboBox = JComboboxFactory.createCombobox();
		
		// The shown name and the value sent differ: choosing the entry shown as "10" sends byte 5,
		// and choosing "1" sends byte 4.
		lmIntervalComboBox.addItem(new NameValue("1","4"));
		lmIntervalComboBox.addItem(new NameValue("10","5"));
		
		//检测优先级
		lmPriorityLabel = JLabelFactory.createLabel(bundle.getString("lmPriority"));

		// Priority is limited to 0 to 7 with default 0, which fits the byte it is later parsed
		// into.
		lmPriorityField = JTextFieldFactory.createNumberRangeToolTipField(0, 7, 0, 2);
		//检测帧长度
		lmFrameLenLabel = JLabelFactory.createLabel(bundle.getString("lmFrameLen"));

		// Frame length is limited to 64 to 1518 with default 64. It is parsed into a short because
		// 1518 exceeds the byte range.
		lmFrameLenField = JTextFieldFactory.createNumberRangeToolTipField(64, 1518, 64, 2);
	
		

		this.add(lmSendPktNumLabel, cc.xy(1, 7));
		this.add(lmSendPktNumNumField, cc.xy(3, 7));
		
		this.add(lmIntervalLabel, cc.xy(5, 7));
		this.add(lmIntervalComboBox, cc.xy(7, 7));
		
		this.add(lmPriorityLabel, cc.xy(1, 9));
		this.add(lmPriorityField, cc.xy(3, 9));
		
		this.add(lmFrameLenLabel, cc.xy(5, 9));
		this.add(lmFrameLenField, cc.xy(7, 9));
			
		
	}

	/**
	 * Creates a new LMTestData on each call. Empty or non-numeric text makes valueOf throw
	 * NumberFormatException, which is not caught here and so reaches the caller.
	 */
	private LMTestData getLMTestDataFromInputParameter() {
		
		LMTestData lmTestData = new LMTestData();
		
		lmTestData.instanceId = pmInstanceBean.getInstanceId(); //编号
		
		lmTestData.lmSendPktNum = Integer.valueOf(lmSendPktNumNumField.getText().trim());
		
		// Assumes the selected item is a NameValue; its value string becomes the byte lmInterval.
		lmTestData.lmInterval = Byte.valueOf(((NameValue) lmIntervalComboBox.getSelectedItem()).value.trim()); //检测间隔
		
		// Byte.valueOf accepts only -128 to 127, so text outside that range throws.
		lmTestData.lmPriority = Byte.valueOf(lmPriorityField.getText().trim()); //检测优先级
		
		lmTestData.lmFrameLen = Short.valueOf(lmFrameLenField.getText().trim()); //检测报文帧长度
		
		return lmTestData;

	}

	/**
	 * lmSwitch 1 marks a start request.
	 */
	public LMTestData getStartLMTestData() {

		LMTestData lmTestData = getLMTestDataFromInputParameter();
		
		lmTestData.lmSwitch = (byte) 1; // 开启检测

		return lmTestData;

	}

	/**
	 * Parses all fields again, so a stop request needs valid field text just as a start request
	 * does.
	 */
	public LMTestData getStopLMTestData() {

		LMTestData lmTestData = getLMTestDataFromInputParameter();

		lmTestData.lmSwitch = (byte) 0; // 关闭检测

		return lmTestData;

	}	

}

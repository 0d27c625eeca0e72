/*
 * Builds a Swing form for a link-trace test on one CFM instance and converts the entries into
 * LTTestData. The constructor stores the CfmConfigurationBean and calls initPanel, which shows the
 * instance's identity in disabled fields and adds a TTL field and an FDB check box.
 * getStartLTTestData returns the data parsed from those two inputs together with the bean's
 * instance id.
 */
package com.welmerex.biz.anm.cfm.component;

import com.welmerex.biz.anm.cfm.CfmConfigurationBean;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanmeza.cmccoam.LTTestData;

public class LtTestParameterPanel extends JPanel {

	/**
	 * The bundle is resolved for LbTestParameterPanel, so the keys this panel uses, including TTL
	 * and UseFDBonly, are looked up in that bundle.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(LbTestParameterPanel.class);

	/**
	 * Must be set before initPanel runs, because initPanel reads its getters; it also supplies the
	 * instanceId sent.
	 */
	protected CfmConfigurationBean pmInstanceBean;

	/**
	 * Default TTL passed to the field factory, within the field's range of 0 to 255.
	 */
	private static final int TTL_DEFAULT_VALUE = 64;

	
	/**
	 * 实例编号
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
	 *   TTL 
	 */
	private JLabel tTLLabel;
	
	private JTextField tTLField;
	
	/**
	 *   是否根据FDB
	 */
	private JCheckBox checkBox;
	
	public LtTestParameterPanel(CfmConfigurationBean pmInstanceBean) {
		super();
		
		this.pmInstanceBean = pmInstanceBean;
		
		initPanel();
	}
	
	private void initPanel() {
		CellConstraints cc = new CellConstraints();

		String formlayoutXString = "pref,5dlu,pref:g,10dlu,pref,5dlu,pref:g";
		// Seven rows: content sits in rows 1, 3, 5 and 7, with gaps in between. The TTL row is the
		// last.
		String formlayoutYString = "pref:g,5dlu,pref:g,5dlu,pref:g,5dlu,pref:g";

		FormLayout formLayout = new FormLayout(formlayoutXString, formlayoutYString);
		this.setLayout(formLayout);

		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		
		// 编号
		instanceIdLabel = JLabelFactory.createLabel(bundle.getString("instanceId"));
	
		instanceIdComboBox = JComboboxFactory.createCombobox();
		
		String instanceIdValue = String.valueOf(pmInstanceBean.getInstanceId());
		
		// This is the combo's only entry. The instance id that is sent comes from the bean.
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
		this.add(instanceIdComboBox, cc.xyw(3, 1, 5));
		
		this.add(mDMANameLabel, cc.xy(1, 3));
		this.add(mDMaNameField, cc.xy(3, 3));
		
		this.add(mepIdLabel, cc.xy(5, 3));
		this.add(mepIdField, cc.xy(7, 3));
		
		this.add(remoteMepMethodLabel, cc.xy(1, 5));
		this.add(remoteMepMethodField, cc.xy(3, 5));
		
		this.add(remoteMepIdLabel, cc.xy(5, 5));
		this.add(remoteMepIdField, cc.xy(7, 5));
	
		
		tTLLabel = JLabelFactory.createLabel(bundle.getString("TTL"));

		tTLField = JTextFieldFactory.createNumberRangeToolTipField(0, 255, TTL_DEFAULT_VALUE, 2);
		
		checkBox = JCheckBoxFactory.createCheckBox(bundle.getString("UseFDBonly"));
		
		add(tTLLabel, cc.xy(1, 7));
		add(tTLField, cc.xy(3, 7));
		// The check box carries its own text and spans columns 5 to 7, so it has no separate
		// label.
		add(checkBox, cc.xyw(5, 7, 3));
	}
	
	/**
	 * Creates a new LTTestData on each call. An empty or non-numeric TTL makes Short.valueOf throw
	 * NumberFormatException, which is not caught here.
	 */
	private LTTestData getLTTestDataFromInputParameter() {
		
		LTTestData ltTestData = new LTTestData();
		
		ltTestData.instanceId = pmInstanceBean.getInstanceId(); //编号
		
		// A checked box becomes short 1 and an unchecked box becomes short 0.
		ltTestData.useFDBonly = checkBox.isSelected() == true ? (short) 1 : (short) 0; // 是否根据FDB
		
		// Stored as a short because the upper bound of 255 exceeds the byte range.
		ltTestData.ttl = Short.valueOf(tTLField.getText().trim()); // TTL值
			
		return ltTestData;

	}
	
	/**
	 * The only public builder in this class; it sets no start or stop flag, unlike the loopback
	 * and loss-measurement panels.
	 */
	public LTTestData getStartLTTestData() {

		return getLTTestDataFromInputParameter();

	}
	
}

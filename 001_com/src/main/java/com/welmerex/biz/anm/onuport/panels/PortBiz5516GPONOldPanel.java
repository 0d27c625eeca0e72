/*
 * Builds the editing form for one service entry of a PortBiz_5516_GPONOld bean and converts
 * between that bean and the form's widgets. initComponents creates the combo boxes, range-limited
 * text fields and check boxes. layoutComponents places them in a basic panel and a QinQ panel,
 * stacked vertically. The basic panel gets an extra data-service-type and priority-queue row when
 * PlatFormLoaderFilter.isEthPortServiceEnabled() is true. updateComponentValues copies a bean into
 * the widgets and getBean reads them back into a new bean, with serviceNo carrying the entry
 * number between the two. registeRelatedComponents wires listeners so the tag mode limits the
 * CVLAN mode choices, and those two choices together decide whether QinQ can be enabled.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import lanmeza.onuport.PortBiz_5516_GPONOld;

/**
 * GPON_Old类业务参数设置面板
 */
public class PortBiz5516GPONOldPanel extends PortBizPanel<PortBiz_5516_GPONOld> {

	/**
	 * 业务Tag标记下拉框
	 */
	private JComboBox tagModeComboBox;

	/**
	 * VLAN Pri/CoS下拉框
	 */
	private JComboBox vlanPriComboBox;

	/**
	 * VlanID设置框
	 */
	private JTextField vlanIdText;

	/**
	 * 启用下行加密复选框
	 */
	private JCheckBox dsEncyptEnableBox;

	/**
	 * 业务流的VLAN标记方式下拉框
	 */
	private JComboBox cVlanModeComboBox;

	/**
	 *  用户VLAN ID设置框
	 */
	private JTextField cVlanIdText;

	/**
	 * PON侧VLAN Pri/CoS下拉框
	 */
	private JComboBox ponPriComboBox;

	/**
	 * 启用QinQ接入复选框
	 */
	private JCheckBox enableQinQCheckBox;

	/**
	 * 业务名称下拉框
	 */
	private JComboBox vlanNameCombox;

	/**
	 * 服务VLAN ID设置框
	 */
	private JTextField sVlanIDText;

	/**
	 * PON侧服务VLAN Pri/CoS下拉框
	 */
	private JComboBox ponPriQinqComboBox;

	/**
	 * 业务模式下拉框
	 */
	private JComboBox serviceCombox;

	/**
	 * 业务类型下拉框
	 */
	private JComboBox dataServiceTypeCombox;

	/**
	 * 优先级队列设置框
	 */
	private JTextField priorityQueueText;

	/**
	 * CVLAN模式选项内容
	 */
	private Vector<NameValue> cVlanModeVector;

	/**
	 * 当前添加Banding表的业务编号
	 */
	private short serviceNo;

	/**
	 * @param displayMode 显示模式
	 * @param bean ont设备的描述Bean
	 */
	public PortBiz5516GPONOldPanel(int displayMode, OntBean bean) {
		super(displayMode, bean);
	}

	@Override
	protected PortBiz_5516_GPONOld produceNewDataBean(Number index) {
		// Only the service number is set here, and shortValue narrows the index, so an index of
		// 70000 becomes 4464.
		PortBiz_5516_GPONOld newPONOld = new PortBiz_5516_GPONOld();
		newPONOld.serverceNo = index.shortValue();
		return newPONOld;
	}

	@Override
	public void initComponents() {
		// The values 0, 1 and 2 are what the listeners in registeRelatedComponents compare
		// against: 0 is Untag, 1 is Tag, and any other value takes the TLS branch.
		Vector<NameValue> vector1 = new Vector<NameValue>();
		vector1.add(new NameValue("Untag", "0"));
		vector1.add(new NameValue("Tag", "1"));
		vector1.add(new NameValue("TLS", "2"));
		tagModeComboBox = BizComUtil.createNamedComboBox(vector1, bundle.getString("tagMode")+"(&T)");

		vlanPriComboBox = createNamedCosCombox(bundle.getString("priOrCos")+"(&R)");

		Vector vector2 = new Vector();
		vector2.add(new NameValue(bundle.getString("unicast"), "0"));
		vector2.add(new NameValue(bundle.getString("multicast"), "1"));
		serviceCombox = BizComUtil.createNamedComboBox(vector2, bundle
				.getString("serviceName")+"(&S)");

		Vector vector3 = new Vector();
		vector3.add(new NameValue(bundle.getString("dataServiceType0")
				, "0"));
		vector3.add(new NameValue(bundle.getString("dataServiceType2")
				, "2"));
		vector3.add(new NameValue(bundle.getString("dataServiceType6")
				, "6"));
		vector3.add(new NameValue(bundle.getString("dataServiceType7")
				, "7"));
		vector3.add(new NameValue(bundle.getString("dataServiceType8")
				, "8"));
		dataServiceTypeCombox = BizComUtil.createNamedComboBox(vector3,
				bundle.getString("dataServiceType")+"(&E)");

		// The text field is limited to priority queues 0 to 31.
		priorityQueueText = BizComUtil.createNamedNumberRangeTipTextField(
				0L, 31L, bundle.getString("priorityQueue")+"(&P)");

		// VLAN ID, CVLAN ID and SVLAN ID fields all take the same range, 1 to 4085.
		vlanIdText = BizComUtil.createNamedNumberRangeTipTextField(1L,
				4085L, "VLAN ID(&V)");

		dsEncyptEnableBox = JCheckBoxFactory.createCheckBox(bundle
				.getString("enableDsEncrypt"));

		// The values here are 1, 2 and 3 at indexes 0, 1 and 2. setCvlanModeItems picks entries by
		// index, not by value, so passing indexes 1 and 2 offers values 2 and 3.
		cVlanModeVector = new Vector<NameValue>();
		cVlanModeVector.add(new NameValue("Tag", "1"));
		cVlanModeVector.add(new NameValue(bundle.getString("translation")
				, "2"));
		cVlanModeVector.add(new NameValue(bundle.getString("transparent")
				, "3"));
		// The combo box starts empty and is filled by the tag-mode listener through
		// setCvlanModeItems.
		cVlanModeComboBox = BizComUtil.createNamedComboBox(bundle
				.getString("cVlanMode"));

		cVlanIdText = BizComUtil.createNamedNumberRangeTipTextField(
				1L, 4085L, "CVLAN ID(&C)");

		ponPriComboBox = createNamedCosCombox(bundle.getString("priOrCos")+"(&Q)");

		enableQinQCheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("EnableQinQ"));

		vlanNameCombox = BizComUtil.createNamedComboBox(bundle
				.getString("vlanName")+"(&N)");

		sVlanIDText = BizComUtil.createNamedNumberRangeTipTextField(1L, 4085L
				, "SVLAN ID(&I)");

		ponPriQinqComboBox = createNamedCosCombox(bundle.getString("priOrCos")+"(&W)");

		//绑定业务名称下拉框内容的变动事件
		bindServiceName(vlanNameCombox);
	}

	@Override
	public void layoutComponents() {
		JComponent basicPanel= null ; 
		// 启用以太网端口业务时包含业务类型和优先级队列
		if( PlatFormLoaderFilter.isEthPortServiceEnabled() ){ 
			// The two calls differ only by dataServiceTypeCombox and priorityQueueText.
			// createBaiscPanel places components by position, so the order must match its index
			// layout: 10 components when the flag is set, 8 when it is not.
			basicPanel = createBaiscPanel(bundle
					.getString("basiceSetting"), tagModeComboBox,
									serviceCombox, dataServiceTypeCombox,
									priorityQueueText, cVlanModeComboBox,
									vlanIdText, vlanPriComboBox, cVlanIdText,
									ponPriComboBox, dsEncyptEnableBox);
		}else{
			basicPanel = createBaiscPanel(bundle
					.getString("basiceSetting"), tagModeComboBox,
					serviceCombox,
					cVlanModeComboBox,
					vlanIdText, vlanPriComboBox, cVlanIdText,
					ponPriComboBox, dsEncyptEnableBox);
		}
		
		JComponent qinqPanel = createQinqPanel(bundle
				.getString("qinqSetting"), enableQinQCheckBox,
				vlanNameCombox, sVlanIDText, ponPriQinqComboBox);

		//纵向排列
		BizComUtil.setVeticalContinuousComponents(this, true, basicPanel,
				qinqPanel);
	}

	/**
	 * 创建基本配置面板
	 * @return 带圆角边框的基本配置面板
	 */
	private JComponent createBaiscPanel(String title, JComponent... components) {
		PanelBuilder panBuilder = null ; 
		// The same flag as in layoutComponents picks the layout, so the caller's component count
		// and this branch always agree. Passing fewer components than the branch indexes would
		// throw ArrayIndexOutOfBoundsException.
		boolean isTaiWanForm = PlatFormLoaderFilter.isEthPortServiceEnabled(); 

		if(isTaiWanForm){
			// Columns are label, gap, 50dlu field, gap, label, gap and growing field. Odd rows
			// hold content and even rows are 5dlu gaps: component 0 sits alone in row 1, pairs
			// fill rows 3 to 9, and the last component spans row 11.
			FormLayout formLayout = new FormLayout(
					"p,7dlu, 50dlu,7dlu, p,3dlu, p:g",
					"p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,5dlu");
			panBuilder = new PanelBuilder(formLayout);

			CellConstraints ccLabel = new CellConstraints();
			CellConstraints cc = new CellConstraints();

			addLabel(panBuilder, ccLabel.xy(1, 1), components[0], cc.xy(3, 1));

			addLabel(panBuilder, ccLabel.xy(1, 3), components[1], cc.xy(3, 3));
			addLabel(panBuilder, ccLabel.xy(5, 3), components[2], cc.xy(7, 3));

			addLabel(panBuilder, ccLabel.xy(1, 5), components[3], cc.xy(3, 5));
			addLabel(panBuilder, ccLabel.xy(5, 5), components[4], cc.xy(7, 5));

			addLabel(panBuilder, ccLabel.xy(1, 7), components[5], cc.xy(3, 7));
			addLabel(panBuilder, ccLabel.xy(5, 7), components[6], cc.xy(7, 7));

			addLabel(panBuilder, ccLabel.xy(1, 9), components[7], cc.xy(3, 9));
			addLabel(panBuilder, ccLabel.xy(5, 9), components[8], cc.xy(7, 9));

			// Index 9 is the downstream-encryption check box, which has no label and spans columns
			// 1 to 5.
			panBuilder.add(components[9], cc.xyw(1, 11, 5));
		}else{
			FormLayout formLayout = new FormLayout(
					"p,7dlu, 50dlu,7dlu, p,3dlu, p:g",
					"p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,5dlu");
			panBuilder = new PanelBuilder(formLayout);

			CellConstraints ccLabel = new CellConstraints();
			CellConstraints cc = new CellConstraints();

			addLabel(panBuilder, ccLabel.xy(1, 1), components[0], cc.xy(3, 1));

			addLabel(panBuilder, ccLabel.xy(1, 3), components[1], cc.xy(3, 3));
			addLabel(panBuilder, ccLabel.xy(5, 3), components[2], cc.xy(7, 3));

			addLabel(panBuilder, ccLabel.xy(1, 5), components[3], cc.xy(3, 5));
			addLabel(panBuilder, ccLabel.xy(5, 5), components[4], cc.xy(7, 5));

			addLabel(panBuilder, ccLabel.xy(1, 7), components[5], cc.xy(3, 7));
			addLabel(panBuilder, ccLabel.xy(5, 7), components[6], cc.xy(7, 7));

			// Without the two extra fields, the encryption check box is index 7 and moves up to
			// row 9.
			panBuilder.add(components[7], cc.xyw(1, 9, 5));
		}

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
	}

	/**
	 * 创建QinQ配置面板
	 * @return 带圆角边框的QinQ配置面板
	 */
	private JComponent createQinqPanel(String title, JComponent... components) {
		// The QinQ check box goes alone in row 1. The service name combo is in row 3, and the
		// SVLAN ID and its priority share row 5.
		FormLayout formLayout = new FormLayout(
				"p,3dlu,50dlu,3dlu, p,3dlu, p:g", "p,3dlu,p,3dlu,p");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);

		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		panBuilder.add(components[0], cc.xy(1, 1));

		addLabel(panBuilder, ccLabel.xy(1, 3), components[1], cc.xy(3, 3));

		addLabel(panBuilder, ccLabel.xy(1, 5), components[2], cc.xy(3, 5));
		addLabel(panBuilder, ccLabel.xy(5, 5), components[3], cc.xy(7, 5));

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
	}

	@Override
	public PortBiz_5516_GPONOld getBean() {
		// A fresh bean is filled rather than dataBean. serviceNo is the number from the last
		// updateComponentValues call, or 0 if no bean was ever loaded.
		PortBiz_5516_GPONOld newDataBean = new PortBiz_5516_GPONOld();
		newDataBean.serverceNo = serviceNo;
		newDataBean.tagMode = (byte) MiscUtils.getSelectedItemValue(tagModeComboBox);
		newDataBean.ethernetCOS = (short) MiscUtils
				.getSelectedItemValue(vlanPriComboBox);
		newDataBean.vlanID = BizComUtil.getTextShortValue(vlanIdText, (short) 1);

		newDataBean.setDsEncryptState(dsEncyptEnableBox.isSelected());

		newDataBean.servicetype = (byte) MiscUtils
				.getSelectedItemValue(serviceCombox);
		// 以太网端口业务特有设置
		if( PlatFormLoaderFilter.isEthPortServiceEnabled()){
			newDataBean.dataServiceType = (byte) MiscUtils
					.getSelectedItemValue(dataServiceTypeCombox);
			newDataBean.priorityQueue = (byte) BizComUtil
					.getTextShortValue(priorityQueueText, (short) 0);
		}
		// The cast goes through byte first, so a value outside -128 to 127 would wrap before
		// widening to short. The offered values 1 to 3 pass unchanged.
		newDataBean.cvlanMode = (short) (byte) MiscUtils
				.getSelectedItemValue(cVlanModeComboBox);
		newDataBean.cvlanID = BizComUtil.getTextShortValue(cVlanIdText, (short) -1);

		newDataBean.ponCOS = (short) MiscUtils.getSelectedItemValue(ponPriComboBox);

		newDataBean.setQinQState(enableQinQCheckBox.isSelected());
		newDataBean.setservicename(MiscUtils.getComboBoxSelectedValue(vlanNameCombox));

		newDataBean.svlanID = BizComUtil.getTextShortValue(sVlanIDText,
				(short) -1);
		newDataBean.ponCOS2 = (short) MiscUtils
				.getSelectedItemValue(ponPriQinqComboBox);

		// byteSize is set last, after every other field of the bean has been assigned, as
		// getSize() less 2.
		newDataBean.byteSize = (short) (newDataBean.getSize() - 2);
		return newDataBean;
	}

	@Override
	public void updateComponentValues(PortBiz_5516_GPONOld bean) {
		// A null bean leaves both the widgets and dataBean unchanged.
		if (bean == null) {
			return;
		}
		dataBean = bean;

		// The number is kept so that getBean writes the same service number back.
		serviceNo = bean.serverceNo;

		MiscUtils.setComboBoxSelectedValue(tagModeComboBox, String.valueOf(bean.tagMode));
		MiscUtils.setComboBoxSelectedValue(vlanPriComboBox, String
				.valueOf(bean.ethernetCOS));
		BizComUtil.setTextIntValue(vlanIdText, bean.vlanID);

		dsEncyptEnableBox.setSelected(bean.isDsEncryptState());

		MiscUtils.setComboBoxSelectedValue(serviceCombox, String
				.valueOf(bean.servicetype));
		//以太网端口业务特有设置
		if(PlatFormLoaderFilter.isEthPortServiceEnabled()){
			MiscUtils.setComboBoxSelectedValue(dataServiceTypeCombox, String
					.valueOf(bean.dataServiceType));
			BizComUtil.setTextIntValue(priorityQueueText,
					bean.priorityQueue);
		}

		// The CVLAN mode is selected only after this point, because the tag-mode item listener
		// clears and refills that combo box. Selecting it first could be wiped by the refill.
		BizComUtil.fireActionListeners(tagModeComboBox);

		MiscUtils.setComboBoxSelectedValue(cVlanModeComboBox, String
				.valueOf(bean.cvlanMode));
		BizComUtil.setTextIntValue(cVlanIdText, bean.cvlanID);

		MiscUtils.setComboBoxSelectedValue(ponPriComboBox, String.valueOf(bean.ponCOS));

		enableQinQCheckBox.setSelected(bean.isQinQState());
		// Fired after both the CVLAN mode and the QinQ state are set, so the QinQ enable rule and
		// the fields tied to the check box see the loaded values.
		BizComUtil.fireActionListeners(cVlanModeComboBox, enableQinQCheckBox);

		MiscUtils.setComboBoxSelectedValue(vlanNameCombox, String.valueOf(bean
				.getservicename()));

		BizComUtil.setTextIntValue(sVlanIDText, bean.svlanID);

		MiscUtils.setComboBoxSelectedValue(ponPriQinqComboBox, String
				.valueOf(bean.ponCOS2));
	}

	@Override
	public void registeRelatedComponents() {
		// QinQ is unchecked and disabled only for Untag (0) together with CVLAN mode value 3. Any
		// other combination re-enables it but keeps its current selection. The listener is also
		// called directly with a null event, so it must never read ie.
		final ItemListener cVlanModeItemListener = new ItemListener() {

			public void itemStateChanged(ItemEvent ie) {
				if (MiscUtils.getSelectedItemValue(tagModeComboBox) == 0 && //Untag 模式禁用Qinq接入
						MiscUtils.getSelectedItemValue(cVlanModeComboBox) == 3) {
					enableQinQCheckBox.setSelected(false);
					enableQinQCheckBox.setEnabled(false);
				}else{
					enableQinQCheckBox.setEnabled(true);
				}

				// Firing the check box's listeners makes the fields tied to it follow the state
				// just set.
				MiscUtils.fireCheckBoxActionlisteners(enableQinQCheckBox);
			}
		};



		BizComUtil.registerItemListeners(tagModeComboBox,
				new ItemListener() {

			public void itemStateChanged(ItemEvent ie) {
				//选择Tag模式才会激活VLAN ID和VlanPri设置框
				BizComUtil.enableComponents(MiscUtils.getSelectedItemValue(tagModeComboBox) == 1,
						vlanIdText, vlanPriComboBox);

				// removeAllItems and addItem raise item events on this combo box. Detaching the
				// listener keeps the QinQ rule from running on half-built option lists; it is
				// reattached and run once at the end.
				cVlanModeComboBox.removeItemListener(cVlanModeItemListener);

				if (MiscUtils.getSelectedItemValue(tagModeComboBox) == 1) {//Tag模式
					// Tag mode offers values 2 and 3, Untag offers 1 and 3, and TLS offers all
					// three.
					setCvlanModeItems(cVlanModeComboBox,cVlanModeVector,  1, 2);
				} else if (MiscUtils.getSelectedItemValue(tagModeComboBox) == 0) {//UnTag模式
					setCvlanModeItems(cVlanModeComboBox,cVlanModeVector,  0, 2);
				} else {//TLS模式
					setCvlanModeItems(cVlanModeComboBox,cVlanModeVector,  0, 1, 2);
				}

				cVlanModeComboBox.addItemListener(cVlanModeItemListener);

				cVlanModeItemListener.itemStateChanged(null);



			}
		});

		if(PlatFormLoaderFilter.isEthPortServiceEnabled()){ //以太网端口业务特有特性

			// Unicast (0) enables the data-service-type and priority-queue fields, and multicast
			// disables them. getBean still reads them whenever the flag is set.
			BizComUtil.registerItemListeners(serviceCombox,
					new ItemListener() {

				public void itemStateChanged(ItemEvent ie) {
					//单播模式
					if (MiscUtils.getSelectedItemValue(serviceCombox) == 0) {
						dataServiceTypeCombox.setEnabled(true);
						priorityQueueText.setEnabled(true);

						//多播模式								
					} else {
						dataServiceTypeCombox.setEnabled(false);
						priorityQueueText.setEnabled(false);
					}
				}
			});
		}

		BizComUtil.registerItemListeners(cVlanModeComboBox,
				cVlanModeItemListener);

		// Ties the service name, SVLAN ID and QinQ priority widgets to the state of the QinQ check
		// box.
		MiscUtils.registeRalatedComponentsWithCheckBox(enableQinQCheckBox, true,
				new JComponent[] { vlanNameCombox, sVlanIDText,
						ponPriQinqComboBox });
	}

	/**
	 * 动态的改变流的标记模式选项
	 * @param comboBox 待改变选项模式的下拉框
	 * @param vector 模式的选项内容
	 * @param itemIndexs 选项内容中指定的模式选项索引
	 */
	private void setCvlanModeItems(JComboBox comboBox, Vector<NameValue> vector,
			int... itemIndexs) {
		// Items are removed before the argument check, so a null vector or index list leaves the
		// combo box empty. Indexes outside the vector are skipped, and a repeated index adds the
		// same entry twice.
		comboBox.removeAllItems();
		if (vector == null || itemIndexs == null) {
			return;
		}

		int size = vector.size();
		for (int index : itemIndexs) {
			if (index < 0 || index >= size) {
				continue;
			}
			comboBox.addItem(vector.get(index));
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Outside the China locale the panel is 120 pixels wider (560 rather than 440); the height
		// stays 480 either way.
		if (!MiscUtils.isLocalChina()) {
			return new Dimension(560, 480);
		}
		return new Dimension(440, 480);
	}
}

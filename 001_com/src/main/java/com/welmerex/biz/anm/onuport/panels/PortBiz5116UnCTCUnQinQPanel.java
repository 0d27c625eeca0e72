/*
 * Builds the Swing panel for an AN5116 port service that has a service name, S-VLAN ID, VLAN mode
 * and priority, plus an optional BandwidthThreePanel. hasBand is set from the LAN protocol type in
 * doBeforeInitComponents. It selects the option lists, decides whether the bandwidth sub-panel
 * exists, and decides whether beans are wrapped in PortBiz_5116_UnCTCUnQinQ. A listener on the
 * service name enables and re-ranges the VLAN ID and priority. getBean builds a new bean from the
 * controls, and updateComponentValues writes a bean back into them.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.dialogs.DataRange;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import lanmeza.onuport.PortBizBasic_5116UnQinQ;
import lanmeza.onuport.PortBiz_5116_UnCTCUnQinQ;

/**
 * AN5116非CTC以太网口面板(unqinq)
 */
public class PortBiz5116UnCTCUnQinQPanel extends
		PortBizBasicPanel<BaseDataBean> {

	/**
	 * service Name
	 */
	private JComboBox cbServiceName;
	/**
	 * VLAN模式
	 */
	private JComboBox cbTagMode;

	/**
	 * 优先级
	 */
	private JComboBox cbSvlanCos;

	
	/**
	 * VLAN  ID
	 */
	private JTextField txtSvlanId;
	
	/**
	 * 带宽设置控件
	 */
	private BandwidthThreePanel bandwidthThreePanel;
	
	public PortBiz5116UnCTCUnQinQPanel(int displayMode, OntBean ontBean) {
		super(displayMode, ontBean);
	}
	
	@Override
	protected void doBeforeInitComponents() {
		super.doBeforeInitComponents();
		hasBand = dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ;		
	}
	
	@Override
	public void initComponents() {
		// Both option lists depend on hasBand, so it must already be set when this runs.
		Vector<NameValue> vecTagMode = ONUPortUtils.createOld5116VlanMode(hasBand);
		Vector<NameValue> vecCos = ONUPortUtils.createOld5116Cos(hasBand);

		cbServiceName = new JComboBox();
		bindServiceName(cbServiceName);
		cbTagMode = new JComboBox(vecTagMode);
		cbSvlanCos = new JComboBox(vecCos);
		// The S-VLAN ID starts at 0..4085 and, together with the priority, stays disabled until
		// the listener below enables them.
		txtSvlanId = BizComUtil.createNumberRangeTipTextField(0L, 4085L);

		txtSvlanId.setEnabled(false);
		cbSvlanCos.setEnabled(false);
		cbServiceName.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				// Index 0 counts as no service and disables both controls. An empty name also
				// clears the VLAN ID. A name with an entry in vlanIDMap replaces the limits; a
				// range of 100..200 narrows the field to exactly that.
				txtSvlanId.setEnabled(cbServiceName.getSelectedIndex() != 0);
				cbSvlanCos.setEnabled(cbServiceName.getSelectedIndex() != 0);
				String name = MiscUtils.getComboBoxSelectedValue(cbServiceName);
				if (name == null || name.equals("")) {
					txtSvlanId.setText("");
				}else{
					
					if(vlanIDMap != null && vlanIDMap.containsKey(name)){
						DataRange range = vlanIDMap.get(name);
						BizComUtil.changeTextNumberRange(txtSvlanId, 
								(int)range.getMinValue(), (int)range.getMaxValue());
					}
				}
			}
		});

		if (hasBand) {
			bandwidthThreePanel=new BandwidthThreePanel();
			int onuType = ontBean.getType();
			// The result holds three [min, max] rows: row 0 for minimum upstream, row 1 for
			// maximum upstream and row 2 for downstream. Each row is applied to the matching field
			// of the sub-panel.
			int[][] bandwidth=OnuportValidator.getBandwidthThreeRange(onuType,
					ontBean.getPonId(), dataProvider.getLanProtocalType());
			BizComUtil.changeTextNumberRange(
					bandwidthThreePanel.getSpUSMINGuaranteedWidth(),
					bandwidth[0][0], bandwidth[0][1]);
			BizComUtil.changeTextNumberRange(
					bandwidthThreePanel.getSpUSMAXAllowedBandwidth(),
					bandwidth[1][0], bandwidth[1][1]);
			BizComUtil.changeTextNumberRange(
					bandwidthThreePanel.getSpDSBandwidth(),
					bandwidth[2][0], bandwidth[2][1]);
		}

	}

	@Override
	protected void layoutComponents() {
		// 布局
		FormLayout formLayout = new FormLayout(
				"3dlu,p,3dlu,p:g,20dlu,p,3dlu,p:g,3dlu",
				"3dlu,p,6dlu,p,6dlu,p,3dlu");
		// The columns form two label-and-field pairs whose field columns grow. Rows 2 and 4 hold
		// the controls, and row 6 holds the bandwidth panel spanning columns 2 through 8.
		PanelBuilder panBuilder = new PanelBuilder(formLayout, this);
		// 行列位置1
		CellConstraints ccLabel = new CellConstraints();
		// 行列位置2
		CellConstraints cc = new CellConstraints();
		// 第一行
		panBuilder.addLabel(bundle.getString("ServiceName"), ccLabel.xy(2, 2),
				cbServiceName, cc.xy(4, 2));
		panBuilder
				.addLabel("VLAN ID", ccLabel.xy(6, 2), txtSvlanId, cc.xy(8, 2));

		// 第二行
		panBuilder.addLabel(bundle.getString("VLANMode"), ccLabel.xy(2, 4),
				cbTagMode, cc.xy(4, 4));

		panBuilder.addLabel(bundle.getString("PriorityOrCOS"), ccLabel.xy(6, 4),
				cbSvlanCos, cc.xy(8, 4));

		
		
		// The bandwidth panel is null whenever hasBand was false, so checking it is equivalent to
		// checking the flag here.
		if (bandwidthThreePanel != null) {
			panBuilder.add(bandwidthThreePanel, cc.xyw(2, 6, 7));
		}

	}

	/**
	 * This override does nothing, and the only listener this panel uses is added in
	 * initComponents.
	 */
	@Override
	protected void registeRelatedComponents() {
	}

	@Override
	protected BaseDataBean produceNewDataBean(Number index) {
		PortBizBasic_5116UnQinQ portBasic = new PortBizBasic_5116UnQinQ();
		
		// The classification rule type is set to -1 on every bean built here and in getBean.
		portBasic.classficationRule.type=-1;
		
		if (hasBand) {
			PortBiz_5116_UnCTCUnQinQ ctcBean = new PortBiz_5116_UnCTCUnQinQ();

			ctcBean.baicParm = portBasic;
			return ctcBean;
		}

		return portBasic;

	}

	@Override
	public BaseDataBean getBean() {

		PortBizBasic_5116UnQinQ portBasic = new PortBizBasic_5116UnQinQ();
		
		portBasic.classficationRule.type=-1;
		
		// The second argument, 0, is the fallback S-VLAN ID.
		portBasic.sVlanID = BizComUtil.getTextShortValue(txtSvlanId, (short)0);
		
		Object obj = cbServiceName.getSelectedItem();
		portBasic.setserviceName(obj==null?"":obj.toString());
		// Byte.valueOf parses the selected value string, so the mode and priority lists must carry
		// numeric values in byte range. A non-numeric value throws NumberFormatException.
		portBasic.svlanMode = Byte
				.valueOf(MiscUtils.getComboBoxSelectedValue(cbTagMode));
		portBasic.svlancos= Byte.valueOf(MiscUtils.getComboBoxSelectedValue(cbSvlanCos));

		if (hasBand) {

			PortBiz_5116_UnCTCUnQinQ ctcBean = new PortBiz_5116_UnCTCUnQinQ();
			ctcBean.baicParm = portBasic;

			// Bandwidth values are taken from the sub-panel's own bean rather than from fields of
			// this panel.
			ctcBean.bindWidth=bandwidthThreePanel.getBean();
			return ctcBean;
		}

		return portBasic;

	}

	@Override
	protected void updateComponentValues(BaseDataBean bean) {

		if (bean == null) {
			return;
		}

		PortBizBasic_5116UnQinQ portBasic = null;

		// Only the wrapper fills the bandwidth sub-panel. Both branches then share the
		// basic-parameter path, and any other bean type leaves the controls unchanged.
		if (bean instanceof PortBizBasic_5116UnQinQ) {
			portBasic = (PortBizBasic_5116UnQinQ) bean;
		} else if (bean instanceof PortBiz_5116_UnCTCUnQinQ) {
			PortBiz_5116_UnCTCUnQinQ portBiz = (PortBiz_5116_UnCTCUnQinQ) bean;
			bandwidthThreePanel.setBean(portBiz.bindWidth);
			portBasic = portBiz.baicParm;
		}

		if (portBasic != null) {
			txtSvlanId.setText(portBasic.sVlanID + "");
			MiscUtils.setComboBoxSelectedValue(cbServiceName,portBasic.getserviceName());
			// VLAN mode and priority are selected by their numeric value as a string, the form
			// getBean parses back with Byte.valueOf.
			MiscUtils.setComboBoxSelectedValue(cbTagMode, portBasic.svlanMode
					+ "");
			MiscUtils.setComboBoxSelectedValue(cbSvlanCos,portBasic.svlancos+"");

		}

	}
}

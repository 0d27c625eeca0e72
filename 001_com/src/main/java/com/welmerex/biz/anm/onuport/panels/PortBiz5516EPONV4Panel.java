/*
 * Swing panel that edits one ONU port service record for 5516 EPON V4 equipment. It builds its
 * combo boxes and VLAN fields and stacks three sections: basic, translation and QinQ. getBean
 * reads the widgets into a PortBizBasic_5516_V4 wrapped in a PortBiz_5516_EPONV4, and
 * updateComponentValues writes such a bean back into the widgets. Profile lists are fetched per NE
 * id through BizAnmUtil. Listeners from registeRelatedComponents enable or disable dependent
 * widgets. Inherited state such as serviceIndex, classficationRule, isGponOnu and vlanIDMapV4 is
 * read and written in both directions, so a loaded bean's index and rules survive a later getBean.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.DataRange;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import lanmeza.onuport.PortBizBasic_5516_V4;
import lanmeza.onuport.PortBiz_5516_EPONV4;

public class PortBiz5516EPONV4Panel extends PortBizBasicPanel<BaseDataBean>{

	/**
	 * Holds the TLS choice: value 0 is the plain item and 1 is TLS; the listener on it locks the
	 * basic VLAN widgets when it is 1.
	 */
	private JComboBox tlsComboBox;
	
	/**
	 * Upstream bandwidth profile choice; its model is replaced by bindBandwidthProfile during
	 * initComponents.
	 */
	private JComboBox upCombobox;
	
	private JComboBox downComboBox;
	
	public PortBiz5516EPONV4Panel(int displayMode, OntBean bean) {
		super(displayMode, bean);
	}
	
	@Override
	protected void doBeforeInitComponents(){   
		super.doBeforeInitComponents();
	}

	@Override
	protected BaseDataBean produceNewDataBean(Number index) {
		// The index is narrowed to a byte before it is stored, so an index of 300 becomes 44.
		PortBizBasic_5516_V4 portBasic = new PortBizBasic_5516_V4();
		portBasic.serviceIndex = index.byteValue();
		PortBiz_5516_EPONV4 ctnBean = new PortBiz_5516_EPONV4();
		ctnBean.biascData = portBasic;
		return ctnBean;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// This vector is handed to all three combo boxes. The up and down boxes only use it until
		// bindBandwidthProfile replaces their models with the profile list. DefaultComboBoxModel
		// then preselects the first, blank entry.
		Vector<NameValue> vector = new Vector<NameValue>();
		vector.add(new NameValue(bundle.getString("tlsItem"), "0"));
		vector.add(new NameValue("TLS", "1"));
		tlsComboBox = BizComUtil.createNamedComboBox(vector, "TLS(&L)");
		tlsComboBox.setSelectedIndex(0);
		upCombobox = BizComUtil.createNamedComboBox(vector,bundle.getString("upBandWidthProfile"));
		upCombobox.setSelectedIndex(0);
		bindBandwidthProfile(upCombobox);
		downComboBox = BizComUtil.createNamedComboBox(vector,bundle.getString("downBandWidthProfile"));
		downComboBox.setSelectedIndex(0);
		bindBandwidthProfile(downComboBox);
		ONUBizDataProvider dataProvider = getDataProvider();
		int neId = dataProvider.getOntBean().getNeId();
		NEBean neBean = NeObjectUtil.getNEBean(neId);
		// The four VLAN fields get the restricted validator only outside test mode and only for
		// AN5516-series NEs. In every other case they are left as they are.
		if(!PlatFormLoaderFilter.isTestEnabled()) {
			if (NeObjectUtil.isAN5516Series(neBean.getNeType())) {
				// VLAN ids accepted: 1..4085, plus 4090 and 4091
				NumberRangeValidater validater = new NumberRangeValidater(1, 4085) {
					@Override
					public boolean accept(String text) {
						// The pattern admits signed integers only. The numeric checks below then
						// decide acceptance, so 4086 through 4089 fail.
						PatternValidater pv = new PatternValidater("-?(0|[1-9]\\d*$)$");
						if (pv.accept(text)) {
							// Parsing as a double lets digit strings longer than an int still
							// reach the range checks and be rejected there rather than throw.
							Double dvalue = Double.parseDouble(text);
							if (dvalue >= 1 && dvalue <= 4085) {
								return true;
							} else if (4090 == dvalue || 4091 == dvalue.doubleValue()) {
								return true;
							}
						}
						return false;
					}
				};
				// One validator instance is shared by all four fields. minVal and maxVal give the
				// outer bounds 1..4091, while the tooltip shows the gap between 4085 and 4090.
				vlanIdText = new TipTextField(validater, null);
				vlanIdText.putClientProperty("minVal", 1);
				vlanIdText.putClientProperty("maxVal", 4091);
				vlanIdText.putClientProperty("ctooltip", "[1,4085][4090,4091]");
				vlanIdText.putClientProperty("name", "CVLAN ID(&V)");
				
				tranVidText = new TipTextField(validater, null);
				tranVidText.putClientProperty("minVal", 1);
				tranVidText.putClientProperty("maxVal", 4091);
				tranVidText.putClientProperty("ctooltip", "[1,4085][4090,4091]");
				tranVidText.putClientProperty("name", bundle.getString("tranvid"));
				
				sVlanIdText = new TipTextField(validater, null);
				sVlanIdText.putClientProperty("minVal", 1);
				sVlanIdText.putClientProperty("maxVal", 4091);
				sVlanIdText.putClientProperty("ctooltip", "[1,4085][4090,4091]");
				sVlanIdText.putClientProperty("name","SVLAN ID(&I)");
				
				ispVlanText = new TipTextField(validater, null);
				ispVlanText.putClientProperty("minVal", 1);
				ispVlanText.putClientProperty("maxVal", 4091);
				ispVlanText.putClientProperty("ctooltip", "[1,4085][4090,4091]");
				ispVlanText.putClientProperty("name","ISP VLAN(&I)");
			}
		}

		
	}

	@Override
	protected void bindServiceName(JComboBox cbServiceName) {
		// If the profile query throws, the error is logged and the list stays empty. The combo box
		// then holds only the blank entry.
		List<NameValue[]> vlanProfileItems = new ArrayList<NameValue[]>();
		try {
			vlanProfileItems = BizAnmUtil.getVlanProfileItemByNeId(ontBean.getNeId(),2896);
		} catch (IceException e) {
			LogUtil.error(e);
		} catch (QueryException e) {
			LogUtil.error(e);
		}
		Vector<NameValue> vecServiceName = new Vector<NameValue>(
				vlanProfileItems.size());
		// The blank entry comes first so that no service is selected by default; null profile
		// arrays are skipped.
		vecServiceName.add(new NameValue("", ""));
		for (NameValue[] nvs : vlanProfileItems) {
			if (nvs != null) {
				vecServiceName.addAll(Arrays.asList(nvs));
			}
		}
		cbServiceName.setModel(new DefaultComboBoxModel<NameValue>(vecServiceName));
	}
	/**
	 * Fills a bandwidth profile combo box from the NE's profile list. The leading blank entry
	 * carries value "0", so an unselected box maps to profile 0. Query failures are logged and
	 * leave only that entry.
	 */
	protected void bindBandwidthProfile(JComboBox cbServiceName) {
		List<NameValue[]> vlanProfileItems = new ArrayList<NameValue[]>();
		try {
			vlanProfileItems = BizAnmUtil.getVlanProfileItemByNeId(ontBean.getNeId(),3801);
		} catch (IceException e) {
			LogUtil.error(e);
		} catch (QueryException e) {
			LogUtil.error(e);
		}
		Vector<NameValue> vecServiceName = new Vector<NameValue>();
		vecServiceName.add(new NameValue("", "0"));
		for (NameValue[] nvs : vlanProfileItems) {
			if (nvs != null) {
				vecServiceName.addAll(Arrays.asList(nvs));
			}
		}
		cbServiceName.setModel(new DefaultComboBoxModel<NameValue>(vecServiceName));
	}

	@Override
	protected void layoutComponents() {
		JComponent basicPanel = null;
		// GPON ONUs add the data service type and priority queue widgets to the basic section;
		// both branches end with the GEM port field.
		if (isGponOnu) {
			basicPanel = createBaiscPanel(bundle.getString("basiceSetting"),
					tlsComboBox, serviceDifferText, serviceDifferButton,
					serviceCombox, cVlanModeComboBox, vlanIdText,
					ponCosCombox, tpIDText,ispVlanText,ispColText,upCombobox,
					downComboBox,dataServiceTypeCombox,priorityQueueText,
					gemportText);
		} else {
			basicPanel = createBaiscPanel(bundle.getString("basiceSetting"),
					tlsComboBox, serviceDifferText, serviceDifferButton,
					serviceCombox, cVlanModeComboBox, vlanIdText,
					ponCosCombox, tpIDText,ispVlanText,ispColText,upCombobox,
					downComboBox,gemportText);
		}
		JComponent tranPanel = createTranPanel(
				bundle.getString("tranSetting"), translationEnableBox,
				tranVidText, tranCosCombox,tranTpIDText);
		JComponent qinqPanel = createQinqPanel(
				bundle.getString("qinqSetting"), qinqEnableBox,
				qinqProfileNameComboBox, serviceNameComboBox, sVlanIdText,
				qingPonPriCombox,qinqTpIdText);
		
		BizComUtil.setVeticalContinuousComponents(this, true, basicPanel,
				tranPanel, qinqPanel);
	}

	@Override
	public BaseDataBean getBean() {
		PortBizBasic_5516_V4 basicBean = getBasicBean();
		PortBiz_5516_EPONV4 ctcBean = new PortBiz_5516_EPONV4();
		ctcBean.biascData = basicBean;
		// Set after the basic bean is attached, so that getSize covers it; a getSize of 100 would
		// store 98.
		ctcBean.biascData.bytesOfPortSrv = (short) (ctcBean.getSize() - 2);
		return ctcBean;
	}

	/**
	 * Builds a new basic bean purely from widget state. Blank text fields fall back to defaults:
	 * TPID 0x8100 (33024), VLAN and translation ids -1, ISP values 0. Byte-cast combo values
	 * sign-extend when widened, so a selected value of 255 is stored as -1.
	 */
	private PortBizBasic_5516_V4 getBasicBean() {
		PortBizBasic_5516_V4 newDataBean = new PortBizBasic_5516_V4();

		newDataBean.tls = (byte) MiscUtils.getSelectedItemValue(tlsComboBox);
		// serviceIndex and classficationRule come from panel state set by updateComponentValues or
		// the base class, not from any widget.
		newDataBean.serviceIndex = (short) serviceIndex.byteValue();
		newDataBean.classficationRule = classficationRule;
		newDataBean.serviceType = (byte) MiscUtils
				.getSelectedItemValue(serviceCombox);

		newDataBean.cvlanMode = (byte) MiscUtils
				.getSelectedItemValue(cVlanModeComboBox);
		newDataBean.tpID =BizComUtil.getTextIntValue(tpIDText, 0x8100);
		newDataBean.ispVlan = BizComUtil.getTextShortValue(ispVlanText, (short)0);
		newDataBean.ispCos = (byte)BizComUtil.getTextShortValue(ispColText, (short)0);
		// For non-GPON ONUs dataServiceType and priorityQueue keep the new bean's defaults.
		if (isGponOnu) {
			newDataBean.dataServiceType = (byte)MiscUtils.getSelectedItemValue(dataServiceTypeCombox);
			newDataBean.priorityQueue = (byte)BizComUtil.getTextShortValue(priorityQueueText, (short)0);
		}
		newDataBean.gemport = BizComUtil.getTextShortValue(gemportText, (short)0);
		newDataBean.vlanID = BizComUtil.getTextShortValue(vlanIdText,
				(short) -1);
		newDataBean.cos = (short)((byte) MiscUtils
				.getSelectedItemValue(ponCosCombox));

		newDataBean.setTranslateState(translationEnableBox.isSelected());
		newDataBean.translateTPID = BizComUtil.getTextIntValue(tranTpIDText, 0x8100);
		newDataBean.translateValue = BizComUtil.getTextShortValue(tranVidText,
				(short) -1);
		newDataBean.translateCOS = (short)(byte) MiscUtils
				.getSelectedItemValue(tranCosCombox);

		newDataBean.setQinQState(qinqEnableBox.isSelected());
		// A blank profile becomes -1. If the list is re-queried and no item matches,
		// qinqProfileName keeps the default of the new bean.
		if (MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox).equals("")) {
			newDataBean.qinqProfileName=-1;
		} else {
			String comboBoxSelectedValue = MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox);
			List<NameValue[]> qinqProfileItems = new ArrayList<NameValue[]>();
			try {
				qinqProfileItems = BizAnmUtil.getQinqProfileItemByNeId(ontBean.getNeId(),2899);
			} catch (IceException e) {
				LogUtil.error(e);
				// When the query fails, the selected value is parsed directly. The loop below then
				// sees an empty list and leaves that value in place.
				newDataBean.qinqProfileName = Integer.valueOf(comboBoxSelectedValue);
			} catch (QueryException e) {
				LogUtil.error(e);
				newDataBean.qinqProfileName = Integer.valueOf(comboBoxSelectedValue);
			}
			for (NameValue[] nameValues : qinqProfileItems) {
				for(NameValue nameValue : nameValues) {
					if (nameValue.value.equals(comboBoxSelectedValue)){
						newDataBean.qinqProfileName = Integer.valueOf(nameValue.value);
					}
				}
			}
		}
		// Unlike the profile name, the service name is forced to -1 whenever QinQ is disabled,
		// even if an item is selected.
		if (MiscUtils.getComboBoxSelectedValue(serviceNameComboBox).equals("") || !qinqEnableBox.isSelected()) {
			newDataBean.qinqServiceName = -1;
		} else {
			String comboBoxSelectedValue = MiscUtils.getComboBoxSelectedValue(serviceNameComboBox);
			List<NameValue[]> vlanProfileItems = new ArrayList<NameValue[]>();
			try {
				vlanProfileItems = BizAnmUtil.getVlanProfileItemByNeId(ontBean.getNeId(),2896);
			} catch (IceException e) {
				LogUtil.error(e);
				newDataBean.qinqServiceName = Integer.valueOf(comboBoxSelectedValue);
			} catch (QueryException e) {
				LogUtil.error(e);
				newDataBean.qinqServiceName = Integer.valueOf(comboBoxSelectedValue);
			}
			for (NameValue[] nameValues : vlanProfileItems) {
				for(NameValue nameValue : nameValues) {
					if (nameValue.value.equals(comboBoxSelectedValue)){
						newDataBean.qinqServiceName = Integer.valueOf(nameValue.value);
					}
				}
			}
		}
		newDataBean.qinqTPID = BizComUtil.getTextIntValue(qinqTpIdText, 0x8100);
		newDataBean.qinqSvlanId = BizComUtil.getTextShortValue(sVlanIdText, (short)-1);
		newDataBean.qinqCOS = (short)(byte) MiscUtils
				.getSelectedItemValue(qingPonPriCombox);
		// An empty selected value maps to profile 0; otherwise the item's numeric value is
		// narrowed to short.
		if(MiscUtils.getComboBoxSelectedValue(upCombobox).equals("")) {
			newDataBean.upBandWidthProfile = 0 ;
		}else {
		newDataBean.upBandWidthProfile =(short) MiscUtils				
				.getSelectedItemValue(upCombobox);
		}
		if(MiscUtils.getComboBoxSelectedValue(downComboBox).equals("")) {
			newDataBean.downBandWidthProfile = 0;
		}else {
		newDataBean.downBandWidthProfile = (short)MiscUtils				
				.getSelectedItemValue(downComboBox);
		}
		return newDataBean;
	}

	@Override
	public void updateComponentValues(BaseDataBean bean) {
		if (bean == null) {
			return;
		}

		// The bean must be a PortBiz_5516_EPONV4; any other BaseDataBean subtype makes this cast
		// throw ClassCastException.
		PortBiz_5516_EPONV4 ctcBean = (PortBiz_5516_EPONV4) bean;
		updateComponentValues(ctcBean.biascData);

	}

	/**
	 * Loads a basic bean into the widgets. Each combo box is selected by the string form of a
	 * numeric field, so tls 1 selects the "1" (TLS) item.
	 */
	private void updateComponentValues(PortBizBasic_5516_V4 bean) {
		if (bean == null) {
			return;
		}

		MiscUtils.setComboBoxSelectedValue(tlsComboBox, String.valueOf(bean.tls));
		// Stored back into panel state so that the next getBasicBean writes the same index and
		// classification rules.
		serviceIndex = bean.serviceIndex;
		classficationRule = bean.classficationRule;
		int count = (int) (bean.classficationRule.entries);
		// Only the count of classification entries is shown, followed by the localized "item"
		// word.
		serviceDifferText.setText(count + " " + bundle.getString("item"));

		MiscUtils.setComboBoxSelectedValue(serviceCombox,
				String.valueOf(bean.serviceType));
		MiscUtils.setComboBoxSelectedValue(cVlanModeComboBox, String.valueOf(bean.cvlanMode));
		
		BizComUtil.setTextIntValue(tpIDText, bean.tpID);

		BizComUtil.setTextIntValue(vlanIdText, bean.vlanID);

		MiscUtils.setComboBoxSelectedValue(ponCosCombox, String.valueOf(bean.cos));
		BizComUtil.setTextIntValue(ispVlanText, bean.ispVlan);

		BizComUtil.setTextIntValue(ispColText, bean.ispCos);

		if (isGponOnu) {
			MiscUtils.setComboBoxSelectedValue(dataServiceTypeCombox, String.valueOf(bean.dataServiceType));

			BizComUtil.setTextIntValue(priorityQueueText, bean.priorityQueue);
		}
		BizComUtil.setTextIntValue(gemportText, bean.gemport);
		MiscUtils.setComboBoxSelectedValue(upCombobox, bean.upBandWidthProfile+"");		
		MiscUtils.setComboBoxSelectedValue(downComboBox, bean.downBandWidthProfile+"");
		translationEnableBox.setSelected(bean.isTranslateState());

		BizComUtil.setTextIntValue(tranTpIDText, bean.translateTPID);

		BizComUtil.setTextIntValue(tranVidText,
				bean.translateValue);

		MiscUtils.setComboBoxSelectedValue(tranCosCombox,
				String.valueOf(bean.translateCOS));

		qinqEnableBox.setSelected(bean.isQinQState());
		MiscUtils.setComboBoxSelectedValue(qinqProfileNameComboBox,bean.qinqProfileName+"");

		MiscUtils.setComboBoxSelectedValue(serviceNameComboBox,bean.qinqServiceName+"");

		BizComUtil.setTextIntValue(qinqTpIdText,
				bean.qinqTPID);
		BizComUtil.setTextIntValue(sVlanIdText,
				bean.qinqSvlanId);

		MiscUtils.setComboBoxSelectedValue(qingPonPriCombox,bean.qinqCOS+"");
		// Fired last, after every value is set, so the dependent enable and disable logic reflects
		// the loaded values rather than the previous ones.
		BizComUtil.fireActionListeners(cVlanModeComboBox,
				translationEnableBox, qinqEnableBox, dataServiceTypeCombox);
	}
	
	@Override
	public void registeRelatedComponents() {
		super.registeRelatedComponents();
		// When TLS (value 1) is chosen, the service, VLAN and CoS widgets are reset and VLAN mode
		// item 3 is selected. Its listeners are fired and the TPID becomes 33024. The basic VLAN
		// widgets are then disabled; they are enabled again when TLS is cleared.
		BizComUtil.registerItemListeners(tlsComboBox, new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				boolean isTLS = (MiscUtils.getSelectedItemValue(tlsComboBox) == 1);
				if(isTLS){
					BizComUtil.resetComponentsValue(serviceCombox, vlanIdText, ponCosCombox);
					MiscUtils.selectItem(cVlanModeComboBox, 3);
					BizComUtil.fireActionListeners(cVlanModeComboBox);
					tpIDText.setText(String.valueOf(0x8100));
				}
				BizComUtil.enableComponents(!isTLS, serviceDifferButton, serviceCombox, cVlanModeComboBox, 
						tpIDText, vlanIdText, ponCosCombox);
				// On GPON ONUs, service type 1 disables the data service type. Priority queue and
				// GEM port are enabled only when the service type is not 1 and the data service
				// type is not 0.
				if(isGponOnu){
				
					boolean isMulticast = (MiscUtils.getSelectedItemValue(serviceCombox) == 1);
					BizComUtil.enableComponents(!isMulticast, dataServiceTypeCombox);
					boolean isMulticast1 = (MiscUtils.getSelectedItemValue(dataServiceTypeCombox) == 0);
					BizComUtil.enableComponents(!isMulticast && !isMulticast1, priorityQueueText, gemportText);
				}
			}
		});
		// Service type 1 forces the data service type to the first entry of
		// ONUPortUtils.createDataServiceType before the same enable rules are applied.
		BizComUtil.registerItemListeners(serviceCombox, new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isMulticast = (MiscUtils.getSelectedItemValue(serviceCombox) == 1);
				if(isGponOnu){
					if(isMulticast){
						MiscUtils.setComboBoxSelectedValue(dataServiceTypeCombox, ONUPortUtils.createDataServiceType().get(0).value);
					}
					BizComUtil.enableComponents(!isMulticast, dataServiceTypeCombox);
				
					boolean isMulticast1 = (MiscUtils.getSelectedItemValue(dataServiceTypeCombox) == 0);
					BizComUtil.enableComponents(!isMulticast && !isMulticast1, priorityQueueText, gemportText);
				}
			}
		});
		BizComUtil.registerItemListeners(dataServiceTypeCombox, new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Data service type 0 triggers the zeroing below; the flag is only acted on for
				// GPON ONUs.
				boolean isMulticast = (MiscUtils.getSelectedItemValue(dataServiceTypeCombox) == 0);
				if(isGponOnu){
					if(isMulticast){
						// 组播类型时，优先级和GEM port无效
						BizComUtil.setTextIntValue(priorityQueueText, 0L);
						BizComUtil.setTextIntValue(gemportText, 0L);
					}
					BizComUtil.enableComponents(!isMulticast, priorityQueueText, gemportText);
				}
			}
		});
		// A non-blank service name makes the SVLAN field editable. If vlanIDMapV4 has a range for
		// that name, the field's accepted range is narrowed to it. A blank name clears the field
		// and locks it.
		BizComUtil.registerItemListeners(serviceNameComboBox, new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				String name = MiscUtils.getComboBoxSelectedValue(serviceNameComboBox);
				if(name!=null && !name.equals("")) {
					sVlanIdText.setEditable(true);
					DataRange range;
					if (vlanIDMapV4 != null) {
						if (vlanIDMapV4.containsKey(name)) {
							sVlanIdText.setEditable(true);
							range = vlanIDMapV4.get(name);
							BizComUtil.changeTextNumberRange(sVlanIdText, (int) range.getMinValue(), (int) range.getMaxValue());
						}
					}
				}
				else {
					sVlanIdText.setText("");
					sVlanIdText.setEditable(false);
				}
			}
		});

	}
	
	@Override
	public Dimension getPreferredSize() {
		// Outside the Chinese locale the panel asks for 580 pixels of width instead of 480; the
		// height is 500 either way.
		if(!MiscUtils.isLocalChina())
			 return new Dimension(580,500); 
			else
			return new Dimension(480,500);
		}

}

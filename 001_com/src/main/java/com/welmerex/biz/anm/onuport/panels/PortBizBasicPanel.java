/*
 * Abstract Swing base for ONU port service editors. It builds the shared input fields for traffic
 * classification, CVLAN, VLAN translation, QinQ and COS, offers helpers that lay groups of them
 * into rounded-border form panels, and wires listeners that keep the fields consistent.
 * doBeforeInitComponents derives ONT-type flags, initComponents creates every field, and
 * registeRelatedComponents attaches listeners to those fields, so it needs initComponents to have
 * run first. The classification dialog writes its result into classficationRule, and the inherited
 * vlanIDMap and qinqBindInfoMap drive the SVLAN range and the QinQ profile binding.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.dialogs.AbstractRuleDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.DataRange;
import com.welmerex.biz.anm.onuport.dialogs.FlowClassRuleDialog;
import com.welmerex.biz.anm.onuport.dialogs.LanServiceDiffer5516V4DataSource;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5116DataSource;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5516DataSource;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.openide.util.Lookup;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

public abstract class PortBizBasicPanel<T extends BaseDataBean> extends PortBizPanel<T>{

	protected JTextField serviceDifferText;
	protected JButton serviceDifferButton;
	
	protected JComboBox serviceCombox;
	protected JComboBox cVlanModeComboBox;
	protected JTextField tpIDText;
	protected JTextField ispVlanText;
	protected JTextField ispColText;
	protected JComboBox dataServiceTypeCombox;
	protected JTextField priorityQueueText;
	protected JTextField gemportText;
	protected JTextField vlanIdText;
	protected JComboBox ponCosCombox;
	protected JCheckBox translationEnableBox;
	protected JTextField tranTpIDText;
	protected JTextField tranVidText;
	protected JComboBox tranCosCombox;
	
	protected JCheckBox qinqEnableBox;
	protected JComboBox qinqProfileNameComboBox;
	protected JComboBox serviceNameComboBox;
	protected JTextField qinqTpIdText;
	protected JTextField sVlanIdText;
	protected JComboBox qingPonPriCombox;

	/**
	 * Stays null until the classification dialog is first confirmed. After that, entries and rules
	 * are replaced together on each confirmation.
	 */
	protected RuleGrp classficationRule;

	protected boolean isFTTH;
	protected boolean isGponOnu;
	protected boolean testEnabled; // 是否开启测试状态
	protected boolean hasBand; // 是否有带宽

	public PortBizBasicPanel(int displayMode, OntBean bean) {
		super(displayMode, bean);
	}

	@Override
	protected void doBeforeInitComponents() {
		super.doBeforeInitComponents();
		// Both flags come from the ONT type through the default Lookup provider. isGponOnu is true
		// for either GPON or XGPON types.
		ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(
				ICmStaticDataProvider.class);
		isFTTH = cmStaticDataProvider.isFtthOnt(ontBean.getType());
		isGponOnu = cmStaticDataProvider.isGPONOnt(ontBean.getType()) || cmStaticDataProvider.isXGPONOnt(ontBean.getType());
		testEnabled = PlatFormLoaderFilter.isTestEnabled();
	}

	/**
	 * @see com.welmerex.biz.anm.onuport.panels.PortBizPanel#initComponents()
	 */
	@Override
	protected void initComponents() {
		// VLAN limits are 1..4085 normally and widen to 0..4095 in test mode. They bound the upper
		// end of vlanIdText and both ends of tranVidText and sVlanIdText. vlanIdText always starts
		// at 0 and ISP VLAN keeps a fixed 0..4085, whatever the mode.
		int minVlan = 1;
		int maxVlan = 4085;
		if (PlatFormLoaderFilter.isTestEnabled()) {
			minVlan = 0;
			maxVlan = 4095;
		}

		// 1 类型(只读)
		serviceDifferText = BizComUtil.createNamedText(bundle.getString("serviceDiffer"));
		serviceDifferText.setEditable(false);
		serviceDifferButton = new JButton("...");

		Vector serviceItems = new Vector();
		serviceItems.add(new NameValue(bundle.getString("unicast"), "0"));
		serviceItems.add(new NameValue(bundle.getString("multicast"), "1"));
		serviceCombox = BizComUtil.createNamedComboBox(serviceItems, bundle.getString("serviceName") + "(&S)");

		// Values are "1" for Tag and "3" for transparent. isValidValue treats the combo as "on"
		// only when the selected value is 1, i.e. Tag.
		Vector<NameValue> cVlanModeItems = new Vector<NameValue>();
		cVlanModeItems.add(new NameValue("Tag", "1"));
		cVlanModeItems.add(new NameValue(bundle.getString("transparent"), "3"));
		cVlanModeComboBox = BizComUtil.createNamedComboBox(cVlanModeItems, bundle.getString("cVlanMode"));
		// Index 1 makes transparent the initial mode, so the translation checkbox starts enabled.
		cVlanModeComboBox.setSelectedIndex(1);

		tpIDText = BizComUtil.createNamedNumberRangeTipTextField(0L, 65534L, bundle.getString("tpID") + "(&D)");
		ispVlanText = BizComUtil.createNamedNumberRangeTipTextField(0L, 4085L, "ISP VLAN(&I)");
		ispColText = BizComUtil.createNamedNumberRangeTipTextField(0L, 7L, "ISP COS(&O)");

		Vector dataServiceItems = new Vector();
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType0"), "0"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType2"), "2"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType6"), "6"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType7"), "7"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType8"), "8"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType10"), "10"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType11"), "11"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType12"), "12"));
		dataServiceItems.add(new NameValue(bundle.getString("dataServiceType13"), "13"));
		dataServiceTypeCombox = BizComUtil.createNamedComboBox(dataServiceItems, bundle.getString("dataServiceType") + "(&E)");

		priorityQueueText = BizComUtil.createNamedNumberRangeTipTextField(0L, 7L, bundle.getString("priorityQueue") + "(&P)");
		gemportText = BizComUtil.createNamedNumberRangeTipTextField(0L, 4095L, "GEM Port(&G)");
		vlanIdText = BizComUtil.createNamedNumberRangeTipTextField(0L, maxVlan, "CVLAN ID(&V)");

		ponCosCombox = createNamedCosCombox(bundle.getString("priOrCos") + "(&R)");

		translationEnableBox = JCheckBoxFactory.createCheckBox(bundle.getString("enableTranslation"));
		tranTpIDText = BizComUtil.createNamedNumberRangeTipTextField(0L, 65534L, bundle.getString("tpID") + "(&T)");
		tranVidText = BizComUtil.createNamedNumberRangeTipTextField(minVlan, maxVlan, bundle.getString("tranvid"));

		tranCosCombox = createNamedCosCombox(bundle.getString("priOrCos") + "(&Q)");

		qinqEnableBox = JCheckBoxFactory.createCheckBox(bundle.getString("enableQinQ"));
		qinqProfileNameComboBox = BizComUtil.createNamedComboBox(bundle.getString("qinqProfile"));

		serviceNameComboBox = BizComUtil.createNamedComboBox(bundle.getString("svlanName") + "(&N)");
		qinqTpIdText = BizComUtil.createNamedNumberRangeTipTextField(0L, 65534L, bundle.getString("tpID") + "(&P)");
		sVlanIdText = BizComUtil.createNamedNumberRangeTipTextField(minVlan, maxVlan, "SVLAN ID(&I)");
		qingPonPriCombox = createNamedCosCombox(bundle.getString("priOrCos") + "(&W)");
		
		// Runs last, after every field exists, so the service name and QinQ profile combos are
		// handed to the inherited binding helpers fully built.
		bindServiceName(serviceNameComboBox);
		bindQinQProfileName(qinqProfileNameComboBox);
	}

	
	/**
	 * Lays label/field pairs in two columns. Column 9 (15dlu) holds components[2] beside the
	 * second field of row 1, and later right-hand fields span columns 7-9 to line up with it. At
	 * least seven components are required, or the fixed indexes throw.
	 */
	protected JComponent createBaiscPanel(String title, JComponent... components) {
		FormLayout formLayout = new FormLayout(
				"p,3dlu,p:g,9dlu,p,3dlu,p:g,3dlu,15dlu",
				"p,3dlu,p,3dlu,p,3dlu," + "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");

		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		addLabel(panBuilder, ccLabel.xy(1, 1), components[0], cc.xy(3, 1));
		addLabel(panBuilder, ccLabel.xy(5, 1), components[1], cc.xy(7, 1));
		panBuilder.add(components[2], cc.xy(9, 1));

		addLabel(panBuilder, ccLabel.xy(1, 3), components[3], cc.xy(3, 3));
		
		addLabel(panBuilder, ccLabel.xy(5, 3), components[4], cc.xyw(7, 3, 3));

		addLabel(panBuilder, ccLabel.xy(1, 5), components[5], cc.xy(3, 5));
		
		addLabel(panBuilder, ccLabel.xy(5, 5), components[6], cc.xyw(7, 5, 3));

		// Extra components are placed in steps. Eight or nine add components[7]. Ten to eleven
		// also add [8] and [9], twelve to thirteen add [10] and [11], fourteen adds [12] and [13],
		// and fifteen or more add [14]. For example, a call with 10 components fills rows 7 and 9
		// up to components[9].
		if (components.length > 7) {
			addLabel(panBuilder, ccLabel.xy(1, 7), components[7], cc.xy(3, 7));
		}

		if (components.length > 9) {
			addLabel(panBuilder, ccLabel.xy(5, 7), components[8], cc.xyw(7, 7, 3));
			addLabel(panBuilder, ccLabel.xy(1, 9), components[9], cc.xy(3, 9));
		}

		if (components.length > 11) {
			addLabel(panBuilder, ccLabel.xy(5, 9), components[10], cc.xyw(7, 9, 3));
			addLabel(panBuilder, ccLabel.xy(1, 11), components[11], cc.xy(3, 11));
		}

		if (components.length > 13) {
			addLabel(panBuilder, ccLabel.xy(5, 11), components[12], cc.xyw(7, 11, 3));
			addLabel(panBuilder, ccLabel.xy(1, 13), components[13], cc.xy(3, 13));
		}

		if (components.length > 14) {
			addLabel(panBuilder, ccLabel.xy(5, 13), components[14], cc.xyw(7, 13, 3));
		}

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
	}

	/**
	 * components[0], normally an enable checkbox, sits alone in row 1 without a label. It is
	 * followed by three label/field pairs, so exactly four components are used and fewer throw.
	 */
	protected JComponent createTranPanel(String title, JComponent... components) {
		FormLayout formLayout = new FormLayout("p,3dlu,p:g,9dlu,p,3dlu,p:g", "p,3dlu," + "p,3dlu,p");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		panBuilder.add(components[0], cc.xy(1, 1));

		addLabel(panBuilder, ccLabel.xy(1, 3), components[1], cc.xy(3, 3));
		addLabel(panBuilder, ccLabel.xy(5, 3), components[2], cc.xy(7, 3));

		addLabel(panBuilder, ccLabel.xy(1, 5), components[3], cc.xy(3, 5));

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
	}

	/**
	 * Uses the same shape as the translation panel but with fixed 72dlu field columns and six
	 * components: the checkbox, then five label/field pairs.
	 */
	protected JComponent createQinqPanel(String title, JComponent... components) {
		FormLayout formLayout = new FormLayout("p,3dlu,72dlu,9dlu,p,3dlu,72dlu", "p,3dlu," + "p,3dlu,p,3dlu,p,3dlu");
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		panBuilder.add(components[0], cc.xy(1, 1));

		addLabel(panBuilder, ccLabel.xy(1, 3), components[1], cc.xy(3, 3));
		addLabel(panBuilder, ccLabel.xy(5, 3), components[2], cc.xy(7, 3));

		addLabel(panBuilder, ccLabel.xy(1, 5), components[3], cc.xy(3, 5));
		addLabel(panBuilder, ccLabel.xy(5, 5), components[4], cc.xy(7, 5));

		addLabel(panBuilder, ccLabel.xy(1, 7), components[5], cc.xy(3, 7));

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
	}

	/**
	 * Takes three label/field rows. Only a length of exactly 5 adds two more rows. Any other
	 * length above 3 shows just the first three, and fewer than three throws.
	 */
	protected JComponent createBandWidthPanel(String title, JComponent... components) {
		String encodedRowSpecs = "p,3dlu,p,3dlu,p";
		if (components.length == 5) {
			encodedRowSpecs += ",3dlu,p,3dlu,p";
		}

		FormLayout formLayout = new FormLayout("p,5dlu,p:g,3dlu", encodedRowSpecs);
		PanelBuilder panBuilder = new PanelBuilder(formLayout);
		CellConstraints ccLabel = new CellConstraints();
		CellConstraints cc = new CellConstraints();

		addLabel(panBuilder, ccLabel.xy(1, 1), components[0], cc.xy(3, 1));
		addLabel(panBuilder, ccLabel.xy(1, 3), components[1], cc.xy(3, 3));
		addLabel(panBuilder, ccLabel.xy(1, 5), components[2], cc.xy(3, 5));

		if (components.length == 5) {
			addLabel(panBuilder, ccLabel.xy(1, 7), components[3], cc.xy(3, 7));
			addLabel(panBuilder, ccLabel.xy(1, 9), components[4], cc.xy(3, 9));
		}

		return MiscUtils.addRoundCornerBorder(panBuilder.getPanel(), title);
	}

	/**
	 * @see com.welmerex.biz.anm.onuport.panels.PortBizPanel#registeRelatedComponents()
	 */
	@Override
	protected void registeRelatedComponents() {
		// Read once so that the anonymous listeners below compare against the same ONT type.
		int type = ontBean.getType();
		serviceDifferButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				AbstractRuleDataProvider dataProvider = null;
				// AN5516 devices default to the 5516 rule source and switch to the LAN V4 source
				// when the device capability reports LAN port service config version 1. A missing
				// capability bean leaves the version at 0 and keeps the default. All other devices
				// use the 5116 source.
				if (isAN5516()) {
					dataProvider = new ServiceDiffer5516DataSource();
					DeviceCapabilityBean cap;
					int hasCapability = 0;
					cap = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getObjectService()
							.getData(DeviceCapabilityBean.class);
					if (cap != null && cap.getCapability() != null)
						hasCapability = cap.getCapability().getLanPortServiceCfgVersion();
					if (hasCapability == 1) {
						dataProvider = new LanServiceDiffer5516V4DataSource();
					}
				} else {
					dataProvider = new ServiceDiffer5116DataSource();
				}
				FlowClassRuleDialog dialog = new FlowClassRuleDialog(WindowUtil.getCurrentComponent(), dataProvider);
				// The current rule group, possibly null, is passed in for editing. Nothing changes
				// unless the dialog reports confirmation.
				if (dialog.showDialog(classficationRule)) {
					Rule[] rules = dialog.getRules();
					if (classficationRule == null) {
						classficationRule = new RuleGrp();
					}
					classficationRule.entries = (byte) rules.length;
					classficationRule.rules = rules;
					// Only the count of rules is displayed. Outside China one rule shows as "1
					// Item" and three as "3 " plus the bundle's item word. In the China locale the
					// count and the word are joined without a space.
					if (!MiscUtils.isLocalChina()) {

						if (classficationRule.entries <= 1) {
							serviceDifferText.setText(classficationRule.entries + " Item");
						} else {
							serviceDifferText.setText(classficationRule.entries + " " + bundle.getString("item"));
						}
					} else {
						serviceDifferText.setText(classficationRule.entries + bundle.getString("item"));
					}
				}
			}
		});

		BizComUtil.registerItemListeners(cVlanModeComboBox, new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// For types 939 and 932, Tag mode, translation and QinQ exclude each other. For
				// other types, Tag mode unchecks and disables translation. In every non-939/932
				// case the translation fields then follow the checkbox state.
				if (type == 939 || type == 932) {
					fireComponentsExclusive(cVlanModeComboBox, translationEnableBox, qinqEnableBox);
				} else {
					if (isValidValue(cVlanModeComboBox)) {
						translationEnableBox.setSelected(false);
						translationEnableBox.setEnabled(false);
					} else {
						translationEnableBox.setEnabled(true);
					}

					BizComUtil.enableComponents(translationEnableBox.isSelected(), tranCosCombox, tranTpIDText, tranVidText);
				}
			}
		});

		// An empty SVLAN name clears and locks the SVLAN ID. A name found in vlanIDMap narrows the
		// SVLAN ID to that entry's range, cast to int. A name not in the map leaves the current
		// range editable.
		BizComUtil.registerItemListeners(serviceNameComboBox, new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				String name = MiscUtils.getComboBoxSelectedValue(serviceNameComboBox);
				if (name == null || name.equals("")) {
					sVlanIdText.setText("");
					sVlanIdText.setEditable(false);
				} else {
					sVlanIdText.setEditable(true);
					if (vlanIDMap != null && vlanIDMap.containsKey(name)) {
						sVlanIdText.setEditable(true);
						DataRange range = vlanIDMap.get(name);
						BizComUtil.changeTextNumberRange(sVlanIdText, (int) range.getMinValue(), (int) range.getMaxValue());
					}
				}
			}
		});

		// Checking translation on type 939/932 clears QinQ and sets the CVLAN combo through
		// setInvalidValue.
		translationEnableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (type == 939 || type == 932) {
					fireComponentsExclusive(translationEnableBox, cVlanModeComboBox, qinqEnableBox);
				}
			}
		});

		qinqEnableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (type == 939 || type == 932) {
					fireComponentsExclusive(qinqEnableBox, cVlanModeComboBox, translationEnableBox);
				}
			}
		});

		// Only non-AN5516 devices bind a QinQ profile to fixed SVLAN values. A selected name
		// missing from qinqBindInfoMap changes nothing.
		if (!isAN5516()) {
			BizComUtil.registerItemListeners(qinqProfileNameComboBox, new ItemListener() {
				public void itemStateChanged(ItemEvent ie) {
					String name = MiscUtils.getComboBoxSelectedValue(qinqProfileNameComboBox);

					if (qinqBindInfoMap.containsKey(name)) {
						Object bindInfos[] = qinqBindInfoMap.get(name);
						boolean bindVlan = false;
						// bindInfos needs at least five slots: [1] service name, [2] SVLAN ID, [3]
						// TPID, [4] priority. A shorter or null array leaves bindVlan false and
						// skips resetting the values, yet the fields below are still unlocked.
						if (bindInfos != null && bindInfos.length > 4) {
							if (bindInfos[1] != null && !bindInfos[1].toString().equals("")) {

								bindVlan = true;
								MiscUtils.setComboBoxSelectedValue(serviceNameComboBox, bindInfos[1].toString());
							}

							// Bound values are copied in. Without a bound service name, SVLAN is
							// set to -1, TPID to 33024 and priority to "-1", whatever the array
							// holds.
							if (bindVlan && bindInfos[2] != null) {
								BizComUtil.setTextIntValue(sVlanIdText, Long.valueOf(bindInfos[2].toString()));
							} else {
								BizComUtil.setTextIntValue(sVlanIdText, -1L);
							}
							if (bindVlan && bindInfos[3] != null) {
								BizComUtil.setTextIntValue(qinqTpIdText, Long.valueOf(bindInfos[3].toString()));
							} else {
								BizComUtil.setTextIntValue(qinqTpIdText, 33024L);

							}

							if (bindVlan && bindInfos[4] != null) {
								MiscUtils.setComboBoxSelectedValue(qingPonPriCombox, bindInfos[4].toString());
							} else {
								MiscUtils.setComboBoxSelectedValue(qingPonPriCombox, "-1");
							}
						}

						// When the profile carries a service name, its fields are locked so the
						// profile's values cannot be edited. Otherwise they are reopened.
						serviceNameComboBox.setEnabled(!bindVlan);
						sVlanIdText.setEditable(!bindVlan);
						qinqTpIdText.setEditable(!bindVlan);
						qingPonPriCombox.setEnabled(!bindVlan);
					}
				}
			});
		}
		
		// Each checkbox enables or disables its dependent fields.
		MiscUtils.registeRalatedComponentsWithRadio(translationEnableBox, true,
				new JComponent[] { tranCosCombox, tranTpIDText, tranVidText });

		MiscUtils.registeRalatedComponentsWithRadio(qinqEnableBox, true, new JComponent[] { qinqProfileNameComboBox,
				qinqTpIdText, sVlanIdText, serviceNameComboBox, qingPonPriCombox });

		// Fired once so the dependent fields match the checkboxes' starting state, because the
		// listeners otherwise react only to later changes.
		MiscUtils.fireCheckBoxItemlisteners(translationEnableBox);
		MiscUtils.fireCheckBoxItemlisteners(qinqEnableBox);
	}

	/**
	 * Acts only when the source is "on", meaning Tag selected or box checked. It then switches
	 * every other component "off". For example, choosing Tag on type 939 unchecks both translation
	 * and QinQ, while choosing transparent changes nothing.
	 */
	private void fireComponentsExclusive(JComponent sourceComponent, JComponent... components) {
		if (sourceComponent == null || components == null || components.length < 1) {
			return;
		}

		if (isValidValue(sourceComponent)) {
			for (JComponent component : components) {
				setInvalidValue(component);
			}
		}
	}

	/**
	 * Null and any component that is neither a combo nor a checkbox count as "off".
	 */
	private boolean isValidValue(JComponent component) {
		if (component == null) {
			return false;
		} else if (component instanceof JComboBox) {
			return MiscUtils.getSelectedItemValue((JComboBox) component) == 1;
		} else if (component instanceof JCheckBox) {
			return ((JCheckBox) component).isSelected();
		}
		return false;
	}

	/**
	 * A checkbox is simply unchecked, and a combo gets MiscUtils.selectItem with 3. Other
	 * component types are ignored.
	 */
	private void setInvalidValue(JComponent component) {
		if (component == null) {
			return;
		} else if (component instanceof JComboBox) {
			MiscUtils.selectItem((JComboBox) component, 3);
		} else if (component instanceof JCheckBox) {
			((JCheckBox) component).setSelected(false);
		}
	}

	/**
	 * Returns true as soon as any component is empty. A null array or a zero-length array gives
	 * false.
	 */
	protected boolean isComponentsEmptyValue(JComponent... components) {
		if (components == null) {
			return false;
		}
		for (JComponent component : components) {
			if (isComponentEmptyValue(component)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Text counts as empty when it is blank after trimming, and a combo when it has no selection.
	 * Any other type, including null, counts as empty.
	 */
	protected boolean isComponentEmptyValue(JComponent component) {
		if (component instanceof JTextField) {
			return ((JTextField) component).getText().trim().equals("");
		} else if (component instanceof JComboBox) {
			return ((JComboBox) component).getSelectedItem() == null;
		}
		return true;
	}

}

/*
 * Shows and edits one ONU LAN port's service settings for five record formats, moving data between
 * a record and this tab pane's panels and tables. setComponentValue checks the record's concrete
 * class. It then adds the third tab, the bandwidth panel and the in-use check box when that format
 * needs them and they do not exist yet. It fills the basic, IGMP and bandwidth panels and the two
 * table models, and it stores the matching LANProtocalType in type. getObject reads type to choose
 * which record class to rebuild from the same widgets, so it gives a result only after
 * setComponentValue has received a supported record; getPortBizPanelClass also uses type to choose
 * the editor for business rows. For the UnQinQ formats, a flat rule array is wrapped into one rule
 * group on load and flattened back into a flat array on save.
 */
package com.welmerex.biz.anm.onuport.tabpanes;

import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuportValidator;
import com.welmerex.biz.anm.onuport.panels.BandwidthThreePanel;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.panels.IGMPConfigPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.PortBindRuleUnCTCPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5116UnCTCPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5116UnCTCUnQinQPanel;
import com.welmerex.biz.anm.onuport.panels.PortBiz5516EPONUnCTCPanel;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import lanmeza.onuport.LANPortSrvBasic;
import lanmeza.onuport.LANPortSrvBasic_5516;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBizBasic_5116UnQinQ;
import lanmeza.onuport.PortBiz_5116_UnCTC;
import lanmeza.onuport.PortBiz_5116_UnCTCUnQinQ;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;
import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

/**
 * Fills and reads the inherited basicInfoPanel, tabPane, panTabOneConfig, panTabOneContent,
 * portBizTableModel and portBindRuleModel, and the inherited dataProvider supplies the
 * remote-management flag.
 */
public class LANPortSrvUnCTCTabpane extends LANPortSrvTabpane<BaseDataBean> {

	/**
	 * Created in the constructor for every format, then hidden when an UnQinQ record is loaded.
	 */
	private IGMPConfigPanel iGMPConfigPanel;
	/**
	 * Stays null until the first record of a B format arrives; getObject reads it only for B
	 * types, and the remote-management block checks it for null.
	 */
	private BandwidthThreePanel bandwidthThreePanel;
	/**
	 * Set by setComponentValue; while it is still null, getObject returns null and
	 * getPortBizPanelClass returns Object.class.
	 */
	private LANProtocalType type = null;

	/**
	 * 使用某端口的check box
	 */
	private JCheckBox cbxInUse;
	/**
	 * 是否注册过某端口的check box
	 */
	private boolean is_used_reg = false;

	/**
	 * Only the first tab, which holds the IGMP panel, and the second tab are built here; the other
	 * parts are added later by setComponentValue, when a record that needs them arrives.
	 */
	public LANPortSrvUnCTCTabpane(int displayMode,
			AbstractDataProvider dataProvider) {
		super(displayMode, dataProvider);

		// create
		iGMPConfigPanel = new IGMPConfigPanel();

		// assemble

		buildTabOne(iGMPConfigPanel);

		buildTabTwo();
	}

	/**
	 * A null record goes only to the base class. The first if/else chain handles UnCTC, UnCTCB and
	 * EPON records, and a second, separate chain handles the UnQinQ records. A record that matches
	 * neither chain leaves type as it was.
	 */
	public void setComponentValue(Object obj) {
		super.setComponentValue(obj);

		if (obj == null) {
			return;
		}

		if (obj instanceof LANPortSrv_5116_UnCTC) {
			// A count of 2 means the third tab has not been added yet, so loading records again
			// does not add it a second time.
			if (tabPane.getTabCount() == 2) {
				buildTabThree(false);
			}
			// This order is required because buildCheckBoxRealated registers cbxInUse, which
			// buildUseCheckBox must create first.
			buildUseCheckBox();
			buildCheckBoxRealated();
			this.type = LANProtocalType.TYPE_AN5116_UnCTC;
			LANPortSrv_5116_UnCTC dat = (LANPortSrv_5116_UnCTC) obj;
			basicInfoPanel.getTxtPortNO().setText(dat.portNo + "");
			// A value of 1 marks the port as unused, matching getObject, which writes 1 when the
			// box is cleared; any other value ticks the box.
			if (dat.bytesOfLANPort == 1) {
				cbxInUse.setSelected(false);
			} else {
				cbxInUse.setSelected(true);
			}
			basicInfoPanel.setBean(dat.basicParm);

			iGMPConfigPanel.setBean(dat.igmp);

			// The count field decides whether rows are loaded, so a count of zero gives an empty
			// vector for the table even when portBizs is not empty.
			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if (dat.numOfPortBiz > 0) {
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);

			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if (dat.numOfPortBindingRules > 0) {
				vecPortBindRule.addAll(Arrays.asList(dat.bindingRules));
			}
			portBindRuleModel.setDataOnRefresh(vecPortBindRule);

			// Notifies the check box's action listeners so the controls registered against it
			// follow the loaded state, because setSelected does not notify action listeners.
			MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
		} else if (obj instanceof LANPortSrv_5116_UnCTCB) {
			// The bandwidth panel is built only once, for the first B-format record.
			// getBandwidthThreeRange returns three [min, max] pairs, for the upstream minimum
			// guaranteed, upstream maximum allowed and downstream spinners, chosen by ONT type,
			// this record's port number and the provider's protocol type. Later records keep the
			// ranges set here.
			if (bandwidthThreePanel == null) {
				bandwidthThreePanel = new BandwidthThreePanel();
				ONUBizDataProvider dataProvider = (ONUBizDataProvider) getTc()
						.getDataProvider();
				int ontype = dataProvider.getOntBean().getType();
				int[][] intPra = OnuportValidator
						.getBandwidthThreeRange(ontype, ((LANPortSrv_5116_UnCTCB) obj).portNo, dataProvider.getLanProtocalType());
				BizComUtil.changeTextNumberRange(bandwidthThreePanel
						.getSpUSMINGuaranteedWidth(), intPra[0][0], intPra[0][1]);
				BizComUtil.changeTextNumberRange(bandwidthThreePanel
						.getSpUSMAXAllowedBandwidth(), intPra[1][0],
						intPra[1][1]);
				BizComUtil.changeTextNumberRange(bandwidthThreePanel
						.getSpDSBandwidth(), intPra[2][0], intPra[2][1]);
				panTabOneConfig.add(bandwidthThreePanel, BorderLayout.CENTER);
				// While the remote-management state is on, the new panel starts disabled.
				bandwidthThreePanel.enableAllComponets(!dataProvider.isRmsStateEnable());
			}

			if (tabPane.getTabCount() == 2) {
				buildTabThree(false);
			}
			buildUseCheckBox();
			buildCheckBoxRealated();
			this.type = LANProtocalType.TYPE_AN5116_UnCTCB;
			LANPortSrv_5116_UnCTCB dat = (LANPortSrv_5116_UnCTCB) obj;
			basicInfoPanel.getTxtPortNO().setText(dat.portNo + "");
			if (dat.bytesOfLANPort == 1) {
				cbxInUse.setSelected(false);
			} else {
				cbxInUse.setSelected(true);
			}
			basicInfoPanel.setBean(dat.basicParm);

			iGMPConfigPanel.setBean(dat.igmp);

			// The panel is non-null here, because the block above creates it when it is missing.
			bandwidthThreePanel.setBean(dat.bindWidth);

			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if (dat.numOfPortBiz > 0) {
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);

			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if (dat.numOfPortBindingRules > 0) {
				vecPortBindRule.addAll(Arrays.asList(dat.bindingRules));
			}
			portBindRuleModel.setDataOnRefresh(vecPortBindRule);

			MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
		} else if (obj instanceof LANPortSrv_5516_EPONUnCTC) {
			buildCheckBoxRealated();
			ONUBizDataProvider dataProvider = (ONUBizDataProvider) getTc()
					.getDataProvider();
			int ontype = dataProvider.getOntBean().getType();
			// The third tab is added only when the ONT type code is 939 or 940.
			if (ontype == 939 || ontype == 940 || ontype == 939
					|| ontype == 940) {
				if (tabPane.getTabCount() == 2) {
					buildTabThree(false);
				}
			}
			this.type = LANProtocalType.TYPE_AN5516_EPONUnCTC;
			LANPortSrv_5516_EPONUnCTC dat = (LANPortSrv_5516_EPONUnCTC) obj;
			basicInfoPanel.setBean(dat.basicParm);

			iGMPConfigPanel.setBean(dat.igmp);

			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			// For this format the business row count is held in numOfService.
			if (dat.numOfService > 0) {
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);

			// The bind-rule model is checked for null before this format fills it.
			if (portBindRuleModel != null) {
				Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
				if (dat.numOfPortBindingRules > 0) {
					vecPortBindRule.addAll(Arrays.asList(dat.bindingRules));
				}
				portBindRuleModel.setDataOnRefresh(vecPortBindRule);
			}

			// For this format, the listeners of the basic panel's enabled box are notified, not
			// those of the in-use box.
			MiscUtils.fireCheckBoxActionlisteners(basicInfoPanel
					.getCbxEnabled());
		}

		// This is a new if, not an else-if, so these classes are tested even after a branch above
		// has run.
		if (obj instanceof LANPortSrv_5116_UnCTCUnQinQ) {
			if (tabPane.getTabCount() == 2) {
				buildTabThree(false);
			}
			buildUseCheckBox();
			buildCheckBoxRealated();
			this.type = LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ;
			LANPortSrv_5116_UnCTCUnQinQ dat = (LANPortSrv_5116_UnCTCUnQinQ) obj;
			basicInfoPanel.getTxtPortNO().setText(dat.portNo + "");
			// Here the test is <= 1, so a value of 0 also clears the box.
			if (dat.bytesOfLANPort <= 1) {
				cbxInUse.setSelected(false);
			} else {
				cbxInUse.setSelected(true);
			}
			basicInfoPanel.setBean(dat.basicParm);

			// The IGMP panel is hidden for UnQinQ records, and getObject writes no IGMP data for
			// them.
			iGMPConfigPanel.setVisible(false);

			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if (dat.numOfPortBiz > 0) {
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);

			if (portBindRuleModel != null) {
				Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
				// The backend's flat rule array becomes one RuleGrp, so the table shows a single
				// row whose entries equals the rule count.
				if (dat.numOfPortBindingRules > 0) {
					// 将后台的rule封装为一个规则组，对应前台的一个规则组
					RuleGrp ruleGrp = new RuleGrp();
					ruleGrp.entries = (byte) dat.numOfPortBindingRules;
					ruleGrp.rules = dat.bindingRules;
					vecPortBindRule.add(ruleGrp);
				}
				portBindRuleModel.setDataOnRefresh(vecPortBindRule);
			}
			MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
		} else if (obj instanceof LANPortSrv_5116_UnCTCUnQinQB) {
			// Builds the panel and sets its ranges in the same way as the UnCTCB branch, using
			// this record's port number.
			if (bandwidthThreePanel == null) {
				bandwidthThreePanel = new BandwidthThreePanel();
				ONUBizDataProvider dataProvider = (ONUBizDataProvider) getTc()
						.getDataProvider();
				int ontype = dataProvider.getOntBean().getType();
				int[][] intPra = OnuportValidator
						.getBandwidthThreeRange(ontype, ((LANPortSrv_5116_UnCTCUnQinQB) obj).portNo, dataProvider.getLanProtocalType());
				BizComUtil.changeTextNumberRange(bandwidthThreePanel
						.getSpUSMINGuaranteedWidth(), intPra[0][0], intPra[0][1]);
				BizComUtil.changeTextNumberRange(bandwidthThreePanel
						.getSpUSMAXAllowedBandwidth(), intPra[1][0],
						intPra[1][1]);
				BizComUtil.changeTextNumberRange(bandwidthThreePanel
						.getSpDSBandwidth(), intPra[2][0], intPra[2][1]);

				panTabOneConfig.add(bandwidthThreePanel, BorderLayout.CENTER);
				bandwidthThreePanel.enableAllComponets(!dataProvider.isRmsStateEnable());
			}

			if (tabPane.getTabCount() == 2) {
				buildTabThree(false);
			}
			buildUseCheckBox();
			buildCheckBoxRealated();
			this.type = LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ;
			LANPortSrv_5116_UnCTCUnQinQB dat = (LANPortSrv_5116_UnCTCUnQinQB) obj;
			basicInfoPanel.getTxtPortNO().setText(dat.portNo + "");
			if (dat.bytesOfLANPort <= 1) {
				cbxInUse.setSelected(false);
			} else {
				cbxInUse.setSelected(true);
			}
			basicInfoPanel.setBean(dat.basicParm);

			iGMPConfigPanel.setVisible(false);

			bandwidthThreePanel.setBean(dat.bindWidth);

			Vector<BaseDataBean> vecPortBiz = new Vector<BaseDataBean>();
			if (dat.numOfPortBiz > 0) {
				vecPortBiz.addAll(Arrays.asList(dat.portBizs));
			}
			portBizTableModel.setDataOnRefresh(vecPortBiz);

			Vector<BaseDataBean> vecPortBindRule = new Vector<BaseDataBean>();
			if (dat.numOfPortBindingRules > 0) {
				// 将后台的rule封装为一个规则组，对应前台的一个规则组
				RuleGrp ruleGrp = new RuleGrp();
				ruleGrp.entries = (byte) dat.numOfPortBindingRules;
				ruleGrp.rules = dat.bindingRules;
				vecPortBindRule.add(ruleGrp);
			}
			portBindRuleModel.setDataOnRefresh(vecPortBindRule);

			MiscUtils.fireCheckBoxActionlisteners(cbxInUse);
		}
		// 如果是远程管理状态，不可编辑
		if(dataProvider.isRmsStateEnable()){
			basicInfoPanel.setEnabled(false);
			iGMPConfigPanel.setEnabled(false);
			if (bandwidthThreePanel != null) {
				bandwidthThreePanel.enableAllComponets(false);
			}
			if (cbxInUse != null) {
				cbxInUse.setEnabled(false);
			}
		}
	}

	/**
	 * The in-use check box is created only once and added to panTabOneContent, so later loads
	 * reuse it.
	 */
	private void buildUseCheckBox() {
		if (cbxInUse == null) {
			cbxInUse = ONUPortUtils.createPortInUseCheckBox(panTabOneContent);
		}
	}

	/**
	 * is_used_reg makes sure the in-use box is tied to the auto-negotiation and flow-control
	 * toggles only once for this pane.
	 */
	private void buildCheckBoxRealated() {
		if (!is_used_reg) {
			regPortEnableRelated(cbxInUse, new JToggleButton[] {basicInfoPanel.getCbxAutoNegotiation(),basicInfoPanel.getCbxFlowControl()});
			is_used_reg = true;

		}
	}

	/**
	 * Builds a new record of the class named by type from the current widget values, and returns
	 * null when type was never set.
	 */
	public BaseDataBean getObject() {
		if (type == LANProtocalType.TYPE_AN5116_UnCTC) {
			LANPortSrv_5116_UnCTC object = new LANPortSrv_5116_UnCTC();
			object.portNo = (byte) (basicInfoPanel.getPortNo());

			// When the port is unused, only portNo is filled in and bytesOfLANPort is set to 1.
			if (cbxInUse.isSelected()) {
				object.basicParm = (LANPortSrvBasic) basicInfoPanel.getBean();

				object.igmp = iGMPConfigPanel.getBean();

				// portbiz table
				Vector vector = portBizTableModel.getAllDatas();
				if (vector != null) {
					// toArray gets a typed array of the exact size; if a row is not of that
					// element type, toArray throws ArrayStoreException.
					object.portBizs = (PortBiz_5116_UnCTC[]) vector
							.toArray(new PortBiz_5116_UnCTC[vector.size()]);
					object.numOfPortBiz = (short) object.portBizs.length;
				}

				// port bind rule table
				{
					// Each bind-rule row is a RuleGrp, copied in row order; with zero rows the
					// result is an empty array with a count of 0.
					int rowCount = portBindRuleModel.getRowCount();
					RuleGrp[] rules = new RuleGrp[rowCount];
					for (int row = 0; row < rowCount; row++) {
						BaseDataBean bean = (portBindRuleModel
								.getObjectByRow(row));
						rules[row] = (RuleGrp) bean;
					}
					object.bindingRules = rules;
					object.numOfPortBindingRules = (short) rowCount;
				}
				// Set last so that getSize counts every field filled above; for example, a size of
				// 40 gives 38.
				object.bytesOfLANPort = (short) (object.getSize() - 2);
			} else {
				object.bytesOfLANPort = 1;
			}
			return object;
		} else if (type == LANProtocalType.TYPE_AN5116_UnCTCB) {
			LANPortSrv_5116_UnCTCB object = new LANPortSrv_5116_UnCTCB();
			object.portNo = (byte) (basicInfoPanel.getPortNo());

			if (cbxInUse.isSelected()) {
				object.basicParm = (LANPortSrvBasic) basicInfoPanel.getBean();
				// The bandwidth panel exists here, because setComponentValue created it before it
				// set this type.
				object.bindWidth = bandwidthThreePanel.getBean();

				object.igmp = iGMPConfigPanel.getBean();

				// portbiz table
				Vector vector = portBizTableModel.getAllDatas();
				if (vector != null) {
					object.portBizs = (PortBizBasic_5116[]) vector
							.toArray(new PortBizBasic_5116[vector.size()]);
					object.numOfPortBiz = (short) object.portBizs.length;
				}

				// port bind rule table
				{
					int rowCount = portBindRuleModel.getRowCount();
					RuleGrp[] rules = new RuleGrp[rowCount];
					for (int row = 0; row < rowCount; row++) {
						BaseDataBean bean = (portBindRuleModel
								.getObjectByRow(row));
						rules[row] = (RuleGrp) bean;
					}
					object.bindingRules = rules;
					object.numOfPortBindingRules = (short) rowCount;
				}
				object.bytesOfLANPort = (short) (object.getSize() - 2);
			} else {
				object.bytesOfLANPort = 1;
			}
			return object;
		} else if (type == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
			LANPortSrv_5516_EPONUnCTC object = new LANPortSrv_5516_EPONUnCTC();
			// An EPON record is always filled in completely, whatever the check box shows.
			object.basicParm = (LANPortSrvBasic_5516) basicInfoPanel.getBean();
			object.igmp = iGMPConfigPanel.getBean();

			Vector vector = portBizTableModel.getAllDatas();
			if (vector != null) {
				object.portBizs = (PortBiz_5516_EPONUnCTC[]) vector
						.toArray(new PortBiz_5516_EPONUnCTC[vector.size()]);
				object.numOfService = (short) object.portBizs.length;
			}

			if (portBindRuleModel != null) {
				int rowCount = portBindRuleModel.getRowCount();
				RuleGrp[] rules = new RuleGrp[rowCount];
				for (int row = 0; row < rowCount; row++) {
					BaseDataBean bean = (portBindRuleModel
							.getObjectByRow(row));
					rules[row] = (RuleGrp) bean;
				}
				object.bindingRules = rules;
				object.numOfPortBindingRules = (short) rowCount;
			}
			// 根据对象大小计算长度
			object.basicParm.bytesOfLANPort = (short) (object.getSize() - 2);

			return object;
		} else if (type == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ) {
			LANPortSrv_5116_UnCTCUnQinQ object = new LANPortSrv_5116_UnCTCUnQinQ();
			object.portNo = (byte) (basicInfoPanel.getPortNo());

			if (cbxInUse.isSelected()) {
				object.basicParm = (LANPortSrvBasic) basicInfoPanel.getBean();

				Vector vector = portBizTableModel.getAllDatas();
				if (vector != null) {
					object.portBizs = (PortBiz_5116_UnCTCUnQinQ[]) vector
							.toArray(new PortBiz_5116_UnCTCUnQinQ[vector.size()]);
					object.numOfPortBiz = (short) object.portBizs.length;
				}

				// port bind rule table
				{
					// Joins every group's rules into one array and skips groups whose entries is
					// 0. For example, groups holding 2 and 3 rules give 5 rules, and
					// numOfPortBindingRules becomes 5.
					int rowCount = portBindRuleModel.getRowCount();
					// 将前台的多个规则组转换为一个Rule数组
					List<Rule> lstRule = new ArrayList<Rule>();
					for (int row = 0; row < rowCount; row++) {
						BaseDataBean bean = (portBindRuleModel
								.getObjectByRow(row));
						if(((RuleGrp) bean).entries > 0){
							// Copies the whole rules array of each group, not just its first
							// entries elements.
							lstRule.addAll(Arrays.asList(((RuleGrp) bean).rules));
						}
					}

					Rule[] rules = new Rule[lstRule.size()];
					lstRule.toArray(rules);

					object.bindingRules = rules;
					object.numOfPortBindingRules = (short) rules.length;
				}
				object.bytesOfLANPort = (short) (object.getSize() - 2);
			} else {
				object.bytesOfLANPort = 1;
			}
			return object;
		} else if (type == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
			LANPortSrv_5116_UnCTCUnQinQB object = new LANPortSrv_5116_UnCTCUnQinQB();
			object.portNo = (byte) (basicInfoPanel.getPortNo());

			if (cbxInUse.isSelected()) {
				object.basicParm = (LANPortSrvBasic) basicInfoPanel.getBean();
				// The bandwidth panel exists here for the same reason as in the UnCTCB branch.
				object.bindWidth = bandwidthThreePanel.getBean();

				Vector vector = portBizTableModel.getAllDatas();
				if (vector != null) {
					object.portBizs = (PortBizBasic_5116UnQinQ[]) vector
							.toArray(new PortBizBasic_5116UnQinQ[vector.size()]);
					object.numOfPortBiz = (short) object.portBizs.length;
				}

				// port bind rule table
				{
					int rowCount = portBindRuleModel.getRowCount();
					// 将前台的多个规则组转换为一个Rule数组
					List<Rule> lstRule = new ArrayList<Rule>();
					for (int row = 0; row < rowCount; row++) {
						BaseDataBean bean = (portBindRuleModel
								.getObjectByRow(row));
						if(((RuleGrp) bean).entries > 0){
							lstRule.addAll(Arrays.asList(((RuleGrp) bean).rules));
						}
					}

					Rule[] rules = new Rule[lstRule.size()];
					lstRule.toArray(rules);

					object.bindingRules = rules;
					object.numOfPortBindingRules = (short) rules.length;
				}
				object.bytesOfLANPort = (short) (object.getSize() - 2);
			} else {
				object.bytesOfLANPort = 1;
			}
			return object;
		} else {
			return null;
		}

	}

	/**
	 * Chooses the editor panel for business rows from type: one panel for EPON, one for the two
	 * UnCTC types, and one for the two UnQinQ types.
	 */
	public Class getPortBizPanelClass() {
		if (this.type == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
			return PortBiz5516EPONUnCTCPanel.class;
		} else if (this.type == LANProtocalType.TYPE_AN5116_UnCTC
				|| this.type == LANProtocalType.TYPE_AN5116_UnCTCB) {
			return PortBiz5116UnCTCPanel.class;
		} else if (this.type == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ
				|| this.type == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
			return PortBiz5116UnCTCUnQinQPanel.class;
		} else {
			return Object.class;
		}
	}

	/**
	 * Every format uses the same bind-rule editor, whatever type is set.
	 */
	public Class getPortBindRulePanelClass() {
		return PortBindRuleUnCTCPanel.class;
	}
}

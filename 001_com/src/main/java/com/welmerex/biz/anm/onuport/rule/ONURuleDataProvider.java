/*
 * Reads and writes three kinds of per-LAN-port rules for one ONU: ACL, QoS and stream rate limit.
 * loadAllData must run first. It sets neType, decides which rule kinds are enabled from the
 * function table, then the capability template, then the user's read permissions. It then collects
 * the LAN ports from the first board view and reads each enabled kind into aclData, qosData or
 * streamRateData. Each save method merges one port's rule into a clone of the cached data, writes
 * it, re-reads to refresh the cache, and when isDB is false writes the refreshed data again with
 * isDB set to true. devCapability is stored in byte 29 of reserved in every request.
 */
package com.welmerex.biz.anm.onuport.rule;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.OnuFunctionLoader;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

import lanmeza.onuport.ONUPortACLRule;
import lanmeza.onuport.ONUPortACLRuleData;
import lanmeza.onuport.ONUPortQosRule;
import lanmeza.onuport.ONUPortQosRuleData;
import lanmeza.onuport.ONUPortStreamRateLimitData;
import lanmeza.onuport.ONUPortStreamRateLimitRule;

public class ONURuleDataProvider extends ONUBizDataProvider {
	/**
	 * Command codes passed to businessHelper for the first read or write of each rule kind; the
	 * follow-up write in the save methods passes 0 instead.
	 */
	private static final int CMD_CODE_ACL = 0x104;
	private static final int CMD_CODE_QOS = 0x105;
	private static final int CMD_CODE_STREAM_RATE_LIMIT = 0x155;

	/**
	 * Supplies the operation names "ACL", "Qos" and "StreamRate" used in the begin and error
	 * messages.
	 */
	private ResourceBundle bundleThis = ResourceManager.getBundle(ONURuleDataProvider.class);
	/**
	 * Set only by loadAllData and exposed through the isbSurpport getters; a false flag means
	 * loadAllData skips that read and leaves an empty data object.
	 */
	private boolean bSurpportACL = false;
	private boolean bSurpportQos = false;
	private boolean bSurpportStream = false;

	/**
	 * Cached result of the last read for each kind; each read replaces the object, and each save
	 * clones it as the base for its merge.
	 */
	private ONUPortACLRuleData aclData;
	private ONUPortQosRuleData qosData;
	private ONUPortStreamRateLimitData streamRateData;
	/**
	 * Written into reserved[29] of every request, cast to byte so only the low 8 bits are sent,
	 * e.g. 0x1FF goes out as 0xFF; stays 0 unless setDevCapability is called before the reads and
	 * saves.
	 */
	private int devCapability = 0;

	public ONURuleDataProvider(OntBean ontBean, IMsgPrinter msgPrinter, CmdPrivOperId privOperId) {
		super(ontBean, msgPrinter, privOperId);
	}

	@Override
	public ErrorCode loadAllData() {
		// The function table must load successfully before isSurportFun can query it, so a failure
		// here aborts the whole load.
		ErrorCode errorCode = OnuFunctionLoader.load();
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			printErrorCode(errorCode);
			return errorCode;
		}

		// neType must be set before isSurportFun and the permission checks below, since both
		// depend on it.
		this.neType = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getNEBean().getNeType();
		bSurpportACL = isSurportFun(11);
		bSurpportQos = isSurportFun(12);
		bSurpportStream = isSurportFun(13);

		// 功能表中未找到时，再根据ONU能力模板判断是否支持
		if (!bSurpportACL) {
			// A capability ONU whose template has independentNe equal to 0 also counts as
			// supporting the kind; the same check is repeated for QoS and stream rate limit.
			IOnuCapabilitySetHelper helper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
			if (helper.isCapOnu(ontBean.getType())) {
				OnuCapabilityTemplateBean onuCapabilityTemplateBean = helper
						.getOnuCapabilityTemplateBean(ontBean.getType());
				if (onuCapabilityTemplateBean != null && onuCapabilityTemplateBean.getIndependentNe() == 0) {
					bSurpportACL = true;
				}
			}
		}

		if (!bSurpportQos) {
			IOnuCapabilitySetHelper helper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
			if (helper.isCapOnu(ontBean.getType())) {
				OnuCapabilityTemplateBean onuCapabilityTemplateBean = helper
						.getOnuCapabilityTemplateBean(ontBean.getType());
				if (onuCapabilityTemplateBean != null && onuCapabilityTemplateBean.getIndependentNe() == 0) {
					bSurpportQos = true;
				}
			}
		}

		if (!bSurpportStream) {
			IOnuCapabilitySetHelper helper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
			if (helper.isCapOnu(ontBean.getType())) {
				OnuCapabilityTemplateBean onuCapabilityTemplateBean = helper
						.getOnuCapabilityTemplateBean(ontBean.getType());
				if (onuCapabilityTemplateBean != null && onuCapabilityTemplateBean.getIndependentNe() == 0) {
					bSurpportStream = true;
				}
			}
		}

		// These checks run after both support sources, so a user without the read permission for a
		// kind ends up with its flag false whatever the table or template said.
		if (!CurrentUser.isHasDevPermission(906000, neType, ontBean.getNeId())) {
			bSurpportACL = false;
		}

		if (!CurrentUser.isHasDevPermission(907000, neType, ontBean.getNeId())) {
			bSurpportQos = false;
		}

		if (!CurrentUser.isHasDevPermission(908000, neType,
				ontBean.getNeId())) {
			bSurpportStream = false;
		}

		// Clearing the list avoids duplicate ports when loading again; fresh empty data objects
		// keep the getters non-null even for kinds that are not read.
		lstLanPorts.clear();
		aclData = new ONUPortACLRuleData();
		qosData = new ONUPortQosRuleData();
		streamRateData = new ONUPortStreamRateLimitData();

		List<BoardViewBean> views = new ArrayList<BoardViewBean>();
		// Only the first board view's ports are used, and no view means no LAN ports, so every
		// default rule array built later is empty.
		errorCode = dataModel.getBoardViews(ontBean.getType(), views);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			printErrorCode(errorCode);
			return errorCode;
		}
		List<PortBean> lstPorts;
		if (views.isEmpty()) {
			lstPorts = new ArrayList<PortBean>();
		} else {
			lstPorts = views.get(0).getPortBeans();
		}

		for (final PortBean portBean : lstPorts) {
			// Ports whose business type is 0 count as LAN ports; their count fixes numberOfLANPort
			// and the size of the default rule arrays.
			int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
			if (portBizType == 0) {
				lstLanPorts.add(portBean);
			}
		}

		// One business bean and one error message object are shared by all three reads.
		final BusinessBean business = createBusinessBean();
		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		if (bSurpportACL) {
			readACLData(business, errorMessage);
			System.out.println("-------ACL Data------\n" + aclData);
		}

		if (bSurpportQos) {
			readQosData(business, errorMessage);
			System.out.println("-------Qos Data------\n" + qosData);
		}

		if (bSurpportStream) {
			readStreamRateData(business, errorMessage);
			System.out.println("-------StreamRate Data------\n" + streamRateData);
		}

		// Returns the board-view result; the error codes of the three reads are not returned and
		// show up only through the printed messages.
		return errorCode;
	}

	private ErrorCode readACLData(final BusinessBean business, final ConfigErrorMessage errorMessage) {
		// A new object is built for each read, carrying the device capability and the slot, PON
		// and grant-number address of the ONU as the request.
		aclData = new ONUPortACLRuleData();
		int devCap = getDevCapability();
		aclData.reserved[29] = (byte) devCap;
		aclData.slotNO = (byte) ontBean.getSlotNo();
		aclData.ponNo = (short) ontBean.getPonId();
		aclData.onuNO = (short) ontBean.getGrantNo();
		String operName = bundleThis.getString("ACL");
		printBeginReadMsg(operName, isDB);
		// The read fills aclData in place, which is why portRules is inspected on the same object
		// afterwards.
		ErrorCode errorCode = businessHelper.read(ClientInfoFactory.create(906000),
				business, isDB, CMD_CODE_ACL, HardCodingMsgType.ANM_ONUPORTRULE_ACL, "TR" + "0101", aclData,
				errorMessage);
		// 读取后清零reserved字段，并恢复槽位、PON和ONU号
		Arrays.fill(aclData.reserved, (byte) 0);
		aclData.slotNO = (byte) ontBean.getSlotNo();
		aclData.ponNo = (short) ontBean.getPonId();
		aclData.onuNO = (short) ontBean.getGrantNo();
		// numberOfLANPort is always reset to the local LAN port count, whatever the read returned.
		int defaultLanPortNumber = this.lstLanPorts.size();
		aclData.numberOfLANPort = Integer.valueOf(defaultLanPortNumber).shortValue();
		ONUPortACLRule[] portRules = aclData.portRules;
		int portRuleCount = null == portRules ? 0 : portRules.length;
		// If the read failed, reported a config error or returned no rules, there is one empty
		// rule per LAN port. For example, 4 LAN ports give portSeq 1, 2, 3, 4, each with
		// numberOfRules 0. portSeq is a byte, so numbers above 127 wrap negative.
		if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage) || portRuleCount == 0) {
			ONUPortACLRule[] defaultPortRules = new ONUPortACLRule[defaultLanPortNumber];
			for (int i = 0; i < defaultLanPortNumber; i++) {
				ONUPortACLRule rule = new ONUPortACLRule();
				rule.numberOfRules = 0;
				rule.portSeq = Integer.valueOf(i + 1).byteValue();
				defaultPortRules[i] = rule;
			}
			aclData.portRules = defaultPortRules;
		}
		printErrMsg(errorCode, errorMessage, operName, isDB, true);
		// The read's error code is returned even when defaults replaced the port rules, so callers
		// still see the failure.
		return errorCode;
	}

	/**
	 * Same steps as readACLData, using QoS types, QoS read permission client info and the QoS
	 * command code.
	 */
	private ErrorCode readQosData(final BusinessBean business, final ConfigErrorMessage errorMessage) {
		qosData = new ONUPortQosRuleData();
		int devCap = getDevCapability();
		qosData.reserved[29] = (byte) devCap;
		qosData.slotNO = (byte) ontBean.getSlotNo();
		qosData.ponNo = (short) ontBean.getPonId();
		qosData.onuNO = (short) ontBean.getGrantNo();

		String operName = bundleThis.getString("Qos");
		printBeginReadMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.read(ClientInfoFactory.create(907000),
				business, isDB, CMD_CODE_QOS, HardCodingMsgType.ANM_ONUPORTRULE_QOS, "TR" + "0101", qosData,
				errorMessage);
		// 读取后清零reserved字段，并恢复槽位、PON和ONU号
		Arrays.fill(qosData.reserved, (byte) 0);
		qosData.slotNO = (byte) ontBean.getSlotNo();
		qosData.ponNo = (short) ontBean.getPonId();
		qosData.onuNO = (short) ontBean.getGrantNo();
		int defaultLanPortNumber = this.lstLanPorts.size();
		qosData.numberOfLANPort = Integer.valueOf(defaultLanPortNumber).shortValue();
		ONUPortQosRule[] portRules = qosData.portRules;
		int portRuleCount = null == portRules ? 0 : portRules.length;
		if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage) || portRuleCount == 0) {
			ONUPortQosRule[] defaultPortRules = new ONUPortQosRule[defaultLanPortNumber];
			for (int i = 0; i < defaultLanPortNumber; i++) {
				ONUPortQosRule rule = new ONUPortQosRule();
				rule.numberOfRules = 0;
				rule.portSeq = Integer.valueOf(i + 1).byteValue();
				defaultPortRules[i] = rule;
			}
			qosData.portRules = defaultPortRules;
		}
		printErrMsg(errorCode, errorMessage, operName, isDB, true);
		return errorCode;
	}

	/**
	 * Same steps as readACLData, using stream rate limit types, its permission client info and its
	 * command code.
	 */
	private ErrorCode readStreamRateData(final BusinessBean business, final ConfigErrorMessage errorMessage) {
		streamRateData = new ONUPortStreamRateLimitData();
		int devCap = getDevCapability();
		streamRateData.reserved[29] = (byte) devCap;
		streamRateData.slotNO = (byte) ontBean.getSlotNo();
		streamRateData.ponNo = (short) ontBean.getPonId();
		streamRateData.onuNO = (short) ontBean.getGrantNo();

		String operName = bundleThis.getString("StreamRate");
		printBeginReadMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.read(
				ClientInfoFactory.create(908000), business, isDB,
				CMD_CODE_STREAM_RATE_LIMIT, HardCodingMsgType.ANM_ONUPORTRULE_STREAM_RATE_LIMIT, "TR" + "0101",
				streamRateData, errorMessage);
		// 读取后清零reserved字段，并恢复槽位、PON和ONU号
		Arrays.fill(streamRateData.reserved, (byte) 0);
		streamRateData.slotNO = (byte) ontBean.getSlotNo();
		streamRateData.ponNo = (short) ontBean.getPonId();
		streamRateData.onuNO = (short) ontBean.getGrantNo();
		int defaultLanPortNumber = this.lstLanPorts.size();
		streamRateData.numberOfLANPort = Integer.valueOf(defaultLanPortNumber).shortValue();
		ONUPortStreamRateLimitRule[] portRules = streamRateData.portRules;
		int portRuleCount = null == portRules ? 0 : portRules.length;
		if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage) || portRuleCount == 0) {
			ONUPortStreamRateLimitRule[] defaultPortRules = new ONUPortStreamRateLimitRule[defaultLanPortNumber];
			for (int i = 0; i < defaultLanPortNumber; i++) {
				ONUPortStreamRateLimitRule rule = new ONUPortStreamRateLimitRule();
				rule.numberOfRules = 0;
				rule.portSeq = Integer.valueOf(i + 1).byteValue();
				defaultPortRules[i] = rule;
			}
			streamRateData.portRules = defaultPortRules;
		}
		printErrMsg(errorCode, errorMessage, operName, isDB, true);
		return errorCode;
	}

	/**
	 * Relies on neType and aclData from loadAllData, and checks the ACL write permission before
	 * touching anything.
	 */
	public ErrorCode saveACLData(ONUPortACLRule dataBean, final ConfigErrorMessage errorMessage) {
		if (!CurrentUser.isHasDevPermission(906100, neType, ontBean.getNeId())) {
			return UserManager.getNoPermissionErrorCode();
		}
		// Working on a clone keeps the cached aclData unchanged if the write fails.
		ONUPortACLRuleData newData = (ONUPortACLRuleData) this.aclData.clone();
		int devCap = getDevCapability();
		newData.reserved[29] = (byte) devCap;

		// Every cached rule with the same portSeq is replaced in its position, and a new portSeq
		// is appended. With ports 1, 2, 3, a rule for port 2 gives [1, new, 3], while a rule for
		// port 5 gives [1, 2, 3, new].
		boolean isHas = false;
		List<ONUPortACLRule> lstPortRule = new ArrayList<ONUPortACLRule>();
		if (newData.portRules != null) {
			for (ONUPortACLRule oNUPortACLRule : newData.portRules) {
				if (oNUPortACLRule.portSeq == dataBean.portSeq) {
					lstPortRule.add(dataBean);
					isHas = true;
				} else {
					lstPortRule.add(oNUPortACLRule);
				}
			}
		}
		if (!isHas) {
			lstPortRule.add(dataBean);
		}
		newData.portRules = new ONUPortACLRule[lstPortRule.size()];
		lstPortRule.toArray(newData.portRules);
		// numberOfLANPort follows the merged array length, so an appended port raises it above the
		// LAN port count used by the read.
		newData.numberOfLANPort = (short) newData.portRules.length;
		BusinessBean business = createBusinessBean();
		ClientInfoBean clientInfoBean = ClientInfoFactory
				.create(906100);

		String operName = bundleThis.getString("ACL");
		printBeginWriteMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_ACL,
				HardCodingMsgType.ANM_ONUPORTRULE_ACL, "TW" + "0101", newData, errorMessage);
		printErrMsg(errorCode, errorMessage, operName, isDB, false);
		// The refresh runs only when the write returned type 0 and no config error was recorded.
		if (errorCode.getType() == 0 && ErrorCodeUtil.isSuccess(errorMessage)) {
			// Re-reading replaces aclData with what the read returns now, with reserved cleared; a
			// failed re-read returns at once, and the second write is skipped.
			errorCode = readACLData(business, errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return errorCode;
			}
			// When isDB is false, the refreshed aclData is written again with isDB true and
			// command code 0; the error code returned is then that of this second write.
			if (!isDB) {
				printBeginWriteMsg(operName, true);
				errorCode = businessHelper.write(clientInfoBean, business, true, 0,
				        HardCodingMsgType.ANM_ONUPORTRULE_ACL, "TW" + "0101", aclData, errorMessage);
				printErrMsg(errorCode, errorMessage, operName, true, false);
			}
		}
		return errorCode;
	}

	/**
	 * Same merge, write, re-read and follow-up write sequence as saveACLData, for QoS rules and
	 * the QoS write permission.
	 */
	public ErrorCode saveQosData(ONUPortQosRule dataBean, final ConfigErrorMessage errorMessage) {
		if (!CurrentUser.isHasDevPermission(907100, neType, ontBean.getNeId())) {
			return UserManager.getNoPermissionErrorCode();
		}
		// Cloning keeps qosData as it was until the re-read after a successful write replaces it.
		ONUPortQosRuleData newData = (ONUPortQosRuleData) this.qosData.clone();
		int devCap = getDevCapability();
		newData.reserved[29] = (byte) devCap;

		boolean isHas = false;
		List<ONUPortQosRule> lstPortRule = new ArrayList<ONUPortQosRule>();
		if (newData.portRules != null) {
			for (ONUPortQosRule oNUPortQosRule : newData.portRules) {
				if (oNUPortQosRule.portSeq == dataBean.portSeq) {
					lstPortRule.add(dataBean);
					isHas = true;
				} else {
					lstPortRule.add(oNUPortQosRule);
				}
			}
		}
		if (!isHas) {
			lstPortRule.add(dataBean);
		}
		newData.portRules = new ONUPortQosRule[lstPortRule.size()];
		lstPortRule.toArray(newData.portRules);
		newData.numberOfLANPort = (short) newData.portRules.length;
		BusinessBean business = createBusinessBean();
		ClientInfoBean clientInfoBean = ClientInfoFactory
				.create(907100);

		String operName = bundleThis.getString("Qos");
		printBeginWriteMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_QOS,
				HardCodingMsgType.ANM_ONUPORTRULE_QOS, "TW" + "0101", newData, errorMessage);
		printErrMsg(errorCode, errorMessage, operName, isDB, false);
		if (errorCode.getType() == 0 && ErrorCodeUtil.isSuccess(errorMessage)) {
			// The re-read refreshes qosData, which the follow-up write then sends with isDB true
			// when isDB is false.
			errorCode = readQosData(business, errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return errorCode;
			}
			if (!isDB) {
				printBeginWriteMsg(operName, true);
				errorCode = businessHelper.write(clientInfoBean, business, true, 0,
				        HardCodingMsgType.ANM_ONUPORTRULE_QOS, "TW" + "0101", qosData, errorMessage);
				printErrMsg(errorCode, errorMessage, operName, true, false);
			}
		}
		return errorCode;
	}

	/**
	 * Same sequence as saveACLData, for stream rate limit rules and its write permission.
	 */
	public ErrorCode saveStreamRateData(ONUPortStreamRateLimitRule dataBean, final ConfigErrorMessage errorMessage) {
		if (!CurrentUser.isHasDevPermission(908100, neType,
				ontBean.getNeId())) {
			return UserManager.getNoPermissionErrorCode();
		}
		// Cloning keeps streamRateData as it was until the re-read after a successful write
		// replaces it.
		ONUPortStreamRateLimitData newData = (ONUPortStreamRateLimitData) this.streamRateData.clone();
		int devCap = getDevCapability();
		newData.reserved[29] = (byte) devCap;

		boolean isHas = false;
		List<ONUPortStreamRateLimitRule> lstPortRule = new ArrayList<ONUPortStreamRateLimitRule>();
		if (newData.portRules != null) {
			for (ONUPortStreamRateLimitRule oNUPortStreamRateRule : newData.portRules) {
				if (oNUPortStreamRateRule.portSeq == dataBean.portSeq) {
					lstPortRule.add(dataBean);
					isHas = true;
				} else {
					lstPortRule.add(oNUPortStreamRateRule);
				}
			}
		}
		if (!isHas) {
			lstPortRule.add(dataBean);
		}
		newData.portRules = new ONUPortStreamRateLimitRule[lstPortRule.size()];
		lstPortRule.toArray(newData.portRules);
		newData.numberOfLANPort = (short) newData.portRules.length;
		BusinessBean business = createBusinessBean();
		ClientInfoBean clientInfoBean = ClientInfoFactory
				.create(908100);

		String operName = bundleThis.getString("StreamRate");
		printBeginWriteMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_STREAM_RATE_LIMIT,
				HardCodingMsgType.ANM_ONUPORTRULE_STREAM_RATE_LIMIT, "TW" + "0101", newData, errorMessage);
		printErrMsg(errorCode, errorMessage, operName, isDB, false);
		if (errorCode.getType() == 0 && ErrorCodeUtil.isSuccess(errorMessage)) {
			// The re-read refreshes streamRateData, which the follow-up write then sends with isDB
			// true when isDB is false.
			errorCode = readStreamRateData(business, errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return errorCode;
			}
			if (!isDB) {
				printBeginWriteMsg(operName, true);
				errorCode = businessHelper.write(clientInfoBean, business, true, 0,
				        HardCodingMsgType.ANM_ONUPORTRULE_STREAM_RATE_LIMIT, "TW" + "0101", streamRateData,
				        errorMessage);
				printErrMsg(errorCode, errorMessage, operName, true, false);
			}
		}
		return errorCode;
	}

	/**
	 * Returns true if any entry for this NE type and function lists the ONU type between commas.
	 * For example, type 25 matches ",12,25,30," but not ",125,".
	 */
	private boolean isSurportFun(int functionId) {
		Map<Integer, String> mapProtocal = OnuFunctionLoader.getFunction(neType, functionId);
		for (Map.Entry<Integer, String> entry : mapProtocal.entrySet()) {
			if (entry.getValue().contains("," + ontBean.getType() + ",")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void clearData() {
		this.lstLanPorts.clear();
	}

	public ONUPortACLRuleData getAclData() {
		return aclData;
	}

	public boolean isbSurpportACL() {
		return bSurpportACL;
	}

	public boolean isbSurpportQos() {
		return bSurpportQos;
	}

	public boolean isbSurpportStream() {
		return bSurpportStream;
	}

	public ONUPortQosRuleData getQosData() {
		return qosData;
	}

	public ONUPortStreamRateLimitData getStreamRateData() {
		return streamRateData;
	}

	public int getDevCapability() {
		return devCapability;
	}

	/**
	 * Takes effect only for reads and saves made after the call, since each one reads the value
	 * when it builds its request.
	 */
	public void setDevCapability(int devCapability) {
		this.devCapability = devCapability;
	}

}

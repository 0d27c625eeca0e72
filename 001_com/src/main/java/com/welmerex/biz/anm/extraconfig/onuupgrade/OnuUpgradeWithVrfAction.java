/*
 * Reuses the ONU upgrade action unchanged except for the config id.
 */
package com.welmerex.biz.anm.extraconfig.onuupgrade;

/**
 * <ul>
 * ONU批量升级vrf的action类
 * <li> 类名称：OnuUpgradeWithVrfAction
 */
public class OnuUpgradeWithVrfAction extends OnuUpgradeAction {

	protected int getConfigId() {

		return 6912;
	}
}

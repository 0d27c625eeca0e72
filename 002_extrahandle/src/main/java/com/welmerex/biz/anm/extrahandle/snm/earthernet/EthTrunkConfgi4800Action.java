/*
 * Trunk action variant that uses the 4800 trunk config id and operation type 4228 and inherits
 * everything else.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

public class EthTrunkConfgi4800Action extends EthTrunkConfigAction {

    protected int getConfigId() {
        return 17409;
    }
	protected int getOperType() {
			return 4228;
		
	}

}

/*
 * Holds a command id fixed at construction and a mutable status that stays null until
 * setCommandStatus is called.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.interfaces.anm.configmanager.CfgStatusType;

public class SupportedCommandItem {
		private int commandId;
		private CfgStatusType commandStatus;

		public SupportedCommandItem(int commandId) {
			this.commandId = commandId;
		}

		public int getCommandId() {
			return commandId;
		}

		public CfgStatusType getCommandStatus() {
			return commandStatus;
		}

		public void setCommandStatus(CfgStatusType commandStatus) {
			this.commandStatus = commandStatus;
		}
	}

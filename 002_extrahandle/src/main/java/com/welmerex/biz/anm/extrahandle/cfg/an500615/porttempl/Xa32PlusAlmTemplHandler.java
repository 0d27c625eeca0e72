/*
 * Alarm-template handler for config 146. It extends DefaultHandler directly, with a shorter column
 * layout that has no link-threshold or WUMA columns. It repeats the base alarm handler's
 * relabelling and check-mode toggle at the shifted indices. ADSLConfigHandler reads its NAME
 * column for board type 907.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttempl;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class Xa32PlusAlmTemplHandler extends DefaultHandler {
	
	/**
	 * The bundle is looked up through DefaultAlmTemplHandler, so both handlers share the same
	 * label keys.
	 */
	private ResourceBundle bundle = ResourceManager
    .getBundle(DefaultAlmTemplHandler.class);
	// 勾选标记
	private static final int ID = 0X00;
	
	// 操作标志
	private static final int OPERATION = 0X01;
	
	// 模板名称
	public static final int NAME = 0X02;
	
	// 本端配置
	// 频偏变化量
	private static final int LOCAL_FRENQUENCE = 0X03;
	
	// 信号衰减变化量
	private static final int LOCAL_SIGNAL = 0X04;
	
	// 电流限制
	private static final int LOCAL_ELEC = 0X05;
	
	// 远端配置
	// 频偏变化量
	private static final int REMOTE_FRENQUENCE = 0X06;
	
	// 信号衰减变化量
	private static final int REMOTE_SIGNAL = 0X07;
	
	// 电源掉电配置
	// 电流限制
	private static final int REMOTE_ELEC = 0X08;
	
	// 上下行流量一致性配置
	// 检测方式
	private static final int CHECK_MODE = 0X09;
	
	// 上行包数限制门限
	private static final int UPLINK = 0X0A;
	
	// 下行包数限制门限
	private static final int DOWNLINK = 0X0B;
	
	// 允许的偏差量
	private static final int OFFSET = 0X0C;
	
	// 允许(禁止)ATU-C启动智能RE/LOS测试
	private static final int SWITCH = 0X0D;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 146 };
	}

	@Override
	public boolean preHandle() {
		// The base setup runs first, then the header names are replaced. A key missing from the
		// bundle throws MissingResourceException.
		boolean rtnValue = super.preHandle();

		this.getFieldElement(0, LOCAL_FRENQUENCE).setName(bundle.getString("local_frenquence"));
		this.getFieldElement(0, LOCAL_SIGNAL).setName(bundle.getString("local_signal"));
		this.getFieldElement(0, LOCAL_ELEC).setName(bundle.getString("local_elec"));
		this.getFieldElement(0, REMOTE_FRENQUENCE).setName(bundle.getString("remote_frenquence"));
		this.getFieldElement(0, REMOTE_SIGNAL).setName(bundle.getString("remote_signal"));
		this.getFieldElement(0, REMOTE_ELEC).setName(bundle.getString("remote_elec"));
		this.getFieldElement(0, SWITCH).setName(bundle.getString("switch"));
		
		return rtnValue;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		super.afterEdit(tableIndex, curRow, curCol);

		// Mode 0 makes the uplink and downlink limits editable and the offset read-only, and mode
		// 1 reverses this. Other values, and edits to other columns, change nothing. The base
		// result is discarded.
		if (tableIndex == 0 && curCol ==CHECK_MODE){
			NodeDataBean checkModeBean = this.getNodeDataBean(tableIndex, curRow, curCol, new int[0]);
			long checkMode = this.getNodeLongValue(checkModeBean);
			if(checkMode == 0){
				this.setEditable(tableIndex, curRow, UPLINK, true);
				this.setEditable(tableIndex, curRow, DOWNLINK, true);
				this.setEditable(tableIndex, curRow, OFFSET, false);
			}
			if(checkMode == 1){
				this.setEditable(tableIndex, curRow, UPLINK, false);
				this.setEditable(tableIndex, curRow, DOWNLINK, false);
				this.setEditable(tableIndex, curRow, OFFSET, true);
			}
			
		}
		
		return true;
	}

}

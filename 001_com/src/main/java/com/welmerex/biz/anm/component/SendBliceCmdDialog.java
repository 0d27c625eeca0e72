/*
 * Sends the command described by cmdBean (its code, hard-coded message ID and protocol head)
 * through businessHelper.write instead of the base sendCmd path, with a parameter bean as the
 * payload. Unless setParamBean supplies a bean, the payload is one whose query, read and write
 * methods write and read nothing.
 */
package com.welmerex.biz.anm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.awt.Window;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SendBliceCmdDialog extends SendCmdDialog {

	private BaseDataBean paramValueBean;

	public SendBliceCmdDialog(Window window, String title, BusinessBean bizbean, CommandParamBean cmdParamBean) {
		super(window, title, bizbean, cmdParamBean);
	}


	public BaseDataBean getParamValueBean() {
		// The bean is built once and kept, so repeated sends reuse it; after setParamBean(null),
		// the next call builds a new empty one.
		if(null == paramValueBean){
			paramValueBean = new BaseDataBean() {
				
				
				@Override
				public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
				}
				

				@Override
				public void read(PayloadParm parm, DataInputStream in) throws IOException {
				}
				

				@Override
				public void write(PayloadParm parm, DataOutputStream os) throws IOException {
				}
			};
		}
		return paramValueBean;
	}
	

	public void setParamBean(BaseDataBean paramValue) {
		this.paramValueBean = paramValue;
	}


	@Override
	protected ErrorCode exacuteSendCommand() throws Exception {
		return  this.businessHelper.write(ClientInfoFactory.create(0), this.bizBean,false, 
				cmdBean.getCmdCode(),cmdBean.getHardCodingMsgID(),
				cmdBean.getProtocolHead(), this.getParamValueBean(), errorMessage);
	}

}

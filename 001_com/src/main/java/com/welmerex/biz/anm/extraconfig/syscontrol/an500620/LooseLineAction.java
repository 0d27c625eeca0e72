/*
 * Menu action that sends a loose line command for the selected port. When triggered, it reads the
 * selected port and builds a title from the network element type name, the board display name and
 * the port number. It also fills a BusinessBean with the element, board, slot and port. It then
 * opens LineSendCommandDialog with the protocol head taken from this class's LooseLineAction
 * resource, registers the dialog with the window manager and shows it modally. accept decides
 * which beans the action is offered for.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.api.CmService;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class LooseLineAction extends AbstractNmAction {
	private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
	private  Object selectbean;

	private static ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

	public LooseLineAction() {
		this.putValue(NAME, ResourceManager.getMessage(this.getClass(), "LooseLineAction"));
		this.selectbean = this.getObject();
	}

	public void actionPerformed(ActionEvent e) {
		// Read again on each trigger so the action uses the current object; the cast expects the
		// port bean that accept allowed.
		this.selectbean = this.getObject();
		PortBean portBean = (PortBean) this.selectbean;
		String title = "";
		// Any failure while building the title, such as a board lookup that returns null, is
		// logged and leaves the title empty.
		try {
			title = this.getNetTypeNameById(getNeTypeById(portBean.getNeId())) + "-" + getBoardById(portBean.getBoardId()).getBoardDisplayName() + "-" + portBean.getPortNo();
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
		
		BusinessBean businessBean = new BusinessBean();
		businessBean.setNeID(portBean.getNeId());
		businessBean.setObjectID(portBean.getBoardId());
		
		
		BoardBean boardBean = getBoardById(portBean.getBoardId());
		// The slot number is set only when the board is found; otherwise BusinessBean keeps its
		// own default.
		if (boardBean != null) {
			businessBean.setBoardNo(boardBean.getSlotNo());
		}
		
		businessBean.setPortNO(portBean.getPortNo());
		
		CommandParamBean commandParamBean = new CommandParamBean();
		// The dialog compares this head with its own bundle's value for the same key; the two must
		// match for LOOSE_LINE to be chosen.
		commandParamBean.setProtocolHead(bundle.getString("LooseLineAction"));
		LineSendCommandDialog dialog = new LineSendCommandDialog(title, businessBean, commandParamBean);
		ApplicationContext.getInstance().getWindowManager().add(dialog);
		dialog.setVisible(true);
	}

	@Override
	public Boolean accept(AbstractBean portBean) {

		if (!(portBean instanceof PortBean)) {
			return false;
		}

		PortBean pb = (PortBean) portBean;
		// 获取板卡类型
		BoardBean boardBean = getBoardById(pb.getBoardId());
		// Accepts when the board cannot be found, or when its type is 1047 or 2009; every other
		// board is rejected.
		if (null == boardBean || (boardBean.getBoardType() == 1047 || boardBean.getBoardType() == 2009)) {
			return true;
		}
		return false;
	}

	private Integer getNeTypeById(int neId) {
		IPropertyBeanManager bm = org.openide.util.Lookup.getDefault().lookup(IPropertyBeanManager.class);
		AbstractTypeBean neBean = bm.find(neId);
		// Stays 0 when the bean is missing or is not an NEBean.
		int netype = 0;
		if (neBean != null && (Object) neBean instanceof NEBean){
			netype = ((NEBean) (Object) neBean).getNeType();
		}
		return netype;

	}

	private BoardBean getBoardById(int boardId) {
		BoardBean boardBean = null;
		// Lookup failures of the three listed kinds are logged and give null, which callers treat
		// as board not found.
		try {
			boardBean = CmService.getBoard(boardId);
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		}
		return boardBean;
	}

	private String getNetTypeNameById(int typeid) {
		return cmStaticDataProvider.getNETypeById(typeid);
	}
	
	
}

/*
 * Menu action that opens a fault-location tab for the single ONU selected in a table.
 * createContextAwareInstance builds a fresh copy for each selection, stores the ONU on it, and
 * enables it only when exactly one selected row holds an OntBean whose type is supported and which
 * accept approves. When run, it checks the license item and its effective time, and shows a
 * message if that check is off or the query fails. Otherwise it opens, in the NE's frame, a tab
 * titled from the board, the ONU and bundle text, or selects an already-open tab with that title.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class FaultAssistantLocationAction extends AbstractNmAction {

    protected static ResourceBundle bundle = NbBundle.getBundle(FaultAssistantLocationAction.class);
    private OntBean ontBean;
    private static Logger logger=Logger.getLogger(FaultAssistantLocationAction.class);
    public FaultAssistantLocationAction() {
        putValue(NAME, NbBundle.getMessage(this.getClass(),
                "FaultAssistantLocationAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		// Relies on the ONU stored by createContextAwareInstance; the copy that runs is the one
		// returned there.
		int neId = getOntBean().getNeId();
    	OntBean ont = getOntBean();

    	AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
    	try {
			if (!isFaultAssitantLocationEnabled()) {
				JideOptionPaneFactory.createMessageDialog(bundle.getString("licenseSwitchOff"), frame);
				return;
			}
		} catch (QueryException ex) {
			//异常处理
			JideOptionPaneFactory.createMessageDialog(ErrorCodeUtil.getErrorMsg(ex.getErrorCode()), frame);
			return;
		}
    	// The board is looked up by its id as a string; when no board is found the name is empty
    	// and the title starts with "-".
    	AbstractBean boardBean = frame.getObjectService().findBeanByOid(ont.getBoardId()+"");
    	String boardName = boardBean == null ? "" : boardBean.toString();

    	String title = boardName + "-" + ont.toString() + "-" + bundle.getString("FaultAssistantLocation");

    	// 查找是否已打开
    	int index = frame.getTabIndexByTitle(title);
    	if (index == -1) {// 未打开
    		FaultAssistantLocationComponent topComponent = new FaultAssistantLocationComponent(ont);
    		topComponent.setName(title);
    		frame.openTab(title, topComponent);
    	} else {
    		// 已打开就用已打开的
    		frame.selectTabByIndex(index);
    	}
    }

	@Override
    public Boolean accept(AbstractBean bean) {
		if (bean instanceof OntBean) {
			// Beans that are not an OntBean are refused outright; an OntBean also needs the base
			// check and the user's permission for getOperationId.
			return super.accept(bean) && CurrentUser.isHasPermission(getOperationId());
		}
		return false;
    }

	@Override
    public Action createContextAwareInstance(Lookup actionContext) {
		FaultAssistantLocationAction instanceAction = newInstance();
		if(instanceAction == null){
			return null;
		}

		boolean enable = false;
		if (actionContext != null) {
			JTable table = actionContext.lookup(JTable.class);
			int[] row = table.getSelectedRows();
			if(row.length == 1){
				// The view row is converted to a model row so sorting does not pick the wrong
				// bean; the bean is read from model column 1.
				Object obj = table.getModel().getValueAt(table.convertRowIndexToModel(row[0]), 1);
				if(obj != null && obj instanceof OntBean){
					instanceAction.setOntBean((OntBean) obj);
					enable = !deviceNotSupport(((OntBean)obj).getType(), 1) && accept((OntBean) obj);
				}
			}
		}

		instanceAction.putValue("shouldHidden", (instanceAction.isEnabled() ? null : ""));
		instanceAction.setEnabled(enable);
		// The prototype's own enabled state follows the latest selection as well as the returned
		// copy's.
		setEnabled(enable);

		return instanceAction;
    }

    private FaultAssistantLocationAction newInstance() {
    	try {
    		Class<? extends FaultAssistantLocationAction> clazz = this.getClass();
			// Reflection creates an instance of the runtime class, so subclasses get copies of
			// their own type; on failure the error is logged and null is returned.
			return clazz.getConstructor().newInstance();
		} catch (Exception ex) {
			logger.error(ex,ex);
		}
    	return null;
    }

	public int getOperationId() {
	    // This value is the operation checked against the user's permissions in accept.
	    return 820300;
    }

	public OntBean getOntBean() {
		return ontBean;
	}

	public void setOntBean(OntBean ontBean) {
		this.ontBean = ontBean;
	}

	
	/**
	 * 需要判断授权开关剩余时间
	 * @return
	 * @throws QueryException
	 */
	private boolean isFaultAssitantLocationEnabled() throws QueryException{
		//授权控制
		ILicenseInfo	licenseInfo = Lookup.getDefault().lookup(ILicenseInfo.class);
		// Returns true only when the item is enabled and the effective-time query also returns
		// true; the second query runs only if the first returned true.
		boolean expired  = licenseInfo.isLicenseItemEnabled("IntelligentOperaAndMain");
		if(expired){
		  expired &= licenseInfo.getLicenseItemExpired("IntelltOperaAndMainEffTime");
		}
		return expired;
	}
	
	
}

/*
 * Builds a right-click submenu for a port that opens a command-sending dialog. Both accept and
 * buildMenu run validate, so the submenu only gets items for a port whose board passes the type
 * check. buildMenu stores the selected object in selectbean and adds four items. Each item is
 * named from the bundle and shares one kind of listener. When an item is clicked, the listener
 * uses the item's name as the protocol head and fills a BusinessBean with NE id, board id, slot
 * and port number. It then opens a LineSendCommandDialog titled "NE type name-board display
 * name-port number".
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.api.CmService;
import com.welmerex.component.factory.JMenuFactory;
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
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

public class CatchLineAction extends AbstractNmAction implements Presenter.Popup {
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    /**
     * Set by buildMenu and read later by every item's listener, so the most recent menu build
     * decides which port all four items act on.
     */
    private Object selectbean;

    /**
     * Shared by all instances and used only to turn an NE type id into its display name for the
     * dialog title.
     */
    private static ICmStaticDataProvider cmStaticDataProvider = Lookup
            .getDefault().lookup(ICmStaticDataProvider.class);

    private Logger logger = Logger.getLogger(this.getClass());

    public CatchLineAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(),
                "CatchLineAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Runs the same check as buildMenu, so the action is offered only where the submenu would get
     * items.
     */
    @Override
    public Boolean accept(AbstractBean bean) {
        return validate();
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenu menu = JMenuFactory.createMenu(ResourceManager.getMessage(
                this.getClass(), "CatchLineAction"));
        buildMenu(menu);
        return menu;
    }

    /**
     * 验证方法的可用性
     * 
     * @return true表示验证通过，false表示验证不通过,可溢出当前菜单项
     */
    private boolean validate() {
        // Anything other than a PortBean, null included, fails the instanceof test and is
        // rejected.
        Object obj = getObject();

        if (!(obj instanceof PortBean)) {
            return false;
        }
        PortBean portBean = (PortBean) obj;
        BoardBean boardBean = getBoardById(portBean.getBoardId());
        // A board that cannot be fetched (null) still passes; only a board that is found and whose
        // type is neither 1047 nor 2009 is rejected.
        if (boardBean != null && boardBean.getBoardType() != 1047
                && boardBean.getBoardType() != 2009) {
            // 目前仅支持AC盘
            return false;
        }
        return true;
    }

    private void buildMenu(JMenu subMenu) {
        if (!validate()) {
            // 验证方法的有效性，若不符合条件则不构造菜单项
            return;
        }
        // Recorded only after validation, so selectbean always holds a PortBean whenever the
        // listeners run.
        selectbean = getObject();
        JMenuItem item = null;

        AbstractNmAction action = new ForceInCatchLineAction();
        item = new JMenuItem(action);
        // The item name is not just a label: the listener reads it back as the protocol head, so
        // these bundle strings must hold the expected protocol heads.
        item.setName(bundle.getString("ForceInCatchLineAction"));
        // The NE id is read now and frozen into the listener, not read again at click time.
        addListener(item, getNeId());
        subMenu.add(item);

        action = new ForceOutCatchLineAction();
        item = new JMenuItem(action);
        item.setName(bundle.getString("ForceOutCatchLineAction"));
        addListener(item, getNeId());
        subMenu.add(item);

        action = new NormalInCatchLineAction();
        item = new JMenuItem(action);
        item.setName(bundle.getString("NormalInCatchLineAction"));
        addListener(item, getNeId());
        subMenu.add(item);

        action = new NormalOutCatchLineAction();
        item = new JMenuItem(action);
        item.setName(bundle.getString("NormalOutCatchLineAction"));
        addListener(item, getNeId());
        subMenu.add(item);
    }

    private void addListener(JMenuItem item, final int netId) {
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CommandParamBean commandParamBean = new CommandParamBean();
                JMenuItem jMenuItem = (JMenuItem) e.getSource();
                String menuName = jMenuItem.getName();
                // For example, a click on the force-in item sends whatever string the bundle holds
                // under the key ForceInCatchLineAction as the protocol head.
                commandParamBean.setProtocolHead(menuName);
                BusinessBean businessBean = new BusinessBean();
                PortBean portBean = (PortBean) selectbean;
                BoardBean boardBean = getBoardById(portBean.getBoardId());
                // Stays empty if anything in the title lookup throws, for example when boardBean
                // is null; the error is logged and the dialog still opens with a blank title.
                String title = "";
                try {
                    title = getNetTypeNameById(getNeTypeById(netId)) + "-"
                            + boardBean.getBoardDisplayName() + "-"
                            + portBean.getPortNo();
                } catch (Exception ex) {
                    logger.error(ex, ex);
                }
                businessBean.setNeID(netId);
                businessBean.setObjectID(portBean.getBoardId());
                // Without a board the slot number is left unset, but the board id and port number
                // are still filled in.
                if (boardBean != null) {
                    businessBean.setBoardNo(boardBean.getSlotNo());
                }
                businessBean.setPortNO(portBean.getPortNo());
                LineSendCommandDialog dialog = new LineSendCommandDialog(title,
                        businessBean, commandParamBean);
                // Registered with the window manager before it is shown.
                ApplicationContext.getInstance().getWindowManager().add(dialog);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Returns 0 when the manager finds nothing or finds a bean that is not an NEBean, and 0 then
     * goes to the NE type name lookup.
     */
    private Integer getNeTypeById(int neId) {
        IPropertyBeanManager manager = Lookup.getDefault().lookup(
                IPropertyBeanManager.class);
        AbstractTypeBean typeBean = manager.find(neId);
        if (typeBean instanceof NEBean) {
            return ((NEBean) typeBean).getNeType();
        }
        return 0;
    }

    /**
     * Returns null after logging if CmService throws any of the three caught exceptions; callers
     * must allow for null.
     */
    private BoardBean getBoardById(int boardId) {
        BoardBean boardBean = null;
        try {
            boardBean = CmService.getBoard(boardId);
        } catch (IceException | BeanAdaptException | QueryException ex) {
            LogUtil.error(ex);
        }
        return boardBean;
    }

    private String getNetTypeNameById(int typeid) {
        return cmStaticDataProvider.getNETypeById(typeid);
    }

}

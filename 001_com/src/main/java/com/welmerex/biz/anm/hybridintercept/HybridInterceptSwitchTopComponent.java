/*
 * Shows the hybrid-networking call-interception switch of each network element in a read-only
 * table window built on AbstractTableTC. Data comes from
 * IQueryMduPhoneNumHelper.getNeInterceptSwitchConfig, which fills the bean vector that
 * createTableModel wraps in a HybridInterceptSwitchTableModel. The open and close popup actions
 * change beans in place and raise the model's dataChanged flag. queryData clears that flag after
 * each load. componentClosed reads it to offer one last save through saveNeInterceptSwitchConfig
 * before the window goes away.
 */
package com.welmerex.biz.anm.hybridintercept;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.hybridintercept.actions.HybridInterceptSwitchAction;
import com.welmerex.biz.anm.hybridintercept.actions.SaveHybridInterceptSwitchAction;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractDetailComponent;
import com.welmerex.component.tabletopcomponent.AbstractTablePanel;
import com.welmerex.component.tabletopcomponent.AbstractTableTC;
import com.welmerex.component.tabletopcomponent.ITableTcModel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.AbstractPullCallBack;
import com.welmerex.interfaces.anm.onu.HybridInterceptSwitchBean;
import com.welmerex.interfaces.anm.onu.IQueryMduPhoneNumHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.help.IHelperAction;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The preferredID here, the value returned by preferredID() and the name that
 * HybridInterceptSwitchAction looks up must stay the same string, or the open action cannot find
 * an existing window. PERSISTENCE_NEVER keeps the window from being restored in a later session.
 */
@TopComponent.Description(
        preferredID = "HybridInterceptSwitchTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
/**
 * 混合组网来电拦截
 */
public class HybridInterceptSwitchTopComponent 
extends AbstractTableTC<HybridInterceptSwitchBean> implements IHelperAction {

    /**
     * 资源文件 bundle.
     */
    private static ResourceBundle resource = ResourceManager.getBundle(HybridInterceptSwitchTopComponent.class);
    
    /** resourceBundle. */
    private ResourceBundle resourceBundle = ResourceManager.getBundle(SaveHybridInterceptSwitchAction.class);

    /** tablePopupMenuPath. */
    private String tablePopupMenuPath = "Popup/HybridInterceptSwitch";

    /** save button. */
    private JButton saveButton;

    /**
     * Creates new HybridInterceptSwitchTopComponent.
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public HybridInterceptSwitchTopComponent() {
        this.init();
    }

    /**
     * init.
     */
    private void init() {
        // Components must exist before tablePanel is read below, so initComponents runs first.
        this.initComponents();
        this.refreshTc();

        JTable table = this.tablePanel.getTable();
        // With auto-resize off, columns keep their set widths and do not shrink to fit the
        // viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // refresh ui
        table.revalidate();
        table.repaint();
        // The tab name and the tooltip both come from the same title resource.
        this.setName(this.getTabTitle());
        this.setToolTipText(this.getTabTooltip());

        setupRefreshFunction();
    }

    /**
     * @return tblSettingFile.
     */
    @Override
    protected String getTblSettingFile() {
        // Class.toString() includes the "class " prefix, giving "class
        // com.welmerex.biz.anm.hybridintercept.HybridInterceptSwitchTopComponent" as the settings
        // key.
        return HybridInterceptSwitchTopComponent.class.toString();
    }

    /**
     * @return tab title.
     */
    @Override
    protected String getTabTitle() {
        return resource.getString("title.hybridInterceptSwitch");
    }

    /**
     * @return tab tooltip.
     */
    @Override
    protected String getTabTooltip() {
        return getTabTitle();
    }

    /**
     * @return toolBar buttons.
     */
    @Override
    protected Vector<JComponent> getToolBarButtons() {
        // No toolbar buttons; the window's commands come from the bottom Save button and the table
        // popup.
        return new Vector<JComponent>();
    }

    /**
     * bottom buttons.
     *
     * @return the array of the bottom buttons of this component
     */
    @Override
    protected JButton[] getBottomButtons() {
        // The button is created on first call and reused, so repeated calls return the same
        // instance. Its label comes from the Save action's bundle, so it uses the same "menu.save"
        // text as that action.
        if (saveButton == null){
           saveButton = JButtonFactory.createButton(resourceBundle.getString("menu.save"));
        }
        return new JButton[] {saveButton};
    }

    /**
     * query switchConfigdata
     * @param vecData
     * @return return errorcode
     */
    @Override
    protected ErrorCode queryData(final Vector<HybridInterceptSwitchBean> vecData) {

        HybridInterceptSwitchAction ontQuaryAction =
            HybridInterceptSwitchAction.getInstance();
        if (ontQuaryAction instanceof Presenter.Menu) {
            ((Presenter.Menu) ontQuaryAction).getMenuPresenter().setEnabled(
                false);
        }

        // Lookup returns null when no provider is registered. The call below then throws, the
        // catch logs it, and queryData returns a null ErrorCode.
        IQueryMduPhoneNumHelper queryMduPhoneNumHelper = Lookup.getDefault()
                .lookup(IQueryMduPhoneNumHelper.class);
        ErrorCode errorCode = null;
        try {
        		// The service fills vecData in place. That vector is what the table model is built
        		// from.
        		errorCode = queryMduPhoneNumHelper.getNeInterceptSwitchConfig(ClientInfoFactory.create(0), vecData);
        		HybridInterceptSwitchTableModel tableModel = (HybridInterceptSwitchTableModel) getTableModel();
        		// A fresh load matches the server state, so earlier edits no longer count as
        		// unsaved. If the query throws, this line is skipped and the flag keeps its old
        		// value.
        		tableModel.setDataChanged(false);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        return errorCode;
    }

    /**
     * we want button is above detail,so we return true.
     *
     * @return true
     */
    @Override
    protected boolean isButtonAboveDetail() {
        // Returns true to place the buttons above the detail area.
        return true;
    }

    /**
     *
     * @return @see AbstractDetailComponent
     */
    @Override
    protected AbstractDetailComponent createDetailComponent() {
        // No detail component is created for this window.
        return null;
    }

    /**
     * create tablemodel.
     * @param objs
     * @return @see HybridInterceptSwitchTableModel
     */
    @Override
    protected ITableTcModel createTableModel(final Vector<HybridInterceptSwitchBean> objs) {
        // The model's constructor turns each bean into a row. Beans that fail to convert are left
        // out.
        return new HybridInterceptSwitchTableModel(objs);
    }

    /**
     * set row height and select the first row after loading.
     * @param vector
     * @param e
     */
    @Override
    protected void endDataLoad(final ErrorCode e, final Vector<HybridInterceptSwitchBean> vector) {
        // Base loading runs first. After it, each row is set to 22 pixels high and row 0 is
        // selected when there are rows. The open and close actions enable themselves only while
        // the table has a selection.
        super.endDataLoad(e, vector);
        this.tablePanel.getTable().setRowHeight(22);
        if (tablePanel.getTable().getRowCount() > 0) {
            tablePanel.getTable().getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     *
     * @param name .
     * @param tablePopupMenuPath .
     * @return customize tablePanel.
     */
    @Override
    protected AbstractTablePanel createTablePanel(final String name, final String tablePopupMenuPath) {
        // Anonymous subclass with no overrides, used because a concrete panel instance is needed.
        return new AbstractTablePanel(name, tablePopupMenuPath) {
        };
    }

    /**
     *
     * @return tablePopupMenuPath.
     */
    @Override
    protected String getTablePopupMenuPath() {
        // The popup path "Popup/HybridInterceptSwitch" is where the open, close and save actions
        // are found for the table's context menu.
        return tablePopupMenuPath;
    }

    /**
     * @return AbstractPullCallBack.
     */
    @Override
    protected AbstractPullCallBack createPullCallBack() {
        // No pull callback is created, and isQuaryEnable treats a null callback as "query
        // allowed".
        return null;
    }

    @Override
    protected String preferredID() {
        return "HybridInterceptSwitchTopComponent";
    }

    /**
     * Help identifier for this window.
     */
    public String getHelp() {
        return "HybridInterceptSwitch";
    }

    /**
     * Returns true when there is no callback, or when its callable is cancelled or done. It
     * returns false while the callable is still running, or when the callback has no callable.
     */
    public boolean isQuaryEnable() {
        AbstractPullCallBack callBack = this.getPullCallBack();
        if (callBack == null) {
            return true;
        } else if (callBack.getPullCallable() != null 
                && (callBack.getPullCallable().isCancled() || callBack.getPullCallable().isDone())) {
            return true;
        }
        return false;
    }

    @Override
    protected void componentClosed() { //关闭时提示保存未保存的修改
    	HybridInterceptSwitchTableModel hybridTableModel = (HybridInterceptSwitchTableModel) this.getTableModel();
    	// The prompt appears only when an open or close action changed a switch and no successful
    	// save or reload has cleared the flag since.
    	if (hybridTableModel.isDataChanged()) {
		    int comfirm = JideOptionPaneFactory.createConfirmDialog(resource.getString("saveTip"));
		    if (comfirm == JOptionPane.OK_OPTION) {
		    		//save
		    		Map<Integer, HybridInterceptSwitchBean> neMap = new HashMap<Integer, HybridInterceptSwitchBean>();
		    		// neMap holds every row's bean keyed by neId, while neSwitchMap holds only
		    		// changed rows with their new open state. If two rows share an neId, the later
		    		// row wins in both maps.
		    		Map<Integer, Boolean> neSwitchMap = new HashMap<Integer, Boolean>();
		    		// The loop bound is the model's data vector size, which is its row count.
		    		int size = hybridTableModel.getDataVector().size();
		    		for (int i = 0; i < size; i++) {
		    			HybridInterceptSwitchBean bean = tableModel.getObjectByRow(i);
		    			neMap.put(bean.getNeId(), bean);
		    			if(bean.isIsChanged()){
		    				neSwitchMap.put(bean.getNeId(), bean.isIsOpen());
		    			}
		    		}

		    		IQueryMduPhoneNumHelper queryMduPhoneNumHelper = Lookup.getDefault()
		    				.lookup(IQueryMduPhoneNumHelper.class);
		    		Vector<HybridInterceptSwitchBean> beans = new Vector<HybridInterceptSwitchBean>();
		    		ErrorCode errorCode = null;
		    		try {
		    			// The returned beans are not read here. A failure is shown to the user, as
		    			// the save action shows it, and closing goes on either way.
		    			errorCode = queryMduPhoneNumHelper.saveNeInterceptSwitchConfig(ClientInfoFactory.create(120109),
		    					neSwitchMap, neMap, beans);
		    			ErrorCodeUtil.showAlertMsg(errorCode);
		    		} catch (Exception ex) {
		    			LogUtil.error(ex);
		    			JideOptionPaneFactory.createMessageDialog(ex.toString(),
		    					WindowManager.getDefault().getMainWindow());
		    		}
		    }
    	}
        // The base close runs only after the save prompt and any save attempt have finished,
        // whether the user confirmed or not.
        super.componentClosed();
        HybridInterceptSwitchAction ontQuaryAction = HybridInterceptSwitchAction.getInstance();
        if (ontQuaryAction instanceof Presenter.Menu) {
            ((Presenter.Menu) ontQuaryAction).getMenuPresenter().setEnabled(true);
        }
    }
    
}

/*
 * Serves as the base for switch configuration dialogs that have no port lists. showDialog checks
 * the table selection in edit mode, sizes the window by the business's config ID, then runs
 * initDialogData on a SwingWorker and shows the dialog only if that returns true. initDialogData
 * here only calls the parent's initData and reports success, so subclasses override it to load
 * their data. Messages come from AbstractMutilPortSelectDialog's bundle.
 */
package com.welmerex.biz.anm.extrahandle.snm.dialog;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

/**
 * The class is not declared abstract, so it can also be created directly.
 */
public class AbstractSwitchConfigDialog extends DefaultStandardDialog{
    public boolean isEdit=false;
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    /**
     * This shares AbstractMutilPortSelectDialog's bundle, so every key used here must exist there.
     */
    public final ResourceBundle resource=ResourceManager.getBundle(AbstractMutilPortSelectDialog.class);
    protected BusinessDataBox dataBox;
    protected GeneralConfigComponent component;
    public AbstractSwitchConfigDialog(
            GeneralConfigComponent component) {
        super(WindowUtil.getCurrentFrame());
        this.component=component;
        this.dataBox=component.getDataBox();

    }
    public AbstractSwitchConfigDialog(
            GeneralConfigComponent component,boolean isEdit) {
        super(WindowUtil.getCurrentFrame());
        this.isEdit=isEdit;
        this.component=component;
        this.dataBox=component.getDataBox();

    }
    
    /**
     * Only asks the component to read the device again after OK.
     */
    public void doOKAction() {
        component.getOperactionBuilder().readDevice(component, true);
    }
    public int showDialog() {
        // Edit mode needs exactly one selected row in table 0; with none or several, a message is
        // shown and -1 is returned before anything loads.
        if(isEdit){
            int seletedRowNum = component.getTable(0).getSelectedRows().length;
            if (seletedRowNum==0) {
                JideOptionPaneFactory
                        .createConfirmDialog(resource.getString("unselectedRow"));
                return -1;
            }else if(seletedRowNum>1){
                JideOptionPaneFactory
                .createConfirmDialog(resource.getString("miltiselectedRow"));
                return -1;
            }
        }
        // Config IDs 17215 and 17449 get fixed smaller sizes; any other ID gets 680x500 preferred
        // and 600x400 minimum.
        switch (component.getDataBox().getBusiness().getConfigID()) {
        case 17215:
            setPreferredSize(new Dimension(450, 280));
        setMinimumSize(new Dimension(450, 280));
            break;
        case 17449:
            setPreferredSize(new Dimension(400, 160));
            setMinimumSize(new Dimension(400, 160));
            break;
        default:
            setPreferredSize(new Dimension(680, 500));
            setMinimumSize(new Dimension(600, 400));
            break;
        }
        setLocationRelativeTo(null);
        if (!getDialogTitle().isEmpty()){
            setTitle(getDialogTitle());
        }

        final SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            boolean result=true;


            protected Void doInBackground() throws Exception {
                component.printMessage(resource.getString("msg.initCreateDialog"));
                component.prepareOperation(resource.getString("msg.initCreateDialog"));
                result = initDialogData();
                return null;
            }
            // Runs on the event thread. A failure from get() or a false result prints the error
            // and leaves the dialog hidden.
            protected void done() {
                try {
                    get();
                } catch (Exception e) {
                    result = false;
                }
                component.getOperactionBuilder().enableOperations(true);
                        component.stopProcess();
                if (!result) {
                   component.printMessage(resource.getString("initDataFialed"), MessageBox.ERROR_TYPE);
                    return;
                }
                component.printMessage(resource.getString("msg.initSuccess"));
                if(result){
                pack();
                setVisible(true);
                }
            }
        };
        worker.execute();
        return getDialogResult();
    }
    /**
     * Runs on the worker thread; an override that returns false keeps the dialog from opening.
     */
    public boolean initDialogData() {
        super.initData();
        return true;
    }
    

}

/*
 * Deletes the templates selected in a table after the user confirms. createContextAwareInstance
 * takes the JTable from the given Lookup and stores it on this instance, and actionPerformed later
 * reads it. Selected view rows are mapped to model rows and turned into template ids. The ids are
 * checked with OpenStationUtil.isUsing, and only then passed to
 * OpenStationCache.deleteOpenStationTemplate in a SwingWorker. Worker failures and error codes are
 * reported in dialogs; a successful delete shows nothing here.
 */
package com.welmerex.biz.anm.openstation.actions;

import com.welmerex.biz.anm.openstation.TemplateTablePanel;
import com.welmerex.biz.anm.openstation.table.TemplateTableModel;
import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class DeleteTemplateAction extends AbstractAction implements
        ContextAwareAction {

    private transient ResourceBundle resource = NbBundle.getBundle(DeleteTemplateAction.class);
    private Logger logger = Logger.getLogger(DeleteTemplateAction.class);
    
    private JTable table = null;
    private TemplateTablePanel templateTablePanel = null;
    
    public void setTemplateTablePanel(TemplateTablePanel templateTablePanel){
        this.templateTablePanel =templateTablePanel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Selected rows are view indexes. With none selected the user gets an error message and no
        // confirmation is asked.
        int[] rows = table.getSelectedRows();
        if(rows.length <=0){
            JideOptionPaneFactory.createMessageDialog(
                    resource.getString("delete.error"), WindowUtil.getMainFrame());
            return;
        }
        
        int result = JideOptionPaneFactory.createConfirmDialog(
                resource.getString("delete.message"));
        if(result == JOptionPane.OK_OPTION){
            int[] actualRows = new int[rows.length];
            int[] ids = new int[rows.length];
            // The concrete TemplateTableModel beneath any wrapping models, used to read the bean
            // of each row.
            TemplateTableModel model = (TemplateTableModel) 
                TableUtil.getTableActualModel(table);
            // Converts each view index to the index in the underlying model, because the table's
            // model may wrap it with sorting or filtering. For example, in a five-row table sorted
            // in reverse, view row 0 can be model row 4.
            for(int i =0;i<rows.length;i++){
                actualRows[i] = TableModelWrapperUtils.getActualRowAt(
                        table.getModel(), rows[i]);                
            }
            // ids[i] holds the template id of the i-th selected row, in selection order.
            for(int i =0;i<rows.length;i++){                
                OpenStationTemplateBean bean = model.getRowData(actualRows[i]);
                ids[i] = bean.getTemplateId();              
            }
            
            // If any selected template is in use, the whole delete is refused, and not even the
            // free ids are sent.
            if(OpenStationUtil.isUsing(ids)){
                JideOptionPaneFactory.createMessageDialog(
                        resource.getString("templateIsUsed"), WindowUtil.getMainFrame());
                return;
            }
            
              // The delete runs off the event thread. The worker captures ids, which is not
              // changed after this point.
              SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                @Override
                protected ErrorCode doInBackground() throws Exception {
                    return OpenStationCache.
                        deleteOpenStationTemplate(ids);
                }
                @Override
                protected void done() {
                    try {
                        // get() rethrows a failure from doInBackground as ExecutionException. Such
                        // failures are logged and shown to the user in a dialog.
                        ErrorCode errorCode = get();
                        displayResult(errorCode);
                    }catch (InterruptedException ex) {
                        logger.error(ex);
                        Thread.currentThread().interrupt();
                    }catch (ExecutionException ex) {
                        logger.error(ex);
                        JideOptionPaneFactory.createMessageDialog(
                                String.valueOf(ex.getCause()), WindowUtil.getMainFrame());
                    }    
                }                
            };
            worker.execute();  
        }
    }

    /**
     * Only a non-success code produces a dialog, showing the message ErrorCodeUtil gives for that
     * code.
     */
    private void displayResult(ErrorCode errorCode){
        if(!(ErrorCodeUtil.isSuccess(errorCode))){
            String errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
            JideOptionPaneFactory.createMessageDialog(errorMsg, 
                    WindowUtil.getMainFrame());
        }
    }
    
    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // This instance itself is configured and returned, so the table from the latest lookup is
        // the one every later invocation acts on. With a null Lookup the previously stored table
        // is kept.
        DeleteTemplateAction action = this;
        if(lkp != null){
            JTable tb = lkp.lookup(JTable.class);
            action.setArg(tb);
        }
        return action;
    }
    
    private void setArg(JTable tb){
        table = tb;
    }

}

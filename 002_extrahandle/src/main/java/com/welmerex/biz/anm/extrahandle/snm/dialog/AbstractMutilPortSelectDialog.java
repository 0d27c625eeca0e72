/*
 * Builds a two-list dialog for choosing switch interfaces and writing that choice to the device.
 * showDialog checks the table selection in edit mode, then runs initDialogData on a SwingWorker.
 * initDialogData reads the device table picked by getConfigId and turns each row's first-column
 * index into an interface name in allInterfaceStr; the dialog is packed and shown only after that
 * read succeeds. createContentPanel splits allInterfaceStr into an unselected and a selected list
 * using seletedIntfaceStr, which subclasses may fill in initEditData, and four buttons move names
 * between the lists. doValidate asks subclasses for rows to delete and rows to create, then sends
 * deletions before creations.
 */
package com.welmerex.biz.anm.extrahandle.snm.dialog;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Subclasses supply the top panel, the edit-mode preselection and the rows to send; this class
 * owns the pair of lists and the device round trip.
 */
public abstract class AbstractMutilPortSelectDialog extends DefaultStandardDialog{
    /**
     * Both services are taken from the NetBeans global Lookup when the instance is created, and
     * each is null if no implementation is registered.
     */
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    
    protected BusinessDataBox dataBox;
    protected GeneralConfigComponent component;
    
    protected JPanel contentPanel=new JPanel(new BorderLayout());
    /**
     * Names shown on the right at first. It starts empty, so create mode opens with nothing
     * selected; initEditData may replace it before createContentPanel runs.
     */
    protected  String[] seletedIntfaceStr=new String[0];
    /**
     * Every interface name read from the device, in table row order. It is set by initDialogData,
     * read by createContentPanel and both move-all actions, and is null until that read succeeds.
     */
    protected  String[] allInterfaceStr;
    private JList listSource ;
    protected JList listSelected;
    protected JButton btnSelect;
    protected JButton btnDeSelect;
    protected JButton btnSelectAll;
    protected JButton btnDeSelectAll;
    private Logger logger=Logger.getLogger(AddPortIsolationGroupDialog.class);
    /**
     * Switches showDialog, initDialogData, getDialogTitle and doValidate between edit and create
     * behaviour.
     */
    protected boolean isEdit=false;
    /**
     * This bundle also supplies the labels and messages of AbstractSwitchConfigDialog.
     */
    public final ResourceBundle resource=ResourceManager.getBundle(AbstractMutilPortSelectDialog.class);

    
    
    /**
     * The parent is the current frame, and dataBox is taken from the component, so every device
     * call works on the component's business.
     */
    public AbstractMutilPortSelectDialog(
            GeneralConfigComponent component) {
        super(WindowUtil.getCurrentFrame());
        this.component=component;
        this.dataBox=component.getDataBox();

    }
    
    public AbstractMutilPortSelectDialog(
            GeneralConfigComponent component,boolean isEdit) {
        super(WindowUtil.getCurrentFrame());
        this.isEdit=isEdit;
        this.component=component;
        this.dataBox=component.getDataBox();

    }
    /**
     * Picks the device table to read from the NE type of the current business: 2000 or 2001 give
     * 17408, an S4820-series type gives 17431, and any other type gives 17214. The 2000/2001 test
     * runs first, so it takes precedence over the series check.
     */
    public int getConfigId(){
        int neType=dataBox.getBusiness().getNeType();
        if(neType==2000||neType==2001){
            return 17408;
        }else if(NeObjectUtil.isSnmS4820Series(neType)){
            return 17431;
        }
        return 17214;
    }

    
    //从设备读取已有端口
    public boolean initDialogData(){
        super.initData();
        String[] interfaceStrs = new String[0];
        // The fresh bean copies only the NE, object, board and port identity from the current
        // business and takes this dialog's config ID, so the read targets the port table rather
        // than the business's own config.
        BusinessBean newBusinessBean=new BusinessBean();
        newBusinessBean.setNeID(dataBox.getBusiness().getNeID());
        newBusinessBean.setObjectID(dataBox.getBusiness().getObjectID());
        newBusinessBean.setBoardType( dataBox.getBusiness().getBoardType());
        newBusinessBean.setPortNO(dataBox.getBusiness().getPortNO());
        newBusinessBean.setConfigID(getConfigId());

        ConfigErrorMessage errorMessage=new ConfigErrorMessage();
        PageDataBean pageDataBean=new PageDataBean();
        // This call is synchronous and runs on the SwingWorker thread started by showDialog, not
        // on the event thread.
        ErrorCode  errorCode=businessHelper.readDeviceConfiguration(new ClientInfoBean(), newBusinessBean, pageDataBean, false, errorMessage);
        
        if(ErrorCodeUtil.isSuccess(errorCode)){
            // With no first table there is nothing to show, so this returns false without a
            // message of its own and showDialog prints the generic load failure.
            if(pageDataBean.getTableData(0)==null) return false;
            int rowCount=pageDataBean.getTableData(0).getRowCount();
            interfaceStrs=new String[rowCount];
            // One info object, carrying only the NE type, is reused for every row's conversion.
            SwitchInterfaceInfo  interfaceInfo=new SwitchInterfaceInfo();
            interfaceInfo.setNeType(dataBox.getBusiness().getNeType());
            for (int i = 0; i < rowCount; i++) {
                NodeDataBean nodeDataBean=pageDataBean.getTableData(0).getNodeData(i, 0);
                if(nodeDataBean!=null && nodeDataBean.getValue()!=null){
                    // The first column holds the numeric logical index, which is converted to
                    // interface info and then to a display name. A non-numeric cell throws
                    // NumberFormatException, which makes the worker report failure.
                    int idValue=Integer.parseInt(nodeDataBean.getValue().toString());
                    interfaceStrs[i]=converter.logicIndexToString(converter.logicIndexToInfo(interfaceInfo, idValue));
                }

            }
            // A row whose cell or value was null keeps a null entry at its position.
            allInterfaceStr = interfaceStrs;
            // initEditData runs only after allInterfaceStr is set, so subclasses can rely on it
            // when they fill seletedIntfaceStr.
            if(isEdit){
                initEditData();
            }
            return true;
            
        }
        // When the read fails, the device error is shown in a details dialog and false keeps
        // showDialog from opening the dialog.
        JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        return false;
        
    }
    public abstract void initEditData();

    public JComponent createContentPanel(){
        contentPanel.add(createTopContent(), BorderLayout.NORTH);
        // The columns are: margin, left list (grows), margin, buttons at preferred width, margin,
        // right list (grows), margin. The single row fills at least 80dlu.
        FormLayout formLayout = new FormLayout(
                "6dlu,80dlu:g,6dlu,p,6dlu,80dlu:g,6dlu", "6dlu,f:80dlu:g,6dlu");
        PanelBuilder panBuilder = new PanelBuilder(formLayout);

        CellConstraints cc = new CellConstraints();
       
        // The left list gets every device name that is not in seletedIntfaceStr, in device order.
        // For example, all = [a, b, c] and selected = [b] give left [a, c] and right [b]; a
        // preselected name absent from allInterfaceStr still appears on the right.
        DefaultListModel  sourceModel= new DefaultListModel();
        List<String>  selectdList=Arrays.asList(seletedIntfaceStr);
        for (String string : allInterfaceStr) {
            if(!selectdList.contains(string)){
                sourceModel.addElement(string);
            }
            
        }
        listSource=new JList(sourceModel);
        
        DefaultListModel  selectedModel= new DefaultListModel();
        for (String selected : selectdList) {
            selectedModel.addElement( selected); 
            
        }
        listSelected=new JList(selectedModel);
        

        JPanel leftPan = createListPanel(resource.getString("unselect"),listSource);
        JPanel rigthPan = createListPanel(resource.getString("selected"),listSelected);
        panBuilder.add(leftPan, cc.xy(2, 2));
        panBuilder.add(JideSwingUtilities.createCenterPanel(createSelectButtons()), cc.xy(4, 2));

        panBuilder.add(rigthPan, cc.xy(6, 2));
        contentPanel.add(panBuilder.getPanel(), BorderLayout.CENTER);
        return contentPanel;
    }

    /**
     * Each button's text comes from its action's name, which replaces the empty label given at
     * creation. The buttons are stacked in a one-column grid with 10px gaps, in the order >, >>,
     * <<, <.
     */
    private JPanel createSelectButtons() {
        btnSelect=JButtonFactory.createButton("");
        btnDeSelect=JButtonFactory.createButton("");
        btnSelectAll=JButtonFactory.createButton("");
        btnDeSelectAll=JButtonFactory.createButton("");
        btnSelect.setAction(new AbstractAction(">") {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                onMoveRight();
                
            }
        });
        btnSelectAll.setAction(new AbstractAction(">>") {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                onMoveAllRight();
                
            }
        });
        btnDeSelect.setAction(new AbstractAction("<") {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                onMoveLeft();
                
            }
        });
        btnDeSelectAll.setAction(new AbstractAction("<<") {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                onMoveAllLeft();
                
            }
        });
        JPanel panBtn=JPanelFactory.createPanel(new GridLayout(0, 1, 0, 10));
        panBtn.add(btnSelect);
        panBtn.add(btnSelectAll);
        panBtn.add(btnDeSelectAll);
        panBtn.add(btnDeSelect);
        return panBtn;
    }

    

    /**
     * Both models are rebuilt rather than edited. The right list keeps the items that are not
     * highlighted, and the left list gets its old items followed by the moved ones, so device
     * order is not restored. Matching compares string forms, so equal names move together, and
     * with nothing highlighted both lists stay as they were.
     */
    private void onMoveLeft() {
        List  selectedValues = listSelected.getSelectedValuesList();
        DefaultListModel  sourceModel= new DefaultListModel();
        int sourceSize = listSelected.getModel().getSize();
        for(int i=0;i<sourceSize;i++){
            if(! selectedValues.contains( listSelected.getModel().getElementAt(i).toString())){
                sourceModel.addElement(listSelected.getModel().getElementAt(i));
            }
        }
        listSelected.setModel(sourceModel);
        listSelected.updateUI();
        
        DefaultListModel  newSeleted= new DefaultListModel();
        int seletedSize = listSource.getModel().getSize();
        for(int i=0;i<seletedSize;i++){
  
            newSeleted.addElement( listSource.getModel().getElementAt(i));
        }
        for ( Object selectedValue : selectedValues) {
            newSeleted.addElement(selectedValue);
        }
        listSource.setModel(newSeleted);
        listSource.updateUI();
        
    }

    /**
     * Mirrors onMoveLeft: highlighted left items are removed there and appended after the existing
     * right items, in their highlighted order.
     */
    private void onMoveRight() {
        DefaultListModel  sourceModel= new DefaultListModel();
        List  selectedValues = listSource.getSelectedValuesList();
        int sourceSize = listSource.getModel().getSize();
        for(int i=0;i<sourceSize;i++){
            if(! selectedValues.contains( listSource.getModel().getElementAt(i).toString())){
                sourceModel.addElement(listSource.getModel().getElementAt(i));
            }
        }
        listSource.setModel(sourceModel);
        listSource.updateUI();
        
        DefaultListModel  newSeleted= new DefaultListModel();
        int seletedSize = listSelected.getModel().getSize();
        for(int i=0;i<seletedSize;i++){
  
            newSeleted.addElement( listSelected.getModel().getElementAt(i));
        }
        for ( Object selectedValue : selectedValues) {
            newSeleted.addElement(selectedValue);
        }
        listSelected.setModel(newSeleted);
        listSelected.updateUI();
    }

    /**
     * Resets from allInterfaceStr instead of moving the current contents, so the left list returns
     * to device order and a right-side name that was not read from the device disappears.
     */
    private void onMoveAllLeft() {
        DefaultListModel  newSeleted= new DefaultListModel();
        for (String string : allInterfaceStr) {
            newSeleted.addElement(string);
        }
        listSelected.setModel(new DefaultListModel());
        listSource.setModel(newSeleted);
        
        contentPanel.updateUI();
        
        
    }

    /**
     * Puts every device name on the right in device order and empties the left list; updateUI on
     * the shared container refreshes both lists.
     */
    private void onMoveAllRight() {
        DefaultListModel  newSeleted= new DefaultListModel();
        for (String string : allInterfaceStr) {
            newSeleted.addElement(string);
        }
        listSelected.setModel(newSeleted);
        listSource.setModel(new DefaultListModel());
        contentPanel.updateUI();

    }

    @Override
    public String getDialogTitle() {
        if(isEdit){
            return resource.getString("edit");
        }else{
            return resource.getString("create");
        }
    }
    
    /**
     * Nothing is sent unless validateData passes. In edit mode, deletions go first and only when
     * the subclass produced delete rows, and a failed delete stops before any create. Creates are
     * sent only if rows exist, so an edit that yields no rows just prints success.
     */
    @Override
    public boolean doValidate() {
        // Only the highlighted right-side items, not the whole list, are named in the error text.
        List  selected = listSelected.getSelectedValuesList();
        if(validateData()){
            PageDataBean pageDataBean=new PageDataBean();
            ConfigErrorMessage errMessage=new ConfigErrorMessage();
            ErrorCode errorCode=new ErrorCode();
            TableDataBean tableDataBean=new TableDataBean();
            if(isEdit){
                TableDataBean deleteDataBean=new TableDataBean();
                PageDataBean deletePageDataBean=new PageDataBean();
                getEditeTableData(tableDataBean,deleteDataBean);
                deletePageDataBean.addTableData(deleteDataBean);
                if(deleteDataBean.getRowCount()>0){
                    // The delete call uses dataBox's business directly, while the create call goes
                    // through the data box's controller.
                    errorCode=businessHelper.deleteDeviceConfiguration(ClientInfoFactory.create(0), dataBox.getBusiness(), deletePageDataBean, errMessage);
                    // Failure is either a returned error code or an error recorded in errMessage.
                    if(!ErrorCodeUtil.isSuccess(errorCode)||!ErrorCodeUtil.isSuccess(errMessage)) {
                        JideOptionPaneFactory.createConfirmDialog(resource.getString("sendToDevice")+selected.toString()+ErrorCodeUtil.getErrorMsgs(errMessage));
                        return false;
                    }
                }
            }else{
                getCreateTableData(tableDataBean);
            }
            if(tableDataBean.getRowCount()>0){
                pageDataBean.addTableData(tableDataBean);
                errorCode=dataBox.getController().createOnDevice(ClientInfoFactory.create(0), pageDataBean, errMessage);
          
                if(!ErrorCodeUtil.isSuccess(errorCode)||!ErrorCodeUtil.isSuccess(errMessage)){
                    // An error message code of 34 is taken as success: true is returned without
                    // the failure dialog and without the success message.
                    if(errMessage.getErrorCode()==34){
                        return true;
                    }
                    JideOptionPaneFactory.createConfirmDialog(resource.getString("sendToDevice")+selected.toString()+ErrorCodeUtil.getErrorMsgs(errMessage));
                    return false;
                }
            }
            component.printMessage(resource.getString("msg.success"));

            return true;

        }
        
        return false;
    }

    /**
     * The subclass fills tableDataBean with rows to create and deleteDataBean with rows to remove;
     * either may stay empty, which skips that step.
     */
    public abstract void getEditeTableData(TableDataBean tableDataBean,
            TableDataBean deleteDataBean);

    /**
     * In create mode, the subclass adds the rows to send; an empty table means nothing is sent.
     */
    public abstract void getCreateTableData(TableDataBean tableDataBean);
    
    
    
    /**
     * Puts the caption at the top left, above a scroll pane holding the list.
     */
    private JPanel createListPanel(String string,JList list) {

        JPanel panTop=JPanelFactory.createPanel(new BorderLayout());
        panTop.add(JLabelFactory.createLabel(string),BorderLayout.WEST);
        JPanel pan = JPanelFactory.createPanel(new BorderLayout());
        pan.add(JScrollPaneFactory.createScrollPane(list));
        pan.add(panTop,BorderLayout.NORTH);
        return pan;

    }
    
    public int showDialog() {
        if(isEdit){
            // Edit mode needs exactly one selected table row; otherwise nothing is loaded and -1
            // is returned.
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
            // The size and title are set before loading starts, but the window is packed and shown
            // only in done(), on the event thread, after initDialogData succeeds.
            setPreferredSize(new Dimension(680, 500));
            setMinimumSize(new Dimension(600, 400));
        setLocationRelativeTo(null);
        if (!getDialogTitle().isEmpty()){
            setTitle(getDialogTitle());
        }

        final SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            // Written in doInBackground and read in done; done runs after doInBackground finishes,
            // so the write is visible there.
            boolean result=true;


            protected Void doInBackground() throws Exception {
                component.printMessage(resource.getString("msg.initCreateDialog"));
                component.prepareOperation(resource.getString("msg.initCreateDialog"));
                result = initDialogData();
                return null;
            }
            protected void done() {
                // get() rethrows any exception from doInBackground, such as a parse failure, and
                // that is turned into a failed result.
                try {
                    get();
                } catch (Exception e) {
                    result = false;
                }
                // Operations are re-enabled and the progress is stopped whether or not loading
                // succeeded.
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
     * Turns a display name back into a logical index. A name with slashes is read as three numbers
     * for an Ethernet interface; for example, "1/0/3" passes 1, 0 and 3 between the NE type with a
     * leading 1 and a trailing 1. A name starting with eth-trunk uses the number after that
     * prefix, so "eth-trunk5" gives trunk 5. Any other name returns 0, and a slash name with fewer
     * than three parts or non-numeric pieces throws.
     */
    public long getInterfaceIndex(String seleted){
        long data=0;
        SwitchInterfaceInfo switchInterfaceInfo=null;
        if(seleted.contains("/")){
            String[] parts = seleted.split("/");
            switchInterfaceInfo=SwitchInterfaceFactory.createETHInterfaceInfo(
                    dataBox.getBusiness().getNeType(),
                    1, Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]), 1);
        }else if(seleted.startsWith("eth-trunk")){
            switchInterfaceInfo=SwitchInterfaceFactory.createTRUNKInterfaceInfo(  dataBox.getBusiness().getNeType(), Integer.parseInt(seleted.replace("eth-trunk", "")));
        }
        if(switchInterfaceInfo!=null){
            data=converter.phycalToLogicIndex(switchInterfaceInfo);
        }
        return data;

    }
    /**
     * Device writes happen in doValidate; this only asks the component to read the device again.
     */
    public void doOKAction() {
        component.getOperactionBuilder().readDevice(component, true);
    }
    public abstract JComponent createTopContent();

    /**
     * Checks the whole right list, not just the highlighted items; an empty list shows a message
     * and blocks sending.
     */
    public boolean validateData() {
        if (listSelected.getModel().getSize()==0) {
            JideOptionPaneFactory
                    .createDetailsDialog(resource.getString("emptySelected"));
            return false;
        }
        return true;
    }
}

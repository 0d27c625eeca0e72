/*
 * Action that compares one bound global template against devices the user picks and shows the
 * result in a new editor tab. createContextAwareInstance enables it only when the component
 * reports a bound template and exactly one row with a numeric id is selected. actionPerformed
 * reads that row's template id and shows a check-box tree built from the template's bound ids. It
 * collects the checked NET leaves and has IGlobalTemplateHelper compare into a new
 * TemplateCompareTopComponent. The tab is added to GlobalTemplateTopComponent only on success; an
 * existing tab with the same title is replaced or brought forward, as the user chooses.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalNeTreeProxy;
import com.welmerex.biz.anm.globaltemplate.GlobalTemplateTopComponent;
import com.welmerex.biz.anm.globaltemplate.TemplateCompareTopComponent;
import com.welmerex.biz.anm.globaltemplate.component.ConfirmDialog;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class GlobalModuleCompareAction extends AbstractGlobalModuleAction {

	public GlobalModuleCompareAction(){
		 //设置菜单名称
		putValue(NAME, ResourceManager.getMessage(this.getClass(),"GlobalModuleCompareAction"));
		
       //设置图标
       ImageIcon icon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/compareTemplate.png");
       putValue(Action.LARGE_ICON_KEY, icon);
	}
	
	
	/**
	 * Ignores events whose source is not a DefaultBizComponent. Only GlobalTemplateErrException is
	 * caught here, and it is reported through printGlobalTemplateErrException.
	 */
	public void actionPerformed(ActionEvent e) {
		if(!(e.getSource() instanceof DefaultBizComponent))
            return;
		
        final DefaultBizComponent generalConfigComponent = (DefaultBizComponent)e.getSource();
        
        try{
            // The selected view row is converted to a model row before it indexes the page data;
            // the template id is the first child node's value, with null becoming -1.
            int row = generalConfigComponent.getTable(0).getSelectedRow();
            row = getModelRow(generalConfigComponent.getTable(0), row);
            BusinessBean businessBean = generalConfigComponent.getController().getBusinessBean();
            int neType = businessBean.getNeType();     //设备类型
            
            //取出要比较模板的id
            Object moduleId = generalConfigComponent.getController().getPageData().getTableData(0).
                    getNodeData().getNodes().get(row).getNodes().get(0).getValue();    
            //取到模板Id
            int templateId = moduleId==null?-1:Integer.parseInt(moduleId.toString());
                       
            // The tree's devices come from getBindIds for this template; check boxes are switched
            // on only when the proxy returns a CheckBoxTree.
            JTree tree = GlobalNeTreeProxy.getInstance().createIncludeIdsTree(neType, getBindIds(templateId));
            
            //给图元对象添加CheckBox功能
        	if (tree instanceof CheckBoxTree) {
        		((CheckBoxTree)tree).setAllCheckBoxEnabled(true);
        	}  
        	
         	// The tree is copied into a final local so the anonymous dialog class can refer to it.
         	final JTree tmpTree = tree;                      
            // The dialog subclass overrides isSelectedDataValid: while the tree has no checked NET
            // leaf it shows the noCompareNe error and returns false.
            ConfirmDialog confirmDialog = new ConfirmDialog(WindowUtil.getMainFrame(), new JScrollPane(tree),
                  ResourceManager.getMessage(this.getClass(), "selectCompareNe")){
                protected boolean isSelectedDataValid() {
                    List<Long> neIds = getSelectNeIds(tmpTree);    
                    boolean isSelectedNe = !neIds.isEmpty();
                    if(!isSelectedNe){
                    	JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(getClass(), "noCompareNe"),
                                ResourceManager.getMessage(getClass(), "exception_info"), tmpTree, JOptionPane.ERROR_MESSAGE);
                    }
                    return isSelectedNe;
                }
            };
  
            // A toolbar built for the tree and the dialog goes in the dialog's north area before
            // the dialog is shown.
            confirmDialog.getContentPane().add(ToolBarFactory.createToolBar(tree, confirmDialog),java.awt.BorderLayout.NORTH );
            confirmDialog.setVisible(true);   

            // 0表示确认
            boolean isConfirmed = confirmDialog.getSelectIndex()==0;
            if(!isConfirmed){
            	return;
            }
            
            // The checked ids are read again from the same tree after setVisible returns; an empty
            // list ends the action.
            List<Long> neIds = getSelectNeIds(tree);
            if(neIds.isEmpty()){
                return;
            }
            
            //在模板管理器模块中加模板比较界面
            TopComponent topComponent = NetBeansUtil.
            	findTopComponent("GlobalTemplateTopComponent");
            // If no GlobalTemplateTopComponent is found under that name, no comparison starts.
            if (topComponent == null
            		|| !(topComponent instanceof GlobalTemplateTopComponent)) return;
            GlobalTemplateTopComponent globalTemplateTopComponent
            		= (GlobalTemplateTopComponent) topComponent;
            
            // The tab title joins the name stored for this page's config id in the global node map
            // with the template id; a missing entry gives an empty name.
            int pageId = generalConfigComponent.getController().getBusinessBean().getConfigID();
            Object obj = globalTemplateTopComponent.getGlobalTemplateTree().getGlobalNodeMap().get(pageId);
            String name = getTabTitle(obj==null?"":obj.toString(), templateId);
            
            // When a tab with this title exists, any answer but Yes brings that tab forward and
            // stops; Yes closes it so the new comparison takes its place.
            if(globalTemplateTopComponent.containsEditorTab(name)){
                int result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(this.getClass(), "coverNotice"), 
                		ResourceManager.getMessage(this.getClass(), "compareNotice"), JOptionPane.YES_NO_OPTION);
                
                if(result != JOptionPane.YES_OPTION){
                    globalTemplateTopComponent.setSelectTopComponent(name);
                    return;
                }else{
                	globalTemplateTopComponent.closeTab(name);
                }     
            }
            
            // The compare component is built first and passed to compareAndRestore with the
            // template id and the device ids narrowed to int. It becomes a tab only if the
            // returned code is a success; otherwise the code is shown as an alert.
            TemplateCompareTopComponent templateCompareTopComponent = 
                new TemplateCompareTopComponent(templateId, name, generalConfigComponent.getController());
            
            IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
            ErrorCode errorCode = globalTemplateHelper.compareAndRestore(ClientInfoFactory.create(0), 
                templateId, longListToIntList(neIds), templateCompareTopComponent);
            if(ErrorCodeUtil.isSuccess(errorCode)){
                globalTemplateTopComponent.addTab(templateCompareTopComponent, name);
            }else{
                ErrorCodeUtil.showAlertMsg(errorCode);
                return;
            }
            
        }catch(GlobalTemplateErrException ee){
            printGlobalTemplateErrException(generalConfigComponent, ee);
        }
	}	
	
	
    /**
     * Narrows each value with intValue, so a value outside the int range keeps only its low 32
     * bits. An empty list gives an empty list, and a null element throws NullPointerException on
     * unboxing.
     */
    private List<Integer> longListToIntList(List<Long> list){
        List<Integer> reList = new ArrayList<Integer>();
        for(Long longVaue : list){
           reList.add(longVaue.intValue());
        }
        return reList;
    }
    
    /**
     * Concatenates the templateCompare message, the type name, the template message and the id;
     * e.g. type "X" and id 5 give templateCompare + "X" + template + "5". This string is the key
     * used to find, select and close the tab.
     */
    private String getTabTitle(String templateType, int templateId){
        return ResourceManager.getMessage(this.getClass(), "templateCompare")
                + templateType + ResourceManager.getMessage(this.getClass(), "template")
                + templateId;
    }
	
	/**
	 * Depth-first walk that appends each node to list when it is in state ALL, has no children and
	 * its type is in types. The root itself is never tested, only descended into. A non-root node
	 * in state NONE is skipped with its whole subtree. A node in state ALL or HALF that has
	 * children is descended into: e.g. a checked group with 1 of 2 children selected is HALF, so
	 * its children are still visited.
	 */
	private void getAllSelectedNode(DefaultDualTreeNode parent, List<NodeType> types, List<DefaultDualTreeNode> list){
	    if(parent.isRoot()){
	        for(int i =0;i< parent.getChildCount();i++){
                getAllSelectedNode((DefaultDualTreeNode)parent.getChildAt(i), types, list);
            }
            return;
	    }
	    NodeStatus nodeStatus = getStatus(parent);
	    
	    if(nodeStatus!=NodeStatus.NONE){
	        if(nodeStatus == NodeStatus.ALL){
	            if(parent.getChildCount()==0){
	                if(types.contains(parent.getNodeType())){
	                    list.add(parent);
	                    return;
	                }
	            }
	        }

	        if(parent.getChildCount()>0){
		        for(int i =0;i< parent.getChildCount();i++){
	                getAllSelectedNode((DefaultDualTreeNode)parent.getChildAt(i), types, list);
	            }
		        
		        return; 
	        }
	    }
	}
	
	/**
	 * An unchecked or null node is NONE. A checked node with fewer selected than children is HALF,
	 * and one with exactly as many is ALL; a checked leaf with selectedNum 0 is ALL. A checked
	 * node with selectedNum above its child count also falls through to NONE.
	 */
	private NodeStatus getStatus(DefaultDualTreeNode node){
        if(node == null){
            return NodeStatus.NONE;
        }
        if(node.isChecked() && node.getSelectedNum()<node.getChildCount()){
            return NodeStatus.HALF;
        }
        if(node.isChecked() && node.getSelectedNum()==node.getChildCount()){
            return NodeStatus.ALL;
        }
        return NodeStatus.NONE;
    }
	
	/**
	 * 获取选择的设备ID列表
	 * @param tree
	 * @return
	 */
	private List<Long> getSelectNeIds(JTree tree){
	    // Collection starts at the model root, which is cast to DefaultDualTreeNode, and is
	    // limited to NET nodes. The result is filtered for NET again, and each node is then cast
	    // to TristateTreeNode to read its id.
	    List<NodeType> types = new ArrayList<NodeType>(Arrays.asList(NodeType.NET));
        List<DefaultDualTreeNode> selectNodes = new ArrayList<DefaultDualTreeNode>();
        final DefaultDualTreeNode node= (DefaultDualTreeNode)tree.getModel().getRoot();
        getAllSelectedNode(node,types,selectNodes);
        List<Long> list = new ArrayList<Long>();
        for(DefaultDualTreeNode selectNode: selectNodes){
            if(selectNode.getNodeType()==NodeType.NET){
                list.add(((TristateTreeNode)selectNode).getId());
            }
        }
        return list;
	}


	/**
	 * Returns this instance with its enabled state set from the context. The action is disabled
	 * when no template is bound, when table 0 is empty, or unless exactly one row is selected.
	 * That row must map to a model row inside the page node list and hold a numeric id in its
	 * first cell. Any exception during the check is handled and disables the action.
	 */
	public Action createContextAwareInstance(Lookup lkp) {
        GlobalConfigComponent globalConfigComponent = lkp.lookup(GlobalConfigComponent.class);
        boolean hasBinded = globalConfigComponent.getTemplateBinded();
        if(!hasBinded){
            setEnabled(hasBinded);
            return this;
        }
        NormalTable normalTable = globalConfigComponent.getTable(0);
        if(normalTable.getRowCount()<=0){
            setEnabled(false);
        }else {  
        	int[] rows = globalConfigComponent.getTable(0).getSelectedRows();
            if(rows.length != 1){
                setEnabled(false);
            }else{
                try{
                    List<NodeDataBean> rowList = globalConfigComponent.getController().getPageData().getTableData(0).getNodeData().getNodes();
                    int rowIndex = getModelRow(globalConfigComponent.getTable(0), rows[0]);      
                    if(rowIndex >= rowList.size()){
                        setEnabled(false);
                        return this;
                    }
                    
                    Object moduleId = rowList.get(rowIndex).getNodes().get(0).getValue();
                    if(GloabalTemplateUtils.isNumericString(moduleId)){
                        setEnabled(true);
                    }else{
                        setEnabled(false);
                    }
                }catch(Exception ex){
                	ExceptionUtils.handleException(ex);
                    setEnabled(false);
                }
            }   
        }

        return this;
    }

}

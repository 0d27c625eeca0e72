/*
 * Base for actions that open the ONU authorization view of the current NE. accept enables the
 * action only for a fixed set of NE type codes, and setNe applies that check again each time an NE
 * is assigned. initOntGrantViews finds or opens the OntGrantViewTopComponent tab in the NE frame's
 * top workspace. It adds a DelayScrollPane for each view that the XML configuration supports for
 * the NE type, calls init only on the pane of the requested page index, and finally selects that
 * page's tab. Titles use the Chinese or the English view name, depending on the default locale.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.biz.anm.onu.DelayScrollPane;
import com.welmerex.biz.anm.onu.OntGrantViewBean;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.grantview.configuration.OntGrantViewConfigXMLLoader;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.Component;
import java.util.List;
import java.util.Locale;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class AbstractOnuGrantAction extends AbstractNmAction {

    @Override
    public Boolean accept(AbstractBean bean) {
        // The bean argument is not used: the result rests only on the type of the NE from getNe();
        // e.g. neType 113 gives true, and any code outside the list gives false.
        int neType = getNe().getNeType();
        return neType == 113||neType == 119||neType == 220||neType == 99||neType == 103||neType ==244||
        			neType == 253||neType == 500||neType == 503||neType == 504||neType == 501|| 
        			neType == 502 || neType == 505;
    }

    @Override
    public void setNe(NEBean ne) {
        // The NE is stored first, because accept reads it back through getNe().
        super.setNe(ne);
        if (ne != null) {
            Boolean obj = accept(ne);
            if (null==obj) {
            	this.setEnabled(false);
            }else {
            	this.setEnabled(obj);
            }
        }
    }
    
    public void initOntGrantViews(int defaultPageIndex) {
    	// The frame is found by NE id, so a frame for this NE must already be open.
    	AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(getNeId());
    	
		int neId = getNe().getObjId();
		int neType = getNe().getNeType();
        
        //显示onu授权  
        TabbedContainer tabbedContainer = frame.getTopWorkSpace();
        String title = ResourceManager.getMessage(this.getClass(), "OntGrantViewTopComponent") ;
        // An existing tab with this localized title is reused and selected; a new component is
        // opened only when no such tab is found.
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        OntGrantViewTopComponent ontGrantViewTopComponent = null;
        if (index >= 0) {
        	Component component = tabbedContainer.getModel().getTab(index).getComponent();
        	// A tab with this title that holds another kind of component leaves
        	// ontGrantViewTopComponent null, so the view loop below is skipped.
        	if (component!= null && component instanceof OntGrantViewTopComponent) {
        		ontGrantViewTopComponent = (OntGrantViewTopComponent) component;
			}
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else { // 打开Tab页
            ontGrantViewTopComponent = new OntGrantViewTopComponent(neId);
            TabbConUtil.openTab(tabbedContainer, title, ontGrantViewTopComponent);
        }
        
        List<OntGrantViewBean> views = OntGrantViewConfigXMLLoader.getSupportedGrantViews(neType);
        
        // Any language code containing "zh" selects the Chinese view names; all other locales use
        // the English names.
        boolean isChineseEnv = Locale.getDefault().getLanguage().contains("zh");
        if (ontGrantViewTopComponent != null) {
        	// The flag is set before the loop and cleared right after it, so the tab additions and
        	// selections made here all happen with it on.
        	ontGrantViewTopComponent.setSelectNotAction(true);
        	for (OntGrantViewBean view : views) {
                String operName = isChineseEnv ? view.getCnName() : view.getEnName();
                int pageIndex = view.getPageIndex();
                // Mnemonic markers are removed so that the title matches tabs that were added the
                // same way earlier.
                String tabTitle = MiscUtils.removeMnemonic(operName);
                int tabIndex = OntGrantViewTopComponent.getTabIndexByTitle(ontGrantViewTopComponent.getTabbedContainer(), tabTitle);
                // A view without a tab gets a new pane, but only the pane of defaultPageIndex is
                // initialised now; e.g. pages 1, 2 and 3 with default 2 give three tabs but one
                // init call.
                if (tabIndex < 0) {
                	DelayScrollPane delayScrollPane = new DelayScrollPane(neId,pageIndex);
                	ontGrantViewTopComponent.addTab(delayScrollPane, tabTitle);
                	if(pageIndex == defaultPageIndex){
                		delayScrollPane.init();
                	}
				}else {
					// Each view that already has a tab selects it, so until the final selection
					// below the last such view stays selected.
					ontGrantViewTopComponent.setSelectTopComponent(tabTitle);
					Component tabComponent = ontGrantViewTopComponent.getTabbedContainer().getComponentAt(tabIndex);
					if (tabComponent!= null && tabComponent instanceof DelayScrollPane) {
						DelayScrollPane existingPane = (DelayScrollPane) tabComponent;
						if(pageIndex == defaultPageIndex){
							if (existingPane.getPageIndex() != pageIndex) {
								// the tab of another view of its title (714 and 3316): a pane of the page asked for
								existingPane = new DelayScrollPane(neId, pageIndex);
								ontGrantViewTopComponent.getTabbedContainer().setComponentAt(tabIndex, existingPane);
							}
							// init is called on an existing pane too, every time its page is the
							// one requested.
							existingPane.init();
						}
					}
				}
    		}
        	ontGrantViewTopComponent.setSelectNotAction(false);
		}
        // The tab to select is looked up by page index alone, without the NE type used to list the
        // views above.
        OntGrantViewBean selected =  OntGrantViewConfigXMLLoader.getGrantViewByPageIndex(defaultPageIndex);
        if (selected != null) {
        	String tabTitle = isChineseEnv ? selected.getCnName() : selected.getEnName();
        	ontGrantViewTopComponent.setSelectTopComponent(MiscUtils.removeMnemonic(tabTitle));
		}

    }


}

/*
 * Opens a grant page for the selected NE, picked by device series. actionPerformed looks up the NE
 * type from the NE id, getPageIndex turns it into a page index, and the base class
 * initOntGrantViews opens that page. The action applies only when the user holds permission 800186
 * and the base check passes.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;

public class OntWhitePaperListAction extends AbstractOnuGrantAction {

    public OntWhitePaperListAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "OntWhitePaperListAction"));
        this.putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_grant.png"));
    }
    
    @Override
    public Action createContextAwareInstance(final Lookup lookup) {
        // Like the large icon set in the constructor, the context-aware copy gets the same image
        // as its small icon when it is an OntWhitePaperListAction.
        Action action = super.createContextAwareInstance(lookup);
        if (action != null && action instanceof OntWhitePaperListAction) {
            ((OntWhitePaperListAction)action).putValue(javax.swing.Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_grant.png"));
        }
        return action;
    }

    public int getOperationId() {
        return 800186;
    }

    @Override
    public Boolean accept(final AbstractBean bean) {
        return super.accept(bean) && CurrentUser.isHasPermission(getOperationId());
    }
    
    private int getPageIndex(final int neType) {
        // The series checks run in order through ICmStaticDataProvider. The first series yields
        // 10002 and the second yields 10001. A type matching neither yields -1, which is still
        // passed to initOntGrantViews.
        ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        
        //AN5116
        if (cmProvider.isAN5116Series(neType)) {
            return 10002;
        }
        
        //AN5516
        if (cmProvider.isAN5516Series(neType)) {
            return 10001;
        }
        return -1;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        int neId = getNe().getObjId();
        int neType = CmTreeHelper.getNeTypeByNeId(neId);
        super.initOntGrantViews(getPageIndex(neType));
    }
}

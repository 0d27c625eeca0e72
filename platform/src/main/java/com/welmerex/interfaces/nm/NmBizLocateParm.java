package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.nio.ByteBuffer;

/**
 * Where to take the user in an NE frame's business pages: the page (by page index) and the
 * object to select on it.
 */
public class NmBizLocateParm {

    private AbstractBean selectedObject;

    private int pageIndex;

    public AbstractBean getSelectedObject() {
        return selectedObject;
    }

    public void setSelectedObject(AbstractBean selectedObject) {
        this.selectedObject = selectedObject;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The locating data handed to the page: the selected object's id as a 4-byte big-endian int,
     * or null when no object with an id is selected.
     */
    public byte[] getPayLoad() {
        Integer id = null;
        if (selectedObject instanceof BoardBean) {
            id = ((BoardBean) selectedObject).getObjId();
        } else if (selectedObject instanceof NEBean) {
            id = ((NEBean) selectedObject).getObjId();
        } else if (selectedObject instanceof OntBean) {
            id = ((OntBean) selectedObject).getId();
        }
        return id == null ? null : ByteBuffer.allocate(Integer.BYTES).putInt(id).array();
    }
}

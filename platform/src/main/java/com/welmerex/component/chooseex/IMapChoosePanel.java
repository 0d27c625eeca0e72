package com.welmerex.component.chooseex;

import com.welmerex.interfaces.bean.cm.ObjectBean;
import java.util.Map;
import java.util.Vector;

/**
 * A panel (or dialog) where objects are chosen, grouped by the id of their parent object.
 */
public interface IMapChoosePanel {

    /** The chosen objects by parent id. */
    Map<Long, Vector<ObjectBean>> getSelectedMap();

    /** Checks the choice of the given chooser (e.g. the dialog a panel opened); true takes it. */
    boolean checkValidateByChild(IMapChoosePanel chooser);
}

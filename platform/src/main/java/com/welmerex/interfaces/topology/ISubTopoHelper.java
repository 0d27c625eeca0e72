package com.welmerex.interfaces.topology;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.topology.TopoViewBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

/**
 * Loads topology views of parts of the network.
 */
public interface ISubTopoHelper {

    /** Fills the view's nodes and links for the view's user. */
    ErrorCode loadSubTopoView(ClientInfoBean info, TopoViewBean view);
}

/*
 * Receives changes made to templates on the server, as lists. Added and modified templates arrive
 * as full beans; deletions and binding changes arrive as id lists only.
 */
package com.welmerex.interfaces.anm.globaltemplate;

import java.util.List;

/** Told when global templates change on the server. */
public interface IGlobalTemplateListener {
    void onRecieveGlobalTemplateAdd(List<GlobalTemplateBean> list);

    void onRecieveGlobalTemplateDelete(List<Integer> moduleIds);

    void onRecieveGlobalTemplateModify(List<GlobalTemplateBean> list);

    void onRecieveGlobalTemplateDeviceBindingChange(List<Integer> moduleIds);
}

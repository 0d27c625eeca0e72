/*
 * Interface for listeners told when a fault detection template is added, deleted or modified; each
 * call carries the login index it belongs to.
 */
package com.welmerex.interfaces.anm.onu;

/** Told when fault detection templates change. */
public interface IFaultDetectionMsgListener {
    void onAddTemplate(int loginIndex, FaultDetectionTemplate template);

    void onDeleteTemplate(int loginIndex, int templateId);

    void onModifyTemplate(int loginIndex, FaultDetectionTemplate template);
}

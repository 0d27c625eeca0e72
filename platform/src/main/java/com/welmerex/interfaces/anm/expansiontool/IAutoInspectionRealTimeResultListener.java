package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.subscriber.ISubscribable;
import java.util.List;

/** Receives inspection progress as it comes. */
public interface IAutoInspectionRealTimeResultListener<T> extends ISubscribable {
    void onReceiveDatas(List<T> msgBeanList);
}

package com.welmerex.interfaces.subscriber;

import java.util.List;

/**
 * Receives the results of configuration-management operations, one method per sub type.
 */
public interface IConfigDataListner extends ISubscribable {

    /** Sub type 1: results of configuring objects. */
    void onConfigResult(List<Object> configResult);

    /** Sub type 2: which objects support the operation. */
    void onObjectSupport(List<Object> result);

    /** Sub type 3: results of comparing configurations. */
    void onCompareConfig(List<Object> configResult);

    /** Sub type 4: the state of the configurations kept in the database. */
    void onDBConfigStatus(List<Object> configResult);
}

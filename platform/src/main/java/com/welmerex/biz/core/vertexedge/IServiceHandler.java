package com.welmerex.biz.core.vertexedge;

import com.welmerex.interfaces.bean.AbstractServiceVisualizationData;

/**
 * Told by a {@link SpriteLinkViewPanel} which service the user selected.
 */
public interface IServiceHandler {

    /**
     * Called on the event thread when the user clicks a service link ({@code data} is that
     * link's service) or clicks anywhere else ({@code data} is null).
     */
    void handle(AbstractServiceVisualizationData data);
}

package com.welmerex.interfaces.bean;

import java.io.Serializable;

/** Base of the data behind a service visualization view (e.g. an ONU's services). */
public abstract class AbstractServiceVisualizationData implements Serializable {
}

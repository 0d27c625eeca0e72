package com.welmerex.component.abstractcomponent;

import org.openide.windows.TopComponent;

/**
 * Base of the client's plain windows; its bundle holds the texts of the windows' common tool
 * buttons (cmdbar, expand, collapse, search).
 */
public class DefaultTopComponent extends TopComponent {
}

package com.welmerex.interfaces.bean;

/** Base of the beans of typed network objects (NE, shelf, board, port, ONU). */
public abstract class AbstractTypeBean extends AbstractBean {
}

package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** The properties of a logical domain. */
public class LogicDomainPropertyBean implements Serializable {
}

package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

public class LogicDomainPropertyBean implements Serializable {
}

package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A lamp of a board view. */
public class LampBean implements Serializable {
}

package com.welmerex.interfaces.core.event;

public class ICMMsgBeanListener {
}

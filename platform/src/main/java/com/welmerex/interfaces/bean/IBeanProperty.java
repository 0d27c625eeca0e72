package com.welmerex.interfaces.bean;

public class IBeanProperty {
}

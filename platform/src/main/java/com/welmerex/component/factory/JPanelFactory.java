package com.welmerex.component.factory;

public class JPanelFactory {
}

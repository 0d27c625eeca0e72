package com.welmerex.component.action;

public class AbstractFHTableAction {
}

package com.welmerex.cm.action;

public class AbstractConfigAction {
}

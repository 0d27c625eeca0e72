package com.welmerex.tool.action;

public class NePingAction {
}

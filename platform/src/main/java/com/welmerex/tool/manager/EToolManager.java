package com.welmerex.tool.manager;

public class EToolManager {
}

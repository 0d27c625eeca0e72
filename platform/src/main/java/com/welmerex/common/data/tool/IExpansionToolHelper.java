package com.welmerex.common.data.tool;

public class IExpansionToolHelper {
}

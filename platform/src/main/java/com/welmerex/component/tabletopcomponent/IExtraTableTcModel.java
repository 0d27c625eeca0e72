package com.welmerex.component.tabletopcomponent;

public class IExtraTableTcModel<T> {
}

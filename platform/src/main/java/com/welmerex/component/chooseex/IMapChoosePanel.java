package com.welmerex.component.chooseex;

public interface IMapChoosePanel {
}

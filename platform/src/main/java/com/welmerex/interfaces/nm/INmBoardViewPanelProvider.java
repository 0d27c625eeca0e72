package com.welmerex.interfaces.nm;

public interface INmBoardViewPanelProvider {
}

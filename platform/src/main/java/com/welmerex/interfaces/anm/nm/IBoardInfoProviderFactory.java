package com.welmerex.interfaces.anm.nm;

public interface IBoardInfoProviderFactory {
}

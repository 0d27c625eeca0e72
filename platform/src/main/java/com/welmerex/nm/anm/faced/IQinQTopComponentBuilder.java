package com.welmerex.nm.anm.faced;

public interface IQinQTopComponentBuilder {
}

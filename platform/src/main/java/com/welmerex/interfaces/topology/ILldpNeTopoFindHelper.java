package com.welmerex.interfaces.topology;

public interface ILldpNeTopoFindHelper {
}

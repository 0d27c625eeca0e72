package com.welmerex.interfaces.topology;

public class ISubTopoHelper {
}

package com.welmerex.interfaces.core;

public class IConfigTreeManager {
}

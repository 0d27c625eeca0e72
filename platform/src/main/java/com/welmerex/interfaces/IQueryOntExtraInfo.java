package com.welmerex.interfaces;

public class IQueryOntExtraInfo {
}

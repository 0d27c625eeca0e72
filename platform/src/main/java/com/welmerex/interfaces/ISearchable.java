package com.welmerex.interfaces;

public class ISearchable {
}

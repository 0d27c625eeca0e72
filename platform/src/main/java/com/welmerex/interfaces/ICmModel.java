package com.welmerex.interfaces;

public class ICmModel {
}

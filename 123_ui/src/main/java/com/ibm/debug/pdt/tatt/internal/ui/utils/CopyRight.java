package com.ibm.debug.pdt.tatt.internal.ui.utils;

public class CopyRight{

	public static final transient String IBMCopyRight="\ufffd Copyright Northwind Systems 2014, 2016. All rights reserved."; 
}

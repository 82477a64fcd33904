package com.ixlenix.bean;

/**
 * Answer of the SMS code request. The screen only needs the call to succeed; nothing is read
 * from it.
 */
public class CodeBean {
}

package com.ixlenix.bean;

/**
 * A row of "my training". The server sends the same order object as for OrderItemBean, so this
 * adds nothing to it.
 */
public class MyTrainingBean extends OrderItemBean {

}

package com.ixlenix.modelitem;

/**
 * An entry of MultiCoachView's list. The view keeps the list but draws nothing from it.
 */
public class ClassifyItemBean {
}

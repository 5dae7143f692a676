package com.valvilor.delitao.common.rvadapter.wrapper;

/**
 * Placeholder for an empty-list wrapper; only declared as a field type, never created.
 */
public class EmptyWrapper {
}

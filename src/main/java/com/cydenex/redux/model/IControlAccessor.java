/*
 * Lookup of a control by integer id; containers implement it.
 */
package com.cydenex.redux.model;

public interface IControlAccessor {
	IControl getControlById(int id);
}

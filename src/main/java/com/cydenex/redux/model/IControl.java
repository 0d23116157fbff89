/*
 * Model objects implement this to report their ControlType kind.
 */
package com.cydenex.redux.model;

public interface IControl {

	ControlType getType();
}

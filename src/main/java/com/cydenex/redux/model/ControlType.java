/*
 * Enumerates the control kinds a model object reports through getType.
 */
package com.cydenex.redux.model;

public enum ControlType {
	NONE,
	DEVICES,
	ROOM,
	SENSE,
	CAMERA
}

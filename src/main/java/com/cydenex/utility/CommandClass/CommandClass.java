/*
 * Base type whose subclasses each return a fixed byte ID and a name; CommandClassFactory builds
 * them from that ID.
 */
package com.cydenex.utility.CommandClass;

public abstract class CommandClass {
    abstract public byte getId();

    abstract public String getName();
}

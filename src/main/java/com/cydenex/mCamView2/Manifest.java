/*
 * Holds two permission names as string constants in a nested permission class.
 */
package com.cydenex.mCamView2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lorexcorp.lorexping2.permission.C2D_MESSAGE";
        public static final String lorexping2="getui.permission.GetuiService.com.lorexcorp.lorexping2";
    }
}

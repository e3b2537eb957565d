package com.tellavex.kidsworldforgoogleplay;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the manifest permission; change it there, not here.
         */
        public static final String C2D_MESSAGE="com.tellavex.kidsworldforgoogleplay.permission.C2D_MESSAGE";
    }
}

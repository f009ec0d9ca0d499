package com.oblevex.mobiledatademo;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.oblevex.mobiledatademo.permission.C2D_MESSAGE";
    }
}

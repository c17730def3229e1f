package solveren.infoanoir.com.solveren;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Name of the app-specific C2D_MESSAGE permission, kept as a compile-time constant.
         */
        public static final String C2D_MESSAGE = "com.infoanoir.solveren.permission.C2D_MESSAGE";
    }
}

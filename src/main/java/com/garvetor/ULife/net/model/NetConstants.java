package com.garvetor.ULife.net.model;

public class NetConstants {

    /**
     * product no to product name
     */
    public static class ProductNo {
        /**
         * Codes are strings; compare them with equals() rather than ==.
         */
        public static String FAST_BORROW = "200001";
        public static String EMERGENCY_BORROW = "200002";
    }
}

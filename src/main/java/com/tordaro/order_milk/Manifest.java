/*
 * Holds the custom permission name used for JPush message delivery.
 */
package com.tordaro.order_milk;

public final class Manifest {
    public static final class permission {
        //极光推送 权限
        public static final String JPUSH_MESSAGE="com.tordaro.order_milk.permission.JPUSH_MESSAGE";
    }
}

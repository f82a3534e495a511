/*
 * Exposes the app's fully qualified JPUSH_MESSAGE permission name as a compile-time constant.
 */
package com.sollevik.naotanzhiliao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.sollevik.naotanzhiliao.permission.JPUSH_MESSAGE";
    }
}

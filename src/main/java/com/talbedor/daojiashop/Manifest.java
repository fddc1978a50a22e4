/*
 * Groups four permission-name strings as compile-time constants under the nested class permission,
 * for code that needs these names.
 */
package com.talbedor.daojiashop;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralsario.shop.daojiashop.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.ralsario.shop.daojiashop.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.ralsario.shop.daojiashop.permission.MIPUSH_RECEIVE";
        public static final String daojiashop = "getui.permission.GetuiService.com.talbedor.daojiashop";
    }
}

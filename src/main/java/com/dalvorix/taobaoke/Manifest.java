/*
 * Exposes one push permission name as a compile-time string constant.
 */
package com.dalvorix.taobaoke;

public final class Manifest {
    public static final class permission {
        public static final String hqg = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dalvorix.hqg";
    }
}

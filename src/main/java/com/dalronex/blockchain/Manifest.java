/*
 * Holds a single permission name string as a constant, reached as Manifest.permission.blockchain.
 */
package com.dalronex.blockchain;

@SuppressWarnings("all")
public final class Manifest {
    public static final class permission {
        public static final String blockchain = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dalronex.blockchain";
    }
}

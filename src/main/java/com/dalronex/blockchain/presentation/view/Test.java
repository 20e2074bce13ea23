/*
 * Standalone console entry point that prints Md5Token.MD5 applied to a fixed string, after a
 * dashed prefix.
 */
package com.dalronex.blockchain.presentation.view;

import com.dalronex.blockchain.util.Md5Token;

public class Test {

    public static void main(String[] args) {

        System.out.println("-------------------"+Md5Token.MD5("MTIzNDU2"));

    }

}

package com.dalronex.blockchain;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The desk check prints the stored form of the password 123456, on a plain JVM. */
public class DeskCheckTest {

    @Test
    public void printsTheMd5OfTheBase64Password() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            com.dalronex.blockchain.Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("87d9bb400c0634691f0e3baaf1e2fd0d"));
    }
}

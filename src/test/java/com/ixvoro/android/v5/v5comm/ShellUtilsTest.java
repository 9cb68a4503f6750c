package com.ixvoro.android.v5.v5comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellUtilsTest {

    /** A command printing more than a pipe holds comes back whole, with its exit code. */
    @Test(timeout = 20_000)
    public void largeOutputIsReadWhole() {
        ShellUtils.CommandResult result = ShellUtils.executeSingle("seq 1 200000", false);
        assertEquals(0, result.exitCode);
        assertTrue(result.successOutput.startsWith("12345"));
        assertTrue(result.successOutput.endsWith("199999200000"));
    }

    /** The same command run for its exit code only. */
    @Test(timeout = 20_000)
    public void largeOutputWithoutResultMessagesEnds() {
        ShellUtils.CommandResult result = ShellUtils.executeCommand("seq 1 200000", false, false);
        assertEquals(0, result.exitCode);
        assertEquals(null, result.successOutput);
    }
}

/*
 * Runs shell commands in a child su or sh process and returns its exit code and, on request, its
 * standard output and error text. execute does the work: it writes every non-null command and a
 * newline, then exit, reads both output streams to their end, waits for the exit code, closes the
 * streams and destroys the process. The other entry points adapt a list, a single string or an
 * array to execute and choose isNeedResultMsg; isRootAvailable treats a zero exit of "echo root"
 * under su as root being present.
 */
package com.ixvoro.android.v5.v5comm;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {

    public static final String EXIT_COMMAND = "exit\n";

    public static final String SU = "su";

    public static final String SH = "sh";

    public static final String NEWLINE = "\n";

    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private ShellUtils() {
        throw new AssertionError();
    }

    /**
     * Holds the exit code, or -1 when the shell never completed, and the captured text; outputs
     * are null when not asked for.
     */
    public static class CommandResult {

        public String successOutput;

        public String errorOutput;

        public int exitCode;

        public CommandResult(int exitCode) {
            this.exitCode = exitCode;
        }

        public CommandResult(int exitCode, String successOutput, String errorOutput) {
            this.exitCode = exitCode;
            this.successOutput = successOutput;
            this.errorOutput = errorOutput;
        }
    }

    public static CommandResult execute(String[] commands,
                                             boolean isRooted, boolean isNeedResultMsg) {
        // -1 is returned when commands is null or empty, or when starting, feeding or reading the
        // shell throws before waitFor() completes.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // Commands go to the shell's standard input, not its arguments, so all run in one
            // session and state such as the working directory carries over between them.
            process = Runtime.getRuntime().exec(isRooted ? SU : SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null)
                    continue;

                // Bytes come from the platform default charset.
                os.write(command.getBytes());
                os.writeBytes(NEWLINE);
                os.flush();
            }
            // Without exit the shell keeps waiting for input, its output never ends and the read
            // loops below would not return.
            os.writeBytes(EXIT_COMMAND);
            os.flush();

            // get command result
            // Output is read to its end before waitFor(), as a child whose output fills the pipe
            // waits until it is read. It is returned only with isNeedResultMsg.
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(
                    new InputStreamReader(process.getErrorStream()));
            String s;
            // readLine drops line terminators and nothing is put back, so output "a\nb" is kept as
            // "ab".
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            // Error output is read only after standard output has ended.
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                // Runs after a normal exit too; it ends the child if an exception left it running.
                process.destroy();
            }
        }
        return new CommandResult(result, !isNeedResultMsg || successMsg == null ? null : successMsg.toString(), !isNeedResultMsg || errorMsg == null ? null : errorMsg.toString());
    }

    public static CommandResult executeListOptions(List<String> list, boolean isRooted,
                                                        boolean isNeedResultMsg) {
        // A null list becomes a null array, which execute answers with exit code -1.
        return execute(list == null ? null : list.toArray(new String[0]), isRooted,
                isNeedResultMsg);
    }

    public static CommandResult executeCommand(String command, boolean isRooted,
                                                    boolean isNeedResultMsg) {
        // A null command still starts the shell; it is skipped and only exit is sent.
        String[] strs = new String[]{command};
        return execute(strs, isRooted, isNeedResultMsg);
    }

    public static CommandResult executeList(List<String> list, boolean isRooted) {
        return execute(list == null ? null : list.toArray(new String[0]), isRooted, true);
    }

    public static boolean isRootAvailable() {
        // Without su, starting it throws, execute returns -1 and the answer is false; output is
        // not kept since only the exit code counts.
        return executeCommand("echo root", true, false).exitCode == 0;
    }

    public static CommandResult executeSingle(String command, boolean isRooted) {
        return execute(new String[]{command}, isRooted, true);
    }

    public static CommandResult executeArray(String[] commands, boolean isRooted) {
        return execute(commands, isRooted, true);
    }
}

package dubbo.play.proxy.core;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Starts the project's programs with ./run.sh, as the README does, each with its output in a file.
 */
class Programs {

    static Process start(String... args) throws Exception {
        // Builds the command as ./run.sh followed by the arguments.
        String[] command = new String[args.length + 1];
        command[0] = "./run.sh";
        System.arraycopy(args, 0, command, 1, args.length);
        // The log is named after the first argument. Starting that program again overwrites the
        // previous log.
        File log = log(args[0]);
        log.getParentFile().mkdirs();
        // stderr is merged into the same log, so await also sees error output.
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
    }

    static File log(String program) {
        return new File("target/programs/" + program + ".log");
    }

    static String output(String program) throws Exception {
        return new String(Files.readAllBytes(log(program).toPath()), "UTF-8");
    }

    /** Waits until the program's output holds the text. */
    static void await(String program, String text) throws Exception {
        // At most 240 checks, 500 ms apart, which is about 120 seconds.
        for (int i = 0; i < 240; i++) {
            if (output(program).contains(text)) {
                return;
            }
            Thread.sleep(500);
        }
        // The failure message carries the whole log to show why.
        fail(program + " did not print " + text + ":\n" + output(program));
    }

    /** Asks the process to end; a Dubbo process whose registry is gone may hang, so it is killed after a while. */
    static void stop(Process process) throws Exception {
        if (process != null) {
            process.destroy();
            // Waits 20 seconds after destroy before the forced kill.
            if (!process.waitFor(20, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
        }
    }
}

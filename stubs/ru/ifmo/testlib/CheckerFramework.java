// Stand-in for testlib4j's runner, which no registry serves: runs the checker class named by the first
// argument on the input, output and answer files, prints its verdict and exits with its code.
package ru.ifmo.testlib;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CheckerFramework {
    public static void main(String[] args) throws Exception {
        Checker checker = (Checker) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Outcome outcome = checker.test(open(args[1]), open(args[2]), open(args[3]));
        System.out.println(outcome.type + " " + outcome.comment);
        System.exit(outcome.type.ordinal());
    }

    // Files.readString reads UTF-8, so directions may be written as arrows.
    private static InStream open(String file) throws IOException {
        return new InStream(Files.readString(Path.of(file)));
    }
}

/*
 * Judges a submitted multitape Turing machine. The submission is parsed into a machine, the test's
 * input line is loaded onto its first tape, and the machine runs under a step cap. A parse failure
 * or an unusable tape count gives a presentation error. The answer is correct only if the machine
 * halts in the accepting state with its first tape, trimmed of blanks, equal to the expected
 * string.
 */
import java.io.IOException;
import java.util.Arrays;

public class Check implements ru.ifmo.testlib.Checker {
    private static final int MAX_STEPS = 100_000_000;

    /**
     * Turns each UTF-16 char into its own one-character cell, so "ab" becomes ["a","b"].
     */
    static String[] split(String x) {
        String[] a = new String[x.length()];
        int i = 0;
        for (char c : x.toCharArray())
            a[i++] = Character.toString(c);
        return a;
    }

    // Strips leading and trailing blank cells
    static String[] trim(String[] a) {
        // An empty or all-blank array yields an empty result: left runs past the last index and
        // right stays below it, giving copyOfRange(a, n, n).
        int left = 0;
        while (left < a.length && a[left].equals("_")) {
            left++;
        }
        int right = a.length - 1;
        while (right > left && a[right].equals("_")) {
            right--;
        }

        return Arrays.copyOfRange(a, left, right + 1);
    }

    @Override
    public ru.ifmo.testlib.Outcome test(ru.ifmo.testlib.InStream in, ru.ifmo.testlib.InStream out, ru.ifmo.testlib.InStream expected) {
        MultitapeTuringMachine tm;
        try {
            tm = new MultitapeTuringMachine(out);
        } catch (IOException | RuntimeException e) {
            return new ru.ifmo.testlib.Outcome(ru.ifmo.testlib.Outcome.Type.PE, e.getMessage());
        }

        String[] input = split(in.nextLine());
        String[] expectedOutput = split(in.nextToken() + in.nextLine());
        MultitapeTuringMachine.Result result;
        try {
            result = tm.run(new String[][] {input}, MAX_STEPS);
        } catch (RuntimeException e) {
            // A tape count below one leaves no tape for the input.
            return new ru.ifmo.testlib.Outcome(ru.ifmo.testlib.Outcome.Type.PE, e.getMessage());
        }

        // Both the step cap and a stop with no matching transition land here, because run marks a
        // result finished only in the accept or reject state.
        if (!result.isFinished) {
            return new ru.ifmo.testlib.Outcome(ru.ifmo.testlib.Outcome.Type.WA, "Time limit");
        }
        if (!result.isAccepted) {
            return new ru.ifmo.testlib.Outcome(ru.ifmo.testlib.Outcome.Type.WA, "Rejected, accepted required");
        }
        if (!Arrays.deepEquals(expectedOutput, trim(result.tapeContents[0]))) {
            return new ru.ifmo.testlib.Outcome(ru.ifmo.testlib.Outcome.Type.WA, "Unexpected tape: " + Arrays.toString(result.tapeContents[0]) + " expected: " + Arrays.toString(expectedOutput));
        }
        return new ru.ifmo.testlib.Outcome(ru.ifmo.testlib.Outcome.Type.OK, "" + result.numberOfSteps + " steps");
    }
}

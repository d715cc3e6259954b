/*
 * Runs Check on a fixed input of two four-cell words, with small machines as the contestant's
 * output, and expects OK with a step count for a correct inverter, WA for each kind of fault and
 * PE for a malformed description.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.ifmo.testlib.InStream;
import ru.ifmo.testlib.Outcome;

class CheckTest {
    private static Outcome check(String machine) {
        return new Check().test(new InStream("0110\n1001\n"), new InStream(machine), new InStream(""));
    }

    @Test
    void acceptsAnInverterThatComesBackWithItsStepCount() {
        // Each word takes 4 flipping steps, 1 turn at the blank, 4 steps back and 1 into AC, 10 in
        // all.
        Outcome outcome = check("1\nS 0 -> S 1 >\nS 1 -> S 0 >\nS _ -> B _ <\n"
                + "B 0 -> B 0 <\nB 1 -> B 1 <\nB _ -> AC _ >\n");
        assertEquals(Outcome.Type.OK, outcome.type);
        assertEquals("10 steps", outcome.comment);
    }

    @Test
    void givesWrongAnswerForEachFault() {
        // After flipping the first 0 the machine has no rule for S 1, which is expected to be
        // reported as a time limit.
        Outcome noRule = check("1\nS 0 -> S 1 >\n");
        assertEquals(Outcome.Type.WA, noRule.type);
        assertEquals("Time limit", noRule.comment);

        Outcome rejected = check("1\nS 0 -> RJ 0 ^\n");
        assertEquals(Outcome.Type.WA, rejected.type);
        assertEquals("Rejected, accepted required", rejected.comment);

        Outcome unchanged = check("1\nS 0 -> AC 0 ^\n");
        assertEquals(Outcome.Type.WA, unchanged.type);
        assertTrue(unchanged.comment.startsWith("Unexpected tape"), unchanged.comment);
    }

    @Test
    void givesPresentationErrorForAMalformedMachine() {
        Outcome noArrow = check("1\nS 0 => S 1 >\n");
        assertEquals(Outcome.Type.PE, noArrow.type);
        assertEquals("Arrow expected!", noArrow.comment);

        assertEquals(Outcome.Type.PE, check("0\n").type);
    }
}

/*
 * Builds MultitapeTuringMachine from a text giving a tape count and rules, then runs it on given
 * tapes under a step limit, checking the Result's acceptance, finish flag, step count and tape
 * contents, and the messages thrown for bad rules or data.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import ru.ifmo.testlib.InStream;

class MultitapeTuringMachineTest {
    // Copies tape 1 to the empty tape 2, then brings both heads back to the first cell.
    private static final String COPY = "2\nS 0 _ -> S 0 → 0 →\nS 1 _ -> S 1 → 1 →\nS _ _ -> B _ ← _ ←\n"
            + "B 0 0 -> B 0 ← 0 ←\nB 1 1 -> B 1 ← 1 ←\nB _ _ -> AC _ → _ →\n";

    private static MultitapeTuringMachine machine(String text) throws Exception {
        return new MultitapeTuringMachine(new InStream(text));
    }

    @Test
    void copiesTheInputToTheSecondTape() throws Exception {
        // Only tape 1 is given, so tape 2 starts empty. The run takes two copying steps, one turn,
        // two steps back and one into AC past the left end, 6 in all, and the blank reached at
        // cell 2 stays on both tapes.
        MultitapeTuringMachine.Result result = machine(COPY).run(new String[][] {{"1", "0"}}, 100);
        assertTrue(result.isAccepted);
        assertTrue(result.isFinished);
        assertEquals(6, result.numberOfSteps);
        assertArrayEquals(new String[][] {{"1", "0", "_"}, {"1", "0", "_"}}, result.tapeContents);
    }

    @Test
    void stopsAtTheStepLimitButCountsAcceptanceOnItsLastStep() throws Exception {
        // Five steps leave the machine in B short of AC, so the run is unfinished, while a limit
        // of 6 reaches AC on its last allowed step.
        MultitapeTuringMachine.Result stopped = machine(COPY).run(new String[][] {{"1", "0"}}, 5);
        assertFalse(stopped.isFinished);
        assertEquals(5, stopped.numberOfSteps);

        MultitapeTuringMachine.Result last = machine(COPY).run(new String[][] {{"1", "0"}}, 6);
        assertTrue(last.isFinished);
        assertTrue(last.isAccepted);
    }

    @Test
    void readsABlankLeftOfTheFirstCell() throws Exception {
        // Moving left from cell 0 reads a blank, and writing x there puts a new cell before a.
        MultitapeTuringMachine.Result result = machine("1\nS a -> L a <\nL _ -> AC x ^\n").run(new String[][] {{"a"}}, 10);
        assertTrue(result.isAccepted);
        assertArrayEquals(new String[][] {{"x", "a"}}, result.tapeContents);
    }

    @Test
    void returnsALongTapeWhole() throws Exception {
        String[] cells = new String[1_000_000];
        Arrays.fill(cells, "0");
        // A single step over a million cells must still return every cell.
        MultitapeTuringMachine.Result result = machine("1\nS 0 -> AC 0 ^\n").run(new String[][] {cells}, 10);
        assertArrayEquals(cells, result.tapeContents[0]);
    }

    @Test
    void rejectsMalformedRulesAndExtraTapes() throws Exception {
        // Two data tapes exceed the one declared, => is not an arrow and v is not a direction.
        assertEquals("Too many tapes of data provided", assertThrows(RuntimeException.class,
                () -> machine("1\n").run(new String[][] {{}, {}}, 10)).getMessage());
        assertEquals("Arrow expected!", assertThrows(RuntimeException.class,
                () -> machine("1\nS 0 => S 1 >\n")).getMessage());
        assertEquals("Strange direction: <v>", assertThrows(RuntimeException.class,
                () -> machine("1\nS 0 -> S 1 v\n")).getMessage());
    }
}

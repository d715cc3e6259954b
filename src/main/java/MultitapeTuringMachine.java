/*
 * Simulates a deterministic multitape Turing machine whose transition table is read from a stream.
 * The constructor reads a tape count, then one transition per line, into a hash map. Each map key
 * is the current state plus the symbols under every head, in tape order. run builds the tapes and
 * wraps them in a snapshot that starts in the start state. It then repeatedly looks up the
 * snapshot's key and applies the mapped next state and the per-tape write-and-move actions. Tapes
 * and keys are persistent linked lists whose content-based equals and hashCode let map lookups
 * match by value.
 */
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import ru.ifmo.testlib.InStream;

class MultitapeTuringMachine {
    private final int tapesCount;
    private static final String blank = "_";
    private static final String start = "S";
    private static final String accept = "AC";
    private static final String reject = "RJ";

    /**
     * Maps (state, symbols read on each tape) to (next state, one write-and-direction pair per
     * tape). Both lists run in tape order, so the key that currentState builds must use that same
     * order.
     */
    private Map<Pair<String, ImmutableList<String>>, Pair<String, ImmutableList<Pair<String, Direction>>>> delta;

    private interface ImmutableList<T> {
        boolean isEmpty();
        T head();
        ImmutableList<T> tail();
        int length();
    }

    /**
     * Non-empty node of a persistent singly linked list; nodes never change, so tapes can share
     * tails after a push or pop.
     */
    private static class Cons<T> implements ImmutableList<T> {
        final T head;
        final ImmutableList<T> tail;

        public Cons(T head, ImmutableList<T> tail) {
            this.head = head;
            this.tail = tail;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public T head() {
            return head;
        }

        @Override
        public ImmutableList<T> tail() {
            return tail;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Cons cons = (Cons) o;

            // Compares the lists element by element; lists of different lengths differ because a
            // Cons never equals a Nil.
            if (head != null ? !head.equals(cons.head) : cons.head != null) return false;
            if (tail != null ? !tail.equals(cons.tail) : cons.tail != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds head and tail hashes recursively, so lists that are equal by content hash
            // alike and work as map keys.
            int result = head != null ? head.hashCode() : 0;
            result = 31 * result + (tail != null ? tail.hashCode() : 0);
            return result;
        }

        @Override
        public int length() {
            // Walks the whole list, so cost grows with its length; a loop, as a tape may be
            // longer than the stack is deep.
            int length = 0;
            for (ImmutableList<T> list = this; !list.isEmpty(); list = list.tail()) {
                length++;
            }
            return length;
        }
    }

    private static class Nil<T> implements ImmutableList<T> {

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public T head() {
            throw new RuntimeException("There is no head of empty list");
        }

        @Override
        public ImmutableList<T> tail() {
            throw new RuntimeException("There is no tail of empty list");
        }

        /**
         * Every Nil equals every other Nil, so list ends created separately still compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public int length() {
            return 0;
        }
    }

    /**
     * Builds from the back so the list keeps array order: ["a","b"] gives Cons(a, Cons(b, Nil)).
     */
    static <T> ImmutableList<T> fromArray(T[] x) {
        ImmutableList<T> result = new Nil<T>();
        for (int i = x.length - 1; i >= 0; i--) {
            result = new Cons<>(x[i], result);
        }

        return result;
    }

    static <T> ImmutableList<T> singletonList(T x) {
        return new Cons<T>(x, new Nil<T>());
    }

    private static class Pair<A, B> {
        final A first;
        final B second;

        public Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Pair pair = (Pair) o;

            if (first != null ? !first.equals(pair.first) : pair.first != null) return false;
            if (second != null ? !second.equals(pair.second) : pair.second != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = first != null ? first.hashCode() : 0;
            result = 31 * result + (second != null ? second.hashCode() : 0);
            return result;
        }
    }

    private enum Direction {
        LEFT, RIGHT, STAY;

        @Override
        public String toString() {
            return equals(LEFT) ? "←" : equals(RIGHT) ? "→" : equals(STAY) ? "↑" : null;
        }

        static Direction fromString(String direction) {
            // Accepts both the ASCII form and the arrow form, so "<" and "←" both mean LEFT; any
            // other token aborts parsing with a RuntimeException.
            if (direction.equals("<") || direction.equals("←")) {
                return LEFT;
            }
            if (direction.equals(">") || direction.equals("→")) {
                return RIGHT;
            }
            if (direction.equals("^") || direction.equals("↑")) {
                return STAY;
            }

            throw new RuntimeException("Strange direction: <" + direction + ">");
        }
    }

    /**
     * Unbounded tape stored as two lists around the head. left holds the cells left of the head,
     * nearest first. right holds the head cell followed by the cells to its right. A missing cell
     * on either side reads as blank.
     */
    private static class Tape {
        ImmutableList<String> left;
        ImmutableList<String> right;

        public Tape() {
            left = new Nil<String>();
            right = new Nil<String>();
        }

        public Tape(String[] x) {
            left = new Nil<String>();
            right = fromArray(x);
        }

        public String read() {
            return right.isEmpty() ? blank : right.head();
        }

        public void move(Direction direction) {
            // STAY has no case, so it leaves both lists unchanged.
            switch (direction) {
                // Moves the nearest left cell onto right; at the left end a fresh blank is
                // created, so the tape grows on demand. E.g. left=[a], right=[b] becomes left=[],
                // right=[a,b].
                case LEFT:
                    if (left.isEmpty()) {
                        right = new Cons<>(blank, right);
                    } else {
                        right = new Cons<>(left.head(), right);
                        left = left.tail();
                    }
                    break;
                case RIGHT:
                    // Past the stored end a blank is pushed onto left. E.g. left=[b,a], right=[]
                    // becomes left=[_,b,a], right=[].
                    if (right.isEmpty()) {
                        left = new Cons<>(blank, left);
                    } else {
                        left = new Cons<>(right.head(), left);
                        right = right.tail();
                    }
                    break;
            }
        }

        public void applyAction(Pair<String, Direction> action) {
            // Writes before moving, so the symbol lands in the cell the head was reading when the
            // transition was chosen.
            write(action.first);
            move(action.second);
        }

        public void write(String name) {
            // With right empty the head sits past every stored cell, so writing creates a
            // one-element list instead of replacing a head.
            if (right.isEmpty()) {
                right = singletonList(name);
            } else {
                right = new Cons<>(name, right.tail());
            }
        }

        /**
         * Returns only the head cell and the cells to its right, in tape order; cells held in left
         * are not included.
         */
        public String[] contents() {
            String[] result = new String[right.length()];
            ImmutableList<String> list = right;

            int i = 0;
            while (i < result.length) {
                result[i] = list.head();
                list = list.tail();
                i++;
            }

            return result;
        }
    }

    /**
     * Mutable machine configuration: the current state name plus the tapes it changes in place.
     */
    private static class TuringMachineSnapshot {
        String state;
        final Tape[] tapes;

        public TuringMachineSnapshot(Tape[] tapes) {
            if (tapes.length == 0)
                throw new AssertionError("Empty tapes array doesn't make sense");

            this.tapes = tapes;
            state = start;
        }

        public Pair<String, ImmutableList<String>> currentState() {
            ImmutableList<String> read = new Nil<>();
            // Builds from the last tape back so the reads come out in tape order, matching the key
            // order in delta.
            for (int i = tapes.length - 1; i >= 0; i--) {
                read = new Cons<>(tapes[i].read(), read);
            }

            return new Pair<>(state, read);
        }

        public void applyChange(String nextState, ImmutableList<Pair<String, Direction>> actions) {
            // Checked before anything changes, so a mismatch leaves state and tapes untouched.
            // Entries built by the constructor always hold tapesCount actions.
            if (actions.length() != tapes.length)
                throw new AssertionError("There should be exactly one action for every tape");

            this.state = nextState;
            for (int i = 0; i < tapes.length; i++) {
                tapes[i].applyAction(actions.head());
                actions = actions.tail();
            }
        }

        public boolean isAccepting() {
            return state.equals(accept);
        }

        public boolean isRejecting() {
            return state.equals(reject);
        }

        public String[][] contents() {
            String[][] result = new String[tapes.length][];
            for (int i = 0; i < tapes.length; i++) {
                result[i] = tapes[i].contents();
            }

            return result;
        }
    }

    public MultitapeTuringMachine(InStream reader) throws IOException {
        tapesCount = Integer.parseInt(reader.nextLine());

        delta = new HashMap<>();

        while (!reader.seekEoF()) {
            // Two-tape example: "S 0 _ -> q 1 > _ ^" means in S reading 0 and _, go to q, write 1
            // and move right on tape one, write _ and stay on tape two. Too few tokens makes
            // nextToken throw; extra trailing tokens are ignored.
            StringTokenizer line = new StringTokenizer(reader.nextLine());

            String state = line.nextToken();
            String[] tapeState = new String[tapesCount];
            for (int i = 0; i < tapesCount; i++) {
                tapeState[i] = line.nextToken();
            }

            if (!line.nextToken().equals("->")) {
                throw new RuntimeException("Arrow expected!");
            }

            Pair<String, Direction>[] tapeAction = new Pair[tapesCount];
            String nextState = line.nextToken();
            for (int j = 0; j < tapesCount; j++) {
                String toWrite = line.nextToken();
                String direction = line.nextToken();
                tapeAction[j] = new Pair<>(toWrite, Direction.fromString(direction));
            }

            // A repeated left-hand side overwrites the earlier entry, so the last line for a given
            // state and symbols wins.
            delta.put(new Pair<>(state, fromArray(tapeState)), new Pair<>(nextState, fromArray(tapeAction)));
        }
    }

    public Result run(String[][] input, int maxSteps) {
        if (input.length > tapesCount) {
            throw new RuntimeException("Too many tapes of data provided");
        }

        int step = 0;

        Tape[] tapes = new Tape[tapesCount];
        for (int t = 0; t < tapesCount; t++) {
            if (t < input.length) {
                tapes[t] = new Tape(input[t]);
            } else {
                tapes[t] = new Tape();
            }
        }

        TuringMachineSnapshot machine = new TuringMachineSnapshot(tapes);

        // Halt states are tested before lookup, so AC and RJ need no rows. A missing transition
        // breaks out without reaching either.
        while (step < maxSteps && !machine.isAccepting() && !machine.isRejecting()) {
            Pair<String, ImmutableList<String>> current = machine.currentState();
            if (!delta.containsKey(current)) {
                break;
            }
            Pair<String, ImmutableList<Pair<String, Direction>>> change = delta.get(current);
            machine.applyChange(change.first, change.second);
            step++;
        }

        // isFinished is true only in a halt state, so the step cap and a missing transition both
        // give false. step counts applied transitions, at most maxSteps.
        return new Result(machine.isAccepting(), machine.isAccepting() || machine.isRejecting(), step, machine.contents());
    }

    public static class Result {
        public final boolean isAccepted;
        public final boolean isFinished;
        public final int numberOfSteps;
        public final String[][] tapeContents;

        public Result(boolean isAccepted, boolean isFinished, int numberOfSteps, String[][] tapeContents) {
            this.isAccepted = isAccepted;
            this.isFinished = isFinished;
            this.numberOfSteps = numberOfSteps;
            this.tapeContents = tapeContents;
        }
    }
}

// Stand-in for testlib4j's Outcome, which no registry serves: a checker's verdict and its comment.
package ru.ifmo.testlib;

public class Outcome {
    // Declared in the order of the exit codes that testlib hosts use: OK 0, WA 1, PE 2.
    public enum Type {
        OK, WA, PE
    }

    public final Type type;
    public final String comment;

    public Outcome(Type type, String comment) {
        this.type = type;
        this.comment = comment;
    }
}

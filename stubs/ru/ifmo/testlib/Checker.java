// Stand-in for testlib4j's Checker, which no registry serves: the type a checker implements so that
// the host can call it.
package ru.ifmo.testlib;

public interface Checker {
    Outcome test(InStream in, InStream out, InStream expected);
}

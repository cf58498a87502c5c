/*
 * Known context names; MAIN.name() yields the text "MAIN" that accounts carry.
 */
package constants;

public enum Contexts {
    MAIN
}

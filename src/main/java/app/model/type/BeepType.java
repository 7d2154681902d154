/*
 * Names eleven beep kinds as plain constants with no fields or behavior.
 */
package app.model.type;

public enum BeepType {
    DEF,
    ERROR,
    BEEP,
    SUCCESS,
    FAIL,
    MINUS,
    PLUS_BOX,
    PLUS_BIG_BAG,
    PLUS_BAG,
    PLUS_SAN,
    WH;
}

/*
 * Callback with one parameterless method, usable as a lambda target.
 */
package app.common.callback;

public interface Callback {
    void callBack();
}

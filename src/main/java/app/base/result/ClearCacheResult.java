package app.base.result;

/**
 * Value of a background step run for its side effect only; the step emits null.
 */
public final class ClearCacheResult {
}

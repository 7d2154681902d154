// Stand-in for skin-support's skin.support.app.SkinLayoutInflater: a set of widgets given to SkinCompatManager.addInflater.
package skin.support.app;

/**
 * Lacks skin-support's createView method.
 */
public interface SkinLayoutInflater {
}

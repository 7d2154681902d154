// Stand-in for skin-support's skin.support.widget.SkinCompatSupportable: called when a newly loaded skin reaches the activity.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}

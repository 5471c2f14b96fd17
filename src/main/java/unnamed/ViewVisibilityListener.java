package unnamed;

public interface ViewVisibilityListener {
    /**
     * The tag keys that the stack layouts read. These values equal SpaceViewController's first
     * three keys, which a YapaView reads otherwise.
     */
    int TAG_SPACE_MODE = 0x7f000000;
    int TAG_LISTENER = 0x7f000001;
    int TAG_RELAYOUT = 0x7f000002;
    void onShow();
    void onHide();
}

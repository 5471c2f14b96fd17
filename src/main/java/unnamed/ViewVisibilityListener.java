package unnamed;

public interface ViewVisibilityListener {
    /**
     * These values equal SpaceViewController's ID_SLOT_1 to ID_SLOT_3.
     */
    int ID_HOST_VIEW = 0x7f000000;
    int ID_OVERLAY_VIEW = 0x7f000001;
    int ID_CONTENT_VIEW = 0x7f000002;
    void onShow();
    void onHide();
}

/*
 * Runnable that reapplies the owner controller's system UI flags when it is run.
 */
package unnamed;

class ImmersiveHideRunnable implements Runnable {
    final ImmersiveModeController owner;

    ImmersiveHideRunnable(ImmersiveModeController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyUiFlags();
    }
}

/*
 * Checks its proxy's space on each run and, when spaceInOut is true, casts it to SpaceManager and
 * updates the worker sizes.
 */
package unnamed;

/**
 * Runs after option changes, and only when a SpaceManager is active.
 */
class ResizeWorkersRunnable implements Runnable {
    final SpaceProxy owner;

    ResizeWorkersRunnable(SpaceProxy proxy) {
        owner = proxy;
    }

    @Override
    public void run() {
        if (owner.space.spaceInOut()) {
            ((SpaceManager) owner.space).updateWorkerSizes();
        }
    }
}

package unnamed;

/**
 * Runs after option changes, and only when a SpaceManager is active.
 */
class ExitSpaceRunnable implements Runnable {
    final SpaceProxy owner;

    ExitSpaceRunnable(SpaceProxy proxy) {
        owner = proxy;
    }

    @Override
    public void run() {
        if (owner.space.spaceInOut()) {
            ((SpaceManager) owner.space).destroyWorkers();
        }
    }
}

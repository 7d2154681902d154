package startup.core;

/**
 * Stand-in for the start-up task runner that LoginActivity calls (not in the tree, not served):
 * the project registers no start-up tasks, so start() has none to run.
 */
public class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}

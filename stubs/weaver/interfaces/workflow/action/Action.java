package weaver.interfaces.workflow.action;

/**
 * Stand-in for the OA platform's workflow action interface (stubs/ only, not shipped).
 */
public interface Action {
}

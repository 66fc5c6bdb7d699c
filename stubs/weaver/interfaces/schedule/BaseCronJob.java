package weaver.interfaces.schedule;

/**
 * Stand-in for the OA platform's scheduled job base class (stubs/ only, not shipped).
 */
public class BaseCronJob {
}

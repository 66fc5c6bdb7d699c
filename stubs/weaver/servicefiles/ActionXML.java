package weaver.servicefiles;

import weaver.conn.RecordSet;

/**
 * Stand-in for the OA platform's workflow action registry (stubs/ only, not shipped): actions are
 * stored in the stand-in database's wf_action_registry table.
 */
public class ActionXML {
    /**
     * The id of the action registered under this key, 0 when none.
     */
    public int getActionDBid(String key) {
        RecordSet rs = new RecordSet();
        rs.executeQuery("select id from wf_action_registry where customname=?", key);
        return rs.next() ? Integer.parseInt(rs.getString("id")) : 0;
    }

    /**
     * Registers a new action; this stand-in keeps no properties or Java code.
     */
    public void writeToActionXMLAdd(String oldActionId, String actionName, String key, String className,
            String[] propNames, String[] propValues, String[] propIsDatasource, String javaCode) {
        new RecordSet().executeUpdate("insert into wf_action_registry(actionname,customname,actionclass) values(?,?,?)",
                actionName, key, className);
    }
}

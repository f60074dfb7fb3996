/*
 * Holds one History row: its Timestamp key and ProductionName text.
 */
package belritor.com.anticounterfeiting;

public class HistoryInfo {
    public String timestamp;
    public String production;
}

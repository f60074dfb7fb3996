/*
 * One step of a production trace: an id, a display name and an ordered list of descriptions.
 * Strings default to empty and the list to an empty ArrayList, so a fresh node returns no null
 * until a setter stores one. The getter hands out the live list, so adding to it changes this
 * node, and the setter keeps whatever reference it receives.
 */
package belritor.com.anticounterfeiting.result;

import java.util.ArrayList;
import java.util.List;

public class ProductionTraceNode {
    private String trace_id = "";

    private String node_name = "";

    private List<ProductionTraceNodeDescription> production_trace_node_descriptions =  new ArrayList<ProductionTraceNodeDescription>();

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public List<ProductionTraceNodeDescription> getProduction_trace_node_descriptions() {
        return production_trace_node_descriptions;
    }

    public void setProduction_trace_node_descriptions(List<ProductionTraceNodeDescription> production_trace_node_descriptions) {
        this.production_trace_node_descriptions = production_trace_node_descriptions;
    }
}

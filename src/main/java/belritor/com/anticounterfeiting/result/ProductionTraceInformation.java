/*
 * Wraps the ordered list of trace nodes, which starts empty. The getter returns the live list, and
 * the setter replaces it with the reference it is given.
 */
package belritor.com.anticounterfeiting.result;

import java.util.ArrayList;
import java.util.List;

public class ProductionTraceInformation {
    private List<ProductionTraceNode> production_trace_nodes = new ArrayList<ProductionTraceNode>();

    public List<ProductionTraceNode> getProduction_trace_nodes() {
        return production_trace_nodes;
    }

    public void setProduction_trace_nodes(List<ProductionTraceNode> production_trace_nodes) {
        this.production_trace_nodes = production_trace_nodes;
    }
}

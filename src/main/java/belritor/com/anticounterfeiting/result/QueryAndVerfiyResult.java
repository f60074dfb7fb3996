/*
 * Mutable holder for everything one query-and-verify response carries, filled and read through
 * plain getters and setters. Text fields start as empty strings, production_descriptions as an
 * empty list and verify_result as a new VerifyResult. version, production_image, production_name,
 * company_website, trace_info and production_alert start null, so readers must check them before
 * use. Getters hand out the stored objects themselves, so changing a returned list changes this
 * result.
 */
package belritor.com.anticounterfeiting.result;

import java.util.ArrayList;
import java.util.List;

public class QueryAndVerfiyResult {

    private Version version;

    private String result= "";

    private ProductionImage production_image;

    private ProductName production_name;

    private CompanyWebsite company_website;

    private List<ProductionDescription> production_descriptions = new ArrayList<ProductionDescription>();

    /**
     * The search count is kept as text, not as a number.
     */
    private String search_count="";

    private String input_code="";

    /**
     * The only nested object created up front, so getVerify_result returns non-null unless a
     * caller sets null.
     */
    private VerifyResult verify_result= new VerifyResult();

    /**
     * Null until setTrace_info is called, unlike production_descriptions, which starts as an empty
     * list.
     */
    private ProductionTraceInformation trace_info;

    private ProductionAlert production_alert;


    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ProductionImage getProduction_image() {
        return production_image;
    }

    public void setProduction_image(ProductionImage production_image) {
        this.production_image = production_image;
    }

    public ProductName getProduction_name() {
        return production_name;
    }

    public void setProduction_name(ProductName production_name) {
        this.production_name = production_name;
    }

    public CompanyWebsite getCompany_website() {
        return company_website;
    }

    public void setCompany_website(CompanyWebsite company_website) {
        this.company_website = company_website;
    }

    public List<ProductionDescription> getProduction_descriptions() {
        return production_descriptions;
    }

    public void setProduction_descriptions(List<ProductionDescription> production_descriptions) {
        this.production_descriptions = production_descriptions;
    }

    public String getSearch_count() {
        return search_count;
    }

    public void setSearch_count(String search_count) {
        this.search_count = search_count;
    }

    public String getInput_code() {
        return input_code;
    }

    public void setInput_code(String input_code) {
        this.input_code = input_code;
    }

    public VerifyResult getVerify_result() {
        return verify_result;
    }

    public void setVerify_result(VerifyResult verify_result) {
        this.verify_result = verify_result;
    }

    public ProductionTraceInformation getTrace_info() {
        return trace_info;
    }

    public void setTrace_info(ProductionTraceInformation trace_info) {
        this.trace_info = trace_info;
    }

    public ProductionAlert getProduction_alert() {
        return production_alert;
    }

    public void setProduction_alert(ProductionAlert production_alert) {
        this.production_alert = production_alert;
    }
}

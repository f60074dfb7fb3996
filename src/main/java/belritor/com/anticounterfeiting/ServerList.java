/*
 * Holds one entry of the server list as mutable fields with no validation; a new instance has
 * empty strings and zero numbers, so a reader sees "" or 0, not null, for anything never set.
 */
package belritor.com.anticounterfeiting;

/**
 * One entry of the server list: the query (uri) and serial check (verify) addresses for the codes whose eid equals id.
 */
public class ServerList {

    private long id = 0;
    private String ip = "";
    private String uri = "";
    private String verify = "";
    /**
     * Stored as given; nothing here checks that it lies in the range of a network port.
     */
    private int port = 0;
    private String description = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

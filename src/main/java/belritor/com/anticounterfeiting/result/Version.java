package belritor.com.anticounterfeiting.result;

/**
 * Version of the answer's format; 0 when the answer gives none.
 */
public class Version {

    private int version = 0;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

/*
 * Base for list cells: it holds a layout type that is fixed at construction and never changes.
 */
package belritor.com.anticounterfeiting.listview.cell;

public class BaseCell {
    /** Cell 布局类型 */
    private final int type;

    public BaseCell(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

/*
 * Declares no members and, unlike the other cells, does not extend BaseCell.
 */
package belritor.com.anticounterfeiting.listview.cell;

public class MultiplePicturesCell {
}

/*
 * Plain holder of the teen home's content.
 */
package unnamed;

/**
 * The teen home's data: its tips, two rows of label images (one per tip each) and its entries.
 */
public class YoungHomeData {

    public final String[] tips;
    public final int[] firstLabels;
    public final int[] secondLabels;
    public final YoungModeItem[] items;

    /**
     * The arrays are stored as given, not copied, so later changes made by the caller show through
     * the public fields.
     */
    public YoungHomeData(String[] tips, int[] firstLabels, int[] secondLabels, YoungModeItem[] items) {
        this.tips = tips;
        this.firstLabels = firstLabels;
        this.secondLabels = secondLabels;
        this.items = items;
    }
}

// Stand-in for android-uitableview's BasicItem (br.com.dina.ui.model): a table row with a title, an
// optional subtitle and icon (a drawable or a local image file); clickable by default; a simple item shows no disclosure arrow.
package br.com.dina.ui.model;

public class BasicItem implements IListItem {
    private boolean clickable = true;
    private boolean simpleItem;
    private int drawable = -1;
    private String title;
    private String subtitle;
    private String externalImagePath;
    private int imageSize = -1;

    public BasicItem(String title) {
        this.title = title;
    }

    public BasicItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public BasicItem(String title, String subtitle, boolean clickable) {
        this(title, subtitle);
        this.clickable = clickable;
    }

    public BasicItem(int drawable, String title) {
        this.drawable = drawable;
        this.title = title;
    }

    public BasicItem(int drawable, String title, String subtitle) {
        this.drawable = drawable;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getDrawable() { return drawable; }
    public void setDrawable(int drawable) { this.drawable = drawable; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    /** An icon read from a local image file, shown instead of the drawable. */
    public String getExternalImagePath() { return externalImagePath; }
    public void setExternalImagePath(String path) { externalImagePath = path; }
    /** The icon's side in dp. */
    public int getImageSize() { return imageSize; }
    public void setImageSize(int size) { imageSize = size; }
    public boolean isSimpleItem() { return simpleItem; }
    public void setSimpleItem(boolean simpleItem) { this.simpleItem = simpleItem; }

    @Override
    public boolean isClickable() { return clickable; }

    @Override
    public void setClickable(boolean clickable) { this.clickable = clickable; }
}

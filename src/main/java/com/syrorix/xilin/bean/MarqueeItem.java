package com.syrorix.xilin.bean;

/**
 * A line of the scrolling marquee: a title with its category.
 */
public class MarqueeItem {
    private String title;
    private String category;

    public MarqueeItem(String title, String category) {
        this.title = title;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }
}

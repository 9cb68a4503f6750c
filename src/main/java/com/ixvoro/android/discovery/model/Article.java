package com.ixvoro.android.discovery.model;

/**
 * One article of an article message: title, summary, picture and the page it links to.
 */
public class Article {
    public String title;
    public String desc;
    public String imgLink;
    public String textLink;
}

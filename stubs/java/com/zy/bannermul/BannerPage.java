/*
 * Stand-in for bannermul (com.zy.bannermul), which no registry serves here: one page of a Banner,
 * the address of its image or video and how long an image stays, in milliseconds.
 */
package com.zy.bannermul;

public class BannerPage {

    public String url;
    public int imgDelyed;

    public BannerPage(String url, int imgDelyed) {
        this.url = url;
        this.imgDelyed = imgDelyed;
    }
}

/*
 * Plain holder for one banner's topic, image and url strings, with no logic.
 */
package com.garvetor.ULife.model;

public class BannerInfo {
    public String topic;
    public String image;
    public String url;
}

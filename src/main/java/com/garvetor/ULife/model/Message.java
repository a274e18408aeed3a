/*
 * Serializable record for one message item, holding its title, type, text, link, image address and
 * push time, all strings with no logic.
 */
package com.garvetor.ULife.model;

import java.io.Serializable;

public class Message implements Serializable {
    public String news_title; //信息标题
    public String news_type;//默认1，1:系统横幅，2:广播，3:用户消息
    public String news_msg;//信息内容
    public String news_url;//信息地址，链接的有效性及安全性，由集团负责
    public String news_img;//相关图片URL地址，可以是任意规格。
    public String push_time;
}

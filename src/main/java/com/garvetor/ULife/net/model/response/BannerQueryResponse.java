/*
 * Reply carrying the list of banners returned by the server.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.BannerInfo;

import java.util.List;

/**
 * Banner查询响应
 */
public class BannerQueryResponse extends BaseResponse {
    public List<BannerInfo> banner_list;
}

package com.fenrebex.cracksoundfit.classs;

import com.fenrebex.cracksoundfit.utils.NetImageLoaderHolder;

/**
 * 轮播图的网络图片（GymDetailActivity）：与 GymInfoActivity 的 NetImageLoaderHolder 相同
 */
public class NetImageHolder extends NetImageLoaderHolder {
}

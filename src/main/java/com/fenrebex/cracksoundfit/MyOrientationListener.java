package com.fenrebex.cracksoundfit;

/**
 * 方向监听（地图上的方向箭头）。MainActivity 只声明了这个类型的字段，没有用到任何成员。
 */
public class MyOrientationListener {
}

/*
 * Three distinct int codes for the state of the current location lookup, compared by value
 * elsewhere.
 */
package com.fenrebex.cracksoundfit.location;

/**
 * <p>
 * 当前定位的状态
 */
public class LocateState {

  public static final int LOCATING = 111;   //正在定位
  public static final int FAILED = 666;     //定位失败
  public static final int SUCCESS = 888;    //定位成功
}

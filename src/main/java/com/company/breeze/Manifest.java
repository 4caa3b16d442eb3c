package com.company.breeze;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.company.breeze.permission.JPUSH_MESSAGE";
  }
}

// Stand-in for RxWear 1.3 GoogleAPIConnectionException (the in-process data layer never fails to connect).
package com.patloew.rxwear;

public class GoogleAPIConnectionException extends RuntimeException {}

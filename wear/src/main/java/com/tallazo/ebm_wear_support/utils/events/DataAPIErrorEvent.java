/*
 * Declares an empty event type that carries information only through its class.
 */
package com.tallazo.ebm_wear_support.utils.events;

public class DataAPIErrorEvent {

}

/*
 * Declares an empty class with no fields or methods.
 */
package com.evtetec.designer.edesigner;

public class EStaticVar {

}

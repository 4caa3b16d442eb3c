/*
 * Declares an empty class with no fields or methods.
 */
package com.company.breeze.fragment;

public class FJSQFragment {
}

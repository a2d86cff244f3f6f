/*
 * Declares an empty class with no fields or methods.
 */
package com.norrilia.task.utils;

public class LoadingDialog {
}

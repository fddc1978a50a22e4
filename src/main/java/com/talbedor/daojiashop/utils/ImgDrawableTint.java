/*
 * Declares an empty class with no fields or methods.
 */
package com.talbedor.daojiashop.utils;

public class ImgDrawableTint {
}

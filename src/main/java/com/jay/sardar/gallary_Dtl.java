/*
 * Plain public-field holder; only Image has a getter.
 */
package com.jay.sardar;

/**
 * One gallery item: the image URL and its id.
 */
public class gallary_Dtl {
	public String Image, ID;

	public String getImage() {
		return Image;
	}
}

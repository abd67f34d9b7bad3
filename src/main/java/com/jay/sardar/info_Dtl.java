/*
 * Plain public-field holder with no behaviour of its own.
 */
package com.jay.sardar;

/**
 * One useful info item: its Title and Description.
 */
public class info_Dtl {
	public String NewsName, NewsDescription;
}

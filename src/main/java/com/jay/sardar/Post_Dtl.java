/*
 * Plain public-field holder; every field starts as null.
 */
package com.jay.sardar;

/**
 * One news feed item as parsed from the newsfeed answer.
 */
public class Post_Dtl {
	public String NewsName, NewsDescription, MediaImage, NewsMediaType;
}

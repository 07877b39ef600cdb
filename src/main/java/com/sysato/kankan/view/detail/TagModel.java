/*
 * Stateless model object that TagsView hands to each tag view.
 */
package com.sysato.kankan.view.detail;

public class TagModel{
	public TagModel() {
	}
}

/*
 * Identifies a VideoCache entry either by category id or by the five filter values. The
 * five-argument constructor fills type, order, tag, year and area in that order with categoryId
 * -1. The one-argument form sets the strings to null and order and tag to -1. equals compares only
 * categoryId when this key's categoryId is not negative, otherwise the five filter values with
 * null-aware checks.
 */
package com.sysato.kankan.cache;

public class VideoCacheKey {
	String type;
	int order;
	int tag;
	String year;
	String area;
	int categoryId;
	String key;

	public VideoCacheKey(String clientType, int orderBy, int color, String part,
			String season) {
		super();
		this.type = clientType;
		this.order = orderBy;
		this.tag = color;
		this.year = part;
		this.area = season;
		this.categoryId = -1;
		// Nulls print as null, so category 5 gives null-1-1nullnull5; the string only feeds
		// hashCode, and equals decides matches.
		this.key = String.format("%s%d%d%s%s%d", this.type, this.order,
				this.tag, this.year, this.area, this.categoryId);
	}

	public VideoCacheKey(int categoryId) {
		super();
		this.type = null;
		this.order = -1;
		this.tag = -1;
		this.year = null;
		this.area = null;
		this.categoryId = categoryId;
		this.key = String.format("%s%d%d%s%s%d", this.type, this.order,
				this.tag, this.year, this.area, this.categoryId);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!(o instanceof VideoCacheKey)) {
			return false;
		}
		VideoCacheKey other = (VideoCacheKey) o;
		if (this.categoryId >= 0) {
			return this.categoryId == other.categoryId;
		}
		if (!((this.type == null && other.type == null) || (this.type != null
				&& this.type.equals(other.type)))) {
			return false;
		}
		return this.order == other.order
				&& this.tag == other.tag
				&& ((this.year == null && other.year == null) || (this.year != null && this.year
						.equals(other.year)))
				&& ((this.area == null && other.area == null) || (this.area != null && this.area
						.equals(other.area)));
	}

	// Hash of the key string built from categoryId, type, order, tag, year and area
	@Override
	public int hashCode() {
		return this.key.hashCode();
	}
}

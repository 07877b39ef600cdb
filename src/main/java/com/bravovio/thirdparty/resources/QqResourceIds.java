/*
 * Holds one fixed integer id, thirdparty_name_qq, assigned once in a static initializer.
 */
package com.bravovio.thirdparty.resources;

public final class QqResourceIds
{
	public QqResourceIds()
	{
		super();
	}

	public static final int thirdparty_name_qq;

	static
	{
		thirdparty_name_qq = 2131165735;
	}
}
